/*
 * Lays out card views as a fan inside a frame: each add or remove calls redrawCardHand, which
 * spreads the cards over a rotation range and overlaps them horizontally, both growing with the
 * number of cards. addCard wraps a Card in a UICard sized from setCardSize, so setCardSize must
 * come first or new cards get zero size. Drag-and-drop is attached per card at add time, so
 * setAllowDragDrop only affects cards added after it is called. hintCards runs the highlight
 * animation on every child whose card matches a given color and value.
 */
package com.lorlemex.uno.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorlemex.uno.util.CardDragDropListener;
import com.lorlemex.uno.util.beans.Card;

public class UnoCardHand extends FrameLayout {

    private String LOG = this.getClass().getSimpleName();
    private CardDragDropListener dragDropListener;
    public float parentRotation = 0;
    private boolean allowDragDrop = false;
    private int cardWidth;
    private int cardHeight;

    /**
     * Conversion factor from degrees to radians, pi / 180.
     */
    private final float degreeToRadians = (float) (Math.PI / 180f);


    /**
     * One CardDragDropListener is created here and shared by every card that gets it in addView;
     * the hand itself asks to be centered both ways with wrap-content size.
     */
    public UnoCardHand(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragDropListener = new CardDragDropListener();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        setLayoutParams(lp);
    }

    /**
     * Setup size of cards in Hand
     */
    public void setCardSize(int width, int height) {
        // Only read by addCard, so cards already in the hand keep their old size.
        cardHeight = height;
        cardWidth = width;
    }

    public void setAllowDragDrop(boolean allowDragDrop) {
        this.allowDragDrop = allowDragDrop;
    }

    public int[] getCardSize() {
        // Returns a new two-element array each call, width first.
        return new int[] {cardWidth, cardHeight};
    }

    /**
     * Re-applies the current layout params unchanged and sets the same padding on all four sides.
     */
    public void setMargins(int val) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.getLayoutParams();
        this.setLayoutParams(lp);
        this.setPadding(val, val, val, val);
    }

    /**
     * The division -cardsCount / 3 is integer division, so the exponent only steps every three
     * cards: 1 card gives 0, 3 to 5 cards give 100 * (1 - e^-1) = about 63.2, 6 to 8 give about
     * 86.5. Two cards would also get 0 from the formula, hence the fixed 30.
     */
    float angleSize(int cardsCount) {
        if (cardsCount == 2) return 30;
        float f = (float) (1 - Math.exp(-cardsCount / 3));
        return 100 * f;
    }

    /**
     * Fraction of a card's width by which neighbours overlap; here the division is floating point
     * and the result tends to 0.84. For 3 cards: 0.84 * (1 - e^-1.2) = about 0.587, so each card
     * is shifted by about 41% of its width.
     */
    float linearSize(int cardsCount) {
        float f = (float)(1 - Math.exp(-cardsCount / 2.5));
        return  0.84f * f;
    }

    public void addView(View child) {
        super.addView(child);
        // The listener is attached only if drag-and-drop was enabled when this card was added.
        if (allowDragDrop) child.setOnTouchListener(dragDropListener);
        redrawCardHand();
    }

    public void removeView(View view) {
        // Re-laying out the remaining cards closes the gap left by the removed one.
        super.removeView(view);
        redrawCardHand();
    }

    public void addCard(Card cardToAdd) {
        // Sizes the new card from the values given to setCardSize; with no earlier call both are
        // 0.
        UICard card = new UICard(this.getContext(), null, cardToAdd);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) card.getLayoutParams();
        lp.width = cardWidth;
        lp.height = cardHeight;
        card.setLayoutParams(lp);
        addView(card);

        redrawCardHand();
    }

    /**
     * Redraw hand cards & resize view if needed
     */
    public void redrawCardHand() {
        int n = this.getChildCount();

        // An empty hand is left untouched, including the frame height.
        if (n != 0) {
            // Get first card
            UICard firstCard = (UICard) this.getChildAt(0);
            LayoutParams lp = (LayoutParams) firstCard.getLayoutParams();

            // Left/right margin = half of card width
            int paddingLeft = lp.width / 2;

            // Calculate max angle of all 'fan'. for exponential curve
            float maxAngle = this.angleSize(n);

            // Calculate angle increment for each card in 'fan'
            float angle = maxAngle / Math.abs(n + 1);

            float linearSize = this.linearSize(n);

            // Iterate all cards in hand
            for (int i = 0; i < n; i++) {
                View view = this.getChildAt(i);

                // Here we set rotation of card in fan
                float r = angle * i + -maxAngle / 2;
                // For 3 cards the rotations come out as -31.6, -15.8 and 0 degrees.
                view.setRotation(r);
                view.setVisibility(View.VISIBLE);

                LayoutParams lp2 = (LayoutParams) view.getLayoutParams();

                // Here we set linear position
                lp2.leftMargin = (int) (-linearSize * lp2.width * i + i * lp2.width) + paddingLeft;
                // Each card sits 10% of its own height below the top of the frame.
                lp2.topMargin = (int) (0.1 * lp2.height);

                view.setLayoutParams(lp2);
            }

            // Only the last card gets a right margin of half its width; a single card gets none.
            if (n >= 2) {
                // Add right padding to last view in 'fan'
                View view = this.getChildAt(n - 1);
                LayoutParams lp2 = (LayoutParams) view.getLayoutParams();
                lp2.rightMargin = lp2.width / 2;
                view.setLayoutParams(lp2);
            }

            this.invalidate();

            // Resize hand parent to fit 'fan'
            LayoutParams lp3 = (LayoutParams) this.getLayoutParams();
            View lastCard = this.getChildAt(n-1);
            LayoutParams lp4 = (LayoutParams) lastCard.getLayoutParams();
            // Sets the frame to 1.2 times the last card's height by changing its params object in
            // place, without calling setLayoutParams.
            lp3.height = (int) (lp4.height * 1.2);
        }
    }

    /**
     * Highlight cards in hand by passed array of cards
     */
    public void hintCards(Card[] cards) {
        // For every card in the array, every child with an equal color and value is highlighted,
        // so a card listed twice animates twice. Each child is cast to UICard.
        int n = this.getChildCount();
        for(Card card : cards) {
            for(int j = 0; j < n; j++) {
                UICard c = (UICard) this.getChildAt(j);
                if(c.card.color.equals(card.color) && c.card.val == card.val) {
                    c.highlightAnimation();
                }
            }
        }
    }

}
