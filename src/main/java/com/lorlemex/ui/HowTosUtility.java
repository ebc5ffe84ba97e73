/*
 * Shows help tooltips anchored below a view, either every time, only once, or only on a chosen
 * call, and remembers what was shown in a shared preferences store. init must be called with that
 * store before showOnce or showOnceAfter, since both read and write the static manager.
 */
package com.lorlemex.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.lorlemex.android.tooltip.Tooltip;
import com.lorlemex.util.storage.SharedPreferencesManager;

public class HowTosUtility {
    static SharedPreferencesManager manager = null;
    static int textColor = Color.BLACK;

    public static void init(SharedPreferencesManager pManager) {
        manager = pManager;
    }

    /**
     * The anchor is looked up in the activity's whole view hierarchy, and string is a string
     * resource id used for the text.
     */
    public static void showTooltip(final Activity context, int string, int anchorId) {
        Tooltip.make(context,
                new Tooltip.Builder(101)
                        .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_NO_CONSUME, 3000)
                        .text(context.getResources(), string)
                        .textColor(textColor)
                        .fadeDuration(300)
                        .fitToScreen(true)
                        .anchor(context.findViewById(anchorId), Tooltip.Gravity.BOTTOM)
                        .withArrow(true)
                        .build()
        ).show();
    }

    /**
     * Builds the same tooltip as the activity overload, but the anchor is searched for only within
     * the given view's subtree.
     */
    public static void showTooltip(final View view, int string, int anchorId) {

        Tooltip.make(view.getContext(),
                new Tooltip.Builder(101)
                        .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_NO_CONSUME, 3000)
                        .text(view.getContext().getResources(), string)
                        .textColor(textColor)
                        .fadeDuration(300)
                        .fitToScreen(true)
                        .anchor(view.findViewById(anchorId), Tooltip.Gravity.BOTTOM)
                        .withArrow(true)
                        .build()
        ).show();
    }

    public static boolean showOnce(final Activity context, int string, int anchorId) {
        boolean tooltipVisibleOnce = false;
        // The key uses the resource's entry name rather than its numeric id, so a string named
        // tip_play gives "ttp:tip_play".
        String tooltipKey = "ttp:" + context.getResources().getResourceEntryName(string);

        if (!manager.getBoolean(tooltipKey)) {
            showTooltip(context, string, anchorId);
            manager.putBoolean(tooltipKey, true);
            tooltipVisibleOnce = true;
        }
        return tooltipVisibleOnce;
    }

    public static void showOnceAfter(final Activity context, int string, int anchorId, int countBefore) {
        String resourceEntryName = context.getResources().getResourceEntryName(string);
        String tooltipKey = "cttp:" + resourceEntryName;
        String countKey = "cttpn:" + resourceEntryName;

        // The counter advances on every call until the tooltip has shown. With countBefore 2 and a
        // counter starting at 0, the first two calls only count, the third shows the tooltip, and
        // the stored flag then stops all further counting.
        if (!manager.getBoolean(tooltipKey)) {
            int count = manager.getInt(countKey);
            if (count == countBefore) {
                showTooltip(context, string, anchorId);
                manager.putBoolean(tooltipKey, true);
            }
            manager.putInt(countKey, count + 1);
        }
    }

    public static void show(final Activity context, final int string, final int anchorId) {
        try {
            showTooltip(context, string, anchorId);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }


}
