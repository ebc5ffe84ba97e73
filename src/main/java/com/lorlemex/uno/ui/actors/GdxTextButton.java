/*
 * TextButton variants that set the label font scale to fontSizeBig unless a scale is passed in.
 * Constructors without a skin use the game's shared skin. The width and height constructor treats
 * its sizes as fractions of the screen.
 */
package com.lorlemex.uno.ui.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.lorlemex.uno.UnoGame;
import com.lorlemex.uno.ui.SizingHelper;

public class GdxTextButton extends TextButton {
    /**
     * Read once when the class loads, so Gdx.graphics must exist before the first use of this
     * class.
     */
    private static float widthScaling = Gdx.graphics.getWidth();
    private static float heightScaling = Gdx.graphics.getHeight();

    public GdxTextButton(String text, float w, float h) {
        super(text, UnoGame.getInstance().skin);
        // w and h are fractions of the screen, so 0.5 by 0.1 on 1080 by 1920 gives 540 by 192.
        setSize(widthScaling * w, heightScaling * h);
        getLabel().setFontScale(SizingHelper.fontSizeBig);
    }

    public GdxTextButton(String text) {
        super(text, UnoGame.getInstance().skin);
        getLabel().setFontScale(SizingHelper.fontSizeBig);
    }

    public GdxTextButton(String text, Skin skin, String style) {
        super(text, skin, style);
        getLabel().setFontScale(SizingHelper.fontSizeBig);
    }

    public GdxTextButton(String text, Skin skin, String style, float lblScale) {
        super(text, skin, style);
        getLabel().setFontScale(lblScale);
    }

    public GdxTextButton(String text, Skin skin) {
        super(text, skin);
        getLabel().setFontScale(SizingHelper.fontSizeBig);
    }

    public GdxTextButton(String text, Skin skin, float lblScale) {
        super(text, skin);
        getLabel().setFontScale(lblScale);
    }
}
