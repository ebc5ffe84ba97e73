/*
 * Runs under Robolectric and checks what BeanStoreManager's preferences hold in three cases: a
 * UserProfile parsed from JSON is stored one preference per field. JSON values fill only fields of
 * a matching type. ServerChooseUtil steps through stored WebSocket and HTTP lists and keeps its
 * chosen entry when the lists are replaced. init hands BeanStoreManager the Robolectric
 * application before any test reads or seeds preferences.
 */
package com.lorlemex.uno;

import com.lorlemex.uno.net.util.ServerChooseUtil;
import com.lorlemex.uno.util.beans.game.CurrentGameBean;
import com.lorlemex.uno.util.beans.user.UserProfile;
import com.lorlemex.uno.util.storage.BeanStoreManager;
import com.mirator.utils.JSONReflection;
import com.mirator.utils.storage.SharedPreferencesManager;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules that the stored state and the server's JSON rest on. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private SharedPreferencesManager preferences;

    @Before
    public void init() {
        BeanStoreManager.init(RuntimeEnvironment.getApplication());
        // Taken only after init, so the tests read and seed the same preferences that
        // BeanStoreManager was set up with.
        preferences = BeanStoreManager.getPmanager();
    }

    @Test
    public void profileIsStoredFieldByFieldAndAnIdOfZeroMeansNone() {
        // Nothing has been stored yet, so no profile comes back.
        assertNull(BeanStoreManager.getUserProfile());
        UserProfile profile = JSONReflection.objectFromJson(UserProfile.class, JSONValue.parse(
                "{\"id\":7,\"name\":\"Ann\",\"avatar\":\"\",\"token\":\"t7\",\"currency1\":1200,\"premium\":true}"));
        BeanStoreManager.putUserProfile(profile);
        assertEquals("t7", BeanStoreManager.getAuthToken());
        assertEquals(7, BeanStoreManager.getAuthId());
        // Each field is kept under "UserProfile:" plus its name, so currency1 reads back as the
        // long 1200 and premium as true.
        assertEquals(1200, preferences.getLong("UserProfile:currency1"));
        assertEquals(true, preferences.getBoolean("UserProfile:premium"));
    }

    @Test
    public void jsonFillsOnlyFieldsOfItsOwnType() {
        // Three values don't fit their fields: id is a string, premium is a number, and unknown
        // matches no field.
        JSONObject json = (JSONObject) JSONValue.parse("{\"id\":\"8\",\"name\":\"Bo\",\"games_all\":3,\"premium\":1,\"unknown\":5}");
        UserProfile profile = JSONReflection.objectFromJson(UserProfile.class, json);
        // The string "8" is not taken for the numeric id, which keeps its default of 0.
        assertEquals(0, profile.id);
        assertEquals("Bo", profile.name);
        assertEquals(3, profile.games_all);
        // The number 1 is not read as a boolean, so premium stays false.
        assertEquals(false, profile.premium);
    }

    @Test
    public void serverListsRotateAndKeepTheChosenServer() {
        preferences.putStringArray("net:WsUrls", new ArrayList<>(Arrays.asList("ws://a/", "ws://b/", "ws://c/")));
        preferences.putStringArray("net:HttpUrls", new ArrayList<>(Arrays.asList("http://a", "http://b", "http://c")));
        // With three entries each, index 2 is the last WebSocket URL and index 1 is the middle
        // HTTP URL.
        preferences.putInt("net:currentIndexWs", 2);
        preferences.putInt("net:currentIndexHttp", 1);
        // during a game the saved choice stays, so the game's server is found again
        CurrentGameBean.getInstance().setCurrentGameId(5);
        ServerChooseUtil.init(preferences);
        assertEquals("ws://c/", ServerChooseUtil.getCurrentWsUri());
        assertEquals("http://b", ServerChooseUtil.getServerUrl());

        // Stepping past the last entry wraps to index 0, and the new index is written back.
        assertEquals("ws://a/", ServerChooseUtil.getNextWsUri());
        assertEquals(0, preferences.getInt("net:currentIndexWs"));
        ServerChooseUtil.gotoNextHttpUri();
        ServerChooseUtil.gotoNextHttpUri();
        assertEquals("http://a", ServerChooseUtil.getServerUrl());

        // new lists keep the current server when it is still listed, without a trailing slash
        ServerChooseUtil.setNewServersLists(new ArrayList<>(Arrays.asList("ws://d/", "ws://a/")),
                new ArrayList<>(Arrays.asList("http://d/", "http://a/")));
        assertEquals("ws://a/", ServerChooseUtil.getCurrentWsUri());
        assertEquals("http://a", ServerChooseUtil.getServerUrl());
        // The stored HTTP list keeps the trimmed form of both URLs.
        assertEquals(Arrays.asList("http://d", "http://a"), preferences.getStringArray("net:HttpUrls"));
    }
}
