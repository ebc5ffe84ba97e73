/*
 * Describes the rules of a game: bet, speed, player count, rule switches and optional invited
 * player ids.
 */
package com.lorlemex.uno.util.beans;

import java.io.Serializable;

public class GameOptions implements Serializable {
    public long bet;
    public long speed;
    public long players;
    public boolean penalties;
    public boolean uno_0_7;
    public boolean intervention;
    public long[] invited;

    public GameOptions() {
    }

    /**
     * Leaves invited as null.
     */
    public GameOptions(long bet, long speed, long players, boolean penalties, boolean uno_0_7, boolean intervention) {
        this.bet = bet;
        this.speed = speed;
        this.players = players;
        this.penalties = penalties;
        this.uno_0_7 = uno_0_7;
        this.intervention = intervention;
    }

    /**
     * Takes speed, player count and rule switches from the saved settings, widening their ints to
     * long. The bet and invite list come from the arguments, so us.bet is not used.
     */
    public GameOptions(UserSettings us, long bet, long[] invite) {
        this.bet = bet;
        this.speed = us.speed;
        this.players = us.players;
        this.invited = invite;
        this.penalties = us.penalties;
        this.uno_0_7 = us.uno_0_7;
        this.intervention = us.intervention;
    }
}
