package com.lorlemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Children are measured as if the height spec equaled the width spec. For example, an exact width
 * of 400 px gives a 400 x 400 layout even inside a shorter parent.
 */
public class SquareLayout extends RelativeLayout {

    private final double mScale = 1.0;

    public SquareLayout(Context context)
    {
        super(context);
    } // end of constructor

    public SquareLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    } // end of constructor()

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int desiredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int desiredHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        if (desiredWidth > (int)(desiredHeight * mScale + 0.5)) {
            desiredWidth = (int)(desiredHeight * mScale + 0.5);
        } else {
            desiredHeight = (int)(desiredWidth / mScale + 0.5);
        }

        // the width spec is used for both dimensions to keep the layout square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    } // end of onMeasure()

  // end of class
}
