package com.lorlemex.uno.events.ui;

import android.os.Bundle;

/**
 * This request is fired when you want to switch fragments.
 */
public class FragmentSwitch {
    public Bundle bundle;
    public Class fragmentClass;

    public FragmentSwitch(Class fragmentClass, Bundle bundle) {
        this.fragmentClass = fragmentClass;
        this.bundle = bundle;
    }
    /**
     * Leaves bundle null, so receivers must handle a switch that has no parameters.
     */
    public FragmentSwitch(Class fragmentClass) {
        this.fragmentClass = fragmentClass;
    }
}
