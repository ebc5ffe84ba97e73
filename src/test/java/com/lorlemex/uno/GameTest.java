package com.lorlemex.uno;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.lorlemex.uno.ui.actors.UnoCard;
import com.lorlemex.uno.ui.dialog.ColorPickerDialog;
import com.lorlemex.uno.ui.dialog.GameActionsDialog;
import com.lorlemex.uno.ui.dialog.PublicProfileDialog;
import com.lorlemex.uno.ui.screen.GameScreen;
import com.lorlemex.uno.util.beans.game.Card;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 6: a whole game against a bot, from the seats to the results and the interstitial. */
public class GameTest extends AppTest {

    boolean myTurn() {
        return (Boolean) field(field(place(0), "timeUnitActor"), "active");
    }

    /** A finger from the card's left edge, which the next card of the fan leaves free, to the pile. */
    void drag(UnoCard card, Actor target) {
        Vector2 from = card.localToStageCoordinates(new Vector2(card.getWidth() * 0.1f, card.getHeight() * 0.6f));
        Vector2 to = target.localToStageCoordinates(new Vector2(target.getWidth() / 2, target.getHeight() / 2));
        host.stage().stageToScreenCoordinates(from);
        host.stage().stageToScreenCoordinates(to);
        host.stage().touchDown((int) from.x, (int) from.y, 0, 0);
        for (int i = 1; i <= 20; i++) {
            float f = Math.min(1, i / 10f);
            host.stage().touchDragged((int) (from.x + (to.x - from.x) * f), (int) (from.y + (to.y - from.y) * f), 0);
        }
        host.stage().touchUp((int) to.x, (int) to.y, 0, 0);
    }

    /** The card that a card actor shows: the name of its region in the cards atlas, "red-7". */
    static String shown(UnoCard card) {
        return ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) card.getDrawable()).getRegion()).name;
    }

    static boolean fits(Card card, String top) {
        String[] colorAndValue = top.split("-");
        return card.val >= 13 || card.color.equals(colorAndValue[0]) || card.val == Long.parseLong(colorAndValue[1]);
    }

    @Test
    public void wholeGame() throws Exception {
        startTwoPlayerGame();
        Skin skin = UnoGame.getInstance().skin;

        // the opponent's profile
        host.tap(place(1));
        waitFor("profile of the bot", () -> !host.actors(PublicProfileDialog.class).isEmpty() && host.find("Bot 1") != null);
        host.back();
        waitFor("profile closed", () -> host.actors(PublicProfileDialog.class).isEmpty());

        // an emote from the player's own seat
        host.tap(place(0));
        waitFor("emotes", () -> !host.actors(GameActionsDialog.class).isEmpty());
        host.frames(500);
        host.tap(host.actors(GameActionsDialog.class).get(0).getContentTable().getChildren().get(2));
        waitFor("emote shown", () -> ((Image) field(place(0), "stateBig")).getDrawable() == skin.getDrawable("smile3"));

        long end = System.currentTimeMillis() + 150000;
        while (!ShadowLog.getLogsForTag("GameScreen").stream().anyMatch(log -> log.msg.equals("showInterstitial"))) {
            assertTrue("game over in time; shows " + host.texts(), System.currentTimeMillis() < end);
            host.frames(150);
            GameScreen game = (GameScreen) screen();
            Actor uno = (Actor) field(game, "unoButton");
            if (uno.isVisible()) host.tap(uno);
            Actor penalty = (Actor) field(game, "penaltyButton");
            if (penalty.isVisible()) host.tap(penalty);
            if (!host.actors(ColorPickerDialog.class).isEmpty()) {
                host.frames(500);
                Actor red = host.actors(ColorPickerDialog.class).get(0).getContentTable().getChildren().get(0);
                host.tap(red);
                host.frames(300);
                continue;
            }
            if (!myTurn() || !host.actors(PublicProfileDialog.class).isEmpty()) continue;
            List<UnoCard> pile = cards(field(game, "dropTarget"));
            String top = shown(pile.get(pile.size() - 1));
            UnoCard play = null;
            for (UnoCard card : cards(place(0))) {
                if (fits(card.card, top)) play = card;
            }
            if (play != null) {
                drag(play, (Actor) field(game, "dropTarget"));
            } else {
                host.tap((Actor) field(game, "deck"));
            }
            host.frames(400);
        }
        // the bet went to the winner
        waitFor("coins settled", () -> Math.abs(UnoGame.getInstance().getUserProfile().currency1 - 1000) == 100);
        waitFor("interstitial shown", () -> ShadowLog.getLogsForTag("AndroidLauncher").stream()
                .anyMatch(log -> log.msg.equals("showing Interstitial...")));
        assertEquals(0, com.lorlemex.uno.util.beans.game.CurrentGameBean.getInstance().deck);
    }
}
