/*
 * A do-nothing GDXProgressDialog: title and message are discarded, build does nothing, and show
 * and dismiss only write a debug line through the libGDX logger. Every method returns the same
 * instance, so builder-style call chains still work where no real dialog exists.
 */
package com.mirator.gdxdialogs.core.dialogs;

import com.badlogic.gdx.Gdx;
import com.mirator.gdxdialogs.core.GDXDialogsVars;

public class FallbackGDXProgressDialog implements GDXProgressDialog {


    @Override
    public GDXProgressDialog setMessage(CharSequence message) {
        return this;
    }

    @Override
    public GDXProgressDialog setTitle(CharSequence title) {
        return this;
    }

    @Override
    public GDXProgressDialog show() {
        Gdx.app.debug(GDXDialogsVars.LOG_TAG, FallbackGDXProgressDialog.class.getSimpleName() + " now shown ignored. (Fallback with empty methods)");
        return this;
    }

    @Override
    public GDXProgressDialog dismiss() {
        Gdx.app.debug(GDXDialogsVars.LOG_TAG, FallbackGDXProgressDialog.class.getSimpleName() + " dismiss ignored. (Fallback with empty methods)");
        return this;
    }

    @Override
    public GDXProgressDialog build() {
        return this;
    }
}
