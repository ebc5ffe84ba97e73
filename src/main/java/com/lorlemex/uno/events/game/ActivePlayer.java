/*
 * Plain holder of six public fields, with only the implicit default constructor.
 */
package com.lorlemex.uno.events.game;

public class ActivePlayer {
    public long skip;
    public long uid;
    public long tl;
    public boolean canSayUno;
    public long penaltyId;
    public String direction;
}
