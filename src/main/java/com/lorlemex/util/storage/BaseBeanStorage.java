/*
 * Static facade over one shared SharedPreferencesManager that reads and writes app-wide values,
 * each under a fixed string key: auth id and token, push token, app version, locale and sound
 * flags. init forwards a Context to that manager, and every other method goes through the same
 * instance.
 */
package com.lorlemex.util.storage;

import android.content.Context;

import com.mirator.utils.beans.AppSettings;
import com.mirator.utils.storage.SharedPreferencesManager;

public abstract class BaseBeanStorage {
    /**
     * Shared by every static method here and by BaseGameBean; being protected, subclasses can
     * reach it directly.
     */
    protected static SharedPreferencesManager pmanager = new SharedPreferencesManager();

    public static void init(Context context) {
        pmanager.init(context);
    }

    public static SharedPreferencesManager getPmanager() {
        return pmanager;
    }

    public static long getAuthId() {
        return pmanager.getLong("UserProfile:id");
    }

    public static String getAuthToken() {
        return pmanager.getString("UserProfile:token");
    }

    public static String getGCMToken() {
        return pmanager.getString("gcm:token");
    }
    public static String getAppVersion() {
        return pmanager.getString("app:version");
    }

    public static void putAppVersion(String version) {
        pmanager.putString("app:version",version);
    }

    public static AppSettings getAppSettings() {
        // Reads the same "locale" key that getLanguage and setLanguage use, so changing the
        // language also changes these settings.
        return new AppSettings(pmanager.getString("locale"), pmanager.getBoolean("sound"));
    }

    public static String getLanguage() {
        return pmanager.getString("locale");
    }

    public static void setLanguage(String val){
        pmanager.putString("locale", val);
    }

    public static void putAppSettings(AppSettings appSettings) {
        pmanager.putString("locale", appSettings.getLocale());
        // The "sound" key written here is separate from the "gameplay:sound" key behind
        // setSoundDisabled and isSoundDisabled.
        pmanager.putBoolean("sound", appSettings.isSound());
    }

    public static void putGCMToken(String token) {
        pmanager.putString("gcm:token", token);
    }

    public static void putGooglePlayServicesErrorDialogShown(boolean val) {
        pmanager.putBoolean("googleplay:errordialog", val);
    }

    public static Boolean isGooglePlayServicesErrorDialogShown() {
        return pmanager.getBoolean("googleplay:errordialog");
    }

    public static void setSoundDisabled(boolean disabled) {
        // Stored inverted: the key holds whether sound is enabled. Disabling writes false, and
        // isSoundDisabled negates it back to true.
        pmanager.putBoolean("gameplay:sound", !disabled);
    }

    public static boolean isSoundDisabled() {
        return !pmanager.getBoolean("gameplay:sound");
    }
}
