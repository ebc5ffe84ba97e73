/*
 * Draws a card deck as a face-down card image with a count label beside it. setCount keeps the
 * label in step with the number of cards. onCardGone builds the drawn card at the deck's rotation
 * and lowers the count by one, and highlightAnimation bobs the deck up and down twice. Transform
 * is on so the whole table can rotate around its centre.
 */
package com.lorlemex.uno.ui.actors;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.util.beans.game.Card;

public class CardDeck extends Table {

    TextView countTextView;
    Image back;

    /** Current card count of deck */
    int count;

    Skin cardsSkin;

    float cardHeight, cardWidth;


    public CardDeck(Skin gameSkin, Skin cards, float cardWidth, float cardHeight) {
        super();
        setTransform(true);
        cardsSkin = cards;
        this.cardHeight = cardHeight;
        this.cardWidth = cardWidth;

        countTextView = new TextView("", gameSkin, "default-green");
        countTextView.setFontScale(SizingHelper.fontSizeMedium);

        back = new Image(cardsSkin.getDrawable("back"));
        add(back).size(cardWidth, cardHeight);
        add(countTextView).right().bottom();

        setOrigin(Align.center);
    }

    /**
     * Gives the count label the opposite angle of the deck, so a deck at 90 degrees has its label
     * at -90.
     */
    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);
        countTextView.setRotation(-degrees);
    }

    /**
     * A count of zero or below shows an empty label rather than 0 or a negative number.
     */
    public void setCount(int count) {
        this.count = count;
        if (count <= 0) {
            countTextView.setText("");
        } else {
            countTextView.setText(count + "");
        }
    }

    /** @return A card drawn from the deck (logically) and ready to be animated (visual). */
    public UnoCard onCardGone(Card beanCard) {
        UnoCard card = UnoCard.create(cardsSkin, beanCard);
        setCount(count - 1);
        card.setRotation(getRotation());
        // Places the new card one deck width left and one deck height below the deck's corner as
        // the start point for its animation.
        card.setPosition(getX() - getWidth(), getY() - getHeight());
        return card;
    }

    public void highlightAnimation() {
        // The rise is a fifth of the shared card height, not this deck's own cardHeight. Positions
        // are captured now, so the deck returns to where it stood at the call.
        Action seq = Actions.sequence(
                Actions.moveTo(getX(), getY() + SizingHelper.cardHeight / 5f, 0.5f),
                Actions.moveTo(getX(), getY(), 0.4f)
              );
        this.addAction(Actions.repeat(2, seq));
    }
}
