/*
 * Keeps the player's friend relations in a static list, mirrored to the key-value store under
 * "friends_list" and indexed by user id in a static map. Reads load the stored list lazily on
 * first use. refreshUserRelationsList replaces the list with the server's copy and passes the
 * confirmed friends on to InviteList. addFriend sends a friend request and updates the stored list
 * from the server's result code. Both of these rebuild the map after they change the list, so
 * lookups by id stay in step. getUserRelationMode maps a relation to one of four UI modes.
 */
package com.lorlemex.uno.util;

import android.util.Log;

import com.lorlemex.uno.net.http.FriendAddCommand;
import com.lorlemex.uno.net.http.HttpBaseCommand;
import com.lorlemex.uno.net.http.UserrelationsListCommand;
import com.lorlemex.uno.util.beans.user.UserRelation;
import com.lorlemex.uno.util.storage.BeanStoreManager;
import com.mirator.utils.JSONReflection;
import com.mirator.utils.beans.BaseUserProfile;
import com.mirator.utils.handler.UIObjectErrCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class UserRelationsManager {

    public enum Mode {
        SENDING_FRIEND_REQUEST, CONFIRM, CONFIRM_OTHER, FRIENDS
    }

    private static String LOG = "UserRelationsManager";
    private static UserRelationsManager instance = new UserRelationsManager();

    public static UserRelationsManager getInstance() {
        return instance;
    }

    /**
     * Index by id over userRelationsArray; each rebuild replaces it with a new map rather than
     * updating it in place.
     */
    private static HashMap<Long, UserRelation> userRelationHashMap = new HashMap<Long, UserRelation>();
    /**
     * null means not loaded yet; the getters load it from the store on first access, and it
     * becomes an empty list when nothing is stored.
     */
    private static ArrayList<UserRelation> userRelationsArray = null;


    /**
     * Returns null for a user with no relation, which getUserRelationMode treats as no request
     * sent yet.
     */
    public static UserRelation getUserRelation(long uid) {
        // Until a list is loaded, the stored one is loaded, which also builds the map.
        if (userRelationsArray == null) {
            lazyLoadCachingArrayFromSharedPref();
        }
        return userRelationHashMap.get(uid);
    }
    public static ArrayList<UserRelation> getUserRelationsList (){
        if (userRelationsArray != null) {
            return userRelationsArray;
        } else {
            lazyLoadCachingArrayFromSharedPref();
            return userRelationsArray;
        }
    }

    /**
     * Does nothing while the list is null. Otherwise it builds a fresh map in which a later entry
     * with a repeated id overwrites an earlier one.
     */
    private static void lazyUpdateCachingHashMap() {
        if (userRelationsArray != null) {
            userRelationHashMap = new HashMap<>();
            for (UserRelation relation : userRelationsArray) {
                userRelationHashMap.put(relation.id, relation);
            }
        }
    }

    private static void lazyLoadCachingArrayFromSharedPref() {
        //try load
        JSONArray jsonArray = BeanStoreManager.getJsonArray("friends_list");
        if (jsonArray != null) {
            userRelationsArray = JSONReflection.arraylistOfObjectsFromJson(UserRelation.class, jsonArray);
            lazyUpdateCachingHashMap();
        } else {
            userRelationsArray = new ArrayList<UserRelation>();
        }
    }

    //friends list
    public static void refreshUserRelationsList(final UIObjectErrCallback<String, ArrayList<UserRelation>> callback) {
        // Stores the raw server array first, then parses it, gives InviteList the confirmed
        // friends and rebuilds the map. The callback gets a copy, so adding or removing entries in
        // it leaves the cached list unchanged.
        new UserrelationsListCommand(new HttpBaseCommand.AsyncResponse<JSONArray>() {
            @Override
            public void processFinish(JSONArray output) {
                BeanStoreManager.putJsonArray("friends_list", output);
                userRelationsArray = JSONReflection.arraylistOfObjectsFromJson(UserRelation.class, output);
                InviteList.getInstance().onFriendListRefreshed(filterFriends(userRelationsArray));
                lazyUpdateCachingHashMap();
                if (callback != null) {
                    callback.onSuccess(new ArrayList<UserRelation>(userRelationsArray));
                }
            }

            @Override
            public void processError(int code) {
                if (callback != null) {
                    // Every failure is reported with the same "404" string; the numeric code is
                    // not passed on.
                    callback.onError("404");
                }
            }
        });

    }

    /**
     * Keeps only confirmed relations (state true); each UserRelation is returned as its
     * BaseUserProfile supertype.
     */
    public static ArrayList<BaseUserProfile> filterFriends(final ArrayList<UserRelation> relations) {
        final ArrayList<BaseUserProfile> friends = new ArrayList<>();
        for (UserRelation userRelation : relations) {
            if (userRelation.state) {
                friends.add(userRelation);
            }
        }
        return friends;
    }

    public static void addFriend(final BaseUserProfile userProfile, final UIObjectErrCallback<String, UserRelation> callback) {
        Log.i(LOG, "addFriend " + (userProfile == null ? "null" : userProfile.id));
        if (userProfile == null) {
            // A null profile fails at once, with no server request sent.
            callback.onError("could not load player info. Try again later");
        } else {

            new FriendAddCommand(new HttpBaseCommand.AsyncResponse<JSONArray>() {
                @Override
                public void processFinish(JSONArray output) {
                    UserRelation ur = new UserRelation();
                    ur.id = userProfile.id;
                    ur.name = userProfile.name;
                    ur.avatar = userProfile.avatar;
                    // The first element's "code" field is read as a Long, the type JSON simple
                    // uses for integers, and is then switched on as an int.
                    long code = (long) ((JSONObject) output.get(0)).get("code");
                    // Reloads the list from the store before editing, so the change starts from
                    // the last saved list.
                    lazyLoadCachingArrayFromSharedPref();
                    // Code 1 records a confirmed friendship whose initiator is the other user.
                    // Code 2 records a pending request started by this user and replaces any old
                    // entry. Code 3 builds the same pending relation but only returns it to the
                    // callback, without storing it. Any other code leaves the list as it was.
                    switch ((int) code) {
                        case 1:
                            ur.initiator = ur.id;
                            ur.state = true;
                            replaceUserRelation(ur);
                            break;
                        case 2:
                            ur.initiator = BeanStoreManager.getAuthId();
                            ur.state = false;
                            replaceUserRelation(ur);
                            break;
                        case 3:
                            ur.initiator = BeanStoreManager.getAuthId();
                            ur.state = false;
                            break;
                    }
                    //serialize to shared pref
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < userRelationsArray.size(); i++) {
                        JSONObject obj = new JSONObject();
                        UserRelation userRelation = userRelationsArray.get(i);
                        obj.put("id", userRelation.id);
                        obj.put("name", userRelation.name);
                        obj.put("avatar", userRelation.avatar);
                        obj.put("state", userRelation.state);
                        obj.put("initiator", userRelation.initiator);
                        obj.put("dt", userRelation.dt);
                        jsonArray.add(obj);
                    }
                    BeanStoreManager.putJsonArray("friends_list", jsonArray);
                    lazyUpdateCachingHashMap();
                    if (callback != null) {
                        callback.onSuccess(ur);
                    }
                }

                @Override
                public void processError(int code) {
                    if (callback != null) {
                        // Server errors pass the numeric code to the callback as a string.
                        callback.onError("" + code);
                    }
                }
            }, userProfile.id);
        }
    }

    /**
     * Replaces an entry with the same id, or adds the relation if none exists. The new entry goes
     * to the end.
     */
    private static void replaceUserRelation(final UserRelation relation) {
        // Removing through the iterator avoids ConcurrentModificationException, and the method
        // returns right after add so the iterator is never advanced again.
        Iterator<UserRelation> iter = userRelationsArray.iterator();
        while (iter.hasNext()) {
            UserRelation current = iter.next();
            if (current.id == relation.id) {
                iter.remove();
                userRelationsArray.add(relation);
                return;
            }
        }
        userRelationsArray.add(relation);
    }

    /**
     * No stored relation gives SENDING_FRIEND_REQUEST. A pending relation whose initiator equals
     * that user's id gives CONFIRM, and one started by anyone else, such as the own auth id from
     * code 2, gives CONFIRM_OTHER. A confirmed relation gives FRIENDS.
     */
    public static Mode getUserRelationMode(long userProfileId) {

        UserRelation userRelation = getUserRelation(userProfileId);
        if (userRelation == null) {
            return Mode.SENDING_FRIEND_REQUEST;
        } else if (userRelation.state == false) {
            if (userRelation.initiator == userProfileId) {
                return Mode.CONFIRM;
            } else {
                return Mode.CONFIRM_OTHER;
            }
        } else {
            return Mode.FRIENDS;
        }
    }
}
