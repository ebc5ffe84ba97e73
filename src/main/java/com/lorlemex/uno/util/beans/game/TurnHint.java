/*
 * Hint holding a code string and an optional card array.
 */
package com.lorlemex.uno.util.beans.game;

public class TurnHint {
    public String code;
    public Card[] cards;

    public TurnHint(){
    }

    public TurnHint(Card[] cards, String code) {
        this.cards = cards;
        this.code = code;
    }
    /**
     * Leaves cards null.
     */
    public TurnHint(String code) {
        this.code = code;
    }
}
