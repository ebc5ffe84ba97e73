/*
 * Each constructor passes straight to Label, and the extra forms then set font scale, alignment or
 * both on the built label.
 */
package com.lorlemex.uno.ui.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Label with extra constructors for font scale and alignment
 */
public class TextView extends Label {

    public TextView(CharSequence text, Skin skin) {
        super(text, skin);
    }

    public TextView(CharSequence text, Skin skin, String fontName) {
        super(text, skin, fontName);
    }

    public TextView(CharSequence text, Skin skin, String fontName, float scale) {
        super(text, skin, fontName);
        setFontScale(scale);
    }

    public TextView(CharSequence text, Skin skin, String fontName, Color color) {
        super(text, skin, fontName, color);
    }

    public TextView(CharSequence text, Skin skin, String fontName, String colorName) {
        super(text, skin, fontName, colorName);
    }

    public TextView(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    /**
     * align takes Align bit flags such as Align.left and places the text inside the label's
     * bounds.
     */
    public TextView(String s, Skin skin, String fontId, int align) {
        super(s, skin, fontId);
        setAlignment(align);
    }

    /**
     * Scale is set before alignment; ShareFriendPanel uses this form for its left-aligned title.
     */
    public TextView(String s, Skin skin, String fontId, int align, float fontScale) {
        super(s, skin, fontId);
        setFontScale(fontScale);
        setAlignment(align);
    }

}
