/*
 * A scene2d CheckBox with a fixed size for its image cell and with programmatic change events off,
 * so setChecked from code fires no ChangeEvent and only user clicks do.
 */
package com.lorlemex.uno.ui.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class CheckBox extends com.badlogic.gdx.scenes.scene2d.ui.CheckBox {

    public CheckBox(Skin skin, float sz) {
        super("", skin);
        getImageCell().size(sz);
        setProgrammaticChangeEvents(false);
    }

    public CheckBox(Skin skin, String text, String style, float sz) {
        super(text, skin, style);
        getImageCell().size(sz);
        setProgrammaticChangeEvents(false);
    }

    public CheckBox(Skin skin, String style, float ow, float oh) {
        super("", skin, style);
        getImageCell().size(ow, oh);
        setProgrammaticChangeEvents(false);
    }
}
