/*
 * Shows a leaderboard that can be ordered by reward or by games played. show() builds a header,
 * two mode buttons and a scrollable contentTable, then loads the reward ranking. Each load starts
 * an HTTP command, and its JSON result is posted to the render thread, where displayList replaces
 * the table contents. Tapping a row opens a public profile dialog, asks the server for that
 * profile, and fills the dialog in when the answer arrives. The dialog's result can send a
 * complaint or a friend request, except for the player's own id.
 */
package com.lorlemex.uno.ui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.lorlemex.uno.R;
import com.lorlemex.uno.net.http.HttpBaseCommand;
import com.lorlemex.uno.net.http.TopByGamesCount;
import com.lorlemex.uno.net.http.TopByReward;
import com.lorlemex.uno.ui.OwnStage;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.actors.FastAccessPanel;
import com.lorlemex.uno.ui.actors.GdxTextButton;
import com.lorlemex.uno.ui.actors.ScreenHeader;
import com.lorlemex.uno.ui.actors.TextView;
import com.lorlemex.uno.ui.dialog.PublicProfileDialog;
import com.lorlemex.uno.ui.listener.ButtonClickListener;
import com.lorlemex.uno.util.beans.user.UserProfilePublic;
import com.lorlemex.uno.util.storage.BeanStoreManager;
import com.mirator.utils.I18n;
import com.mirator.utils.beans.BaseUserProfile;
import com.mirator.utils.handler.UIObjectCallback;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class RatingScreen extends BaseCommandExecutableScreen {
    /**
     * Shared by show() and displayList. show() must run first, since it creates the table and sets
     * itemWidth.
     */
    private Table contentTable;
    private float itemWidth;

    @Override
    protected OwnStage initStage() {
        stage = new OwnStage(new ScreenViewport()) {
            @Override public boolean keyDown(int keyCode) {
                //android back button handling
                if (keyCode == Input.Keys.BACK) {
                    Gdx.app.log(LOG, "backPressed");
                    if (activeDialog != null) {
                        activeDialog.hide();
                        activeDialog = null;
                    } else {
                        game.setStartScreen();
                    }
                }
                return super.keyDown(keyCode);
            }
        };

        return stage;
    }

    @Override
    public void show() {
        super.show();

        // Gdx.graphics.getWidth() returns an int, so this is integer division before the float
        // conversion. A 1080-pixel screen gives 10, so px2 is 20 and px5 is 50.
        float screenWidthPercent = Gdx.graphics.getWidth() / 100;

        float px2 = screenWidthPercent * 2;
        float px5 = screenWidthPercent * 5;

        ScreenHeader header = new ScreenHeader(
                I18n.__(R.string.leaderboard),
                skin, "white_header", false);
        layout.add(header).width(width).padBottom(1).growX().row();

        Table buttons = new Table(skin);
        buttons.background("link");

        float buttonsPadTopBottom = height / 100 * 2;
        // An empty row of fixed height adds space above the mode buttons.
        buttons.add().height(buttonsPadTopBottom).row();

        GdxTextButton topReward = new GdxTextButton(I18n.__(R.string.by_reward), skin, "round-strong-white", SizingHelper.fontSizeMedium);
        GdxTextButton topGames = new GdxTextButton(I18n.__(R.string.by_games), skin, "round-strong-white", SizingHelper.fontSizeMedium);

        float modeButtonsPadding = width / 100 * 5;
        // The two mode buttons split the width left after three paddings. With a width of 1000 the
        // padding is 50 and each button is 425 wide.
        float modeButtonsWidth = (width - 3 * modeButtonsPadding) / 2;
        buttons.add(topReward).size(modeButtonsWidth, SizingHelper.iconSizeSmall).padLeft(modeButtonsPadding).left();
        buttons.add(topGames).size(modeButtonsWidth, SizingHelper.iconSizeSmall).padRight(modeButtonsPadding).padRight(modeButtonsPadding).right().row();

        layout.add(buttons).padTop(buttonsPadTopBottom).padBottom(buttonsPadTopBottom).row();

        contentTable = new Table(skin);

        // Rows are as wide as the scroll pane: the full width minus the px2 padding on each side.
        itemWidth = width - (2 * px2);
        contentTable.setWidth(itemWidth);

        ScrollPane scrollPane = new ScrollPane(contentTable, skin);

        scrollPane.setupFadeScrollBars(0.1f, 0.1f);
        scrollPane.setFadeScrollBars(true);
        layout.add(scrollPane).padBottom(px5).padLeft(px2).padRight(px2).width(itemWidth).growY().row();

        FastAccessPanel accessPanel = new FastAccessPanel(skin, null);
        layout.add(accessPanel).bottom().row();

        topReward.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                loadRatingByReward();
            }
        });

        topGames.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                loadRatingByGames();
            }
        });

        // The reward ranking is loaded at once, so the list is not empty on first display.
        loadRatingByReward();
    }

    /**
     * Clears the table and rebuilds it: a header row, then one row per entry. Each element must be
     * a JSONObject with a String "name", a String "cnt" and a numeric "id". JSON-simple parses
     * integers as Long, which the (long) cast unboxes. Any other type throws a ClassCastException.
     * Both callers post this method to the render thread.
     */
    private void displayList(JSONArray output, String headerCnt) {
        Gdx.app.log(LOG, "displayList " + output);
        contentTable.clear();
        contentTable.setWidth(itemWidth);

        Table header = new Table(skin);
        header.background("link");

        float sz = SizingHelper.fontSizeMedium;

        header.add(new TextView(I18n.__(R.string.ratingscreen_playername),
                skin, "strong-white", SizingHelper.fontSizeMedium)).left().growX();
        header.add(new TextView(headerCnt, skin, "strong-white", SizingHelper.fontSizeMedium)).right().row();

        contentTable.add(header).width(itemWidth).row();

        for(Object object : output) {
            JSONObject jsonObject = (JSONObject)object;

            Table item = new Table(skin);
            item.padTop(SizingHelper.sw1);

            final String userName = (String) jsonObject.get("name");

            final TextView name  = new TextView(userName, skin, "strong-white", sz);
            // Wrapping lets a long name break across lines instead of pushing the count column out
            // of the row.
            name.setWrap(true); item.add(name).left().growX();

            item.add(new TextView((String) jsonObject.get("cnt"), skin, "strong-white", sz)).right().row();

            // The id and name are final locals so the click listener and dialog below can capture
            // the values for this row.
            final long uid = (long) jsonObject.get("id");
            item.addListener(new ButtonClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // A new dialog is made on each tap and stored in activeDialog, so the back key
                    // can close it. Any result clears it.
                    activeDialog = new PublicProfileDialog(skin) {
                        @Override
                        protected void result(Object object) {
                            super.result(object);

                            int result = (int)object;

                            activeDialog = null;
                            // Results other than complaint and friend request only close the
                            // dialog. Both actions are skipped when the row is the player's own
                            // id.
                            switch(result) {
                                case PublicProfileDialog.RESULT_COMPLAIN: {
                                    if(uid != BeanStoreManager.getAuthId()) protocol.sendComplaint(uid, 1);
                                } break;
                                case PublicProfileDialog.RESULT_FRIEND_REQUEST: {
                                    if(uid != BeanStoreManager.getAuthId())
                                        sendFriendRequest(
                                            new BaseUserProfile(uid, userName, null),
                                            null);
                                }
                            }
                        }
                    };
                    // The dialog is shown at once and filled in later. ppd keeps a reference to
                    // this dialog, because activeDialog may be cleared or replaced before the
                    // profile arrives.
                    activeDialog.show(stage);
                    final PublicProfileDialog ppd = (PublicProfileDialog) activeDialog;

                    game.getProtocol().askPublicUserProfile(uid, new UIObjectCallback<UserProfilePublic>() {
                        @Override
                        public boolean handleMessage(final UserProfilePublic msg) {
                            // The profile callback posts setupProfile to the render thread, since
                            // UI actors must only be changed there.
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    ppd.setupProfile(msg);
                                }
                            });

                            return false;
                        }
                    });
                }
            });

            contentTable.add(item).width(itemWidth).row();
        }
    }

    private void loadRatingByGames() {
        // Creating the command is the only call made here; the list arrives later through
        // processFinish.
        new TopByGamesCount(new HttpBaseCommand.AsyncResponse<JSONArray>() {
            @Override
            public void processFinish(final JSONArray output) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        displayList(output, I18n.__(R.string.ratingscreen_gamescount));
                    }
                });
            }

            @Override
            public void processError(int code) {
                // On error the table keeps whatever it showed before, because displayList is not
                // called.
                toast(R.string.failed_to_retrieve_leaderboard);
            }
        });
    }

    private void loadRatingByReward() {
        new TopByReward(new HttpBaseCommand.AsyncResponse<JSONArray>() {
            @Override
            public void processFinish(final JSONArray output) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        displayList(output, I18n.__(R.string.ratingscreen_coinscount));
                    }
                });
            }

            @Override
            public void processError(int code) {
                toast(R.string.failed_to_retrieve_leaderboard);
            }
        });
    }
}
