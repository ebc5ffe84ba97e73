/*
 * A hint made of a card array and a code string.
 */
package com.lorlemex.uno.util.beans;

public class TurnHint {
    public Card[] cards;
    public String code;

    public TurnHint() {
    }

    public TurnHint(Card[] cards, String code) {
        this.cards = cards;
        this.code = code;
    }

    /**
     * Leaves cards as null.
     */
    public TurnHint(String code) {
        this.code = code;
    }
}
