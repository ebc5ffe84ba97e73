/*
 * A second player's WebSocket connection for the tests. The constructor blocks until the socket is
 * open and then signs in with a token. onMessage queues each parsed JSON object, and next takes
 * from that queue until a predicate matches. push sends without waiting; request tags its message
 * with a new id under "__" and waits for the reply that carries that id and no cmd.
 */
package com.lorlemex.uno;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import java.net.URI;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Another player's app on the stand-in server: a WebSocket client that signs in with a token. */
public class Peer extends WebSocketClient {
    /**
     * Filled by onMessage on the socket's thread and drained by next on the test thread; the
     * blocking queue carries messages between the two.
     */
    private final LinkedBlockingQueue<JSONObject> received = new LinkedBlockingQueue<JSONObject>();
    /**
     * Incremented before use, so the first request id is 1001.
     */
    private long requestId = 1000;

    public Peer(String wsUrl, String token) throws Exception {
        super(new URI(wsUrl), new Draft_17());
        // Connects before the sign-in request, since Java-WebSocket's send throws on a socket that
        // is not open yet.
        connectBlocking();
        request("cmd", "auth", "strategy", "token", "data", json("token", token));
    }

    static JSONObject json(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        // Arguments alternate key, value; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) object.put(keysAndValues[i], keysAndValues[i + 1]);
        return object;
    }

    public void push(Object... keysAndValues) {
        send(json(keysAndValues).toJSONString());
    }

    /** Sends a request and returns its reply. */
    public JSONObject request(Object... keysAndValues) throws InterruptedException {
        long id = ++requestId;
        JSONObject message = json(keysAndValues);
        message.put("__", id);
        message.put("__t", "q");
        send(message.toJSONString());
        // json-simple parses whole numbers as Long, which is why the id is boxed to Long before it
        // is compared with the reply's "__".
        return next(reply -> reply.get("cmd") == null && Long.valueOf(id).equals(reply.get("__")));
    }

    /** The next message received that matches, waiting up to 10 s. */
    public JSONObject next(java.util.function.Predicate<JSONObject> matches) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        JSONObject message;
        // Messages that do not match are taken out of the queue and lost to later calls. The
        // remaining time is worked out again on each poll; once it reaches zero, poll returns null
        // on an empty queue and the loop ends.
        while ((message = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if (matches.test(message)) return message;
        }
        throw new AssertionError("no such message");
    }

    public JSONObject next(String cmd) throws InterruptedException {
        return next(message -> cmd.equals(message.get("cmd")));
    }

    @Override
    public void onMessage(String message) {
        Object parsed = JSONValue.parse(message);
        // Replies that parse to anything other than a JSON object, or fail to parse, are dropped.
        if (parsed instanceof JSONObject) received.add((JSONObject) parsed);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
    }
}
