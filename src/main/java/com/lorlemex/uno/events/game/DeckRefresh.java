/*
 * MoveItem subtype that adds an integer count to the source and destination ids.
 */
package com.lorlemex.uno.events.game;

public class DeckRefresh extends MoveItem {
    public int count;

    public DeckRefresh(long src, long dest, int count) {
        super(src, dest);
        this.count = count;
    }
}
