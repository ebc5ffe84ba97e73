/*
 * Maps the device's active network to one of three codes: 1 for Wi-Fi, 2 for mobile data and 0
 * otherwise.
 */
package com.lorlemex.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_NOT_CONNECTED = 0;
    private static NetworkUtil ourInstance = new NetworkUtil();
    public static NetworkUtil getInstance() {
        return ourInstance;
    }
    public static int getConnectivityStatus(Context context) {
        final ConnectivityManager conn =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        // No active network, or an active network of any other type such as Ethernet, falls
        // through to TYPE_NOT_CONNECTED.
        if (null != networkInfo) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                return TYPE_WIFI;
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                return TYPE_MOBILE;
        }
        return TYPE_NOT_CONNECTED;
    }
}
