/*
 * Shows another player's public profile: name, avatar, coins, total games and game profit, with a
 * close icon in the title row and buttons for a friend request and a complaint. The constructor
 * builds empty views and one of the setupProfile overloads fills them. The overload that takes a
 * UserRelation also relabels the friend button, or strips its listeners for existing friends. The
 * two buttons hide through the base class and report their own codes, while the close icon and an
 * outside tap go through the overridden hide().
 */
package com.lorlemex.uno.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.lorlemex.gdx_engine.util.ImageLoader;
import com.lorlemex.uno.R;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.actors.GdxTextButton;
import com.lorlemex.uno.ui.actors.TextView;
import com.lorlemex.uno.ui.components.ModalDialog;
import com.lorlemex.uno.ui.listener.ButtonClickListener;
import com.lorlemex.uno.util.beans.user.UserProfilePublic;
import com.lorlemex.uno.util.beans.user.UserRelation;
import com.lorlemex.uno.util.storage.BeanStoreManager;
import com.mirator.utils.I18n;

public class PublicProfileDialog extends ModalDialog{
    /**
     * Codes passed to result() by the complaint and friend-request buttons.
     */
    public static final int RESULT_COMPLAIN = 0;
    public static final int RESULT_FRIEND_REQUEST = 1;
    /**
     * Kept as a field so setupProfile can change its label and drop its listeners.
     */
    private final GdxTextButton toFriends;
    private String LOG = getClass().getSimpleName();

    private TextView nameTextView;
    Image avatarImage;
    private TextView coinsTextView;
    private TextView gamesAllTextView;
    private TextView gamesProfitTextView;

    public PublicProfileDialog(Skin skin) {
        super("", skin, "dialog_white_round");

        final Table titleTable = super.getTitleTable();
        titleTable.clear();

        final Image buttonClose = new Image(skin.getDrawable("button_close"));

        buttonClose.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Goes through the overridden hide, so closing with the icon reports
                // RESULT_CLOSED.
                hide();
            }
        });

        final float tableSz = getPrefWidth();
        final float paddingMin = tableSz / 30;
        // An empty growing cell pushes the close icon to the right edge of the title row.
        titleTable.add().growX();
        titleTable.add(buttonClose).size(SizingHelper.iconSizeSmallest).row();
        titleTable.padTop(paddingMin);

        final Table contentTable = getContentTable();
        contentTable.setSkin(skin);
        contentTable.background("link_gray");
        contentTable.padTop(paddingMin);

        nameTextView = new TextView("", skin, "default-gray-link", Align.center, SizingHelper.fontSizeBig);
        nameTextView.setWrap(true);

        final Table nameTable = new Table(skin);
        nameTable.background("link_gray");
        contentTable.add(nameTextView).growX().row();

        final Table wrapTable = new Table(skin);

        final float avatarImageSz = getPrefWidth() / 3;
        final float avatarPadding = avatarImageSz / 10;
        avatarImage = new Image();
        wrapTable.add(avatarImage).size(avatarImageSz).left();

        final Table profileDataTable = new Table(skin);

        final float profileDataItemsPadding = SizingHelper.iconSizeSmallest / 2;
        profileDataTable.add(new Image(skin.getDrawable("icon_coin"))).size(SizingHelper.iconSizeSmallest);
        coinsTextView = new TextView("", skin, "default-gray", SizingHelper.fontSizeSmall);
        profileDataTable.add(coinsTextView).left().growX().padLeft(profileDataItemsPadding).row();

        profileDataTable.add(new Image(skin.getDrawable("icon_cup_silver"))).size(SizingHelper.iconSizeSmallest);
        gamesAllTextView = new TextView("", skin, "default-gray", SizingHelper.fontSizeSmall);
        profileDataTable.add(gamesAllTextView).left().growX().padLeft(profileDataItemsPadding).row();

        profileDataTable.add(new Image(skin.getDrawable("icon_cup_gold"))).size(SizingHelper.iconSizeSmallest);
        gamesProfitTextView = new TextView("", skin, "default-gray", SizingHelper.fontSizeSmall);
        profileDataTable.add(gamesProfitTextView).left().growX().padLeft(profileDataItemsPadding).row();

        profileDataTable.padLeft(profileDataItemsPadding);
        wrapTable.add(profileDataTable).growX().row();

        contentTable.add(wrapTable).growX().row();

        // An empty cell takes any spare height below the profile data.
        contentTable.add().growY().row();


        // friend button
        toFriends = new GdxTextButton(I18n.getStringById(R.string.popup_profile_send_friend_request), skin, "default-green", SizingHelper.fontSizeMedium);
        toFriends.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Gdx.app.log(LOG, "button Friend Request");
                // The base hide skips the override, so only RESULT_FRIEND_REQUEST is reported.
                PublicProfileDialog.super.hide();
                result(RESULT_FRIEND_REQUEST);
            }
        });

        // complain button
        final GdxTextButton complain = new GdxTextButton(I18n.getStringById(R.string.complain), skin, "default-red", SizingHelper.fontSizeMedium);
        complain.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Gdx.app.log(LOG, "button Complain Request");
                PublicProfileDialog.super.hide();
                result(RESULT_COMPLAIN);
            }
        });

        // On a 1000-wide screen tableSz is 800 and paddingMin about 26.67, which gives a button
        // height near 135.3.
        final float buttonHeight = ((tableSz - paddingMin) / 2) * 0.35f;

        final Table buttonTable = getButtonTable();
        buttonTable.clear();
        buttonTable.pad(0);
        buttonTable.add(toFriends).height(buttonHeight).padRight(SizingHelper.sw2).left().growX();
        buttonTable.add(complain).height(buttonHeight).right().growX().row();

        addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Local coordinates outside the dialog's size mean a tap outside the card, which
                // closes through the override and reports RESULT_CLOSED. Returning false leaves
                // the touch unclaimed.
                if(x < 0 || x > getWidth() || y < 0 || y > getHeight()){
                    hide();
                }
                return false;
            }
        });
    }

    /**
     * Fills the views without touching the friend button; the numbers are turned into text through
     * string concatenation.
     */
    public void setupProfile(UserProfilePublic profile){
            //  profile data
            nameTextView.setText(profile.name);
            ImageLoader.display(profile.avatar, avatarImage, 0);
            coinsTextView.setText(""+profile.currency1);
            gamesProfitTextView.setText("" + profile.games_profit);
            gamesAllTextView.setText("" + profile.games_all);
    }

    public void setupProfile(UserProfilePublic profile, UserRelation relation){
        //  profile data
        nameTextView.setText(profile.name);
        ImageLoader.display(profile.avatar, avatarImage, 0);
        coinsTextView.setText("" + profile.currency1);
        gamesProfitTextView.setText("" + profile.games_profit);
        gamesAllTextView.setText("" + profile.games_all);
        // relation must be non-null. For existing friends the label changes and every listener on
        // the button is removed, so tapping it reports nothing.
        if(relation.state){
            toFriends.setText(I18n.getStringById(R.string.popup_profile_friends_already));
            toFriends.clearListeners();
        }else{
            // Otherwise the label asks to send a request when the current user is the initiator,
            // and to confirm otherwise. The listener stays, so either way a tap reports
            // RESULT_FRIEND_REQUEST.
            if(relation.initiator == BeanStoreManager.getAuthId()) {
                toFriends.setText(I18n.getStringById(R.string.popup_profile_send_friend_request));
            }else{
                toFriends.setText(I18n.getStringById(R.string.popup_profile_confirm_friendship));
            }
        }
    }


    @Override
    public void hide() {
        // This reports -1 on every hide but the friend and complain buttons', which report their own.
        super.hide();
        result(RESULT_CLOSED);
    }

    @Override
    public float getPrefWidth() {
        // Fixed at 80% of the screen width, which also sets tableSz and the avatar size in the
        // constructor.
        return SizingHelper.screenWidth * 0.80f;
    }
}
