/*
 * Holds the library version and a log tag built from it, which the fallback progress dialog uses
 * for its debug messages.
 */
package com.mirator.gdxdialogs.core;

public class GDXDialogsVars {
    public static final String VERSION = "1.2.1-SNAPSHOT";
    public static final String LOG_TAG = "gdx-dialogs (" + VERSION + ")";

}
