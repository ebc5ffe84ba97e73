/*
 * MoveItem subtype that adds the Card being moved between the source and destination ids.
 */
package com.lorlemex.uno.events.game;

import com.lorlemex.uno.util.beans.Card;

public class CardMove extends MoveItem {
    public Card item;

    public CardMove(long src, long dest, Card item) {
        super(src, dest);
        this.item = item;
    }
}
