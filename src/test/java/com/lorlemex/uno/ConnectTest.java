package com.lorlemex.uno;

import android.app.ProgressDialog;

import com.lorlemex.uno.events.ProtocolState;
import com.lorlemex.uno.net.util.ServerChooseUtil;
import com.lorlemex.uno.ui.screen.StartScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Job 1: with a stored profile the program gets the servers from the lobby, signs in and shows the menu. */
public class ConnectTest extends AppTest {

    @Test
    public void withProfileConnectsAndShowsStartScreen() throws Exception {
        storeProfile("1001");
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
    }
}
