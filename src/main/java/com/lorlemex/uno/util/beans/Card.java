/*
 * Holds one card as a color string and a numeric value, with toString printing both.
 */
package com.lorlemex.uno.util.beans;

public class Card {
    public String color;
    public long val;

    public Card() {
    }

    public Card(String color, long val) {
        this.color = color;
        this.val = val;
    }

    @Override
    public String toString() {
        return "Card{" +
                "color='" + color + '\'' +
                ", val=" + val +
                '}';
    }
}
