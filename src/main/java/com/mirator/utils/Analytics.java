/*
 * Wraps a Google Analytics Tracker held in a static field. init creates and configures the
 * tracker, and the send methods build screen-view or event hits and pass them to it. init must run
 * before any send method, because the tracker stays null until then. The instance returned by
 * getInstance carries no state, since all the work goes through static members.
 */
package com.mirator.utils;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Analytics {

    public static final String CAT_GAME_ACTIONS = "game";
    public static final String CAT_ADS = "ads";
    public static final String CAT_HOWTO = "how_to";
    public static final String CAT_CHAT = "chat";
    public static final String CAT_GLOBAL = "global";
    public static final String CAT_NET = "net";
    public static final String ACTION_CREATE = "create";
    public static final String ACTION_JOIN_OK = "join ok";
    public static final String ACTION_JOIN_ERROR = "join error";

    public static final String ACTION_EXIT = "exit";
    public static final String ACTION_AVATAR = "avatar";
    public static final String ACTION_SKIP = "skip";
    public static final String ACTION_WRITE_MESSAGE = "write";
    public static final String ACTION_INVITE_SEND = "invite send";
    public static final String ACTION_INVITE_RECEIVED = "invite received";
    public static final String ACTION_RESULTS = "results";

    public static final String ACTION_FEATURE_HIGHLIGHT = "highlight";
    public static final String ACTION_FEATURE_CLOSEMISSED = "close missed";

    private static Tracker tracker;
    private static Analytics ourInstance = new Analytics();

    public static Analytics getInstance() {
        return ourInstance;
    }

    /**
     * global_tracker is passed to newTracker as the tracker's configuration resource id.
     */
    public static void init(final Context context, int global_tracker) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        // With dry run off, hits are really dispatched. The local dispatch period is in seconds,
        // so queued hits go out every 2 seconds.
        analytics.setDryRun(false);
        analytics.setLocalDispatchPeriod(2);

        tracker = analytics.newTracker(global_tracker);
        // Sessions time out after 300 seconds. Automatic activity tracking is off, so screen views
        // come only from sendScreenChangeEvent.
        tracker.setSessionTimeout(300);
        tracker.enableAutoActivityTracking(false);
    }

    public static void sendScreenChangeEvent(String name) {
        // The screen name is set on the tracker itself, so it stays attached to later hits until
        // it is changed.
        tracker.setScreenName(name);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void sendGAEvent(String category, String action, String label) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    public static void sendGAEvent(String category,
                                   String action) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(null)
                .build());
    }

    public static void sendGAEvent(String category,
                                   String action,
                                   String label,
                                   long val) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(val)
                .build());
    }

    /**
     * Sends only the exception message, as the event action under category "exception"; no label
     * or stack trace is included.
     */
    public static void sendException(Exception e) {
        sendGAEvent("exception", e.getMessage());
    }
}
