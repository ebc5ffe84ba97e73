/*
 * Static wrapper over one SharedPreferencesManager, created when the class loads, that maps each
 * app setting to a fixed preference key. init(context) hands the Android context to that manager.
 * Every accessor here goes through the same shared instance, and BaseGameBean reaches it through
 * getPmanager().
 */
package com.mirator.utils.storage;

import android.content.Context;

import com.mirator.utils.beans.AppSettings;

public abstract class BaseBeanStorage {

	/**
	 * Cache for the value stored under "UserProfile:id"; zero means not loaded yet.
	 */
	protected static long userId = 0;

	protected static SharedPreferencesManager pmanager;

	static{
		pmanager = new SharedPreferencesManager();
	}

	public static void init(Context context) {
		pmanager.init(context);
	}

	public static SharedPreferencesManager getPmanager() {
		return pmanager;
	}

	public static long getAuthId() {
		// The id is read only while the cache is zero. A stored 0 is therefore re-read on every
		// call, and once a nonzero id is cached, later changes to the preference are not seen.
		if (userId == 0) {
			userId = pmanager.getLong("UserProfile:id");
		}
		return userId;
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
		pmanager.putString("app:version", version);
	}

	/**
	 * AppSettings and getLanguage/setLanguage share the "locale" key, so a change made through
	 * either path shows up in the other.
	 */
	public static AppSettings getAppSettings() {
		return new AppSettings(pmanager.getString("locale"), pmanager.getBoolean("sound"));
	}

	public static String getLanguage() {
		return pmanager.getString("locale");
	}

	public static void setLanguage(String val) {
		pmanager.putString("locale", val);
	}

	public static void putAppSettings(AppSettings appSettings) {
		pmanager.putString("locale", appSettings.getLocale());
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

    /**
     * The flag is stored inverted under "gameplay:sound", a key separate from the "sound" flag in
     * AppSettings. Disabling writes false, and isSoundDisabled negates it back.
     */
    public static void setSoundDisabled(boolean disabled) {
        pmanager.putBoolean("gameplay:sound", !disabled);
    }

    public static boolean isSoundDisabled() {
        return !pmanager.getBoolean("gameplay:sound");
    }

}
