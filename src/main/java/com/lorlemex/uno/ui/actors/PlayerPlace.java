/*
 * Draws one player's seat: a rotated group holding the avatar and two status overlays, a hand of
 * card actors kept outside the group, and a time bar placed straight on the stage.
 * setPlaceAttributes must run once the group is on a stage, and setCardsScaling before cards
 * arrive, because card layout reads both. Each add, removal or reveal of a card calls
 * reAlignCards, which animates the hand into a fan along the seat's lower edge and then raises the
 * seat and its time bar above the cards.
 */
package com.lorlemex.uno.ui.actors;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SizeToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.lorlemex.gdx_engine.util.ImageLoader;
import com.lorlemex.gdx_engine.util.SoundManager;
import com.lorlemex.uno.UnoGame;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.Sounds;
import com.lorlemex.uno.util.beans.game.Card;
import com.lorlemex.uno.util.beans.game.PlayerProfile;

import java.util.ArrayList;

public class PlayerPlace extends Group implements CardAcceptingActor {

    /**
     * Seat geometry in stage coordinates: x, y, w and h place the group, rotation turns it in
     * degrees, and cardsOffsetInPieces is the gap between neighbouring hand cards as a fraction of
     * one card width.
     */
    public static class PlaceAttribute {
        public float rotation = 0f;
        public float x, y, w, h, cardsOffsetInPieces;
        // time unit (clock) alignment:
        // Align.bottom places it below the player place, anything else above it
        public int timeUnitAlignment;

        public PlaceAttribute(float x, float y, float w, float h, float rotation, float cardsOffsetInPieces, int timeUnitAlignment) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.rotation = rotation;
            this.cardsOffsetInPieces = cardsOffsetInPieces;
            this.timeUnitAlignment = timeUnitAlignment;
        }
    }

    private String LOG = getClass().getSimpleName();
    public static int cardsAll;

    private PlaceAttribute attribute;
    /** card width and height has current scale included (cards can be scaled in/out in play) */
    private float cardWidth, cardHeight;

    ArrayList<UnoCard> cards = new ArrayList<UnoCard>();
    public long userId = 0;
    Skin skin;
    Image avatarImage;
    Image stateSmall;
    Image stateBig;
    private TimeUnitActor timeUnitActor;

    public PlayerPlace(Skin askin) {
        skin = askin;
        setTransform(true);
        avatarImage = new Image();
        stateSmall = new Image();
        stateBig = new Image();

        timeUnitActor = new TimeUnitActor();
    }

    /**
     * The avatar is reloaded only when the profile id changes; both status images are then raised
     * so they stay drawn over it.
     */
    public void updateProfileData(PlayerProfile profile) {
        if (userId != profile.id) {
            userId = profile.id;
            avatarImage.setAlign(Align.center);
            ImageLoader.display(profile.avatar, avatarImage, 1 / 3f);
            avatarImage.setSize(getHeight(), getHeight());
            avatarImage.setOrigin(Align.center);
            addActor(avatarImage);
            stateBig.toFront();
            stateSmall.toFront();
        }
    }

    /**
     * The group must already be on a stage, since the time bar is added to the stage rather than
     * to this group.
     */
    public void setPlaceAttributes(PlaceAttribute placeAttribute) {
        attribute = placeAttribute;
        setSize(attribute.w, attribute.h);
        setOrigin(Align.center);
        setPosition(attribute.x, attribute.y);
        setOrigin(Align.center);
        setRotation(placeAttribute.rotation);

        // prepare for cards
        float h2 = getWidth() / 2, v2 = getHeight() / 2;
        // Each overlay is turned back by the seat rotation around the group centre, so it looks
        // upright whichever way the seat faces.
        avatarImage.setOrigin(h2, v2);
        avatarImage.setRotation(-placeAttribute.rotation);
        stateSmall.setOrigin(h2, v2);
        stateSmall.setRotation(-placeAttribute.rotation);
        stateBig.setOrigin(h2, v2);
        stateBig.setSize(placeAttribute.w, placeAttribute.h);
        stateBig.setRotation(-placeAttribute.rotation);
        addActor(stateBig);

        stateSmall.setSize(attribute.w / 2, attribute.h / 2);
        float offX = avatarImage.getX(), offY = avatarImage.getY();
        stateSmall.setPosition(offX, offY);
        addActor(stateSmall);

        getStage().addActor(timeUnitActor);
        timeUnitActor.setSize(attribute.w, attribute.h / 10);
        // The bar is a tenth of the seat high and sits just outside it: with y 200 and h 100 it
        // starts at 190 for Align.bottom, otherwise at 300.
        if (placeAttribute.timeUnitAlignment == Align.bottom) {
            timeUnitActor.setPosition(placeAttribute.x, placeAttribute.y - placeAttribute.h / 10);
        } else {
            timeUnitActor.setPosition(placeAttribute.x, placeAttribute.y + placeAttribute.h);
        }
    }

    @Override
    public void addCard(UnoCard card) {
        card.setOrigin(cardWidth, cardHeight);
        cards.add(card);
        reAlignCards();
    }

    /**
     * Each card is placed along the seat's local x axis, then rotated by the seat rotation around
     * the point getX(), getY() plus half the height.
     */
    private void reAlignCards() {
        if (cards.size() == 0) {
            return;
        }
        float localCSOffsetX = getX();
        float localCSOffsetY = getY() + getHeight() / 2;
        int cardCount = cards.size();
        float angleSize = angleSize(cardCount);
        float rotateAngle = cardCount == 1 ? 0 : angleSize / cardCount;
        float halfAngle = angleSize / 2;
        // Example: cards 60 wide with cardsOffsetInPieces 0.5 give offset 30; three cards give
        // totalOffset 90, so xLocal is -15, 15 and 45.
        float offset = cardWidth * attribute.cardsOffsetInPieces;
        float totalOffset = offset * cardCount;

        setOrigin(Align.center);
        float xFinal, yFinal, angle, rotateTo, xLocal, yLocal;
        // place rotation in radians
        angle = (float) (attribute.rotation * Math.PI / 180);
        UnoCard card;
        for (int i = 0; i < cards.size(); ++i) {
            card = cards.get(i);
            card.setOrigin(cardWidth / 2, 0);
            // xrota = x*cos(rota) - y*sin(rota)
            // yrota = x*sin(rota) + y*cos(rota)
            xLocal = 0 - totalOffset / 2 + (i + 1) * offset;
            yLocal = 0 - getHeight() / 2;
            // Results are rounded up; with rotation 0 every card lands at y equal to getY(),
            // because yLocal is minus half the height.
            xFinal = (float) Math.ceil(xLocal * Math.cos(angle) - yLocal * Math.sin(angle) + localCSOffsetX);
            yFinal = (float) Math.ceil(xLocal * Math.sin(angle) + yLocal * Math.cos(angle) + localCSOffsetY);
            // Three cards spread over 35 degrees end up tilted about 5.8, -5.8 and -17.5 degrees,
            // plus the seat rotation.
            rotateTo = rotateAngle * (i + 1);
            card.toFront();

            final SizeToAction sizeAction;

            sizeAction = Actions.sizeTo(cardWidth, cardHeight, 0.7f);

            final MoveToAction moveAction = Actions.moveTo(xFinal, yFinal, 1.5f);
            card.addAction(Actions.parallel(sizeAction, moveAction, Actions.rotateTo(
                    (i <= cardCount ? -rotateTo : rotateTo) + halfAngle + attribute.rotation, 1.5f)));
        }
        // The seat, its overlays and the time bar are raised after the cards so they stay drawn
        // above the hand.
        toFront();
        avatarImage.toFront();
        stateSmall.toFront();
        stateBig.toFront();

        timeUnitActor.toFront();
    }

    /**
     * Fan width in degrees by hand size: up to 2 cards 30, 3 cards 35, 4 to 5 50, 6 to 8 65, 9 to
     * 12 80, 13 or more 90.
     */
    float angleSize(int cardCount) {
        return cardCount <= 2 ? 30 : cardCount < 4 ? 35 : cardCount < 6 ? 50 : cardCount < 9 ? 65 : cardCount < 13 ? 80 : 90;
    }

    /**
     * Cards leave their parent and lose their listeners, so they can no longer be dragged.
     */
    public void clearCards() {
        for (UnoCard card : cards) {
            card.clearListeners();
            card.remove();
        }
        cardsAll -= cards.size();
        cards.clear();
    }

    @Override
    public boolean remove() {
        clearCards();
        attribute = null;
        skin = null;
        timeUnitActor.remove();
        return super.remove();
    }

    /**
     * Call before adding cards: until then card width and height are zero, which collapses the fan
     * spacing and the target card size.
     */
    public void setCardsScaling(float scaleFrom) {
        cardHeight = SizingHelper.cardHeight * scaleFrom;
        cardWidth = SizingHelper.cardWidth * scaleFrom;
    }

    public void redrawHand() {
        reAlignCards();
    }

    public void removeCard(UnoCard unoCard) {
        cards.remove(unoCard);
        redrawHand();
    }

    public void UI_removeCardsAnimated() {
        for (UnoCard card : cards) {
            card.addAction(Actions.sequence(Actions.moveTo(-SizingHelper.screenWidth, SizingHelper.screenHeight / 2, 0.7f), Actions.removeActor(card)));
        }
        cards.clear();
    }

    public void animateReady(boolean b) {
        if (b) {
            stateSmall.setDrawable(skin, "button_ok");
            stateSmall.addAction(Actions.fadeIn(1f));
        } else {
            stateSmall.addAction(Actions.fadeOut(1f));
        }
    }

    /**
     * Codes 1 to 12 pick the matching smile drawable and any other falls back to smile1, so 5
     * shows smile5 and 0 or 13 show smile1.
     */
    public void animatePlayerAction(int actionCode) {
        String drawable = "smile" + ((actionCode > 12 || actionCode < 1) ? 1 : actionCode);
        stateBig.setDrawable(skin, drawable);
        stateBig.addAction(Actions.sequence(Actions.fadeIn(1f), Actions.fadeOut(1.5f)));
        SoundManager.play(Sounds.notification_bubble);
    }

    /**
     * The time left serves as both maximum and remaining time, so the bar starts full.
     */
    public void setActive(boolean b, int timeLeftInUnits) {
        timeUnitActor.setActive(b, timeLeftInUnits, timeLeftInUnits);
    }

    /**
     * A random hand card is taken, not one matching the argument, and only gets the argument's
     * face; an empty hand makes remove(0) throw IndexOutOfBoundsException. The card jumps to the
     * seat centre: a 100-wide seat at x 0 and a 60-wide card give x 20.
     */
    public UnoCard getCard(Card card) {
        int pos = (int) (Math.random() * cards.size());
        UnoCard unoCard = cards.remove(pos);
        unoCard.setOrigin(Align.center);
        unoCard.setPosition(getX() + (getWidth() - unoCard.getWidth()) / 2, getY() + (getHeight() - unoCard.getHeight()) / 2);
        unoCard.setDrawable(UnoGame.getInstance().cardsSkin, card.color + "-" + card.val);
        redrawHand();
        return unoCard;
    }

    /**
     * Every hand card matching any given card by colour and value bobs up a fifth of a card height
     * and back, twice, starting from its position at the time of the call.
     */
    public void showCardsHints(Card[] matchedCards) {
        Card card;
        int cardCount = cards.size();
        for (Card c : matchedCards) {
            for (int i = 0; i < cardCount; ++i) {
                UnoCard uiCard = cards.get(i);
                card = uiCard.card;
                if (card.color.equals(c.color) && card.val == c.val) {
                    float x = uiCard.getX(), y = uiCard.getY();
                    final Action action = Actions.sequence(Actions.moveTo(x, y + (SizingHelper.cardHeight / 5), 0.5f),
                            Actions.moveTo(x, y, 0.4f));
                    uiCard.addAction(Actions.repeat(2, action));
                }
            }
        }
    }

    /**
     * Listeners are cleared after adding, so a null listener leaves the card without input
     * handling.
     */
    public void addCard(UnoCard card, DragListener dragListener) {
        addCard(card);
        card.clearListeners();
        if (dragListener != null)
            card.addListener(dragListener);
    }

    public void animateSkip() {
        stateBig.setDrawable(skin, "icon_stop");
        stateBig.addAction(Actions.sequence(Actions.fadeIn(1f), Actions.fadeOut(2.7f)));
    }

    public void animateUno() {
        SoundManager.play(Sounds.notification_bubble);
        stateBig.setDrawable(skin, "action_uno");
        stateBig.addAction(Actions.sequence(Actions.fadeIn(1f), Actions.fadeOut(2.7f)));
    }

    public void animatePenaltyAction() {
        SoundManager.play(Sounds.notification_bubble);
        stateBig.setDrawable(skin, "action_penalty");
        stateBig.addAction(Actions.sequence(Actions.fadeIn(1f), Actions.fadeOut(2.7f)));
    }

    /**
     * clear() drops the avatar's actions and listeners; the image stays a child of the group.
     */
    public void onUserExits() {
        clearCards();
        avatarImage.clear();
    }

}
