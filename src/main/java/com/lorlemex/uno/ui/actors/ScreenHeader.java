/*
 * Builds a one-cell title bar: a centred dark grey caption on a skin background, either the
 * default one or one the caller names.
 */
package com.lorlemex.uno.ui.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.lorlemex.uno.ui.SizingHelper;

public class ScreenHeader extends Table {
    public ScreenHeader(CharSequence text, Skin skin) {
        super(skin);
        Label caption = new Label(text, skin, "screen_caption");
        caption.setFontScale(SizingHelper.fontSizeOriginal);
        caption.setAlignment(Align.center);
        caption.setColor(Color.DARK_GRAY);
        float pad = 1 / 3f;
        add(caption).growX().pad(pad).row();
        background("white_header");
    }

    /**
     * With inline true the row stays open so the caller can add cells beside the caption;
     * otherwise row() ends it and later cells start a new line.
     */
    public ScreenHeader(CharSequence text, Skin skin, String bg, boolean inline) {
        super(skin);
        Label caption = new Label(text, skin, "screen_caption");
        caption.setFontScale(SizingHelper.fontSizeOriginal);
        caption.setAlignment(Align.center);
        caption.setColor(Color.DARK_GRAY);
        float pad = 1 / 3f;
        if (inline) {
            add(caption).growX().pad(pad).center();
        } else {
            add(caption).growX().pad(pad).row();
        }
        background(bg);
    }
}
