/*
 * Base holder of source and destination ids shared by CardMove and DeckRefresh.
 */
package com.lorlemex.uno.events.game;

public class MoveItem {
    public long src;
    public long dest;

    public MoveItem() {
    }

    public MoveItem(long src, long dest) {
        this.src = src;
        this.dest = dest;
    }
}
