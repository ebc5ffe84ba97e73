/*
 * User-chosen game defaults stored as ints and flags. GameOptions copies speed, players and the
 * three flags, but takes its bet from a separate argument instead of this bet field.
 */
package com.lorlemex.uno.util.beans.internal;

public class UserSettings {
    public int bet;
    public int speed;
    public int players;
    public boolean penalties;
    public boolean uno_0_7;
    public boolean intervention;

    @Override
    public String toString() {
        return "UserSettings{" +
                "bet=" + bet +
                ", speed=" + speed +
                ", players=" + players +
                ", penalties=" + penalties +
                ", uno_0_7=" + uno_0_7 +
                ", intervention=" + intervention +
                '}';
    }
}
