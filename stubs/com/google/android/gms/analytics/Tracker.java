package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker: a hit is logged, with the screen name set last.
 */
public class Tracker {
    private String screenName;

    public void setSessionTimeout(long seconds) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.d("Analytics", screenName + " " + hit);
    }
}
