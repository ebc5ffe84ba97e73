/*
 * Bob and Carol sign up, and the player's profile is stored. Bob sends a friend request over HTTP
 * before launch, so the list opens with his request; the player accepts it from Bob's profile. A
 * search for Carol replaces the list; a friend request to her must be kept in the stored
 * friends_list, and a complaint is sent last. Every action in a profile dialog must end in a toast
 * and the dialog closing.
 */
package com.lorlemex.uno;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.lorlemex.uno.ui.actors.SearchView;
import com.lorlemex.uno.ui.dialog.PublicProfileDialog;
import com.lorlemex.uno.ui.screen.FriendsScreen;
import com.lorlemex.uno.util.beans.user.UserProfile;
import com.lorlemex.uno.util.storage.BeanStoreManager;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 8: the friends list, accepting a request, search, a profile, a friend request and a complaint. */
public class FriendsTest extends AppTest {

    private void openProfileOf(String name) {
        host.tap(name);
        // Waits for both the dialog and the text 1000 to appear, then checks that the dialog draws
        // no debug lines.
        waitFor("profile of " + name, () -> !host.actors(PublicProfileDialog.class).isEmpty() && host.texts().contains("1000"));
        assertFalse("no debug lines", host.actors(PublicProfileDialog.class).get(0).getDebug());
        host.frames(500);
    }

    private void toastSays(String text) {
        // A toast alone is not enough; the dialog must also have closed, so the next tap starts
        // from the list.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        waitFor("profile closed", () -> host.actors(PublicProfileDialog.class).isEmpty());
    }

    @Test
    public void friends() throws Exception {
        UserProfile bob = signUp("2001");
        UserProfile carol = signUp("2002");
        // Stored last, so launchStored signs in as this third user.
        UserProfile me = storeProfile("2003");
        // Bob asks to be friends before the player opens the list
        post("api/friends/add", "id=" + me.id + "&token=" + bob.token + "&");
        // The request was sent before launch, so the list must show it as soon as it opens.
        launchStored();

        host.tap("Friends");
        waitForScreen(FriendsScreen.class);
        waitForText("Wants to be your friend");
        openProfileOf(bob.name);
        host.tap("Accept friend");
        toastSays("You accepted " + bob.name + " as a friend");
        waitForText("Friends already");

        // The text is set directly; no typing is simulated.
        host.actors(TextField.class).get(0).setText(carol.name);
        Image searchIcon = null;
        // The search icon is the Image whose parent is the SearchView; the last such image is
        // kept.
        for (Image image : host.actors(Image.class)) {
            if (image.getParent() instanceof SearchView) searchIcon = image;
        }
        host.tap(searchIcon);
        // Bob's "Friends already" line must be gone, which shows the search results replaced the
        // list.
        waitFor("search result", () -> host.find(carol.name) != null && host.find("Friends already") == null);
        openProfileOf(carol.name);
        host.tap("Add friend");
        toastSays("Friend request sent to " + carol.name);
        boolean kept = false;
        for (Object relation : BeanStoreManager.getJsonArray("friends_list")) {
            // Long.valueOf because json-simple reads whole numbers as Long, and Long.equals is
            // false for an Integer.
            kept |= Long.valueOf(carol.id).equals(((JSONObject) relation).get("id"));
        }
        assertTrue("the request to " + carol.name + " is kept", kept);

        // The dialog closed after the request, so it is opened again for the complaint.
        openProfileOf(carol.name);
        host.tap("Complain");
        toastSays("Complaint sent");
    }
}
