package com.lorlemex.uno;

import com.lorlemex.uno.ui.dialog.PublicProfileDialog;
import com.lorlemex.uno.ui.screen.RatingScreen;
import com.lorlemex.uno.util.beans.user.UserProfile;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 9: ratings by reward and by games, a player's profile from a row, and a failed load. */
public class RatingTest extends AppTest {

    @Test
    public void ratings() throws Exception {
        UserProfile other = signUp("3001");
        launchSignedIn();
        host.tap("Leaderboard");
        waitForScreen(RatingScreen.class);
        waitFor("ranking by reward", () -> host.find("Coins") != null && host.find(other.name) != null);
        host.tap("By games");
        waitFor("ranking by games", () -> host.find("Games") != null && host.find(other.name) != null);
        host.tap(other.name);
        waitFor("profile of " + other.name, () -> !host.actors(PublicProfileDialog.class).isEmpty()
                && host.texts().contains("1000"));
        host.back();
        waitFor("profile closed", () -> host.actors(PublicProfileDialog.class).isEmpty());

        // with the server gone, the ranking can't be had and a toast says so
        server.stop();
        host.tap("By reward");
        waitFor("failure shown", () -> "Failed to retrieve leaderboard".equals(ShadowToast.getTextOfLatestToast()));
    }
}
