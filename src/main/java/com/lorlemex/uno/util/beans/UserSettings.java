/*
 * Holds the user's game preferences, which BeanStoreManager saves and loads as a whole object.
 * GameOptions copies all of them except bet.
 */
package com.lorlemex.uno.util.beans;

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
