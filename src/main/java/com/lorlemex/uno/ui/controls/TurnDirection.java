/*
 * Shows an arrow for the turn direction, stored as the string "clock" or any other value for
 * counter-clockwise. setTurnDirection sets the arrow directly when the direction is unchanged and
 * otherwise fades the view out, swaps the drawable and fades it back in. The field is updated
 * right away, so getDirection reports the new direction before the animation ends.
 */
package com.lorlemex.uno.ui.controls;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lorlemex.uno.R;

public class TurnDirection extends FrameLayout {
    private String LOG = this.getClass().getSimpleName();

    /**
     * Starts as "clock", so a first call with "clock" draws the arrow without animating.
     */
    String direction = "clock";

    public TurnDirection(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.control_turn_direction, this, true);
    }

    public void setTurnDirection(String direction) {
        if( this.direction.equals(direction) ) {
            // Any value other than "clock" selects the counter-clockwise arrow.
            if( "clock".equals(direction)) {
                setBackgroundResource(R.drawable.arrow_turn_direction_clock);
            } else {
                setBackgroundResource(R.drawable.arrow_turn_direction_counter);
            }
        } else {
            if( "clock".equals(direction)) {
                refreshTurnDirectionWithAnimation(R.drawable.arrow_turn_direction_counter, R.drawable.arrow_turn_direction_clock);
            } else {
                refreshTurnDirectionWithAnimation(R.drawable.arrow_turn_direction_clock, R.drawable.arrow_turn_direction_counter);
            }

            this.direction = direction;
        }
    }

    private void refreshTurnDirectionWithAnimation(@DrawableRes int oldValue, @DrawableRes int newValue) {
        final AnimatorSet animatorSet = new AnimatorSet();

        // Resource ids cannot be blended, so the evaluator below steps: the old id for the first
        // half of the 100 ms, then the new one. The whole change takes 900 ms: a 400 ms fade out,
        // the swap, then a 400 ms fade in.
        ValueAnimator bgAnimator = new ValueAnimator();
        bgAnimator.setObjectValues(oldValue, newValue);
        bgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                setBackgroundResource((Integer) valueAnimator.getAnimatedValue());
            }
        });

        bgAnimator.setEvaluator(new TypeEvaluator<Integer>() {
            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                return fraction < 0.5 ? startValue : endValue;
            }
        });

        bgAnimator.setDuration(100);

        animatorSet.playSequentially(
                ObjectAnimator.ofFloat(this, ALPHA, new float[]{1, 0}).setDuration(400),
                bgAnimator,
                ObjectAnimator.ofFloat(this, ALPHA, new float[]{0, 1}).setDuration(400)
        );

        // Started through post, so it begins on the UI thread after any work already queued there.
        post(new Runnable() {
            @Override
            public void run() {

                animatorSet.start();
            }
        });
    }

    public String getDirection() {
        return direction;
    }
}
