/*
 * Delivers push payloads to the running app through host.push and checks what each one produces.
 * new_friend and message pushes must open an in-app dialog without posting a system notification.
 * A news push must post a notification, but none once the Notifications setting has been tapped.
 * Bob's Peer then makes a two-seat room that invites the player. The matching invite push must
 * open an invitation dialog whose Accept joins that room. A second invite arriving during the game
 * must only show as a toast.
 */
package com.lorlemex.uno;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.lorlemex.uno.ui.dialog.InvitedToGameDialog;
import com.lorlemex.uno.ui.dialog.SimpleTextDialog;
import com.lorlemex.uno.ui.screen.GameScreen;
import com.lorlemex.uno.ui.screen.SettingsScreen;
import com.lorlemex.uno.ui.screen.StartScreen;
import com.lorlemex.uno.util.beans.game.CurrentGameBean;
import com.lorlemex.uno.util.beans.user.UserProfile;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 13: pushes. In front, the dialog pushes show in the app without a system notification;
 * other pushes post one unless notifications are off; an invitation joins the game when
 * accepted, and during a game it is only a toast.
 */
public class PushTest extends AppTest {

    /**
     * Mimics the shape of a cloud-messaging payload: the type, and the title and body under the
     * gcm.notification keys.
     */
    private Bundle push(String type, String body) {
        Bundle payload = new Bundle();
        payload.putString("type", type);
        payload.putString("gcm.notification.title", "Cards");
        payload.putString("gcm.notification.body", body);
        return payload;
    }

    /**
     * Every field is put as a string, the room id and sender id included; url points the
     * invitation at the test server's WebSocket address.
     */
    private Bundle invite(UserProfile from, long room) {
        Bundle payload = push("game_invite", from.name + " invites you");
        payload.putString("id", "" + room);
        payload.putString("bet", "100");
        payload.putString("speed", "0");
        payload.putString("players", "2");
        payload.putString("srcId", "" + from.id);
        payload.putString("srcName", from.name);
        payload.putString("srcAvatar", "");
        payload.putString("url", server.getWsUrl());
        return payload;
    }

    /**
     * Waits for the text in a SimpleTextDialog, closes it with Next and waits until it is gone, so
     * the next push starts with no dialog open.
     */
    private void dialogSays(String text) {
        waitFor("dialog " + text, () -> !host.actors(SimpleTextDialog.class).isEmpty() && host.find(text) != null);
        host.frames(500);
        host.tap("Next");
        waitFor("dialog closed", () -> host.actors(SimpleTextDialog.class).isEmpty());
    }

    @Test
    public void pushes() throws Exception {
        UserProfile bob = signUp("8001");
        UserProfile me = launchSignedIn();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) host.launcher.getSystemService(Context.NOTIFICATION_SERVICE));

        host.push(push("new_friend", "Bob is your friend now"));
        dialogSays("Bob is your friend now");
        // getLatestWakeLock is null if no wake lock was ever made, so this line also needs the
        // push handling to have taken one.
        assertFalse("wake lock released", ShadowPowerManager.getLatestWakeLock().isHeld());
        host.push(push("message", "News for you"));
        dialogSays("News for you");
        // The two dialog pushes must have posted no system notification.
        assertEquals(0, notifications.size());

        host.push(push("news", "A tournament starts"));
        assertEquals(1, notifications.size());
        assertEquals("A tournament starts", shadowOf(notifications.getAllNotifications().get(0)).getContentText());

        ((NotificationManager) host.launcher.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        host.tap("Settings");
        waitForScreen(SettingsScreen.class);
        // One tap is expected to turn notifications off, as the zero count after the next news
        // push requires.
        host.tap("Notifications");
        host.back();
        waitForScreen(StartScreen.class);
        host.push(push("news", "Another tournament"));
        assertEquals(0, notifications.size());

        // Bob's app makes a room for two and invites the player
        Peer bobsApp = new Peer(server.getWsUrl(), bob.token);
        JSONArray invites = new JSONArray();
        invites.add(me.id);
        bobsApp.push("cmd", "room_choose", "invites", invites,
                "options", Peer.json("bet", 100L, "speed", 0L, "users", 2L, "penalties", false, "intervention", false, "uno_0_7", false));
        // The id in Bob's room_join_ok of type game is the new room, and json-simple gives it as a
        // Long.
        long room = (Long) bobsApp.next(message -> "room_join_ok".equals(message.get("cmd")) && "game".equals(message.get("type"))).get("id");

        host.push(invite(bob, room));
        waitFor("invitation", () -> !host.actors(InvitedToGameDialog.class).isEmpty() && host.find(bob.name) != null);
        host.frames(500);
        host.tap("Accept");
        waitForScreen(GameScreen.class);
        waitFor("in Bob's game", () -> CurrentGameBean.getInstance().getCurrentGameId() == room
                && CurrentGameBean.getInstance().profiles.containsKey(bob.id));

        // room + 1 is a different room id. During a game the invitation must show only as a toast
        // with the push body, and after 500 frames there must still be no invitation dialog.
        host.push(invite(bob, room + 1));
        waitFor("invitation during a game is a toast", () -> (bob.name + " invites you").equals(ShadowToast.getTextOfLatestToast()));
        host.frames(500);
        assertTrue(host.actors(InvitedToGameDialog.class).isEmpty());
        bobsApp.close();
    }
}
