/*
 * Shows the discard pile as a turn-direction arrow and stacks thrown card actors on the stage
 * above it. Cards are added straight to the stage, not to this image, and only the last four are
 * kept. changeDirection fades the arrow out, swaps its drawable through a prebuilt runnable
 * action, and fades it back in.
 */
package com.lorlemex.uno.ui.actors;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lorlemex.gdx_engine.util.SoundManager;
import com.lorlemex.uno.UnoGame;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.Sounds;

import java.util.ArrayList;
import java.util.Random;

public class ThrowedCards extends Image implements CardAcceptingActor {
    /**
     * Pile order, oldest first; the last entry is the top card.
     */
    ArrayList<UnoCard> cards = new ArrayList<UnoCard>();
    String dir = "clock";
    RunnableAction toClock;
    RunnableAction toCounter;
    private Random random = new Random();

    public ThrowedCards() {
        setDrawable(UnoGame.getInstance().skin.getDrawable("arrow_turn_direction_clock"));
        toClock = new RunnableAction();
        toClock.setRunnable(new Runnable() {
            @Override
            public void run() {
                setDrawable(UnoGame.getInstance().skin.getDrawable("arrow_turn_direction_clock"));
            }
        });
        toCounter = new RunnableAction();
        toCounter.setRunnable(new Runnable() {
            @Override
            public void run() {
                setDrawable(UnoGame.getInstance().skin.getDrawable("arrow_turn_direction_counter"));
            }
        });
    }

    /**
     * Any value other than "clock" shows the counter arrow; repeating the current direction
     * returns early, so the arrow does not blink.
     */
    public void changeDirection(String dir) {
        if (dir.equals(this.dir)) {
            return;
        }
        this.dir = dir;
        float speed = 0.2f;
        if ("clock".equals(dir)) {
            addAction(Actions.sequence(Actions.alpha(0, speed), toClock, Actions.alpha(1, speed)));
        } else {
            addAction(Actions.sequence(Actions.alpha(0, speed), toCounter, Actions.alpha(1, speed)));
        }
    }

    @Override
    public void addCard(UnoCard card) {
        cards.add(card);
        card.clearListeners();
        // Requires this pile to be on a stage. Being added, or raised if already there, draws the card above the pile.
        getStage().addActor(card);
        card.toFront();
        // Trimming after the add keeps at most four cards: with four on the pile, a fifth is added
        // and the oldest is taken off the stage.
        if (cards.size() >= 5) {
            UnoCard oldest = cards.get(0);
            oldest.remove();
            oldest.clearListeners();
            cards.remove(0);
        }
    }

    /** adds the card and animates it onto the pile */
    public void addCardAnimated(UnoCard card) {
        addCard(card);
        card.setOrigin(Align.bottom | Align.left);
        // add short animation
        float time = 1.1f;
        SoundManager.play(Sounds.card_throw);
        // The card ends centred on the pile, tilted by the pile rotation plus a random whole
        // number from -10 to 9 degrees, over 1.1 seconds.
        card.addAction(Actions.parallel(Actions.rotateTo(getRotation() + (random.nextInt(20) - 10), time),
                Actions.sizeTo(SizingHelper.cardWidth * 1, SizingHelper.cardHeight * 1, time),
                Actions.moveTo(getX() + (getWidth() - SizingHelper.cardWidth * 1) / 2, getY() + (getHeight() - SizingHelper.cardHeight * 1) / 2, time)));
    }

    /**
     * Only the top card is resized and recentred; lower cards keep where they are.
     */
    public void realignTopCard() {
        if (cards.size() > 0) {
            float time = 1.1f;
            UnoCard top = cards.get(cards.size() - 1);
            top.addAction(Actions.parallel(Actions.sizeTo(SizingHelper.cardWidth * 1f, SizingHelper.cardHeight * 1f, time),
                    Actions.moveTo(getX() + (getWidth() - SizingHelper.cardWidth * 1) / 2, getY() + (getHeight() - SizingHelper.cardHeight * 1) / 2, time)));
        }
    }

    /**
     * Cards sit on the stage rather than inside this image, so they must be removed here.
     */
    @Override
    public boolean remove() {
        for (UnoCard card : cards) {
            card.remove();
        }
        return super.remove();
    }

    /**
     * The list is emptied at once while the cards slide off the left edge and then remove
     * themselves.
     */
    public void UI_removeCards() {
        for (UnoCard card : cards) {
            card.addAction(Actions.sequence(Actions.moveTo(-SizingHelper.screenWidth, SizingHelper.screenHeight / 2, 0.7f), Actions.removeActor(card)));
        }
        cards.clear();
    }

    /** remove card from the pile; it stays on stage if reused */
    public void removeCard(UnoCard card, boolean reuse) {
        // Pending pile animations are dropped first, so a reused card is not still pulled toward
        // the pile after being moved elsewhere.
        card.clearActions();
        if (!reuse) {
            card.remove();
            card.clearListeners();
        }
        cards.remove(card);
    }

}
