package com.mirator.gdxdialogs.core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.mirator.gdxdialogs.android.AndroidGDXProgressDialog;
import com.mirator.gdxdialogs.core.dialogs.FallbackGDXProgressDialog;
import com.mirator.gdxdialogs.core.dialogs.GDXProgressDialog;

/**
 * Picks the dialogs of the platform the game runs on: Android's own on Android, the empty
 * fallbacks elsewhere.
 */
public class GDXDialogsSystem {

    public static GDXDialogs install() {
        GDXDialogs dialogs = new GDXDialogs();
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            dialogs.registerDialog(GDXProgressDialog.class, AndroidGDXProgressDialog.class);
        } else {
            dialogs.registerDialog(GDXProgressDialog.class, FallbackGDXProgressDialog.class);
        }
        Gdx.app.debug(GDXDialogsVars.LOG_TAG, "installed for " + Gdx.app.getType());
        return dialogs;
    }
}
