/*
 * Builds the main menu screen: a profile panel that can open a coin dialog, a row with a language
 * flag and a sound toggle, five navigation buttons sized to fill the remaining height, and a
 * quick-access panel at the bottom. show() adds these parts to the inherited layout table from top
 * to bottom. The button height is computed from the preferred heights of the parts built before
 * it. Dialogs opened from the panel or the flag are kept in the shared activeDialog field, and the
 * back-key handler closes that dialog before it considers exiting. Server replies for coin rewards
 * come back through callbacks, which update the panel on the render thread via postRunnable.
 */
package com.lorlemex.uno.ui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.lorlemex.gdx_engine.util.SoundManager;
import com.lorlemex.uno.R;
import com.lorlemex.uno.UnoGame;
import com.lorlemex.uno.ui.OwnStage;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.Sounds;
import com.lorlemex.uno.ui.actors.FastAccessPanel;
import com.lorlemex.uno.ui.actors.LinkButton;
import com.lorlemex.uno.ui.actors.UserProfilePanel;
import com.lorlemex.uno.ui.dialog.BillingDialog;
import com.lorlemex.uno.ui.dialog.LangChooseDialog;
import com.lorlemex.uno.ui.listener.ButtonClickListener;
import com.lorlemex.uno.util.beans.user.UserProfile;
import com.mirator.utils.Analytics;
import com.mirator.utils.I18n;
import com.mirator.utils.handler.UIObjectErrCallback;

public class StartScreen extends BaseCommandExecutableScreen {

    /**
     * Set by the first back press made while no dialog is open; a later back press with no dialog
     * then exits the app.
     */
    private boolean canExit = false;
    /**
     * Kept as a field so initLangButton can swap its drawable; it stays null until show() creates
     * it, so initLangButton must not run before that.
     */
    Image langButton;
    private UserProfilePanel userProfilePanel;

    public StartScreen() {
        super();
    }


    /**
     * Creates the stage only once, overriding keyDown so the Android back key goes through
     * handleBackPressed; later calls clear that same stage and return it.
     */
    @Override
    protected OwnStage initStage() {
        if (stage == null) {
            stage = new OwnStage(new ScreenViewport()) {
                public boolean keyDown(int keyCode) {
                    if (keyCode == Input.Keys.BACK) {
                        Gdx.app.log(StartScreen.this.LOG, "backPressed");
                        handleBackPressed();
                    }
                    // The key event still goes through normal stage handling after the back-press
                    // logic has run.
                    return super.keyDown(keyCode);
                }
            };
        } else {
            stage.clear();
        }
        return stage;
    }

    /**
     * Picks the flag drawable for a locale code; any code other than "ru" or "de" shows the
     * English flag. lang must not be null, because a switch on a null string throws
     * NullPointerException.
     */
    private void initLangButton(String lang) {
        Skin skin = game.skin;
        switch (lang) {
            case "ru":
                langButton.setDrawable(skin.getDrawable("lang_ru"));
                break;
            case "de":
                langButton.setDrawable(skin.getDrawable("lang_de"));
                break;
            default:
                langButton.setDrawable(skin.getDrawable("lang_en"));
                break;
        }
    }

    /**
     * Order matters: an open dialog is closed first and the press is used up. Otherwise the first
     * press shows a toast and sets canExit, and the next press exits.
     */
    private void handleBackPressed() {
        if (activeDialog != null) {
            activeDialog.hide();
            activeDialog = null;
        } else {
            if (canExit) {//exit
                Gdx.app.exit();
            } else {
                canExit = true;
                toast(R.string.press_again_to_exit);
            }
        }
    }


    @Override
    public void show() {

        // The anonymous subclass handles the add-coins button by opening a BillingDialog, whose
        // result chooses between the daily gift request and a rewarded ad.
        userProfilePanel = new UserProfilePanel(skin, true) {
            public void onAddCoinsButtonClicked() {

                activeDialog = new BillingDialog(I18n.__(R.string.get_coins), StartScreen.this.skin) {

                    @Override
                    protected void result(Object object) {
                        // The result is unboxed to int, so it must be a non-null Integer; values
                        // other than the two constants do nothing.
                        switch ((int) object) {
                            case BillingDialog.DAYLY_GIFT:
                                sendBecomeDaylyGift();
                                break;
                            case BillingDialog.WATCHING_AD_100_COINS:
                                // notifyServerCurrency1 is handed to loadAd as a callback, so the
                                // server coin request is sent only when loadAd runs it.
                                game.loadAd(UnoGame.billingScreenAd100Coins, true, new Runnable() {
                                    public void run() {
                                        notifyServerCurrency1();
                                    }
                                });
                                break;
                        }
                    }
                };
                activeDialog.show(StartScreen.this.stage);
            }
        };
        // Filled at once from the game's cached profile; the coin callbacks refill it later.
        userProfilePanel.fillUserProfile(game.getUserProfile());
        layout.add(userProfilePanel).height(userProfilePanel.getPrefHeight()).growX().row();

        Table soundLangTable = new Table(skin);
        // Starts with the "transparent" drawable, and initLangButton puts the flag in right after.
        langButton = new Image(skin, "transparent");


        initLangButton(I18n.getCurrentLocale());
        langButton.addListener(new ButtonClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // A String result is stored as the locale and triggers game.reloadLanguage; any
                // other result only clears activeDialog.
                activeDialog = new LangChooseDialog(I18n.__(R.string.chat_language), skin) {
                    public void result(Object obj) {
                        System.out.println("result " + obj);
                        if (obj instanceof String) {
                            String lang = (String) obj;
                            I18n.setCurrentLocale(lang);
                            game.reloadLanguage();
                        }
                        activeDialog = null;
                    }
                };
                activeDialog.show(stage);
            }
        });
        soundLangTable.add(langButton).left().size(SizingHelper.iconSizeBig).padLeft(15);
        ImageButton soundButton = new ImageButton(skin, "soundButton");
        soundButton.setSkin(skin);
        // The checked state mirrors the global sound setting, and each click writes the new
        // checked state back to SoundManager.
        soundButton.setChecked(SoundManager.isSoundsEnabled());
        soundButton.addListener(new ButtonClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                SoundManager.soundEnabled(soundButton.isChecked());
            }
        });
        // This empty, growing cell pushes the sound button to the right edge, across from the
        // language flag.
        soundLangTable.add().growX();
        soundLangTable.add(soundButton).right().size(SizingHelper.iconSizeBig).padRight(15);

        layout.add(soundLangTable).padTop(10).growX().row();

        //Deal with the buttons
        LinkButton friends = new LinkButton(I18n.__(R.string.friends), skin, "icon_friends");
        friends.addListener(new ButtonClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.setScreen(new FriendsScreen());
            }
        });

        LinkButton leaderBoard = new LinkButton(I18n.__(R.string.leaderboard), skin, "icon_leaderboard");
        leaderBoard.addListener(new ButtonClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.setScreen(new RatingScreen());
            }
        });

        LinkButton settings = new LinkButton(I18n.__(R.string.button_settings), skin, "icon_settings");
        settings.addListener(new ButtonClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.setScreen(new SettingsScreen());
            }
        });

        LinkButton share = new LinkButton(I18n.__(R.string.share), skin, "icon_share");
        share.addListener(new ButtonClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.setScreen(new ShareScreen());
            }
        });

        LinkButton rules = new LinkButton(I18n.__(R.string.button_rules), skin, "icon_rules");
        rules.addListener(new ButtonClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.setScreen(new RulesScreen());
            }
        });

        Table bottomButtons = new Table();
        FastAccessPanel accessPanel = new FastAccessPanel(skin, FastAccessPanel.Mode.STARTSCREEN);

        Gdx.app.log(LOG, "height " + height);
        Gdx.app.log(LOG, "profile " + userProfilePanel.getPrefHeight());
        Gdx.app.log(LOG, "accessPanel " + accessPanel.getPrefHeight());
        // The offset is 6% of screen height. The leftover height is divided by 5.1 rather than 5
        // to leave room for the 2% gaps after each of the five buttons. Example: height 1280,
        // access panel 150, profile 200, sound row 100 gives offset 76.8 and
        // (1280-150-200-100-76.8)/5.1 ≈ 147.7 per button.
        float bottomButtonsOffset = (height / 100) * 6;
        float buttonsHeight = (height - accessPanel.getPrefHeight() - userProfilePanel.getPrefHeight() - soundLangTable.getPrefHeight() - bottomButtonsOffset) / 5.1f;

        Gdx.app.log(LOG, "buttonsHeight " + buttonsHeight);
        // When the other parts take up the whole height, the buttons fall back to a fixed 50 units
        // instead of a zero or negative size.
        if (buttonsHeight <= 0) buttonsHeight = 50;

        // Each row spans the full screen width with the computed height and a gap of 2% of that
        // height below it; the last row also gets bottom padding of the same amount.
        bottomButtons.add(friends).fillX().width(width).height(buttonsHeight).spaceBottom(0.02f * buttonsHeight).row();
        bottomButtons.add(leaderBoard).fill().width(width).height(buttonsHeight).spaceBottom(0.02f * buttonsHeight).row();
        bottomButtons.add(settings).fill().width(width).height(buttonsHeight).spaceBottom(0.02f * buttonsHeight).row();
        bottomButtons.add(share).fill().width(width).height(buttonsHeight).spaceBottom(0.02f * buttonsHeight).row();
        bottomButtons.add(rules).fill().width(width).height(buttonsHeight).spaceBottom(0.02f * buttonsHeight).padBottom(0.02f * buttonsHeight).row();
        // The button block sits at the bottom of its cell and is kept apart from the sound row by
        // the 6% offset.
        layout.add(bottomButtons).align(Align.bottom).padTop(bottomButtonsOffset).row();

        layout.add(accessPanel);
        accessPanel.activateMain();
    }

    /**
     * Requests the daily gift. On success the returned profile refills the panel, a coin sound
     * plays and the dialog closes on the render thread. On an error, "net" shows a retry toast and
     * "WAIT1DAY" shows a wait toast and logs an analytics event. Other error codes show nothing,
     * but the dialog is still closed.
     */
    private void sendBecomeDaylyGift() {
        protocol.sendBecomeGiftCommand(new UIObjectErrCallback<String, UserProfile>() {
            @Override
            public boolean onSuccess(final UserProfile msg) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        userProfilePanel.fillUserProfile(msg);
                        SoundManager.play(Sounds.coins);
                        closeCurrentDialog();
                    }
                });
                return false;
            }

            @Override
            public boolean onError(String error) {
                if ("net".equals(error)) {
                    toast(R.string.an_error_occured_try_again);
                } else if ("WAIT1DAY".equals(error)) {
                    toast(R.string.wait_one_day);
                    Analytics.sendGAEvent("BILLING", "free_coins_per_day_request_declined");
                }
                closeCurrentDialog();
                return false;
            }
        });
    }

    /**
     * On success the panel is refilled from game.getUserProfile() rather than from the reply
     * value. The dialog is closed from the callback itself, not through postRunnable; an error
     * only closes it.
     */
    private void notifyServerCurrency1() {
        protocol.sendAddCoinsCommand(new UIObjectErrCallback<String, Long>() {
            @Override
            public boolean onSuccess(final Long msg) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        userProfilePanel.fillUserProfile(game.getUserProfile());
                        SoundManager.play(Sounds.coins);
                    }
                });
                closeCurrentDialog();
                return false;
            }

            @Override
            public boolean onError(String error) {
                closeCurrentDialog();
                return false;
            }
        });
    }

}
