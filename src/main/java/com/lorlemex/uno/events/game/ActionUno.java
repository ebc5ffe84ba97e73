/*
 * Plain holder of a single public long id, from, defaulting to zero.
 */
package com.lorlemex.uno.events.game;

public class ActionUno {
    public long from;
}
