/*
 * Keeps the user's profile, settings and app flags in the key-value store `pmanager` inherited
 * from BaseBeanStorage, all through static methods. Profiles and settings go through
 * ReflectionUtil to map whole objects. Flags, counters, the chat locale and JSON arrays each use
 * their own key. The profile is also held in a static cache, so repeat reads skip the store once a
 * profile with a positive id is loaded.
 */
package com.lorlemex.uno.util;

import com.lorlemex.uno.util.beans.UserProfile;
import com.lorlemex.uno.util.beans.UserSettings;
import com.lorlemex.util.storage.BaseBeanStorage;
import com.lorlemex.util.storage.ReflectionUtil;

import org.json.simple.JSONArray;
import org.json.simple.JSONValue;

public class BeanStoreManager extends BaseBeanStorage {

    private static UserProfile cachedUserprofile;
    private static ReflectionUtil reflectionUtil = new ReflectionUtil();

    public static UserProfile getUserProfile() {
        // The cache only counts when the profile has a positive id; a cached profile with id 0 or
        // below is read again from the store.
        if (cachedUserprofile != null && cachedUserprofile.id > 0) {
            return cachedUserprofile;
        }
        cachedUserprofile = (UserProfile) reflectionUtil.getObject(pmanager, UserProfile.class);
        // A stored profile with id 0 means no user is signed in, so null is returned, while the
        // empty object stays cached.
        return cachedUserprofile.id == 0 ? null : cachedUserprofile;
    }

    public static void putUserProfile(UserProfile userProfile) {
        reflectionUtil.putObject(pmanager, userProfile);
        // Updating the cache after the write lets the next getUserProfile return this same object
        // without reading the store, provided its id is positive.
        cachedUserprofile = userProfile;
    }

    public static UserSettings getUserSettings() {
        return (UserSettings) reflectionUtil.getObject(pmanager, UserSettings.class);
    }

    public static void putUserSettings(UserSettings userSettings) {
        reflectionUtil.putObject(pmanager, userSettings);
    }

    boolean ratingFlag = false;

    public static void setRatingDialogShown(boolean shown) {
        pmanager.putBoolean("app:rating", shown);
    }

    public static boolean isRatingDialogShown() {
        return pmanager.getBoolean("app:rating");
    }

    public static void incGamesCount() {
        // Reads, adds one and writes back under the same key; a stored 4 becomes 5.
        int v = pmanager.getInt("gameplay:wincount");
        pmanager.putInt("gameplay:wincount", ++v);
    }

    public static int getGamesCount() {
        return pmanager.getInt("gameplay:wincount");
    }

    public static String getSharedChatLanguage() {
        String val = pmanager.getString("chat:locale");
        // With no stored locale, the value from getLanguage() is returned and is not saved.
        if (val == null) {
            val = getLanguage();
        }
        return val;
    }

    public static int getIntValue(String key) {
        return pmanager.getInt(key);
    }

    public static JSONArray getJsonArray(String key) {
        // Keys get a "json:" prefix, so key "x" is stored under "json:x"; a missing entry gives
        // null instead of a parse.
        String str = pmanager.getString("json:" + key);
        return str == null ? null : (JSONArray) JSONValue.parse(str);
    }

    public static void putJsonArray(String key, JSONArray val) {
        pmanager.putString("json:" + key, val.toJSONString());
    }

    public static void setIntValue(String key, int val) {
        pmanager.putInt(key, val);
    }

    public static void setSharedChatLanguage(String val) {
        pmanager.putString("chat:locale", val);
    }

    public static boolean arePushNotificationsDisabled() {
        return pmanager.getBoolean("common:push_disabled");
    }

    public static void setPushNotificationsDisabled(boolean v) {
        pmanager.putBoolean("common:push_disabled", v);
    }

    public static void setRatingState(RatingState state) {
        pmanager.putString("common:rating_state", state.name());
    }

    public static RatingState getRatingState() {
        String val = pmanager.getString("common:rating_state");
        // Stores the enum constant's name, so valueOf reads it back; with nothing stored the
        // result is NONE.
        return val == null ? RatingState.NONE : RatingState.valueOf(val);
    }

    public enum RatingState {
        RATED, FEEDBACK, NONE
    }
}
