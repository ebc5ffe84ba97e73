package standin;

import java.time.LocalDate;

import org.json.simple.JSONObject;

/**
 * Stand-in for the game's server: one user account, a person or one of the server's bots, kept
 * in memory with its coins, counters and the room it sits in.
 */
final class User {
    static final long START_COINS = 1000;

    final long id;
    final boolean bot;
    String name;
    String avatar = "";
    String gender = "";
    /** The latest token handed out; older tokens of the user stay valid. */
    String token;
    long gamesAll;
    long gamesProfit;
    long currency1 = START_COINS;
    long currency2;
    boolean premium;
    String pushToken;
    /** The chat language the user last loaded or wrote to, null before any. */
    String chatLang;
    LocalDate lastGift;
    long complaints;
    /** The game room the user is seated in, null when none. */
    Room room;

    User(long id, String name, boolean bot) {
        this.id = id;
        this.name = name;
        this.bot = bot;
    }

    /** id, name and avatar. */
    JSONObject base() {
        return GameServer.json("id", id, "name", name, "avatar", avatar);
    }

    /** What anyone may see: base plus games and coins. */
    JSONObject publicProfile() {
        return GameServer.put(base(), "games_all", gamesAll, "games_profit", gamesProfit,
                "currency1", currency1);
    }

    /** The whole profile, token included, for the user itself. */
    JSONObject fullProfile() {
        return GameServer.put(publicProfile(), "gender", gender, "token", token, "currency2", currency2,
                "premium", premium);
    }

    /** The fields a finished game changes, as sent in a profile push. */
    JSONObject money() {
        return GameServer.json("currency1", currency1, "games_all", gamesAll, "games_profit", gamesProfit);
    }
}
