/*
 * Process-wide singleton that holds two in-memory player lists for invitations: friends, and up to
 * ten recent invite partners. The friends list is replaced as a whole when UserRelationsManager
 * refreshes relations. If no refresh has happened yet, it is built on first read from the cached
 * relations, filtered to confirmed friends. The recent list is loaded from the key-value store on
 * first use. Each sent or received invite adds the player once per id and then writes the whole
 * list back to the store.
 */
package com.lorlemex.uno.util;

import com.lorlemex.uno.util.storage.BeanStoreManager;
import com.mirator.utils.JSONReflection;
import com.mirator.utils.beans.BaseUserProfile;

import java.util.ArrayList;

import org.json.simple.JSONArray;

public class InviteList {
    private static InviteList instance = new InviteList();

    public static InviteList getInstance() {
        return instance;
    }

    ArrayList<BaseUserProfile> friends;
    ArrayList<BaseUserProfile> recent;


    /**
     * Reuses the existing list object when there is one, so callers that hold the reference from
     * getFriendsList see the new contents.
     */
    public void onFriendListRefreshed(ArrayList<BaseUserProfile> list) {
        if (friends != null) {
            friends.clear();
        } else {
            friends = new ArrayList<>();
        }
        friends.addAll(list);
    }

    public void onInviteAcquired(final BaseUserProfile from) {
        addOrReplace(from);
        storeRecentList();
    }

    public void onUserInvited(final BaseUserProfile to) {
        addOrReplace(to);
        storeRecentList();
    }

    public ArrayList<BaseUserProfile> getFriendsList() {
        if (friends == null) {
            friends = UserRelationsManager.filterFriends(UserRelationsManager.getUserRelationsList());
        }
        return friends;
    }

    public ArrayList<BaseUserProfile> getRecentList() {

        if (recent == null) {
            // Uses the same key that storeRecentList writes; when nothing is stored, the list
            // starts empty.
            JSONArray array = BeanStoreManager.getJsonArray("invites::recent_list");
            if (array == null) {
                recent = new ArrayList<>();
            } else {
                recent = JSONReflection.arraylistOfObjectsFromJson(BaseUserProfile.class, array);
            }
        }
        return recent;
    }

    private void storeRecentList() {
        JSONArray array = new JSONArray();
        // Writes the entries in list order, so after a reload the oldest entry is still first and
        // the eviction in addOrReplace keeps dropping the oldest.
        for (BaseUserProfile baseUserProfile : recent) {
            array.add(baseUserProfile.toJson());
        }
        BeanStoreManager.putJsonArray("invites::recent_list", array);

    }

    /**
     * Loads recent through getRecentList first; storeRecentList then reads it directly.
     */
    private void addOrReplace(final BaseUserProfile baseUserProfile) {
        long id = baseUserProfile.id;
        //first search in recent list
        for (int i = getRecentList().size() - 1; i >= 0; i--) {
            if (recent.get(i).id == id) {
                // A player who is already present keeps their old position; they are not moved to
                // the end as most recent.
                return;
            }
        }
        //no such element store latest, dropping the oldest past ten
        if (recent.size() >= 10) {
            recent.remove(0);
        }
        recent.add(baseUserProfile);
    }
}
