/*
 * Presses back twice during a two-player game. The first time it answers "No" and must stay on the
 * game screen; the second time it answers "Yes" and must reach the new game screen, out of the
 * game and 100 coins poorer. The balance is read before either back, so the final wait compares
 * against the starting coins.
 */
package com.lorlemex.uno;

import com.lorlemex.uno.ui.dialog.GameExitDialog;
import com.lorlemex.uno.ui.screen.GameScreen;
import com.lorlemex.uno.ui.screen.NewGameScreen;
import com.lorlemex.uno.util.beans.game.CurrentGameBean;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Job 7: back in a game asks first; leaving costs the bet and returns to the new game screen. */
public class LeaveGameTest extends AppTest {

    @Test
    public void leaveGame() throws Exception {
        startTwoPlayerGame();
        long coins = UnoGame.getInstance().getUserProfile().currency1;

        host.back();
        waitFor("exit dialog", () -> !host.actors(GameExitDialog.class).isEmpty());
        host.frames(500);
        host.tap("No");
        waitFor("exit dialog closed", () -> host.actors(GameExitDialog.class).isEmpty());
        // After "No", the game is still the current screen.
        assertTrue(screen() instanceof GameScreen);

        host.back();
        waitFor("exit dialog", () -> !host.actors(GameExitDialog.class).isEmpty());
        host.frames(500);
        host.tap("Yes");
        waitForScreen(NewGameScreen.class);
        assertTrue(!CurrentGameBean.getInstance().isInGame());
        // A wait rather than an assert, so the balance may change some frames after the screen
        // does.
        waitFor("the bet is lost", () -> UnoGame.getInstance().getUserProfile().currency1 == coins - 100);
    }
}
