/*
 * Broadcast receiver that stores its latest constructed instance in a static field for
 * getInstance(). On each broadcast it queries connectivity through NetworkUtil and discards the
 * returned status.
 */
package com.lorlemex.uno.net.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receiver for network-change broadcasts
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private static NetworkChangeReceiver singleton;

    public static NetworkChangeReceiver getInstance() {
        return singleton;
    }

    public NetworkChangeReceiver() {
        singleton = this;
        Log.w("NetworkChangeReceiver", "init");
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        NetworkUtil.getConnectivityStatus(context);
    }
}
