/*
 * Signs up sixteen users so that the profile stored next gets id 17. Tapping that profile's avatar
 * opens ServerChooseDialog, and a server is picked from it. The test then checks the protocol's
 * URL and its sign-in right away and again after 4000 more frames.
 */
package com.lorlemex.uno;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lorlemex.uno.ui.actors.UserProfilePanel;
import com.lorlemex.uno.ui.dialog.ServerChooseDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Job 15: the server choice that the avatar of profile 17 opens. The named hosts point at this
 * machine through the test hosts file; the stand-in listens on their port.
 */
public class ServerChoiceTest extends AppTest {

    @Override
    protected int wsPort() {
        // Port 8000 matches the port in the server URLs that the dialog lists.
        return 8000;
    }

    @Test
    public void chooseServer() throws Exception {
        // Sign-ups "601" to "6016" come first, so that "6017" is the seventeenth user; the assert
        // on the next lines checks the resulting id.
        for (int i = 1; i < 17; i++) signUp("60" + i);
        storeProfile("6017");
        launchStored();
        assertEquals(17, UnoGame.getInstance().getUserProfile().id);

        Image avatar = null;
        // Keeps the last Image whose parent is a UserProfilePanel; if there is none, avatar stays
        // null when it is tapped.
        for (Image image : host.actors(Image.class)) {
            if (image.getParent() instanceof UserProfilePanel) avatar = image;
        }
        host.tap(avatar);
        waitFor("server choice", () -> !host.actors(ServerChooseDialog.class).isEmpty());
        host.frames(500);
        host.tap("ws://server1.example:8000/");
        waitFor("connected to the chosen server", () -> "ws://server1.example:8000/".equals(UnoGame.getInstance().getProtocol().ws.getWsUrl())
                && UnoGame.getInstance().getProtocol().isAuth());
        // After 4000 more frames the URL must still be the chosen one and the player still signed
        // in.
        host.frames(4000);
        assertEquals("ws://server1.example:8000/", UnoGame.getInstance().getProtocol().ws.getWsUrl());
        waitFor("still signed in", () -> UnoGame.getInstance().getProtocol().isAuth());
    }
}
