package com.lorlemex.uno.util.beans.game;

public class TurnHint {
    public String code;
    public Card[] cards;

    public TurnHint(){
    }

    public TurnHint(Card[] cards, String plus) {
        this.cards = cards;
        this.code = plus;
    }
    /**
     * cards stays null when only a code is given.
     */
    public TurnHint(String plus) {
        this.code = plus;
    }
}
