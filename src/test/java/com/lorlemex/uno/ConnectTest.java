package com.lorlemex.uno;

import android.app.ProgressDialog;

import com.lorlemex.uno.events.ProtocolState;
import com.lorlemex.uno.net.util.ServerChooseUtil;
import com.lorlemex.uno.ui.screen.StartScreen;
import com.lorlemex.uno.util.beans.user.UserProfile;
import com.lorlemex.uno.util.storage.BeanStoreManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * Job 1: with a stored profile the program gets the servers from the lobby, signs in, shows the
 * menu and sends its push token (job 13).
 */
public class ConnectTest extends AppTest {

    @Test
    public void withProfileConnectsAndShowsStartScreen() throws Exception {
        UserProfile me = storeProfile("1001");
        launch();
        waitForScreen(StartScreen.class);
        waitFor("auth done", () -> UnoGame.getInstance().protocolState == ProtocolState.READY);
        assertEquals(server.getHttpUrl().replaceAll("/$", ""), ServerChooseUtil.getServerUrl());
        // the progress dialog showed while signing in and is gone once ready
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        host.frames(300);
        assertFalse(dialog.isShowing());
        waitForText("Friends");
        // the push token that RegistrationIntentService got is sent after auth
        assertNotNull(BeanStoreManager.getGCMToken());
        waitFor("push token sent", () -> BeanStoreManager.getGCMToken().equals(server.pushToken(me.id)));
    }
}
