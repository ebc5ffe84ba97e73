/*
 * Keeps lists of HTTP and WebSocket server URLs, each with its own current index, in static
 * fields. These are mirrored into SharedPreferencesManager under the net:* keys so they survive
 * restarts. init() must run before anything that persists through manager; it loads the cached
 * lists and picks indexes, or fetches a fresh list with ServersList when either cache is empty.
 * Requests read getServerUrl() and getCurrentWsUri(), and failures advance the indexes
 * round-robin. An empty list triggers another fetch; when that fetch succeeds, the new lists are
 * stored and authentication starts.
 */
package com.lorlemex.uno.net.util;

import android.util.Log;

import com.lorlemex.uno.BuildConfig;
import com.lorlemex.uno.UnoGame;
import com.lorlemex.uno.events.ProtocolState;
import com.lorlemex.uno.net.http.HttpBaseCommand;
import com.lorlemex.uno.net.http.ServersList;
import com.lorlemex.uno.util.beans.game.CurrentGameBean;
import com.mirator.utils.beans.BaseGameBean;
import com.mirator.utils.storage.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.Random;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Holder for server urls. Picks the current server and rotates to the next one on failures.
 */
public class ServerChooseUtil {

    /**
     * The two lists are indexed independently by currentIndexWs and currentIndexHttp and may
     * differ in length after setNewServersLists.
     */
    static ArrayList<String> WsUrls;
    static ArrayList<String> HttpUrls;
    private static int currentIndexHttp;
    private static int currentIndexWs;
    /**
     * Set by init(); the methods that persist indexes or lists dereference it.
     */
    static SharedPreferencesManager manager = null;
    /**
     * init() consults the current game id here: 0 means no game is running, so saved indexes are
     * replaced by random picks.
     */
    static BaseGameBean gameBean = CurrentGameBean.getInstance();


    public static void init(SharedPreferencesManager _manager) {
        // Once both lists hold URLs, repeated init() calls do nothing.
        if(!isReady()) {
            manager = _manager;
            ServerChooseUtil.currentIndexWs = manager.getInt("net:currentIndexWs");
            ServerChooseUtil.currentIndexHttp = manager.getInt("net:currentIndexHttp");

            WsUrls = new ArrayList<String>();
            HttpUrls = new ArrayList<String>();

            WsUrls = manager.getStringArray("net:WsUrls");
            HttpUrls = manager.getStringArray("net:HttpUrls");
            // The fetch is asynchronous, so the lists stay as loaded, possibly empty, until its
            // callback replaces them.
            if(WsUrls.size() == 0 || HttpUrls.size() == 0) {
                obtainServersList();
            }else{
                Random random = new Random();

                for(int index=0; index < WsUrls.size(); index++) {
                    Log.w("ServerChoose", index +" " + WsUrls.get(index));
                }
                // if game is not running
                if(gameBean.getCurrentGameId() == 0) {
                    // choose random server
                    currentIndexHttp = random.nextInt(HttpUrls.size());
                    // With no running game both indexes are redrawn, e.g. two WebSocket URLs give
                    // nextInt(2), so 0 or 1.
                    currentIndexWs = random.nextInt(WsUrls.size());
                    Log.e("ServerChooseUtil", "choosing random servers: "+currentIndexHttp + " "+ currentIndexWs);
                    // The early return only skips the final log line; the state is already
                    // complete.
                    return;
                }else{
                    // During a game, the saved HTTP index is kept when it lies in 0..size-1, e.g.
                    // 1 with three URLs stays 1, while 3 or -1 is replaced by a random valid
                    // index.
                    if(!(currentIndexHttp < 0 || currentIndexHttp > HttpUrls.size()-1))
                    {
                        // do nothing
                    }else {
                        // choose random
                        currentIndexHttp = random.nextInt(HttpUrls.size());
                    }

                    // The WebSocket index gets the same range check, so a running game keeps its
                    // saved WebSocket server.
                    if(!(currentIndexWs < 0 || currentIndexWs > WsUrls.size()-1)) {
                        // do nothing
                    }else {
                        // choose random
                        currentIndexWs = random.nextInt(WsUrls.size());
                    }
                }
            }
            Log.e("ServerChooseUtil", "init: "+HttpUrls.size());
        }
    }

    /**
     * Advances round-robin with wraparound: with three URLs, index 2 goes to 0, and a negative
     * index also resets to 0. With an empty list, getCurrentWsUri then starts a fetch and returns
     * null.
     */
    public static String getNextWsUri() {
        currentIndexWs++;
        if(currentIndexWs > WsUrls.size()-1 || currentIndexWs < 0) currentIndexWs = 0;
        manager.putInt("net:currentIndexWs", currentIndexWs);
        return getCurrentWsUri();
    }

    /**
     * The HTTP index wraps the same way; callers read the new URL through getServerUrl().
     */
    public static void gotoNextHttpUri() {
        currentIndexHttp++;
        if(currentIndexHttp > HttpUrls.size()-1 || currentIndexHttp < 0) currentIndexHttp = 0;
        manager.putInt("net:currentIndexHttp", currentIndexHttp);
    }

    public static String getCurrentWsUri() {
        if(BuildConfig.BUILD_TYPE.equals("debug"))
            Log.e("DEBUG", "release");
        String url = null;
        Log.w("ServerChooseUtil", "getCurrentWsUri " + currentIndexWs);
        // Returns null after starting an asynchronous fetch when the list is missing or empty; an
        // out-of-range index falls back to the first URL without changing currentIndexWs.
        try {
            url = WsUrls.get(currentIndexWs);
        }catch (NullPointerException e) {
            obtainServersList();
        }catch (IndexOutOfBoundsException e) {
            if(WsUrls.size() > 0)
                url = WsUrls.get(0);
            else {
                obtainServersList();
            }
        }
        return url;
    }

    /**
     * Returns at once; the lists change only when the callback runs.
     */
    public static void obtainServersList() {
        Log.i("ServersList", "ServerChooseUtil.obtainServersList() called");
        new ServersList(new HttpBaseCommand.AsyncResponse<JSONArray>() {
            @Override
            public void processFinish(JSONArray output) {
                Log.i("ServersList", output.toJSONString());
                // An empty list is no servers list, as a failed request is.
                if (output.isEmpty()) {
                    processError(200);
                    return;
                }
                HttpUrls = new ArrayList<String>();
                WsUrls = new ArrayList<String>();

                for(Object arrayItem : output) {
                    JSONObject serverItem = (JSONObject) arrayItem;
                    String http = (String) serverItem.get("http");
                    String ws = (String) serverItem.get("ws");
                    // Only HTTP URLs are trimmed, and only by one trailing slash. Both lists are
                    // saved on every iteration, so the last save holds the complete lists.
                    HttpUrls.add(http.endsWith("/") ? http.substring(0, http.length()-1) : http); // strip trailing "/"
                    WsUrls.add(ws);
                    manager.putStringArray("net:WsUrls", WsUrls);
                    manager.putStringArray("net:HttpUrls", HttpUrls);


                }
                // The new indexes are random rather than carried over; with one server, both are
                // 0.
                currentIndexHttp = new Random().nextInt(HttpUrls.size());
                currentIndexWs = new Random().nextInt(WsUrls.size());
                manager.putInt("net:currentIndexWs", currentIndexWs);
                manager.putInt("net:currentIndexHttp", currentIndexHttp);

                // Authentication starts only after a successful list update, once URLs exist.
                UnoGame.getInstance().getProtocol().authenticate();
            }

            @Override
            public void processError(int httpCode) {
                // Only HttpUrls is cleared, so isReady() turns false while getCurrentWsUri() can
                // still return a cached WebSocket URL.
                UnoGame.getInstance().protocolState = ProtocolState.NO_SERVERSLIST;
                HttpUrls = new ArrayList<String>();
            }
        });
    }

    /**
     * True only when both lists hold at least one URL.
     */
    public static boolean isReady() {
        return (WsUrls!=null && WsUrls.size() > 0) && HttpUrls.size() > 0;
    }

    /**
     * The current URLs are captured before the lists are replaced, so the same servers can be
     * kept. The caller's HTTP list is trimmed in place and then held directly.
     */
    public static void setNewServersLists(ArrayList<String> _WsUrls, ArrayList<String> _HttpUrls) {
        String currentWsServerURI = getCurrentWsUri();
        String currentHttpServerURI = getServerUrl();

        manager.putStringArray("net:WsUrls", _WsUrls);

        for(int index = 0; index < _HttpUrls.size(); index++) {
            String cachedUrl = _HttpUrls.get(index);
            if(cachedUrl.endsWith("/")) {
                _HttpUrls.set(index, cachedUrl.substring(0, cachedUrl.length()-1)); // strip trailing "/"
            }
        }
        manager.putStringArray("net:HttpUrls", _HttpUrls);

        WsUrls = _WsUrls;
        HttpUrls = _HttpUrls;

        currentIndexWs = WsUrls.indexOf(currentWsServerURI) < 0 ? new Random().nextInt(WsUrls.size()) : WsUrls.indexOf(currentWsServerURI);
        currentIndexHttp = HttpUrls.indexOf(currentHttpServerURI) < 0 ? new Random().nextInt(HttpUrls.size()) : HttpUrls.indexOf(currentHttpServerURI);
        manager.putInt("net:currentIndexWs", currentIndexWs);
        manager.putInt("net:currentIndexHttp", currentIndexHttp);
    }

    public static String getServerUrl() {
        Log.e("UrlsUtil", "getServerUrl httpUrls.size(): "+ (HttpUrls == null ? null : HttpUrls.size()) );
        String uri = null;
        try{
            // An out-of-range index falls back to the first URL; an empty list starts a fetch and
            // returns null.
            uri = HttpUrls.get(currentIndexHttp);
        }catch (IndexOutOfBoundsException e) {
            if(HttpUrls.size() > 0) {
                uri = HttpUrls.get(0);
            }else {
                obtainServersList();
            }
        }
        return uri;
    }

    /**
     * Removes only the first matching entry and leaves currentIndexWs unchanged, so the index may
     * now name the following URL or lie past the end, which getCurrentWsUri maps to the first URL.
     */
    public static void removeWsUri(String url) {
        WsUrls.remove(url);
        if(WsUrls.size() == 0) {
            obtainServersList();
        }
    }
}
