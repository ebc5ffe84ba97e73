/*
 * Serializable set of game rules: stake, speed, player count, invited user ids and three rule
 * flags. It is built from explicit values or copied from a UserSettings plus a separately supplied
 * bet.
 */
package com.lorlemex.uno.util.beans.game;

import com.lorlemex.uno.util.beans.internal.UserSettings;

import java.io.Serializable;

public class GameOptions implements Serializable {
    public long bet;
    public long speed;
    public long players;
    public long[] invited; //user ids
    public boolean penalties;
    public boolean uno_0_7;
    public boolean intervention;

    public GameOptions(){
    }

    /**
     * Leaves invited null; GcmIntentService builds invite options this way from push extras.
     */
    public GameOptions(long bet, long speed, long players, boolean penalties,
                       boolean uno_0_7, boolean intervention) {
        this.bet = bet;
        this.speed = speed;
        this.players = players;
        this.penalties = penalties;
        this.uno_0_7 = uno_0_7;
        this.intervention = intervention;
    }

    /**
     * The bet argument is used instead of userSettings.bet, the int settings widen to long, and
     * invited keeps the passed array reference.
     */
    public GameOptions(UserSettings userSettings, long bet, long[] invited) {
        this.bet = bet;
        this.speed = userSettings.speed;
        this.players = userSettings.players;
        this.invited = invited;
        this.penalties = userSettings.penalties;
        this.uno_0_7 = userSettings.uno_0_7;
        this.intervention = userSettings.intervention;
    }

    /**
     * Prints only bet, speed and players, leaving out invited and the three flags.
     */
    @Override
    public String toString() {
        return "GameOptions{" +
                "bet=" + bet +
                ", speed=" + speed +
                ", players=" + players +
                '}';
    }
}
