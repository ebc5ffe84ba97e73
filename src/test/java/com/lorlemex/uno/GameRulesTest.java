/*
 * Plays a two-player game against the bot until all three refusals have been seen within 90
 * seconds. On each of the player's turns with a fitting card, one refusal is tried: first a deck
 * tap while a card fits, then a drop of a card that does not fit. After that a fitting card is
 * played and the deck is tapped at once, out of turn.
 */
package com.lorlemex.uno;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorlemex.uno.ui.actors.UnoCard;
import com.lorlemex.uno.ui.dialog.ColorPickerDialog;
import com.lorlemex.uno.ui.screen.GameScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 6's refusals: a card that doesn't fit goes back to the hand, the deck can't be taken from
 * while a card fits, and nothing can be taken out of turn.
 */
public class GameRulesTest extends AppTest {

    /**
     * Runs frames until the latest toast reads text, giving up after 3000 ms.
     */
    private boolean toast(String text) {
        return host.frameUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 3000);
    }

    @Test
    public void refusals() throws Exception {
        startTwoPlayerGame();
        boolean wrongCard = false, takeRefused = false, outOfTurn = false;
        long end = System.currentTimeMillis() + 90000;
        while (!(wrongCard && takeRefused && outOfTurn)) {
            assertTrue("all refusals seen in time", System.currentTimeMillis() < end);
            host.frames(200);
            // A colour picker can still be open from a wild card; choosing its first option lets
            // the game go on.
            if (!host.actors(ColorPickerDialog.class).isEmpty()) {
                host.frames(500);
                host.tap(host.actors(ColorPickerDialog.class).get(0).getContentTable().getChildren().get(0));
            }
            // Does nothing until it is the player's turn on the game screen.
            if (!myTurn() || !(screen() instanceof GameScreen)) continue;
            GameScreen game = (GameScreen) screen();
            Actor deck = (Actor) field(game, "deck");
            Actor pile = (Actor) field(game, "dropTarget");
            String top = top();
            UnoCard fitting = null, other = null;
            // other ends as the last card that does not fit; fitting ends as the last fitting card
            // below 10, or the first fitting card if none is below 10.
            for (UnoCard card : cards(place(0))) {
                // a number card, so the turn passes to the bot
                if (!fits(card.card, top)) other = card; else if (fitting == null || card.card.val < 10) fitting = card;
            }
            // With no fitting card the player has to draw, so no refusal can be tested on this
            // turn.
            if (fitting == null) {
                host.tap(deck);
                host.frames(1500);
                continue;
            }
            // Clears older toasts so that only this action's toast counts.
            ShadowToast.reset();
            if (!takeRefused) {
                host.tap(deck);
                takeRefused = toast("You can't take a card now");
            } else if (!wrongCard && other != null) {
                int held = cards(place(0)).size();
                host.drag(other, pile);
                wrongCard = toast("This card doesn't fit");
                host.frames(300);
                assertEquals(held, cards(place(0)).size());
                assertTrue(cards(place(0)).contains(other));
            }
            // Playing the fitting card ends the turn, so the deck tap right after it has to be
            // refused as out of turn.
            host.drag(fitting, pile);
            host.frames(100);
            ShadowToast.reset();
            host.tap(deck);
            // Once seen, |= keeps it true even if a later attempt shows no toast.
            outOfTurn |= toast("Not your turn");
            // Leaves the bot time for its move before the next loop.
            host.frames(1000);
        }
    }
}
