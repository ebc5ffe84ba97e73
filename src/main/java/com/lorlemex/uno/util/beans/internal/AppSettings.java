/*
 * Mutable local app preferences: a locale string and a sound flag. Both are set at construction
 * and changed through setters.
 */
package com.lorlemex.uno.util.beans.internal;

public class AppSettings {
    private boolean sound;
    private String locale;

    public AppSettings(String locale, boolean sound) {
        this.locale = locale;
        this.sound = sound;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }
}
