/*
 * Plain holder of two public long ids, from and to, defaulting to zero.
 */
package com.lorlemex.uno.events.game;

public class ActionPenalty {
    public long from;
    public long to;
}
