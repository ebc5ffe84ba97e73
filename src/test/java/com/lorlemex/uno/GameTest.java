/*
 * Plays one two-player game against a bot through the app's own controls, from the seat dialogs to
 * the coin settlement and the interstitial. The main loop runs frames and taps whichever of the
 * last-card and penalty buttons is visible. On the player's own turn it also checks the pile's
 * drawing order and plays or draws a card. It ends only when the game screen logs
 * "showInterstitial", and fails once 150 seconds have passed. fewestCards and calledLastCard are
 * kept across turns so that the last assertion can tie a small hand to a last-card call.
 */
package com.lorlemex.uno;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lorlemex.uno.ui.actors.UnoCard;
import com.lorlemex.uno.ui.dialog.GameActionsDialog;
import com.lorlemex.uno.ui.dialog.PublicProfileDialog;
import com.lorlemex.uno.ui.screen.GameScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 6: a whole game against a bot, from the seats to the results and the interstitial. */
public class GameTest extends AppTest {

    @Test
    public void wholeGame() throws Exception {
        startTwoPlayerGame();
        // Drawables are compared with == against this skin's instances, so each check only matches
        // the exact objects the seats were given.
        Skin skin = UnoGame.getInstance().skin;

        // the opponent's profile
        host.tap(place(1));
        waitFor("profile of the bot", () -> !host.actors(PublicProfileDialog.class).isEmpty() && host.find("Bot 1") != null);
        // Back must close the bot's profile before seat 0 is tapped, or that dialog would still be
        // open over the seats.
        host.back();
        waitFor("profile closed", () -> host.actors(PublicProfileDialog.class).isEmpty());

        // an emote from the player's own seat
        host.tap(place(0));
        waitFor("emotes", () -> !host.actors(GameActionsDialog.class).isEmpty());
        host.frames(500);
        // Child 2 of the dialog's content table is the emote expected to appear as smile3 on the
        // player's seat; reordering that table changes which emote is picked.
        host.tap(host.actors(GameActionsDialog.class).get(0).getContentTable().getChildren().get(2));
        waitFor("emote shown", () -> ((Image) field(place(0), "stateBig")).getDrawable() == skin.getDrawable("smile3"));

        long end = System.currentTimeMillis() + 150000;
        // Starting at 7 means a game whose hand never falls to 2 or fewer passes the last check
        // without any call.
        int fewestCards = 7;
        boolean calledLastCard = false;
        while (!ShadowLog.getLogsForTag("GameScreen").stream().anyMatch(log -> log.msg.equals("showInterstitial"))) {
            assertTrue("game over in time; shows " + host.texts(), System.currentTimeMillis() < end);
            host.frames(150);
            GameScreen game = (GameScreen) screen();
            Actor uno = (Actor) field(game, "unoButton");
            if (uno.isVisible()) {
                // the last-card call goes to the server and comes back to the player's seat
                host.tap(uno);
                // The call shows on seat 0 only after it has gone to the server and come back, so
                // the test waits rather than asserts.
                waitFor("last-card call shown", () -> ((Image) field(place(0), "stateBig")).getDrawable() == skin.getDrawable("action_uno"));
                calledLastCard = true;
            }
            Actor penalty = (Actor) field(game, "penaltyButton");
            if (penalty.isVisible()) {
                host.tap(penalty);
                // The penalty is expected on seat 1, the opponent's seat, not on the player's.
                waitFor("penalty shown", () -> ((Image) field(place(1), "stateBig")).getDrawable() == skin.getDrawable("action_penalty"));
            }
            // When it is not the player's turn, or a profile dialog is open, the loop only runs
            // frames, which lets the bot move.
            if (!myTurn() || !host.actors(PublicProfileDialog.class).isEmpty()) continue;
            // the card thrown last, often the bot's, is drawn above the pile's other cards
            top();
            List<UnoCard> pile = cards(field(game, "dropTarget"));
            // Each later card in dropTarget must have a higher z-index than the one before it, so
            // the most recently thrown card is on top.
            for (int i = 1; i < pile.size(); i++) {
                assertTrue("pile card " + i + " drawn above the one before", pile.get(i).getZIndex() > pile.get(i - 1).getZIndex());
            }
            // Read before the move, so this is the smallest hand the player held at the start of a
            // turn.
            fewestCards = Math.min(fewestCards, cards(place(0)).size());
            playOrTake();
            host.frames(400);
        }
        // the bet went to the winner
        waitFor("coins settled", () -> Math.abs(UnoGame.getInstance().getUserProfile().currency1 - 1000) == 100);
        waitFor("interstitial shown", () -> ShadowLog.getLogsForTag("AndroidLauncher").stream()
                .anyMatch(log -> log.msg.equals("showing Interstitial...")));
        assertEquals(0, com.lorlemex.uno.util.beans.game.CurrentGameBean.getInstance().deck);
        // Passes when the hand never got to 2 cards or fewer, or when the last-card button was
        // tapped at least once.
        assertTrue("the last-card call offered with two cards or fewer", fewestCards > 2 || calledLastCard);
    }
}
