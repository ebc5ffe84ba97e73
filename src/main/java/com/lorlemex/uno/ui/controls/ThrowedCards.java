/*
 * Pile of thrown cards stacked in the center of a frame, keeping only the five most recent.
 */
package com.lorlemex.uno.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lorlemex.uno.R;

public class ThrowedCards extends FrameLayout {
    private String LOG = this.getClass().getSimpleName();

    String direction = "clock";
    public int itemWidth = 156;
    public int itemHeight = 260;

    public ThrowedCards(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.control_throwed, this, true);
    }

    @Override
    public void addView(View view) {
        super.addView(view);

        // super.addView has already converted the child's params to this FrameLayout's type, so
        // the cast holds; margins are cleared and gravity centered so every card overlaps in the
        // middle.
        LayoutParams lp = (LayoutParams)view.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);

        // When a sixth card arrives, the oldest (index 0, drawn at the bottom) is removed.
        if( getChildCount() > 5  ) {
            removeView(getChildAt(0));
        }
    }

    public void addCard(UICard uiCard) {
        addView(uiCard);
    }
}
