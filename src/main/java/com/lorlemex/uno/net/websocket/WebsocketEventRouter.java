/*
 * Keeps one websocket connection to the game server and routes its traffic. reconnect picks a URI
 * (redirect, current or next server) and builds a WebSocketClient. Its callbacks send incoming
 * JSON either to the pending request callback matched by the "__" id that send(obj, callback)
 * stamped, or to a Protocol handler method found by reflection from the "cmd" field. A close or
 * error fails every pending callback with 500 and, while needReconnect is set, schedules another
 * reconnect after reconnectInterval; close clears that flag. ws is created only by reconnect, so
 * sends before then throw and are only printed.
 */
package com.lorlemex.uno.net.websocket;

import android.util.Log;

import com.lorlemex.uno.net.util.ServerChooseUtil;
import com.lorlemex.uno.net.websocket.commands.WebsocketCommand;
import com.mirator.utils.TimerWrapper;

import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class WebsocketEventRouter {
    private String TAG = getClass().getSimpleName();
    /**
     * Static, so ids are unique across every router instance. Each tracked request increments it
     * and uses the new value as both the callbacks key and the "__" field.
     */
    private static Long requestIdCounter = Long.valueOf(0);
    /**
     * Draft_17 is the java-websocket handshake draft for the final RFC 6455 protocol.
     */
    private Draft_17 draft = new Draft_17();
    private WebSocketClient ws;
    private boolean isConnected = false;
    /**
     * Delay in milliseconds before a scheduled reconnect runs.
     */
    private int reconnectInterval = 3000;
    private long lastRecvCmdTimestamp = 0;
    private long lastSendCmdTimestamp = 0;
    private TimerWrapper reconnectTimer = new TimerWrapper();
    /**
     * Counts closed connections. It is reset only by startListening, and every third value makes
     * reconnect switch servers.
     */
    private int connectTryesCount = 0;
    /**
     * Class searched for on<cmd> handler methods. getDeclaredMethod sees only methods declared
     * directly on it, not inherited ones.
     */
    Class<?> protocolClass = Protocol.class;
    private TimerWrapper pingTimer = new TimerWrapper();
    private Protocol protocol;
    private String connectionUri;
    /**
     * Pending request callbacks keyed by request id. An entry leaves when a matching reply
     * arrives, or when a close or error fails them all.
     */
    private Map<Long, WebsocketCommand.AsyncResponse> callbacks = new HashMap<>();

    /**
     * Checked by setupReconnectTimeout; close sets it false so the following onClose does not
     * schedule a reconnect.
     */
    private boolean needReconnect = true;
    /**
     * When set, reconnect connects here instead of the current server, until a third-try switch
     * clears it.
     */
    private String redirectUri;

    public WebsocketEventRouter(Protocol protocol) {
        this.protocol = protocol;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setNeedReconnect(boolean needReconnect) {
        Log.w(TAG, "NeedReconnect set to " + needReconnect);
        this.needReconnect = needReconnect;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    /**
     * Turns reconnecting back on and resets the retry count. It opens a connection only if none is
     * marked connected.
     */
    public void startListening() {
        needReconnect = true;
        if (!isConnected) {
            connectTryesCount = 0;
            reconnect();
        }
    }

    public void reconnect() {
        Log.i(TAG, "redirectUri " + redirectUri + " " + connectTryesCount );
        // Server choice by try count: with counts 0, 1 and 2 the redirect or current URI is used.
        // At 3 the next server is taken and the protocol is told; the same happens at 6, 9 and so
        // on. A switch also discards any redirect.
        if (redirectUri == null ) {
            if (connectTryesCount > 0 && connectTryesCount % 3 == 0) {
                connectionUri = ServerChooseUtil.getNextWsUri();
                protocol.onServerSwitched();
            } else {
                connectionUri = ServerChooseUtil.getCurrentWsUri();
            }
        } else {
            if (connectTryesCount > 0 && connectTryesCount % 3 == 0) {
                redirectUri = null;
                connectionUri = ServerChooseUtil.getNextWsUri();
                protocol.onServerSwitched();
            } else {
                connectionUri = redirectUri;
            }
        }
        Log.w(TAG, "reconnect " + connectionUri);
        try {
            // No new connection is made while the protocol reports it is authenticated. The old
            // client is closed before a new one is built.
            if (!protocol.isAuth()) {
                if (ws != null) {
                    ws.close();
                }
                if (connectionUri != null) {
                    ws = new WebSocketClient(new URI(connectionUri), draft) {
                        @Override
                        public void onOpen(ServerHandshake handshakeData) {
                            Log.w(TAG, "onOpen" + connectionUri);

                            protocol.onOpen();
                            isConnected = true;
                            reconnectTimer.stop();
                        }

                        @Override
                        public void onMessage(String message) {
                            // JSONValue.parse returns null for text that is not valid JSON, such
                            // as a plain "pong"; that text goes to handleServiceCommand.
                            JSONObject js = (JSONObject) JSONValue.parse(message);
                            if (js == null) {
                                handleServiceCommand(message);
                            } else {
                                lastRecvCmdTimestamp = System.currentTimeMillis();
                                // json-simple parses integer numbers as Long, so this id matches
                                // the Long keys in callbacks. A message with an id but no "__t" is
                                // the reply to one of our requests; one that carries "__t" is
                                // routed like an ordinary command.
                                Object requestId = js.get("__");
                                if (requestId != null) {
                                    Object messageType = js.get("__t");
                                    if (messageType == null) {
                                        WebsocketCommand.AsyncResponse asyncResponse = callbacks.get(requestId);
                                        // Replies whose ids are unknown or already failed are
                                        // dropped.
                                        if (asyncResponse != null) {
                                            asyncResponse.processFinish(js);
                                            callbacks.remove(requestId);
                                        }
                                    } else {
                                        handleCommandWithProtocol(js);
                                    }
                                } else {
                                    handleCommandWithProtocol(js);
                                }
                            }
                        }

                        @Override
                        public void onClose(int code, String reason, boolean remote) {
                            Log.w(TAG, "onClose connectTryesCount" + connectTryesCount);
                            pingTimer.stop();
                            protocol.onClose();
                            // Only onClose advances the count that drives server switching in
                            // reconnect.
                            connectTryesCount++;
                            isConnected = false;
                            // No reply can arrive on the dropped socket, so every waiting callback
                            // is failed now.
                            cleanCallbacksWithError();
                            setupReconnectTimeout();
                        }

                        @Override
                        public void onError(Exception ex) {
                            pingTimer.stop();
                            protocol.onClose();
                            protocol.onError(ex);
                            isConnected = false;
                            Log.w(TAG, "onError " + ex.toString());
                            cleanCallbacksWithError();
                            setupReconnectTimeout();
                            // A refused connection makes the next reconnect use the next server
                            // URI through redirectUri.
                            if(ex instanceof ConnectException) {
                                redirectUri = ServerChooseUtil.getNextWsUri();
                            }
                            ex.printStackTrace();
                        }
                    };
                    ws.connect();
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private void handleCommandWithProtocol(JSONObject js) {
        try {
            String cmd = (String) js.get("cmd");
            // Example: cmd "room_status" looks up onroom_status(JSONObject). A missing or unknown
            // cmd, or an exception thrown inside the handler, is only printed, and the message is
            // dropped.
            Method method = protocolClass.getDeclaredMethod("on" + cmd, JSONObject.class);
            method.invoke(protocol, js);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cleanCallbacksWithError() {
        // Removing through the iterator lets the map be emptied while it is walked; every entry
        // gets error code 500.
        Iterator<Map.Entry<Long, WebsocketCommand.AsyncResponse>> it = callbacks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, WebsocketCommand.AsyncResponse> entry = it.next();
            entry.getValue().processError(500);
            it.remove();
        }
    }


    public void send(JSONObject obj) {
        try {
            ws.send(obj.toJSONString());
            lastSendCmdTimestamp = System.currentTimeMillis();
        } catch (WebsocketNotConnectedException e) {
            e.printStackTrace();
            // A dropped socket makes the protocol start listening again; the message itself is not
            // resent.
            protocol.startListening();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void send(JSONObject obj, WebsocketCommand.AsyncResponse callback) {
        // The callback is registered before sending. If the send fails, it waits until the next
        // close or error fails it with 500.
        requestIdCounter++;
        callbacks.put(requestIdCounter, callback);
        obj.put("__", requestIdCounter);
        // "__t" = "q" marks the message as a request; the matching reply comes back with the same
        // "__" and no "__t".
        obj.put("__t", "q");

        try {
            ws.send(obj.toJSONString());
        } catch (WebsocketNotConnectedException e) {
            e.printStackTrace();
            protocol.startListening();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close() {
        // Cleared first so the onClose caused by ws.close() does not schedule a reconnect; an
        // already pending timer is stopped as well.
        needReconnect = false;
        reconnectTimer.stop();
        if (ws != null) {
            ws.close();
        }
    }

    private void handleServiceCommand(String command) {
        // Non-JSON text frames, including "pong", are accepted and ignored.
        switch (command) {
            case "pong":
                break;
            default:
                break;
        }
    }

    public String getWsUrl() {
        return connectionUri;
    }

    private void setupReconnectTimeout() {
        Log.w(TAG, "setupReconnectTimeout " + needReconnect);
        if(needReconnect) {
            // Runs reconnect once after reconnectInterval ms (3000 by default). reconnect itself
            // opens nothing while the protocol is authenticated.
            reconnectTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.w(TAG, "reconnecting after close: " + connectionUri);
                    reconnect();
                }
            }, reconnectInterval);
        }
    }
}
