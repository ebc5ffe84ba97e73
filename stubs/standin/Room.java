package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ScheduledFuture;
import java.util.function.Consumer;

import org.json.simple.JSONObject;

/**
 * Stand-in for the game's server: one game room of the card game, a person and the bots the
 * server plays for. It deals, checks and applies every move, plays the bots and runs the turn
 * timer. Every method runs under the GameServer's lock, timer tasks included.
 *
 * Rules kept here: a player must throw when it holds a fitting card and may take one card only
 * when it holds none; a taken card that fits may be thrown in the same turn, otherwise the turn
 * passes at once. With intervention on, a card equal to the top card may be thrown out of turn,
 * and play goes on from that player. A player left with one card who has not made the last-card
 * call (action_uno) can be penalised (penalties on) and then takes two cards. The 0-7 option is
 * echoed back but not played.
 */
final class Room {
    private static final int WAITING = 1;
    private static final int STARTED = 2;
    private static final int CLOSED = 3;
    private static final int HAND_SIZE = 7;

    private static final class Seat {
        final User user;
        final List<Card> hand = new ArrayList<>();
        /** Whether the player made the last-card call since its hand last grew past two. */
        boolean called;
        boolean ready;

        Seat(User user) {
            this.user = user;
        }
    }

    final long id;
    final long bet;
    final int players;
    private final long speed;
    private final boolean penalties;
    private final boolean zeroSeven;
    private final boolean intervention;
    private final GameServer server;
    private final Random random;
    private final List<Seat> seats = new ArrayList<>();
    /** Ids of invited users whose seats are kept free for them. */
    final List<Long> invited = new ArrayList<>();
    private final List<Card> deck = new ArrayList<>();
    private final List<Card> pile = new ArrayList<>();
    private int state = WAITING;
    private int current;
    /** 1 clockwise, -1 counter-clockwise. */
    private int step = 1;
    private boolean tookThisTurn;
    /** Bumped whenever the pending bot move or turn timeout is called off. */
    private long turnSeq;
    private ScheduledFuture<?> pending;

    Room(GameServer server, long id, JSONObject options, Random random) {
        this.server = server;
        this.id = id;
        this.random = random;
        bet = GameServer.number(options.get("bet"), 0);
        speed = GameServer.number(options.get("speed"), 0);
        players = (int) Math.max(2, Math.min(5, GameServer.number(options.get("users"), 2)));
        penalties = GameServer.flag(options.get("penalties"));
        zeroSeven = GameServer.flag(options.get("uno_0_7"));
        intervention = GameServer.flag(options.get("intervention"));
    }

    void seat(User user) {
        seats.add(new Seat(user));
        if (!user.bot) {
            user.room = this;
        }
    }

    /** Tells the person about the new room, its players one by one, and asks for ready. */
    void open() {
        toPeople(joinOk());
        announceSeats();
    }

    /** Sends the whole room again to a person coming back; false when it has no seat here. */
    boolean rejoin(User user) {
        Seat seat = seatOf(user);
        if (seat == null || state == CLOSED) {
            return false;
        }
        server.push(user, joinOk());
        if (state == WAITING) {
            announceSeats();
        } else {
            server.push(user, status(seat));
            announceTurn(0);
        }
        return true;
    }

    /** A player taking a free seat of a waiting room; false when there is none. */
    boolean join(User user) {
        if (state != WAITING || seats.size() >= players || seatOf(user) != null) {
            return false;
        }
        seat(user);
        if (!user.bot) {
            server.push(user, joinOk());
        }
        announceSeats();
        readyWhenFull();
        return true;
    }

    /** Stops the bots and the turn timer while the person is away; rejoin starts them again. */
    void pause() {
        cancelPending();
    }

    void ready(User user) {
        Seat seat = seatOf(user);
        if (state != WAITING || seat == null || seat.ready) {
            return;
        }
        seat.ready = true;
        toPeople(GameServer.json("cmd", "user_ready", "id", user.id));
        readyWhenFull();
    }

    /** Starts once every seat is taken and every person in it is ready; the bots are always ready. */
    private void readyWhenFull() {
        if (seats.size() < players) {
            return;
        }
        for (Seat s : seats) {
            if (!s.ready && !s.user.bot) {
                return;
            }
        }
        for (Seat s : seats) {
            if (!s.ready) {
                s.ready = true;
                toPeople(GameServer.json("cmd", "user_ready", "id", s.user.id));
            }
        }
        start();
    }

    void throwCard(User user, JSONObject data, Consumer<JSONObject> reply) {
        Seat seat = seatOf(user);
        if (state != STARTED || seat == null) {
            reply.accept(refusal("queue", null));
            return;
        }
        Card card = findInHand(seat, data);
        boolean inTurn = seats.indexOf(seat) == current;
        boolean jumpIn = intervention && card != null && !card.isWild() && card.equals(top());
        if (!inTurn && !jumpIn) {
            reply.accept(refusal("queue", null));
            return;
        }
        if (card == null) {
            reply.accept(refusal("no_item", null));
            return;
        }
        List<Card> fitting = fitting(seat);
        if (!card.fits(top())) {
            if (fitting.isEmpty() && !tookThisTurn) {
                reply.accept(refusal("take_deck", null));
            } else {
                reply.accept(refusal("wrong_item", fitting));
            }
            return;
        }
        String newColor = GameServer.text(data.get("newColor"));
        if (card.isWild() && !Card.isColor(newColor)) {
            reply.accept(refusal("wrong_item", fitting));
            return;
        }
        reply.accept(GameServer.json("result", true));
        play(seat, card, newColor);
    }

    void takeCard(User user, Consumer<JSONObject> reply) {
        Seat seat = seatOf(user);
        if (state != STARTED || seat == null || seats.indexOf(seat) != current) {
            reply.accept(refusal("queue", null));
            return;
        }
        if (tookThisTurn) {
            reply.accept(refusal("takes_already", null));
            return;
        }
        List<Card> fitting = fitting(seat);
        if (!fitting.isEmpty()) {
            reply.accept(refusal("not_allowed", fitting));
            return;
        }
        Card card = drawOne();
        if (card == null) {
            reply.accept(refusal("deck_empty", null));
            nextTurn(current, 1, 0);
            return;
        }
        reply.accept(GameServer.json("result", true, "data", card.toJson()));
        give(seat, card, false);
        afterTake(seat, card);
    }

    void callLastCard(User user) {
        Seat seat = seatOf(user);
        if (seat != null) {
            callLastCard(seat);
        }
    }

    void penalty(User user) {
        Seat seat = seatOf(user);
        if (state != STARTED || seat == null) {
            return;
        }
        Seat target = penaltyTarget(seat, false);
        if (target == null) {
            server.push(user, GameServer.json("cmd", "action_penalty", "to", 0L));
        } else {
            penalize(target);
        }
    }

    void emote(User user, Object code) {
        if (seatOf(user) != null && code instanceof Number) {
            long value = ((Number) code).longValue();
            toPeople(GameServer.json("cmd", "game_action", "code", value, "uid", user.id));
        }
    }

    /** The person leaves; a started game is lost for it (the bet is paid) and the room ends. */
    void exit(User user) {
        Seat seat = seatOf(user);
        if (seat == null || state == CLOSED) {
            return;
        }
        if (state == STARTED) {
            user.currency1 -= bet;
            user.gamesAll++;
            user.gamesProfit -= bet;
            server.push(user, GameServer.json("cmd", "profile", "data", user.money()));
        }
        for (Seat s : seats) {
            if (s != seat && !s.user.bot) {
                server.push(s.user, GameServer.json("cmd", "user_exit", "id", user.id));
            }
        }
        close();
    }

    // ---- game flow

    private void start() {
        state = STARTED;
        deck.addAll(Card.newDeck(random));
        for (int i = 0; i < HAND_SIZE; i++) {
            for (Seat s : seats) {
                s.hand.add(deck.remove(deck.size() - 1));
            }
        }
        // The first card on the pile is the topmost number card of the deck.
        for (int i = deck.size() - 1; i >= 0; i--) {
            if (deck.get(i).val < Card.SKIP) {
                pile.add(deck.remove(i));
                break;
            }
        }
        current = 0;
        step = 1;
        tookThisTurn = false;
        toPeople(GameServer.json("cmd", "start_ok", "ad", true));
        for (Seat s : seats) {
            if (!s.user.bot) {
                server.push(s.user, status(s));
            }
        }
        announceTurn(0);
    }

    private void play(Seat seat, Card card, String newColor) {
        int from = seats.indexOf(seat);
        seat.hand.remove(card);
        Card shown = card.isWild() ? new Card(newColor, card.val) : card;
        pile.add(shown);
        toPeople(moveCard(seat.user.id, -1, shown.toJson()));
        if (seat.hand.isEmpty()) {
            finish(seat);
            return;
        }
        // Bots now and then forget the last-card call, so a person has someone to penalise.
        if (seat.user.bot && seat.hand.size() == 1 && random.nextInt(3) > 0) {
            callLastCard(seat);
        }
        Seat next = seats.get(seatAfter(from, 1));
        switch (card.val) {
            case Card.SKIP:
                nextTurn(from, 2, next.user.id);
                break;
            case Card.REVERSE:
                step = -step;
                if (seats.size() == 2) {
                    nextTurn(from, 2, next.user.id);
                } else {
                    nextTurn(from, 1, 0);
                }
                break;
            case Card.DRAW_TWO:
                draw(next, 2);
                nextTurn(from, 2, next.user.id);
                break;
            case Card.WILD_DRAW_FOUR:
                draw(next, 4);
                nextTurn(from, 2, next.user.id);
                break;
            default:
                nextTurn(from, 1, 0);
        }
    }

    private void afterTake(Seat seat, Card card) {
        if (!card.fits(top())) {
            nextTurn(current, 1, 0);
            return;
        }
        tookThisTurn = true;
        if (seat.user.bot) {
            schedule(botDelay(), () -> botTurn(seat));
        }
    }

    private void nextTurn(int from, int by, long skipUid) {
        current = seatAfter(from, by);
        tookThisTurn = false;
        announceTurn(skipUid);
    }

    /** Sends active to the people and sets up the bot move or the turn timeout. */
    private void announceTurn(long skipUid) {
        Seat turn = seats.get(current);
        long tl = turnMillis();
        for (Seat s : seats) {
            if (s.user.bot) {
                continue;
            }
            Seat target = penaltyTarget(s, false);
            JSONObject active = GameServer.json("cmd", "active", "uid", turn.user.id, "tl", tl,
                    "direction", step > 0 ? "clock" : "counter", "canSayUno", mayCall(s),
                    "penaltyId", target == null ? 0L : target.user.id);
            if (skipUid > 0) {
                GameServer.put(active, "skip", skipUid);
            }
            server.push(s.user, active);
        }
        if (!personOnline()) {
            cancelPending();
        } else if (turn.user.bot) {
            schedule(botDelay(), () -> botTurn(turn));
        } else {
            schedule(tl, () -> timeOut(turn));
        }
    }

    /** The person let its time run out: it takes a card, unless it took one already, and passes. */
    private void timeOut(Seat seat) {
        if (!tookThisTurn) {
            Card card = drawOne();
            if (card != null) {
                give(seat, card, true);
            }
        }
        nextTurn(current, 1, 0);
    }

    /**
     * A bot penalises a person it can, throws its first fitting card or else takes one. Bots
     * leave each other's penalties to the people.
     */
    private void botTurn(Seat bot) {
        Seat target = penaltyTarget(bot, true);
        if (target != null) {
            penalize(target);
        }
        Card fit = null;
        for (Card card : bot.hand) {
            if (card.fits(top())) {
                fit = card;
                break;
            }
        }
        if (fit != null) {
            play(bot, fit, fit.isWild() ? favouriteColor(bot) : null);
            return;
        }
        Card card = tookThisTurn ? null : drawOne();
        if (card == null) {
            nextTurn(current, 1, 0);
            return;
        }
        give(bot, card, true);
        afterTake(bot, card);
    }

    private void finish(Seat winner) {
        List<JSONObject> results = new ArrayList<>();
        for (Seat s : seats) {
            long delta = s == winner ? bet * (seats.size() - 1) : -bet;
            User user = s.user;
            user.currency1 += delta;
            user.gamesAll++;
            user.gamesProfit += delta;
            results.add(GameServer.put(user.publicProfile(), "delta1", delta));
        }
        toPeople(GameServer.json("cmd", "room_close", "data", GameServer.array(results),
                "targetUid", winner.user.id));
        for (Seat s : seats) {
            if (!s.user.bot) {
                server.push(s.user, GameServer.json("cmd", "profile", "data", s.user.money()));
            }
        }
        close();
    }

    private void close() {
        state = CLOSED;
        cancelPending();
        for (Seat s : seats) {
            if (s.user.room == this) {
                s.user.room = null;
            }
        }
        server.roomClosed(this);
    }

    // ---- cards

    private Card top() {
        return pile.get(pile.size() - 1);
    }

    /** The next card of the deck, refilled from the pile when empty; null when none is left. */
    private Card drawOne() {
        if (deck.isEmpty() && pile.size() > 1) {
            Card top = pile.remove(pile.size() - 1);
            for (Card card : pile) {
                deck.add(card.inHand());
            }
            pile.clear();
            pile.add(top);
            Collections.shuffle(deck, random);
            toPeople(GameServer.json("cmd", "move_item", "type", "deck_refresh", "src", 0L, "dest", 0L,
                    "count", (long) deck.size()));
        }
        return deck.isEmpty() ? null : deck.remove(deck.size() - 1);
    }

    private void draw(Seat seat, int count) {
        for (int i = 0; i < count; i++) {
            Card card = drawOne();
            if (card == null) {
                return;
            }
            give(seat, card, true);
        }
    }

    /**
     * Puts a card into a hand and shows the move: face up to its owner (unless the owner got it
     * in a reply), face down to everyone else.
     */
    private void give(Seat seat, Card card, boolean tellOwner) {
        seat.hand.add(card);
        if (seat.hand.size() > 2) {
            seat.called = false;
        }
        for (Seat s : seats) {
            if (s.user.bot || (s == seat && !tellOwner)) {
                continue;
            }
            server.push(s.user, moveCard(0, seat.user.id, s == seat ? card.toJson() : Card.faceDown()));
        }
    }

    private List<Card> fitting(Seat seat) {
        List<Card> fitting = new ArrayList<>();
        for (Card card : seat.hand) {
            if (card.fits(top())) {
                fitting.add(card);
            }
        }
        return fitting;
    }

    /** The hand's card named by a throw's data; a wild is found by its value alone. */
    private static Card findInHand(Seat seat, JSONObject data) {
        String color = GameServer.text(data.get("color"));
        long val = GameServer.number(data.get("val"), -1);
        if (val == Card.WILD || val == Card.WILD_DRAW_FOUR) {
            color = Card.BLACK;
        }
        if (color == null) {
            return null;
        }
        Card wanted = new Card(color, (int) val);
        return seat.hand.contains(wanted) ? wanted : null;
    }

    private String favouriteColor(Seat seat) {
        int best = -1;
        int bestCount = 0;
        for (int i = 0; i < Card.COLORS.length; i++) {
            int count = 0;
            for (Card card : seat.hand) {
                if (card.color.equals(Card.COLORS[i])) {
                    count++;
                }
            }
            if (count > bestCount) {
                best = i;
                bestCount = count;
            }
        }
        return Card.COLORS[best >= 0 ? best : random.nextInt(Card.COLORS.length)];
    }

    // ---- the last-card call and penalties

    private void callLastCard(Seat seat) {
        int size = seat.hand.size();
        if (state == STARTED && size >= 1 && size <= 2 && !seat.called) {
            seat.called = true;
            toPeople(GameServer.json("cmd", "action_uno", "from", seat.user.id));
        }
    }

    private boolean mayCall(Seat seat) {
        int size = seat.hand.size();
        return state == STARTED && size >= 1 && size <= 2 && !seat.called;
    }

    /** Someone other than by left with one card and no last-card call, when penalties are on. */
    private Seat penaltyTarget(Seat by, boolean peopleOnly) {
        if (!penalties) {
            return null;
        }
        for (Seat s : seats) {
            if (s != by && s.hand.size() == 1 && !s.called && !(peopleOnly && s.user.bot)) {
                return s;
            }
        }
        return null;
    }

    private void penalize(Seat target) {
        toPeople(GameServer.json("cmd", "action_penalty", "to", target.user.id));
        draw(target, 2);
    }

    // ---- timers

    private long turnMillis() {
        return speed > 0 ? 8000 : 15000;
    }

    private long botDelay() {
        return 300 + random.nextInt(501);
    }

    private void schedule(long delayMs, Runnable action) {
        cancelPending();
        long seq = turnSeq;
        pending = server.later(delayMs, () -> {
            if (seq == turnSeq && state == STARTED) {
                action.run();
            }
        });
    }

    private void cancelPending() {
        turnSeq++;
        if (pending != null) {
            pending.cancel(false);
            pending = null;
        }
    }

    // ---- messages

    private JSONObject joinOk() {
        JSONObject options = GameServer.json("bet", bet, "speed", speed, "players", (long) players,
                "penalties", penalties, "uno_0_7", zeroSeven, "intervention", intervention);
        return GameServer.json("cmd", "room_join_ok", "id", id, "state", (long) state, "type", "game",
                "options", options);
    }

    /**
     * user_joined for every seat in turn order, each with the whole queue (every receiver finds
     * itself in it), then are_you_ready to people not yet ready.
     */
    private void announceSeats() {
        List<Long> queue = new ArrayList<>();
        for (Seat s : seats) {
            queue.add(s.user.id);
        }
        for (Seat s : seats) {
            toPeople(GameServer.json("cmd", "user_joined", "profile", s.user.base(),
                    "queue", GameServer.array(queue)));
        }
        for (Seat s : seats) {
            if (!s.user.bot && !s.ready) {
                server.push(s.user, GameServer.json("cmd", "are_you_ready"));
            }
        }
    }

    /** room_status of a started game as one seat sees it: its own cards face up. */
    private JSONObject status(Seat viewer) {
        List<JSONObject> users = new ArrayList<>();
        List<Long> queue = new ArrayList<>();
        for (Seat s : seats) {
            List<JSONObject> cards = new ArrayList<>();
            for (Card card : s.hand) {
                cards.add(s == viewer ? card.toJson() : Card.faceDown());
            }
            users.add(GameServer.json("id", s.user.id, "name", s.user.name, "avatar", s.user.avatar,
                    "cards", GameServer.array(cards)));
            queue.add(s.user.id);
        }
        JSONObject data = GameServer.json("id", id, "state", (long) state, "users", GameServer.array(users),
                "queue", GameServer.array(queue), "deck", (long) deck.size(),
                "current", seats.get(current).user.id, "lastThrowed", top().toJson());
        return GameServer.json("cmd", "room_status", "data", data);
    }

    private static JSONObject moveCard(long src, long dest, JSONObject item) {
        return GameServer.json("cmd", "move_item", "type", "card", "src", src, "dest", dest, "item", item);
    }

    private static JSONObject refusal(String code, List<Card> hint) {
        JSONObject reply = GameServer.json("result", false, "code", code);
        if (hint != null && !hint.isEmpty()) {
            List<JSONObject> cards = new ArrayList<>();
            for (Card card : hint) {
                cards.add(card.toJson());
            }
            GameServer.put(reply, "hint", GameServer.array(cards));
        }
        return reply;
    }

    private void toPeople(JSONObject msg) {
        for (Seat s : seats) {
            if (!s.user.bot) {
                server.push(s.user, msg);
            }
        }
    }

    private boolean personOnline() {
        for (Seat s : seats) {
            if (!s.user.bot && server.isOnline(s.user)) {
                return true;
            }
        }
        return false;
    }

    private Seat seatOf(User user) {
        for (Seat s : seats) {
            if (s.user == user) {
                return s;
            }
        }
        return null;
    }

    private int seatAfter(int from, int by) {
        return Math.floorMod(from + step * by, seats.size());
    }
}
