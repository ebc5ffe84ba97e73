/*
 * Shared static sizes for the screen, fonts, icons and cards; nothing here sets them, so other
 * code must fill them before actors read them.
 */
package com.lorlemex.uno.ui;

public class SizingHelper {

    public static float screenWidth, screenHeight;
    public static float fontSizeSmallest;
    public static float fontSizeSmall;
    public static float fontSizeMedium;
    public static float fontSizeBig;
    public static float iconSizeBiggest, iconSizeSmall, iconSizeBig, iconSizeSmallest;
    public final static float fontSizeOriginal = 1.0f;
    public static float sw1, sw2, sw5, cardWidth, cardHeight, accessPanelHeight;

}
