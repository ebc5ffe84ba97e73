/*
 * Holds one card as a color string and a numeric value; toString prints both fields.
 */
package com.lorlemex.uno.util.beans.game;

public class Card {
    public String color;
    public long val;

    public Card(){;}
    public Card(String color, int val){
        this.color=color;
        this.val=val;
    }

    @Override
    public String toString() {
        return "Card{" +
                "color='" + color + '\'' +
                ", val=" + val +
                '}';
    }
}
