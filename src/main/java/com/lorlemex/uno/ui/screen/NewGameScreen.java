/*
 * Builds the screen where a player sets up a new game: the bet, the player count, invited friends
 * and two rule toggles, and then asks for a room. show() loads the stored UserSettings and
 * UserProfile and lays out the widgets. Every widget listener writes straight into the shared
 * userSettings object. In this screen the settings are saved and sent only when the play button is
 * pressed, together with the ids kept in usersInvited from the invite popup. The back key closes
 * an open dialog, or returns to the start screen when none is open.
 */
package com.lorlemex.uno.ui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.lorlemex.uno.R;
import com.lorlemex.uno.ui.OwnStage;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.actors.CheckBox;
import com.lorlemex.uno.ui.actors.FastAccessPanel;
import com.lorlemex.uno.ui.actors.GdxTextButton;
import com.lorlemex.uno.ui.actors.ScreenHeader;
import com.lorlemex.uno.ui.actors.TextView;
import com.lorlemex.uno.ui.dialog.PlayersInvitePopup;
import com.lorlemex.uno.ui.listener.ButtonClickListener;
import com.lorlemex.uno.ui.listener.CheckBoxCheckListener;
import com.lorlemex.uno.util.InviteList;
import com.lorlemex.uno.util.UserRelationsManager;
import com.lorlemex.uno.util.beans.game.GameOptions;
import com.lorlemex.uno.util.beans.internal.UserSettings;
import com.lorlemex.uno.util.beans.user.UserProfile;
import com.lorlemex.uno.util.beans.user.UserRelation;
import com.lorlemex.uno.util.storage.BeanStoreManager;
import com.mirator.utils.I18n;
import com.mirator.utils.beans.BaseUserProfile;
import com.mirator.utils.handler.UIObjectCallback;
import com.mirator.utils.handler.UIObjectErrCallback;

import java.util.ArrayList;
import java.util.Arrays;

public class NewGameScreen extends BaseCommandExecutableScreen {
    /**
     * Bet amounts in ascending order. userSettings.bet stores an index into this array, not an
     * amount. The affordability scan in show() relies on the ascending order to find the first bet
     * the player cannot pay.
     */
    public static long [] betCodes = {100, 200, 500, 1_000, 2_000, 5_000, 10_000, 50_000, 100_000,
            250_000, 500_000, 1_000_000, 5_000_000, 10_000_000};

    private UserProfile userProfile;
    UserSettings userSettings;
    /**
     * Ids picked in the invite popup. It stays null until the popup reports a result, and it is
     * passed both back into the popup and into GameOptions.
     */
    private long[] usersInvited;

    @Override
    protected OwnStage initStage() {
        // The stage overrides keyDown so the Android back key is handled before the normal key
        // dispatch in super.keyDown, which still runs for every key.
        stage = new OwnStage(new ScreenViewport()) {
            @Override
            public boolean keyDown(int keyCode) {

                //android back button handling
                if(keyCode == Input.Keys.BACK) {
                    if (activeDialog != null) {
                        // activeDialog is cleared after hiding, so the next back press leaves the
                        // screen instead of hiding the same dialog again.
                        activeDialog.hide(); activeDialog = null;
                    } else {
                        game.setStartScreen();
                    }
                }

                return super.keyDown(keyCode);
            }
        };
        return stage;
    }

    private void openFriendsListDialog() {
        // The popup is kept in activeDialog so the back key can close it. onDone stores the chosen
        // ids and clears activeDialog, so later back presses go to the start screen.
        activeDialog = new PlayersInvitePopup(I18n.__(R.string.popup_invite_list_choose_users_to_invite), skin) {
            @Override
            public void onDone(long[] userIds) {
                super.onDone(userIds);

                usersInvited = userIds; Gdx.app.log(LOG, "invited " + Arrays.toString(usersInvited));

                activeDialog = null;
            }
        };

        ArrayList<BaseUserProfile> friends = InviteList.getInstance().getFriendsList();
        // The friend relations are refreshed only when the cached list is empty and no refresh has
        // run yet. The flag is set on both success and error, so a player with no friends does not
        // trigger a network call every time the popup opens. The popup is shown in every branch.
        if(friends.size() == 0 && !game.userRelationsListRefreshed) {
            UserRelationsManager.refreshUserRelationsList(new UIObjectErrCallback<String, ArrayList<UserRelation>>() {
                @Override
                public boolean onSuccess(ArrayList<UserRelation> msg) {
                    // The success callback hands the show call to the render thread, because UI
                    // actors must only be touched there.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // The number passed after usersInvited is the player count minus one,
                            // for example 3 for a 4-player game.
                            game.userRelationsListRefreshed = true;
                            ((PlayersInvitePopup) activeDialog).show(stage, usersInvited, userSettings.players - 1,
                                    (InviteList.getInstance().getFriendsList()), null);
                        }
                    });
                    return false;
                }
                @Override
                public boolean onError(String error) {
                    toast(I18n.__(R.string.error_while_loading_friends_list));
                    game.userRelationsListRefreshed = true;
                    ((PlayersInvitePopup) activeDialog).show(stage, usersInvited, userSettings.players - 1,
                            (InviteList.getInstance().getFriendsList()), null);
                    return false;
                }
            });
        } else {
            ((PlayersInvitePopup) activeDialog).show(stage, usersInvited, userSettings.players - 1,
                    (InviteList.getInstance().getFriendsList()), null);
        }
    }

    @Override
    public void show() {
        // The settings and profile are read again on each show, so the controls start from the
        // last saved choices and the current coin balance.
        userSettings = BeanStoreManager.getUserSettings();
        userProfile = BeanStoreManager.getUserProfile();

        ScreenHeader header = new ScreenHeader(
                I18n.__(R.string.create_game),
                skin, "white_header", false);
        layout.add(header).width(width).padBottom(1).growX().row();

        Table userData = new Table(skin);
        // The coin count is read once when the screen is shown; nothing here updates the label
        // afterwards.
        TextView userCoins = new TextView("" + userProfile.currency1, skin, "default", 1f);
        userData.add(new Image(skin, "icon_coin")).size(SizingHelper.iconSizeSmallest).padRight(SizingHelper.sw1);
        userData.add(userCoins).center().row();
        layout.add(userData).padRight(SizingHelper.sw2).padTop(SizingHelper.sw2).right().row();

        // Find the first bet above the player's coins; if every bet is affordable, maxBetPos is
        // the length. Example: 600 coins, 1_000 at index 3 is the first too high, so
        // maxBetPos is 3.
        int maxBetPos = betCodes.length;
        for(int i = 0; i < betCodes.length; i++) {
            if(betCodes[i] > userProfile.currency1) {
                maxBetPos = i; break;
            }
        }

        final TextView betLabel = new TextView("", skin, "default-gray", Align.center, SizingHelper.fontSizeMedium);
        // The slider ends one index below maxBetPos, so with 600 coins it spans indexes 0..2, i.e.
        // 100 to 500. With every bet affordable it ends at index 13, and below 100 coins at 0.
        final Slider betSlider = new Slider(0, Math.max(0, maxBetPos - 1), 1, false, skin);
        // The change listener is attached only after this, so restoring the saved index does not
        // run it; the saved index is kept as the slider clamps it.
        betSlider.setValue(userSettings.bet);
        // As a worked case, a saved index of 5 (5_000) with 600 coins is clamped to the slider
        // maximum of 2. The setting becomes 2, so betCodes[userSettings.bet] below stays in range
        // and the label shows 500.
        userSettings.bet = (int) betSlider.getValue();
        betLabel.setText(I18n.__(R.string.bet).replace("%s", " " + betCodes[userSettings.bet]));
        betSlider.addListener(new ChangeListener() {
            @Override public void changed (ChangeEvent event, Actor actor) {
                // The slider step is 1, so its value is always a whole number, and the cast turns
                // it straight into a betCodes index.
                int val = (int)((Slider)event.getListenerActor()).getValue();

                userSettings.bet = val;
                betLabel.setText(I18n.__(R.string.bet).replace("%s", " " + betCodes[val]));
            }
        });

        // Padding and knob size scale with the screen width. For example, a width of 1080 gives a
        // padding of 27 and a knob of 108.
        float defPadding = width / 40; float knobSize = width / 10;

        // The minimum size is set on the knob drawable taken from the slider's style, not on the
        // slider actor itself.
        betSlider.getStyle().knob.setMinHeight(knobSize);
        betSlider.getStyle().knob.setMinWidth(knobSize);
        layout.add(betSlider).fillX().padTop(height/30).padLeft(defPadding).padRight(defPadding).row();
        layout.add(betLabel).fillX().align(Align.center).row();

        // An empty row, used as a spacer between the bet controls and the player-count section.
        layout.add().row();

        float inviteButtonHeight = SizingHelper.screenHeight / 12f;

        // The four player-count boxes share the width left inside the two side paddings, and each
        // is 0.51 times as tall as it is wide. With a width of 1080 each box is (1080 - 54) / 4 =
        // 256.5 wide and about 131 high.
        float playersCountCheckBoxWidth = (width - 2 * defPadding) / 4;
        float playersCountCheckBoxHeight = playersCountCheckBoxWidth * 0.51f;


        GdxTextButton inviteButton = new GdxTextButton(
                I18n.__(R.string.dialog_create_game_invite_btn), skin,
                "round-strong-white", SizingHelper.fontSizeSmall);
        inviteButton.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                openFriendsListDialog();
            }
        });

        final CheckBox players2 = new CheckBox(skin, "players2",
                playersCountCheckBoxWidth,
                playersCountCheckBoxHeight);
        final CheckBox players3 = new CheckBox( skin, "players3",
                playersCountCheckBoxWidth,
                playersCountCheckBoxHeight);
        final CheckBox players4 = new CheckBox( skin, "players4",
                playersCountCheckBoxWidth,
                playersCountCheckBoxHeight);
        final CheckBox players5 = new CheckBox( skin, "players5",
                playersCountCheckBoxWidth,
                playersCountCheckBoxHeight);
        // With setMaxCheckCount(1), checking one box unchecks the others, so the four boxes act as
        // a single choice.
        ButtonGroup<CheckBox> playersCountCheckBoxes = new ButtonGroup(players2, players3, players4, players5);
        playersCountCheckBoxes.setMaxCheckCount(1);

        // The stored count is restored before any listener is attached, so it runs no listener.
        // Any stored value outside 2..5 falls back to 3, and that 3 is also written back to the
        // setting.
        switch (userSettings.players) {
            case 2: players2.setChecked(true); break;
            case 3: players3.setChecked(true); break;
            case 4: players4.setChecked(true); break;
            case 5: players5.setChecked(true); break;
            default: players3.setChecked(true); userSettings.players = 3; break;
        }

        // Each listener writes only when its own box becomes checked, because the group also fires
        // a change event on the box it unchecks.
        players2.addListener(new CheckBoxCheckListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                super.changed(event, actor);

                if (((Button) event.getListenerActor()).isChecked()) userSettings.players = 2;
            }
        });

        players3.addListener(new CheckBoxCheckListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                super.changed(event, actor);

                if (((Button) event.getListenerActor()).isChecked()) userSettings.players = 3;
            }
        });

        players4.addListener(new CheckBoxCheckListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                super.changed(event, actor);

                if (((Button) event.getListenerActor()).isChecked()) userSettings.players = 4;
            }
        });
        players5.addListener(new CheckBoxCheckListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                super.changed(event, actor);

                if (((Button) event.getListenerActor()).isChecked()) userSettings.players = 5;
            }
        });

        Table playersCountTable = new Table(skin);
        playersCountTable.add(players2).size(playersCountCheckBoxWidth, playersCountCheckBoxHeight);
        playersCountTable.add(players3).size(playersCountCheckBoxWidth, playersCountCheckBoxHeight);
        playersCountTable.add(players4).size(playersCountCheckBoxWidth, playersCountCheckBoxHeight);
        playersCountTable.add(players5).size(playersCountCheckBoxWidth, playersCountCheckBoxHeight).row();


        layout.add(new TextView(I18n.__(R.string.players), skin, "default-gray", Align.center)).pad(defPadding, defPadding, defPadding/2, defPadding).center().row();
        layout.add(playersCountTable).align(Align.center).padLeft(defPadding).padRight(defPadding).padBottom(defPadding).row();


        layout.add(inviteButton).right().padLeft(defPadding/2).padRight(defPadding/2).height(inviteButtonHeight).row();

        Table interventions = new Table(skin);
        TextView label1 = new TextView(I18n.__(R.string.interventions), skin, "default-gray");
        label1.setAlignment(Align.center);
        label1.setFontScale(SizingHelper.fontSizeMedium);
        final CheckBox interventionsCheckbox = new CheckBox(skin, SizingHelper.iconSizeSmall);
        // The saved value is set before the listener is added, so restoring it does not write back
        // into the settings.
        interventionsCheckbox.setChecked(userSettings.intervention);
        interventionsCheckbox.addListener(new CheckBoxCheckListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                super.changed(event, actor);
                // The listener is attached to the checkbox itself, so actor here is that checkbox.
                userSettings.intervention = ((CheckBox) actor).isChecked();
            }
        });
        interventions.setFillParent(false);

        Table penalties = new Table(skin);
        TextView label2 = new TextView(I18n.__(R.string.penalties), skin, "default-gray");
        label2.setAlignment(Align.center);
        label2.setFontScale(SizingHelper.fontSizeMedium);
        final CheckBox penaltiesCheckbox = new CheckBox(skin, SizingHelper.iconSizeSmall);
        penaltiesCheckbox.setChecked(userSettings.penalties);
        penaltiesCheckbox.addListener(new CheckBoxCheckListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                super.changed(event, actor);
                userSettings.penalties = ((CheckBox) actor).isChecked();
            }
        });
        penalties.setFillParent(false);

        Table options = new Table(skin);

        // The options table has two columns, each half the width minus 10, with labels in the
        // first row and checkboxes in the second.
        float optionItemWidth = width / 2 - 10;
        float checkboxesPadding = width / 100;
        options.add(label1).width(optionItemWidth);
        options.add(label2).width(optionItemWidth).row();
        options.add(interventionsCheckbox).width(optionItemWidth).padTop(checkboxesPadding);
        options.add(penaltiesCheckbox).width(optionItemWidth).padTop(checkboxesPadding);

        layout.add(options).align(Align.center).size(width, height / 5).right().row();

        // This row grows to fill the leftover height, which pushes the play button and the access
        // panel to the bottom.
        layout.add().growY().row();

        GdxTextButton startGameButton = new GdxTextButton(I18n.__(R.string.button_play), skin, "round-strong-white");
        startGameButton.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The settings are saved before the request is sent, so the choices are kept
                // whatever the server answers.
                BeanStoreManager.putUserSettings(userSettings);

                // GameOptions gets the settings, the bet amount resolved from the stored index,
                // and the invited ids. Those ids are null if the invite popup never finished.
                game.getProtocol().sendRoomChooseCommand(
                        new GameOptions(
                                userSettings,
                                betCodes[userSettings.bet],
                                usersInvited
                        ),
                        new UIObjectCallback<Boolean>() {
                            @Override public boolean handleMessage(Boolean msg) {
                                if(!msg) {
                                } return false;
                            }
                        });
            }
        });

        layout.add(startGameButton).growX().height(SizingHelper.screenHeight / 10f).pad(defPadding).row();

        // The panel is created in the NEWGAMESCREEN mode, and activateNewGame is called on it
        // before it is added at the bottom of the layout.
        FastAccessPanel accessPanel = new FastAccessPanel(skin, FastAccessPanel.Mode.NEWGAMESCREEN);
        accessPanel.activateNewGame();
        layout.add(accessPanel);
    }

}
