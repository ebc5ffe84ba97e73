/*
 * View for a single card that draws its face from a drawable chosen by the card's color and value,
 * or the card back when the color is null. It holds the Card it shows; setCard and the
 * color-change animation both write to that object, so other holders of the same Card see the new
 * color.
 */
package com.lorlemex.uno.ui.controls;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorlemex.uno.R;
import com.lorlemex.uno.util.beans.Card;

public class UICard extends RelativeLayout {
    private String LOG = this.getClass().getSimpleName();

    public Card card;

    public UICard(Context context, AttributeSet attrs, Card card) {
        super(context, attrs);


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.control_uno_card, this, true);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        lp.gravity = Gravity.CENTER;
        setLayoutParams(lp);

        setCard(card);
    }

    public void setCard(Card card) {
        this.card = card;

        drawBack(card.color);
    }

    private void drawBack(String color) {
        int backImageResource;

        // A null color means face down. Otherwise the drawable is looked up by name, e.g. color
        // "red" and value 7 give "card_red_7"; getIdentifier returns 0 for a name with no
        // drawable, and 0 leaves the image without a background.
        if( color == null ) {
            backImageResource = R.drawable.card_back;
        } else {
            backImageResource = getResources().getIdentifier(
                    "card_" + color + "_" + card.val,
                    "drawable",
                    getContext().getPackageName()
            );
        }

        findViewById(R.id.imageView).setBackgroundResource(backImageResource);
    }

    public void changeCardColorAnimation(String targetColor) {
        AnimatorSet animatorSet = new AnimatorSet();

        // Strings cannot be interpolated, so the evaluator steps from the old color to the target
        // at the midpoint of the 130 ms swap, and each update writes card.color and redraws. The
        // image dims to half over 800 ms, swaps, then returns to full over 800 ms.
        ValueAnimator cardBackAnimator = new ValueAnimator();
        cardBackAnimator.setObjectValues(card.color, targetColor);
        cardBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                card.color = (String) valueAnimator.getAnimatedValue();
                drawBack(card.color);
            }
        });

        cardBackAnimator.setEvaluator(new TypeEvaluator<CharSequence>() {
            @Override
            public CharSequence evaluate(float fraction, CharSequence startValue, CharSequence endValue) {
                return fraction < 0.5 ? startValue : endValue;
            }
        });

        View cardBackImageView = findViewById(R.id.imageView);

        animatorSet.playSequentially(
                ObjectAnimator.ofFloat(cardBackImageView, ALPHA, new float[]{1f, .5f}).setDuration(800),
                cardBackAnimator.setDuration(130),
                ObjectAnimator.ofFloat(cardBackImageView, ALPHA, new float[]{.5f, 1f}).setDuration(800)
        );

        animatorSet.start();
    }

    public void highlightAnimation() {
        // Bounces the card up 50 px twice over 800 ms in four 200 ms steps; unlike the CardDeck
        // version it starts at once rather than through post.
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playSequentially(
                ObjectAnimator.ofFloat(this, TRANSLATION_Y, new float[]{0,  -50, 0,  -50, 0}).setDuration(800)
        );

        animatorSet.start();
    }

    public void detachFromParent() {
        // Does nothing when the card has no parent.
        ViewGroup parent = (ViewGroup) getParent();
        if( parent != null ) {
            parent.removeView(this);
        }
    }

    /**
     * Returns whether the card is a wild card (value 13 or 14).
     */
    public boolean isWildCard() {
        return card.val == 13 || card.val == 14;
    }
}
