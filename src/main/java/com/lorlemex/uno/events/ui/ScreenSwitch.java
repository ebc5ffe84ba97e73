package com.lorlemex.uno.events.ui;

import android.os.Bundle;

/**
 * This request is fired when you want to switch GDX screen
 */
public class ScreenSwitch {
    public Bundle bundle;               // passed params
    public Class screenClass;
    public ScreenSwitch(Class screenClass, Bundle bundle) {
        this.screenClass = screenClass;
        this.bundle = bundle;
    }

    /**
     * Leaves bundle null, so receivers must handle a screen switch that has no params.
     */
    public ScreenSwitch(Class screenClass) {
        this.screenClass = screenClass;
    }
}
