/*
 * Shows the deck as a count label that disappears when the count is zero, and can bounce to draw
 * attention. setCardsCount is the one path that updates both the label and the stored count, so
 * visibility always follows cardsCount; the constructor calls it with 0, so a new deck starts
 * hidden.
 */
package com.lorlemex.uno.ui.controls;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlemex.uno.R;
import com.lorlemex.uno.util.beans.Card;

public class CardDeck extends RelativeLayout {
    private String LOG = this.getClass().getSimpleName();

    private TextView cardsCountTextView;
    private int cardsCount;

    public CardDeck(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.control_deck, this, true);

        cardsCountTextView = (TextView) findViewById(R.id.cardsCountTextView);
        this.setCardsCount(0);
    }

    public void setCardsCount(int cardsCount) {
        // Zero uses GONE, not INVISIBLE, so the hidden deck takes no space in the layout.
        if (cardsCount == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            cardsCountTextView.setText("" + cardsCount);
        }

        this.cardsCount = cardsCount;
    }

    /**
     * The card and destination place are not used; only the count changes.
     */
    public void decreaseCardsCount(Card card, PlayerPlace destinationPlayerPlace) {
        // The label shows the new count; 5 becomes 4, and 0 hides the deck.
        setCardsCount(cardsCount - 1);
    }

    public void highlightAnimation() {
        // Posting queues the start on the UI thread after work already posted there. The five
        // keyframes split 800 ms into four 200 ms steps: up 50 px, down, up, down.
        post(new Runnable() {
            @Override
            public void run() {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playSequentially(
                        ObjectAnimator.ofFloat(CardDeck.this, TRANSLATION_Y, new float[]{0,  -50, 0,  -50, 0}).setDuration(800)
                );

                animatorSet.start();
            }
        });
    }
}
