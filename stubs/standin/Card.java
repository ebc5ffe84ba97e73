package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.json.simple.JSONObject;

/**
 * Stand-in for the game's server: one card of the card game, a colour and a value. Values 0-9 are
 * numbers, 10 skip, 11 reverse, 12 draw two, 13 wild and 14 wild draw four. Wild cards are
 * "black" in a hand; on the pile they carry the colour chosen for them.
 */
final class Card {
    static final String[] COLORS = {"red", "blue", "yellow", "green"};
    static final String BLACK = "black";
    static final int SKIP = 10;
    static final int REVERSE = 11;
    static final int DRAW_TWO = 12;
    static final int WILD = 13;
    static final int WILD_DRAW_FOUR = 14;

    final String color;
    final int val;

    Card(String color, int val) {
        this.color = color;
        this.val = val;
    }

    /**
     * The 108 cards, shuffled: per colour one 0 and two each of 1-9, skip, reverse and draw two,
     * plus four wild and four wild draw four.
     */
    static List<Card> newDeck(Random random) {
        List<Card> deck = new ArrayList<>();
        for (String color : COLORS) {
            deck.add(new Card(color, 0));
            for (int val = 1; val <= DRAW_TWO; val++) {
                deck.add(new Card(color, val));
                deck.add(new Card(color, val));
            }
        }
        for (int i = 0; i < 4; i++) {
            deck.add(new Card(BLACK, WILD));
            deck.add(new Card(BLACK, WILD_DRAW_FOUR));
        }
        Collections.shuffle(deck, random);
        return deck;
    }

    static boolean isColor(Object name) {
        for (String color : COLORS) {
            if (color.equals(name)) {
                return true;
            }
        }
        return false;
    }

    boolean isWild() {
        return val == WILD || val == WILD_DRAW_FOUR;
    }

    /**
     * Whether this card may go on top: a wild always, otherwise the same colour (for a wild on
     * top, its chosen colour) or the same value.
     */
    boolean fits(Card top) {
        return isWild() || color.equals(top.color) || val == top.val;
    }

    /**
     * The card as it goes back into the deck: a wild loses its chosen colour.
     */
    Card inHand() {
        return isWild() ? new Card(BLACK, val) : this;
    }

    JSONObject toJson() {
        return GameServer.json("color", color, "val", (long) val);
    }

    /**
     * A card the receiver may not see: no colour and value -1, shown by its back.
     */
    static JSONObject faceDown() {
        return GameServer.json("color", null, "val", -1L);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Card)) {
            return false;
        }
        Card other = (Card) o;
        return val == other.val && color.equals(other.color);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, val);
    }

    @Override
    public String toString() {
        return color + "-" + val;
    }
}
