package com.google.android.gms.common;

/**
 * Stand-in for Play services' ConnectionResult: the result code that AndroidLauncher compares.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
