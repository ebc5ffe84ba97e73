/*
 * Keeps app state in the inherited pmanager key-value store. Whole profile and settings beans go
 * through a shared ReflectionUtil, while single flags, counters, strings, JSON arrays and OAuth
 * fields go under fixed prefixed keys. The user profile is also held in a static cache:
 * putUserProfile updates both the store and the cache, and getUserProfile reads the store only
 * while the cache is empty or holds a non-positive id. The accessors and the cache are static, so
 * every caller shares one cache and one store.
 */
package com.lorlemex.uno.util.storage;

import com.lorlemex.gdx_engine.auth.OAuth2DataBean;
import com.lorlemex.uno.util.beans.internal.UserSettings;
import com.lorlemex.uno.util.beans.user.UserProfile;
import com.mirator.utils.storage.BaseBeanStorage;
import com.mirator.utils.storage.ReflectionUtil;

import org.json.simple.JSONArray;
import org.json.simple.JSONValue;

/**
 * Manages the persistent application bean storage.
 */
public class BeanStoreManager extends BaseBeanStorage {
    private static ReflectionUtil reflectionUtil = new ReflectionUtil();
    private static UserProfile cachedUserprofile = null;
    boolean ratingFlag=false;

    /**
     * Reloads from storage when the cache is empty or its id is not positive. A stored profile
     * with id 0 gives null, while one with a negative id is returned but reloaded on every call.
     */
    public static UserProfile getUserProfile() {
        if (cachedUserprofile == null || cachedUserprofile.id<=0) {
            cachedUserprofile = (UserProfile) reflectionUtil.getObject(pmanager, UserProfile.class);
            if (cachedUserprofile.id==0) {
                // A stored profile without an id counts as missing
                cachedUserprofile = null;
            }
        }
        return cachedUserprofile;
    }

    public static void putUserProfile(UserProfile userProfile) {
        reflectionUtil.putObject(pmanager, userProfile);
        // The cache is replaced after the write, so if this profile's id is positive, the next
        // getUserProfile returns this same object without reading storage.
        cachedUserprofile = userProfile;
    }

    public static UserSettings getUserSettings() {
        // Settings are not cached, so each call reads the store again.
        return (UserSettings) reflectionUtil.getObject(pmanager, UserSettings.class);
    }

    public static void putUserSettings(UserSettings userSettings) {
        reflectionUtil.putObject(pmanager, userSettings);
    }

    public static void setRatingDialogShown(boolean shown) {
        pmanager.putBoolean("app:rating", shown);
    }

    public static boolean isRatingDialogShown() {
        return pmanager.getBoolean("app:rating");
    }

    public static void incGamesCount() {
        // Read, increment and write on one key; incGamesCount and getGamesCount share
        // "gameplay:wincount".
        int v = pmanager.getInt("gameplay:wincount");
        v++;
        pmanager.putInt("gameplay:wincount", v);
    }

    public static int getGamesCount() {
        return pmanager.getInt("gameplay:wincount");
    }

    public static String getSharedChatLanguage() {
        String val = pmanager.getString("chat:locale");
        // When no chat locale has been stored, the current app language is returned instead and is
        // not written back.
        if (val==null) {
            val = BeanStoreManager.getLanguage();
        }
        return val;
    }

    public static int getIntValue(String key) {
        return pmanager.getInt(key);
    }

    public static JSONArray getJsonArray(String key) {
        // The "json:" prefix keeps array entries apart from plain keys such as those used by
        // getIntValue; null means nothing was stored under that name.
        String str = pmanager.getString("json:" + key);
        if (str==null)
            return null;
        return (JSONArray) JSONValue.parse(str);
    }
    public static void putJsonArray(String key, JSONArray val) {
        pmanager.putString("json:" + key, val.toJSONString());
    }
    public static void setIntValue(String key, int val) {
        pmanager.putInt(key, val);
    }

    public static void setSharedChatLanguage(String val)  {
        pmanager.putString("chat:locale", val);
    }

    public static boolean arePushNotificationsDisabled(){
        return pmanager.getBoolean("common:push_disabled");
    }

    public static void setPushNotificationsDisabled(boolean v){
        pmanager.putBoolean("common:push_disabled", v);
    }

    public static void putOauthBean(OAuth2DataBean bean){
        // The four OAuth fields are stored as separate strings under "oauth:" keys, and nothing
        // here reads them back.
        pmanager.putString("oauth:type", bean.type);
        pmanager.putString("oauth:user_id", bean.userId);
        pmanager.putString("oauth:email", bean.email);
        pmanager.putString("oauth:access_token", bean.accessToken);
    }

    public static void setRatingState(RatingState state) {
        pmanager.putString("common:rating_state", state.name());
    }

    public static RatingState getRatingState(){
        String val = pmanager.getString("common:rating_state");
        // The stored text is the enum constant name written by setRatingState, so valueOf maps it
        // back; when nothing is stored, NONE is returned.
        return  val == null ? RatingState.NONE : RatingState.valueOf(val);
    }

    public static enum RatingState {
        RATED, FEEDBACK, NONE
    }
}
