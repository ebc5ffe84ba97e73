/*
 * Holds sound and music settings as static fields behind one eagerly created instance; musicVolume
 * starts at 1 and soundEnabled at false.
 */
package com.lorlemex.uno.ui;

public class Settings {
    private static Settings ourInstance = new Settings();

    public static Settings getInstance() {
        return ourInstance;
    }

    private Settings() {
    }

    public static void save() {
    }

    public static boolean soundEnabled;

    public static float musicVolume = 1.f;
}
