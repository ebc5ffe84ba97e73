/*
 * Taps Google, answers the account chooser started for a result with an account name, and waits
 * for the start screen and the sign-in to finish. It then checks that "google" is stored as the
 * oauth type and that the stored profile has a token.
 */
package com.lorlemex.uno;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.lorlemex.uno.ui.screen.StartScreen;
import com.lorlemex.uno.util.storage.BeanStoreManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Job 2: sign in with a Google account picked in the account chooser. */
public class SignInGoogleTest extends AppTest {

    @Test
    public void googleSignIn() {
        launch();
        waitForText("Google");
        host.tap("Google");
        // One frame lets the tap be handled before the started activity is read.
        host.frame();
        ShadowActivity.IntentForResult picker = host.nextStartedForResult();
        assertNotNull("account chooser started", picker);
        host.answer(picker, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "player@example.com"));
        waitForText("Signing in with Google");
        waitForScreen(StartScreen.class);
        waitFor("auth done", () -> UnoGame.getInstance().getProtocol().isAuth());
        assertEquals("google", BeanStoreManager.getPmanager().getString("oauth:type"));
        assertNotNull(BeanStoreManager.getUserProfile().token);
    }
}
