/*
 * Wraps a game card in an image actor of the standard card size, turned about its centre, whose
 * face is looked up in a skin by the name colour-value.
 */
package com.lorlemex.uno.ui.actors;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.util.beans.game.Card;

public class UnoCard extends Image {
    /** game card shown by this actor (colour and value) */
    public Card card;

    /**
     * Private so cards are only built through create, which picks the face.
     */
    private UnoCard(Drawable drawable, float width, float height, Card card) {
        super(drawable);
        setSize(width, height);
        setOrigin(Align.center);
        this.card = card;
    }

    public static UnoCard create(Skin skin, Card card) {
        // unknown cards (no value or colour) are shown by their back side
        return (card.val < 0 || card.color == null) ? new UnoCard(skin.getDrawable("back"), SizingHelper.cardWidth, SizingHelper.cardHeight, card)
                : new UnoCard(skin.getDrawable(card.color + "-" + card.val), SizingHelper.cardWidth, SizingHelper.cardHeight, card);
    }

    public boolean isWildCard() {
        return card.val == 13 || card.val == 14;
    }

    /**
     * Fades out for a second, swaps to the drawable for the new colour with the same value, then
     * fades back in; only the picture changes, and the card's colour field keeps its old value.
     */
    public void changeCardColorAnimation(final Skin skin, final String newColor) {
        RunnableAction run = new RunnableAction();
        run.setRunnable(new Runnable() {
            @Override
            public void run() {
                setDrawable(skin, newColor + "-" + card.val);
            }
        });
        addAction(Actions.sequence(Actions.fadeOut(1), run, Actions.fadeIn(1)));
    }
}
