/*
 * Sign-in screen that makes the user authenticate with VK or Google before playing. Both buttons
 * pass signInUIcallback to the platform sign-in interface. When that reports success, a
 * SignInDialog is posted to the render thread, and runOauthRequest stores the OAuth bean and sends
 * an OAuth2Request. That request's callback shows a welcome in the dialog, or retries while the
 * dialog is open if the request fails. Closing the dialog leads to protocol authentication and the
 * start screen only if the game has a user profile by then. The back key needs two presses to exit
 * the app.
 */
package com.lorlemex.uno.ui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.lorlemex.gdx_engine.AndroidLauncher;
import com.lorlemex.gdx_engine.auth.OAuth2DataBean;
import com.lorlemex.gdx_engine.auth.OAuth2Request;
import com.lorlemex.gdx_engine.util.SoundManager;
import com.lorlemex.uno.R;
import com.lorlemex.uno.ui.OwnStage;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.actors.GdxTextButton;
import com.lorlemex.uno.ui.dialog.SignInDialog;
import com.lorlemex.uno.ui.listener.ButtonClickListener;
import com.lorlemex.uno.util.beans.user.UserProfile;
import com.lorlemex.uno.util.storage.BeanStoreManager;
import com.mirator.utils.Analytics;
import com.mirator.utils.I18n;
import com.mirator.utils.handler.UIObjectErrCallback;

public class RegisterScreen extends BaseCommandExecutableScreen {


    /**
     * Kept in a field so the retry task in runOauthRequest can send the next attempt with the same
     * callback. Each call to runOauthRequest replaces it.
     */
    private UIObjectErrCallback<String, UserProfile> authenticationCallback;

    public RegisterScreen() {
        SoundManager.soundEnabled(true);

        // Runs in the constructor, so the sign-in interface is initialised before show() builds
        // the buttons that call runVkAuth or runGoogleAuth.
        AndroidLauncher.getInstance().signinInterface.init();
        signInUIcallback = new UIObjectErrCallback<String, OAuth2DataBean>() {
            @Override
            public boolean onSuccess(OAuth2DataBean result) {
                Gdx.app.log(LOG, result.type+" signin");
                // The dialog is built and shown inside postRunnable so that scene2d actors are
                // only touched on the render thread. The OAuth request below is started at once,
                // without waiting for the dialog.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.log(LOG, " signin dialog "+result.type);
                        // The %s in the title becomes the localised provider name: type "google"
                        // picks the Google string, and any other type picks the VK string.
                        activeDialog = new SignInDialog(I18n.getStringById(R.string.signing_in_with).replace("%s",
                                result.type.equals("google") ? I18n.getStringById(R.string.google) : I18n.getStringById(R.string.vk)), skin) {

                            @Override
                            protected void result(Object object) {
                                super.result(object);
                                Gdx.app.log(LOG, "result "+(game.getUserProfile()!=null));
                                if (game.getUserProfile() != null) {
                                    protocol.authenticate();
                                    game.setStartScreen();
                                }
                            }
                        };
                        activeDialog.show(stage);
                    }
                });
                runOauthRequest(result);
                return false;
            }

            @Override
            public boolean onError(String result) {
                // Platform sign-in errors are ignored, so the screen stays as it was.
                return false;
            }
        };
    }

    /**
     * One callback shared by the VK and Google buttons. It is assigned in the constructor, before
     * show() can use it.
     */
    private UIObjectErrCallback<String, OAuth2DataBean> signInUIcallback;

    @Override
    protected OwnStage initStage() {
        stage = new OwnStage(new ScreenViewport()) {
            @Override
            public boolean keyDown(int keyCode) {
                // First BACK sets canExit and shows a toast, and the second BACK exits. Nothing in
                // this class sets canExit back to false.
                if (keyCode == Input.Keys.BACK) {
                    Gdx.app.log(LOG, "backPressed");
                    if (canExit) {
                        Gdx.app.exit();
                    } else {
                        canExit = true;
                        toast(R.string.press_again_to_exit);
                    }
                }
                return super.keyDown(keyCode);
            }
        };
        return stage;
    }

    private void runOauthRequest(OAuth2DataBean bean) {
        // The bean is handed to BeanStoreManager before the first request is sent.
        BeanStoreManager.putOauthBean(bean);
        authenticationCallback = new UIObjectErrCallback<String, UserProfile>() {
            @Override
            public boolean onSuccess(UserProfile result) {
                ((SignInDialog) activeDialog).showWelcome(result);
                return false;
            }

            @Override
            public boolean onError(String result) {
                Analytics.sendGAEvent("authError", result);
                // Each failure schedules the same request again one second later with this same
                // callback, so retries repeat for as long as errors come back and the sign-in
                // dialog is open; closing it stops them.
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        if (activeDialog != null && activeDialog.hasParent())
                            new OAuth2Request(bean).run(bean.type, authenticationCallback);
                    }
                }, 1);
                return false;
            }
        };
        // First attempt; bean.type selects the provider for the request.
        new OAuth2Request(bean).run(bean.type, authenticationCallback);
    }


    private boolean canExit = false;

    @Override
    public void show() {

        // An empty growing row above the logo, together with the logo's growY, pushes the label
        // and buttons towards the bottom.
        layout.add().growY().row();

        Image imageLogo = new Image(skin,"logo");
        layout.add(imageLogo).size(width*0.6f).center().growY().row();

        Label label = new Label(I18n.getStringById(R.string.need_signin), skin, "default");
        label.setAlignment(Align.center);
        label.setFontScale(SizingHelper.fontSizeBig);
        layout.add(label).center().spaceBottom(label.getHeight() / 5).row();

        TextButton buttonSigninVk = new GdxTextButton(I18n.getStringById(R.string.signin_vk),  0.6f,  0.2f);
        buttonSigninVk.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                 Gdx.app.log(LOG, "Vk signin");
                AndroidLauncher.getInstance().signinInterface.runVkAuth(signInUIcallback);
            }
        });

        TextButton buttonSigninGoogle = new GdxTextButton(I18n.getStringById(R.string.google),  0.2f, 0.4f);
        buttonSigninGoogle.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                 Gdx.app.log(LOG, "Google signin");
                AndroidLauncher.getInstance().signinInterface.runGoogleAuth(signInUIcallback);
            }
        });

        Table bottomButtons = new Table();
        // height is an int, so this is integer division: a height of 1080 gives buttons 108 high
        // and a pad of 5.4.
        int buttonsHeight = height / 10;
        float pad = buttonsHeight * 0.05f;
        // Shadows the screen width with the width minus the left and right pads, so each button
        // cell plus its padding spans exactly the screen width.
        float width = this.width-2*pad;

        bottomButtons.add(buttonSigninVk).fill().width(width).center().height(buttonsHeight).pad(pad).row();
        bottomButtons.add(buttonSigninGoogle).fill().width(width).center().height(buttonsHeight).pad(pad).row();
        layout.add(bottomButtons).row();
        // A bottom spacer 15% of a button height keeps the last button off the screen edge.
        layout.add().height(buttonsHeight * 0.15f).row();

    }

}
