/*
 * Opens Settings and types two names into the first text field. The empty name must be refused
 * with a toast, leaving the field and the profile unchanged. "Dana" must be accepted and show up
 * in memory, in storage, on screen and on the server, as read through a Peer signed in as another
 * user. It then toggles Notifications twice and Sound once against the stored flags.
 */
package com.lorlemex.uno;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.lorlemex.gdx_engine.util.SoundManager;
import com.lorlemex.uno.ui.screen.SettingsScreen;
import com.lorlemex.uno.util.beans.user.UserProfile;
import com.lorlemex.uno.util.storage.BeanStoreManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Job 11: change the name (an empty one is refused), notifications and sound on and off. */
public class SettingsTest extends AppTest {

    @Test
    public void settings() throws Exception {
        UserProfile me = launchSignedIn();
        host.tap("Settings");
        waitForScreen(SettingsScreen.class);
        TextField nameField = host.actors(TextField.class).get(0);
        assertEquals(me.name, nameField.getText());

        // An empty name must leave both the text field and the profile in memory as they were.
        host.type("");
        waitFor("empty name refused", () -> "Name cannot be empty".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(me.name, nameField.getText());
        assertEquals(me.name, UnoGame.getInstance().getUserProfile().name);

        host.type("Dana");
        waitFor("name updated", () -> "Name updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Dana", UnoGame.getInstance().getUserProfile().name);
        assertEquals("Dana", BeanStoreManager.getUserProfile().name);
        waitForText("Dana");
        Peer other = new Peer(server.getWsUrl(), signUp("5001").token);
        // user_profile is requested by the player's id from a different account, so the new name
        // must have reached the server.
        assertEquals("Dana", ((org.json.simple.JSONObject) other.request("cmd", "user_profile", "id", me.id).get("data")).get("name"));
        other.close();

        boolean notificationsOff = BeanStoreManager.arePushNotificationsDisabled();
        host.tap("Notifications");
        // Each tap flips the stored flag, and two taps bring it back, so the test works from
        // either starting value.
        assertEquals(!notificationsOff, BeanStoreManager.arePushNotificationsDisabled());
        host.tap("Notifications");
        assertEquals(notificationsOff, BeanStoreManager.arePushNotificationsDisabled());

        boolean sound = SoundManager.isSoundsEnabled();
        host.tap("Sound");
        assertEquals(!sound, SoundManager.isSoundsEnabled());
        // After one tap, the stored sound-disabled flag equals whether sound was enabled before
        // the tap.
        assertEquals(sound, BeanStoreManager.isSoundDisabled());
    }
}
