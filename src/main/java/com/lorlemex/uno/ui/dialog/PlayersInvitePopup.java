/*
 * Lets the user pick friends to invite. show() appends one row per friend, each a toggle button
 * and a name, and pre-checks those whose ids are in the given array. Tapping a row adds or removes
 * its id in usersInvitedIds, the set the Done button reads. Done passes the selection to onDone as
 * an array, unless it exceeds countOfInvitations, in which case only a toast appears. A tap
 * outside calls onDone with null, and since onDone only hides, callers override it to receive the
 * ids.
 */
package com.lorlemex.uno.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.lorlemex.uno.R;
import com.lorlemex.uno.UnoGame;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.actors.GdxTextButton;
import com.lorlemex.uno.ui.actors.TextView;
import com.lorlemex.uno.ui.components.ModalDialog;
import com.lorlemex.uno.ui.listener.ButtonClickListener;
import com.lorlemex.uno.util.beans.user.UserInvite;
import com.mirator.utils.I18n;
import com.mirator.utils.beans.BaseUserProfile;

import java.util.ArrayList;
import java.util.HashSet;

public class PlayersInvitePopup extends ModalDialog {
    private String LOG = getClass().getSimpleName();
    private int countOfInvitations;
    /**
     * Ids of the currently checked friends, shared by the row listeners, the preselection in
     * show() and the Done button. Being a set, adding the same id twice keeps one entry.
     */
    HashSet<Long> usersInvitedIds = new HashSet<Long>();

    private VerticalGroup friendsTable;

    public PlayersInvitePopup(String title, Skin skin) {
        super(title, skin, "dialog_white_round");

        // set title
        final Table titleTable = super.getTitleTable();
        titleTable.clear();
        titleTable.add(new TextView(title, skin, "dialog_caption", SizingHelper.fontSizeBig)).center().pad(SizingHelper.sw1).row();

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.app.log(LOG, "touchDown");
                // The bounds here are the preferred size rather than the laid-out size. A touch
                // outside them hides the popup, reports null to onDone and returns true to claim
                // the touch.
                if(x < 0 || x > getPrefWidth() || y < 0 || y > getPrefHeight()){
                    hide();
                    onDone(null);
                    return true;
                }
                return false;
            }
        });

        // set content - friends
        Table contentTable = super.getContentTable();
        friendsTable = new VerticalGroup();

        ScrollPane scrollPane = new ScrollPane(friendsTable, getSkin());
        // Scroll bars fade out over 0.1 seconds after a 0.1 second delay.
        scrollPane.setupFadeScrollBars(.1f, .1f);
        scrollPane.setFadeScrollBars(true);

        contentTable.add(scrollPane).pad(SizingHelper.sw1).growX();
        final GdxTextButton buttonDone = new GdxTextButton(I18n.getStringById(R.string.done), getSkin(), "default-green", SizingHelper.fontSizeMedium);
        final GdxTextButton buttonCancel = new GdxTextButton(I18n.getStringById(R.string.cancel), getSkin(), "default-green", SizingHelper.fontSizeMedium);

        buttonCancel.addListener(new ButtonClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hide();
                Gdx.app.log(LOG, "buttonHide");
            }
        });
        buttonDone.addListener(new ButtonClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // With more selected than allowed, for example a limit of 2 and three friends
                // checked, the toast shows the limit 2. The popup stays open and the selection is
                // left as it is.
                if(usersInvitedIds.size() > countOfInvitations){
                    UnoGame.getInstance().showToast(I18n.getStringById(R.string.you_can_invite_only_cnt_users_max).replace("%s", "" + countOfInvitations));
                }else {
                    // Copies the set into an array in the set's iteration order, which HashSet
                    // leaves unspecified. An empty selection gives an empty array, not null.
                    long []usersInvited = new long[usersInvitedIds.size()];
                    int j = 0;
                    for(long id: usersInvitedIds) {
                        usersInvited[j] = id;
                        j++;
                    }
                    onDone(usersInvited);
                }

                Gdx.app.log(LOG, "buttonDone " + usersInvitedIds.size());
            }
        });

        // set footer - buttons
        Table buttonTable = super.getButtonTable();
        buttonTable.clear();
        buttonTable.padTop(SizingHelper.sw1);
        // Half the preferred width less SizingHelper.sw2, times 0.35; a preferred width of 800
        // with sw2 of 20 gives 136.5.
        final float buttonHeight = ((getPrefWidth() - SizingHelper.sw2) / 2 ) * 0.35f;
        buttonTable.add(buttonCancel).height(buttonHeight).growX();
        buttonTable.add(buttonDone).height(buttonHeight).growX().row();

    }

    /**
     * Wraps each profile as a UserInvite flagged false; the overload below sets the flag from an
     * id array instead.
     */
    private ArrayList<UserInvite> transform(ArrayList<BaseUserProfile> friends){
        ArrayList<UserInvite> list = new ArrayList<UserInvite>();
        for (BaseUserProfile baseUserProfile: friends){
            list.add(new UserInvite(baseUserProfile, false));
        }
        return list;
    }

    private ArrayList<UserInvite> transform(ArrayList<BaseUserProfile> friends, long []usersInvited){
        ArrayList<UserInvite> list = new ArrayList<UserInvite>();
        for (BaseUserProfile baseUserProfile: friends){
            list.add(new UserInvite(baseUserProfile, contains(usersInvited, baseUserProfile.id)));
        }
        return list;
    }

    /**
     * Linear scan. An empty array gives false, and a null array throws NullPointerException in the
     * for-each loop.
     */
    private boolean contains(long []array, long v) {
        boolean result = false;
        for(long e : array) {
            if(e == v) {
                result = true;
                break;
            }
        }
        return result;
    }

    public Dialog show(Stage stage, final long []usersInvited, final int countOfInvitations, ArrayList<BaseUserProfile> friends, ArrayList<BaseUserProfile> recentUsers) {
        // Stored for the Done check and both toasts; the field starts at zero until show sets it.
        this.countOfInvitations = countOfInvitations;
        Gdx.app.log(LOG, "show friends " + friends.size());
        // friends
        friendsTable.left();
        final float iconSz = SizingHelper.iconSizeSmallest / 2;
        if(friends.size() > 0) {
            final Skin skin = getSkin();
            for (final BaseUserProfile friend : friends) {
                // Names longer than 19 characters are cut to their first 18, so a 20-character
                // name shows 18 and a 19-character name shows in full.
                final TextView userName = new TextView(friend.name.length() > 19 ? friend.name.substring(0, 18) : friend.name, skin, "strong-black", SizingHelper.fontSizeMedium);
                final ImageButton button = new ImageButton(skin, "add_remove");
                // Disabled so that a tap on the button does not toggle it by itself; the row's
                // listener below sets the checked state, keeping it in step with usersInvitedIds.
                button.setDisabled(true);
                final ButtonClickListener listener = new ButtonClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if(!button.isChecked()){
                            usersInvitedIds.add(friend.id);
                            button.setChecked(true);
                        }else{
                            button.setChecked(false);
                            usersInvitedIds.remove(friend.id);
                        }
                        // Here the limit only triggers a warning and the toggle still stands; Done
                        // refuses to proceed until the count is back within the limit.
                        if(usersInvitedIds.size() > countOfInvitations){
                            UnoGame.getInstance().showToast(I18n.getStringById(R.string.you_can_invite_only_cnt_users_max).replace("%s", "" + countOfInvitations));
                        }
                        Gdx.app.log(LOG, "selection " + usersInvitedIds.size());
                    }
                };
                // Pre-checks the row and records the id when the caller's array already holds this
                // friend; a null array skips this step.
                if(usersInvited != null){
                    for(long uid: usersInvited){
                        if(uid == friend.id){
                            button.setChecked(true);
                            usersInvitedIds.add(uid);
                            break;
                        }
                    }
                }
                button.setSize(iconSz, iconSz);
                HorizontalGroup userItem = new HorizontalGroup();
                // The listener sits on the whole row, so tapping either the name or the button
                // toggles the selection.
                userItem.addListener(listener);

                userItem.addActor(button);
                userItem.addActor(userName);

                friendsTable.addActor(userItem);
            }
        }else{
            // With no friends, the whole content, scroll pane included, is replaced by an
            // empty-list label.
            Table contentTable = getContentTable();
            contentTable.clear();
            contentTable.add(new TextView(I18n.getStringById(R.string.listview_empty_label), getSkin(), "screen_caption", Align.center)).row();
        }
        return super.show(stage);
    }

    @Override
    public float getPrefWidth() {
        return SizingHelper.screenWidth * 0.80f;
    }

    @Override
    public float getPrefHeight() {
        return SizingHelper.screenHeight * 0.7f;
    }

    /**
     * Receives the chosen ids, or null after an outside tap. This default only hides the popup, so
     * overrides get the ids.
     */
    public void onDone(long []userIds){
        hide();
    }
}
