/*
 * Starts VK sign-in twice. The first answer carries only an error, which must leave the player on
 * RegisterScreen with no progress text and no stored profile. The second carries a user id and
 * access token and must lead to the start screen, sign-in, and a stored token and name. Every
 * captured log line is then searched for that token.
 */
package com.lorlemex.uno;

import android.app.Activity;
import android.content.Intent;

import com.lorlemex.uno.ui.screen.RegisterScreen;
import com.lorlemex.uno.ui.screen.StartScreen;
import com.lorlemex.uno.util.storage.BeanStoreManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 2: sign in with VK; an error from VK leaves the player on the sign-in screen. */
public class SignInVkTest extends AppTest {

    @Test
    public void vkErrorThenSignIn() {
        launch();
        waitForText("Sign in with VK");

        host.tap("Sign in with VK");
        host.frame();
        ShadowActivity.IntentForResult login = host.nextStartedForResult();
        assertNotNull("VK login started", login);
        // The answer is RESULT_OK, yet its "error" extra must still stop the sign-in.
        host.answer(login, Activity.RESULT_OK, new Intent().putExtra("error", "access denied"));
        host.frames(500);
        assertTrue(screen() instanceof RegisterScreen);
        assertNull(host.find("Signing in with VK"));
        assertNull(BeanStoreManager.getUserProfile());

        host.tap("Sign in with VK");
        host.frame();
        host.answer(host.nextStartedForResult(), Activity.RESULT_OK,
                new Intent().putExtra("user_id", "777").putExtra("access_token", "vk-token-777"));
        waitForText("Signing in with VK");
        waitForScreen(StartScreen.class);
        waitFor("auth done", () -> UnoGame.getInstance().getProtocol().isAuth());
        assertNotNull(BeanStoreManager.getUserProfile().token);
        assertEquals(BeanStoreManager.getUserProfile().name, UnoGame.getInstance().getUserProfile().name);
        waitForText(BeanStoreManager.getUserProfile().name);
        String token = BeanStoreManager.getUserProfile().token;
        // Any log message containing the session token fails the test, whatever its tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse("session token in the log: " + item.msg, item.msg.contains(token));
        }
    }
}
