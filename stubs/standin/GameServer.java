/*
 * Runs a lobby over two local listeners and hands out their addresses through getLobbyUrl,
 * getHttpUrl and getWsUrl. start() first creates the timer thread and an HTTP server on a free
 * port, then starts the WebSocket server and blocks on its latch until it has started or reported
 * a bind failure. If the bind fails, start() stops the other two and rethrows. Each WebSocket text
 * that parses to a JSON object is dispatched by its cmd field. Every command except auth needs a
 * session that auth has opened, and a reply carries back the request's "__" value. HTTP requests
 * are routed by path, and the /api paths need a token that a WebSocket auth or an HTTP sign-in has
 * registered.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Stand-in for the game's server: the lobby, the HTTP API (sign-in, friends, top lists) and the
 * WebSocket protocol (profile, shared chat, game rooms with bots) of the card game, all on
 * 127.0.0.1 and all state in memory. Every handler and timer task runs under this object's lock.
 */
public class GameServer {
    private static final String HOST = "127.0.0.1";
    private static final long GIFT_COINS = 200;
    private static final long AD_COINS = 50;
    private static final long AD_RUBIES = 1;
    private static final List<String> BASE_LANGS = List.of("en", "ru", "de");
    private static final long INVITE_WAIT_MS = 30000;
    private static final int CHAT_KEPT = 100;
    private static final int LIST_MAX = 50;

    /** A friend request from one user to another, accepted or pending. */
    private static final class Relation {
        final long from;
        final long to;
        final long dt = System.currentTimeMillis();
        boolean accepted;

        Relation(long from, long to) {
            this.from = from;
            this.to = to;
        }
    }

    private record Answer(int status, JSONObject body) {
    }

    private final int requestedWsPort;
    private final Random random = new Random();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byIdentity = new HashMap<>();
    private final List<User> bots = new ArrayList<>();
    private final List<Relation> relations = new ArrayList<>();
    private final Map<String, List<JSONObject>> chats = new LinkedHashMap<>();
    private final Map<Long, Room> rooms = new HashMap<>();
    private final Set<WebSocket> open = new HashSet<>();
    private final Map<WebSocket, User> sessions = new HashMap<>();
    /** Setting standin.firstUserId: the profile id of the first account (17 opens the server choice). */
    private long nextUserId = Long.getLong("standin.firstUserId", 1);
    private long nextRoomId = 1;
    private HttpServer http;
    private Ws ws;
    private ScheduledExecutorService timer;

    public GameServer(int wsPort) {
        requestedWsPort = wsPort;
    }

    public void start() throws Exception {
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "standin-timer");
            thread.setDaemon(true);
            return thread;
        });
        http = HttpServer.create(new InetSocketAddress(HOST, 0), 0);
        http.createContext("/", this::handleHttp);
        http.start();
        ws = new Ws(requestedWsPort);
        ws.start();
        ws.started.await();
        if (ws.failure != null) {
            http.stop(0);
            timer.shutdownNow();
            throw ws.failure;
        }
    }

    public void stop() {
        if (ws != null) {
            try {
                ws.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (http != null) {
            http.stop(0);
        }
        if (timer != null) {
            timer.shutdownNow();
        }
    }

    public String getLobbyUrl() {
        return "http://" + HOST + ":" + http.getAddress().getPort();
    }

    public String getWsUrl() {
        return "ws://" + HOST + ":" + ws.getPort() + "/";
    }

    public String getHttpUrl() {
        return getLobbyUrl() + "/";
    }

    /** The push token that the user's app sent with ptoken, or null. */
    public synchronized String pushToken(long userId) {
        User user = users.get(userId);
        return user == null ? null : user.pushToken;
    }

    /** Closes every client WebSocket as a network drop would; users, rooms and games stay. */
    public void dropConnections() {
        List<WebSocket> dropped;
        synchronized (this) {
            dropped = new ArrayList<>(open);
            dropped.forEach(this::closed);
        }
        // Closed outside the lock: a connection's close handler takes its own lock, then the server's.
        for (WebSocket conn : dropped) {
            conn.close(CloseFrame.GOING_AWAY, "dropped");
        }
    }

    public static void main(String[] args) throws Exception {
        GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println(server.getLobbyUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    // ---- WebSocket

    private final class Ws extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        volatile Exception failure;

        Ws(int port) {
            super(new InetSocketAddress(HOST, port));
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            synchronized (GameServer.this) {
                open.add(conn);
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            synchronized (GameServer.this) {
                closed(conn);
            }
        }

        @Override
        public void onMessage(WebSocket conn, String text) {
            Object parsed;
            try {
                parsed = JSONValue.parse(text);
            } catch (RuntimeException e) {
                parsed = null;
            }
            if (parsed instanceof JSONObject) {
                synchronized (GameServer.this) {
                    try {
                        handle(conn, (JSONObject) parsed);
                    } catch (RuntimeException e) {
                        System.err.println("standin: " + text + ": " + e);
                    }
                }
            }
        }

        @Override
        public void onError(WebSocket conn, Exception e) {
            if (conn == null) {
                failure = e;
                started.countDown();
            }
        }
    }

    private void closed(WebSocket conn) {
        open.remove(conn);
        User user = sessions.remove(conn);
        if (user != null && user.room != null && !isOnline(user)) {
            user.room.pause();
        }
    }

    private void handle(WebSocket conn, JSONObject msg) {
        String cmd = text(msg.get("cmd"));
        Object reqId = msg.get("__");
        if ("auth".equals(cmd)) {
            auth(conn, msg, reqId);
            return;
        }
        User user = sessions.get(conn);
        if (user == null || cmd == null) {
            return;
        }
        Room room = user.room;
        switch (cmd) {
            case "ptoken":
                user.pushToken = text(msg.get("token"));
                break;
            case "facade_list":
                send(conn, json("cmd", "facade_list", "data", serverList()));
                break;
            case "bdayly_gift":
                reply(conn, reqId, dailyGift(user));
                break;
            case "bad_seen":
                reply(conn, reqId, adSeen(user, number(msg.get("type"), 0)));
                break;
            case "profile_upd":
                reply(conn, reqId, rename(user, text(msg.get("name"))));
                break;
            case "search_user":
                reply(conn, reqId, json("data", search(user, text(msg.get("data")))));
                break;
            case "user_profile":
                publicProfile(conn, reqId, number(msg.get("id"), 0));
                break;
            case "complaint":
                reply(conn, reqId, complaint(number(msg.get("destId"), 0)));
                break;
            case "chat_langs":
                reply(conn, reqId, json("data", array(chatLangs())));
                break;
            case "chat_load":
                user.chatLang = chatLang(user, msg);
                reply(conn, reqId, json("data", array(chats.getOrDefault(user.chatLang, List.of()))));
                break;
            case "chat_msg":
                chatMessage(user, msg);
                break;
            case "room_choose":
                chooseRoom(user, msg);
                break;
            case "room_join":
                joinRoom(user, number(msg.get("id"), 0));
                break;
            case "ready":
                if (room != null) {
                    room.ready(user);
                }
                break;
            case "exit":
                if (room != null) {
                    room.exit(user);
                }
                break;
            case "move_item":
                if (room == null) {
                    reply(conn, reqId, json("result", false, "code", "queue"));
                } else if (!"card".equals(msg.get("type")) || !(msg.get("data") instanceof JSONObject)) {
                    reply(conn, reqId, json("result", false, "code", "wrong_item"));
                } else {
                    room.throwCard(user, (JSONObject) msg.get("data"), answer -> reply(conn, reqId, answer));
                }
                break;
            case "take_card":
                if (room == null) {
                    reply(conn, reqId, json("result", false, "code", "queue"));
                } else {
                    room.takeCard(user, answer -> reply(conn, reqId, answer));
                }
                break;
            case "action_uno":
                if (room != null) {
                    room.callLastCard(user);
                }
                break;
            case "action_penalty":
                if (room != null) {
                    room.penalty(user);
                }
                break;
            case "game_action":
                if (room != null) {
                    room.emote(user, msg.get("code"));
                }
                break;
            default:
                // pong and anything unknown need no answer.
        }
    }

    /** This server as the only entry of both lists, for facade_list. */
    private JSONObject serverList() {
        return json("http", array(List.of(getHttpUrl())), "ws", array(List.of(getWsUrl())));
    }

    /** Token sign-in: a known token is that user, an unknown one becomes a new user. */
    private void auth(WebSocket conn, JSONObject msg, Object reqId) {
        Object data = msg.get("data");
        String token = data instanceof JSONObject ? text(((JSONObject) data).get("token")) : null;
        if (!"token".equals(msg.get("strategy")) || token == null || token.isEmpty()) {
            send(conn, json("cmd", "auth_error", "code", "token"));
            return;
        }
        User user = byToken.get(token);
        if (user == null) {
            user = newUser();
            user.token = token;
            byToken.put(token, user);
        }
        sessions.put(conn, user);
        JSONObject answer = json("profile", user.fullProfile());
        if (msg.get("v") instanceof Number) {
            put(answer, "va", number(msg.get("v"), 0));
        }
        reply(conn, reqId, answer);
        send(conn, json("cmd", "room_join_ok", "state", 1L, "type", "shared"));
    }

    // ---- profile

    private JSONObject dailyGift(User user) {
        LocalDate today = LocalDate.now();
        if (today.equals(user.lastGift)) {
            return json("status", "error", "code", "WAIT1DAY");
        }
        user.lastGift = today;
        user.currency1 += GIFT_COINS;
        return json("status", "ok", "value", user.currency1);
    }

    private JSONObject adSeen(User user, long type) {
        if (type == 1) {
            user.currency1 += AD_COINS;
            return json("status", "ok", "value", AD_COINS);
        }
        if (type == 2) {
            user.currency2 += AD_RUBIES;
            return json("status", "ok", "value", AD_RUBIES);
        }
        return json("status", "error", "code", "type");
    }

    private JSONObject rename(User user, String name) {
        if (name == null || name.trim().isEmpty()) {
            return json("status", "error", "code", "empty_name");
        }
        user.name = name.trim();
        return json("status", "ok");
    }

    private JSONArray search(User user, String query) {
        List<JSONObject> found = new ArrayList<>();
        String wanted = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        for (User other : users.values()) {
            if (!wanted.isEmpty() && other != user && found.size() < LIST_MAX
                    && other.name.toLowerCase(Locale.ROOT).contains(wanted)) {
                found.add(other.base());
            }
        }
        return array(found);
    }

    /** An unknown id gets no reply: the client reads the data without a check. */
    private void publicProfile(WebSocket conn, Object reqId, long id) {
        User user = users.get(id);
        if (user != null) {
            reply(conn, reqId, json("data", user.publicProfile()));
        }
    }

    private JSONObject complaint(long destId) {
        User dest = users.get(destId);
        if (dest == null) {
            return json("err", "no_user");
        }
        dest.complaints++;
        return new JSONObject();
    }

    // ---- shared chat

    private Collection<String> chatLangs() {
        Set<String> langs = new LinkedHashSet<>(BASE_LANGS);
        langs.addAll(chats.keySet());
        return langs;
    }

    private static String chatLang(User user, JSONObject msg) {
        String lang = text(msg.get("lang"));
        if (lang != null && !lang.isEmpty()) {
            return lang;
        }
        return user.chatLang != null ? user.chatLang : BASE_LANGS.get(0);
    }

    private void chatMessage(User user, JSONObject msg) {
        String content = text(msg.get("content"));
        if (content == null || content.trim().isEmpty()) {
            return;
        }
        String lang = chatLang(user, msg);
        user.chatLang = lang;
        JSONObject message = json("id", user.id, "name", user.name, "content", content);
        List<JSONObject> kept = chats.computeIfAbsent(lang, key -> new ArrayList<>());
        kept.add(message);
        if (kept.size() > CHAT_KEPT) {
            kept.remove(0);
        }
        String text = json("cmd", "chat_msg", "data", message).toJSONString();
        for (WebSocket conn : connections(u -> lang.equals(u.chatLang))) {
            send(conn, text);
        }
    }

    // ---- game rooms

    private void chooseRoom(User user, JSONObject msg) {
        if (user.room != null) {
            user.room.exit(user);
        }
        Object sent = msg.get("options");
        JSONObject options = sent instanceof JSONObject ? (JSONObject) sent : new JSONObject();
        Room room = new Room(this, nextRoomId, options, random);
        if (room.bet < 0 || room.bet > user.currency1) {
            push(user, json("cmd", "join_error", "code", "not_enough_coins"));
            return;
        }
        nextRoomId++;
        rooms.put(room.id, room);
        room.seat(user);
        // Seats of invited users stay free for them (their app joins with room_join after the
        // push); the other seats, and after INVITE_WAIT_MS the free ones too, go to bots.
        if (msg.get("invites") instanceof JSONArray) {
            for (Object invited : (JSONArray) msg.get("invites")) {
                if (room.invited.size() < room.players - 1 && users.containsKey(number(invited, 0))) {
                    room.invited.add(number(invited, 0));
                }
            }
        }
        for (int i = 1; i < room.players - room.invited.size(); i++) {
            room.seat(bot(i));
        }
        room.open();
        if (!room.invited.isEmpty()) {
            later(INVITE_WAIT_MS, () -> {
                for (int i = room.players - room.invited.size(); room.invited.size() > 0; i++) {
                    room.invited.remove(0);
                    room.join(bot(i));
                }
            });
        }
    }

    /** Into a room the user sits in, as after a reconnect, or into a free seat it was invited to. */
    private void joinRoom(User user, long id) {
        Room room = rooms.get(id);
        if (room == null || !(room.rejoin(user) || room.invited.remove(user.id) && room.join(user))) {
            push(user, json("cmd", "join_error", "id", id));
        }
    }

    /** The n-th bot user (1-based), made on first use and shared by all rooms. */
    private User bot(int n) {
        while (bots.size() < n) {
            User bot = new User(nextUserId++, "Bot " + (bots.size() + 1), true);
            users.put(bot.id, bot);
            bots.add(bot);
        }
        return bots.get(n - 1);
    }

    void roomClosed(Room room) {
        rooms.remove(room.id);
    }

    boolean isOnline(User user) {
        return sessions.containsValue(user);
    }

    /** Runs action under the lock after delayMs; returns null once the server is stopped. */
    ScheduledFuture<?> later(long delayMs, Runnable action) {
        try {
            return timer.schedule(() -> {
                synchronized (this) {
                    try {
                        action.run();
                    } catch (RuntimeException e) {
                        System.err.println("standin: timer: " + e);
                    }
                }
            }, delayMs, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            return null;
        }
    }

    /** Sends a push to every connection signed in as the user. */
    void push(User user, JSONObject msg) {
        String text = msg.toJSONString();
        for (WebSocket conn : connections(u -> u == user)) {
            send(conn, text);
        }
    }

    /** The signed-in connections whose user matches, copied so sending may change the map. */
    private List<WebSocket> connections(Predicate<User> which) {
        List<WebSocket> found = new ArrayList<>();
        for (Map.Entry<WebSocket, User> session : sessions.entrySet()) {
            if (which.test(session.getValue())) {
                found.add(session.getKey());
            }
        }
        return found;
    }

    private void reply(WebSocket conn, Object reqId, JSONObject answer) {
        if (reqId != null) {
            put(answer, "__", reqId);
        }
        send(conn, answer);
    }

    private static void send(WebSocket conn, JSONObject msg) {
        send(conn, msg.toJSONString());
    }

    private static void send(WebSocket conn, String text) {
        try {
            conn.send(text);
        } catch (RuntimeException e) {
            // Closed meanwhile; the close handler cleans up.
        }
    }

    // ---- HTTP

    private void handleHttp(HttpExchange exchange) throws IOException {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> params = form((query == null ? "" : query) + "&" + body);
            Answer answer;
            synchronized (this) {
                try {
                    answer = route(exchange.getRequestURI().getPath(), params);
                } catch (RuntimeException e) {
                    System.err.println("standin: " + exchange.getRequestURI() + ": " + e);
                    answer = error(500, "internal");
                }
            }
            byte[] bytes = answer.body().toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer.status(), bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    private Answer route(String path, Map<String, String> params) {
        if (path.equals("/public/servers/") || path.equals("/public/servers")) {
            return ok(array(List.of(json("http", getHttpUrl(), "ws", getWsUrl()))));
        }
        String[] parts = path.split("/");
        boolean signIn = parts.length == 4 && parts[1].equals("auth") && parts[3].equals("signin");
        if (signIn && !parts[2].isEmpty()) {
            return new Answer(200, signIn(parts[2], params));
        }
        if (!path.startsWith("/api/")) {
            return error(404, "not_found");
        }
        User user = byToken.get(params.get("token"));
        if (user == null) {
            return error(401, "token");
        }
        switch (path) {
            case "/api/userrelations/get":
                return ok(userRelations(user));
            case "/api/friends/add":
                return addFriend(user, params.get("id"));
            case "/api/top/reward":
                return ok(top(u -> u.currency1));
            case "/api/top/games":
                return ok(top(u -> u.gamesAll));
            default:
                return error(404, "not_found");
        }
    }

    /** Provider sign-in: finds or makes the user of that provider identity, with a new token. */
    private JSONObject signIn(String type, Map<String, String> params) {
        String accessToken = given(params.get("access_token"));
        if (accessToken == null) {
            return json("status", "error", "code", "no_access_token");
        }
        String providerId = given(params.get("userId"));
        String identity = type + ":" + (providerId != null ? providerId : accessToken);
        User user = byIdentity.computeIfAbsent(identity, key -> newUser());
        user.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(user.token, user);
        return json("status", "ok", "profile", user.fullProfile());
    }

    private JSONArray userRelations(User user) {
        List<JSONObject> list = new ArrayList<>();
        for (Relation relation : relations) {
            if (relation.from == user.id || relation.to == user.id) {
                User other = users.get(relation.from == user.id ? relation.to : relation.from);
                list.add(put(other.base(), "state", relation.accepted, "initiator", relation.from,
                        "dt", relation.dt));
            }
        }
        return array(list);
    }

    /** Code 1: friends now (or already), 2: request sent, 3: a request was sent before. */
    private Answer addFriend(User user, String id) {
        User other;
        try {
            other = users.get(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return error(400, "id");
        }
        if (other == null || other == user) {
            return error(404, "no_user");
        }
        long code = 2;
        Relation found = null;
        for (Relation relation : relations) {
            if ((relation.from == user.id && relation.to == other.id)
                    || (relation.from == other.id && relation.to == user.id)) {
                found = relation;
            }
        }
        if (found == null) {
            relations.add(new Relation(user.id, other.id));
        } else if (found.accepted || found.from == other.id) {
            found.accepted = true;
            code = 1;
        } else {
            code = 3;
        }
        return ok(array(List.of(json("code", code))));
    }

    private JSONArray top(ToLongFunction<User> score) {
        List<User> sorted = new ArrayList<>(users.values());
        sorted.sort(Comparator.comparingLong(score).reversed().thenComparingLong(u -> u.id));
        List<JSONObject> list = new ArrayList<>();
        for (User user : sorted.subList(0, Math.min(LIST_MAX, sorted.size()))) {
            list.add(json("id", user.id, "name", user.name, "cnt", String.valueOf(score.applyAsLong(user))));
        }
        return array(list);
    }

    private static Answer ok(JSONArray response) {
        return new Answer(200, json("response", response));
    }

    private static Answer error(int status, String code) {
        return new Answer(status, json("err", code));
    }

    /** k=v&k=v pairs, URL-decoded where possible. */
    private static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            params.put(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /** The value, or null when missing, empty or the text "null" a client makes of a null. */
    private static String given(String value) {
        return value == null || value.isEmpty() || value.equals("null") ? null : value;
    }

    // ---- users and JSON

    private User newUser() {
        User user = new User(nextUserId, "Player " + nextUserId, false);
        nextUserId++;
        users.put(user.id, user);
        return user;
    }

    static JSONObject json(Object... keysAndValues) {
        return put(new JSONObject(), keysAndValues);
    }

    /** Adds key, value pairs to js and returns it. */
    @SuppressWarnings("unchecked")
    static JSONObject put(JSONObject js, Object... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            js.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return js;
    }

    @SuppressWarnings("unchecked")
    static JSONArray array(Collection<?> items) {
        JSONArray array = new JSONArray();
        array.addAll(items);
        return array;
    }

    static long number(Object value, long fallback) {
        return value instanceof Number ? ((Number) value).longValue() : fallback;
    }

    static boolean flag(Object value) {
        return Boolean.TRUE.equals(value);
    }

    static String text(Object value) {
        return value instanceof String ? (String) value : null;
    }
}
