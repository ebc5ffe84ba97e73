/*
 * Holds the state of the game in progress: options, turn queue of player ids, profiles by id,
 * current user, deck, last card and direction.
 */
package com.lorlemex.uno.util.beans;

import com.lorlemex.util.beans.BaseGameBean;

import java.util.ArrayList;
import java.util.HashMap;

public class CurrentGameBean extends BaseGameBean {
    /**
     * Created eagerly, and getInstance always returns this same object.
     */
    private static CurrentGameBean instance = new CurrentGameBean();
    public GameOptions options;
    public int state;
    public ArrayList<Long> queue;
    public HashMap<Long, PlayerProfile> profiles;
    public long currentUser = 0L ;
    public long deck;
    public Card lastCard;
    public String direction;

    public boolean isReadyCmdReceived = false;

    public static CurrentGameBean getInstance() {
        return instance;
    }

    public void clear() {
        // Resets only the game id through the base class, so all other fields keep their last
        // values.
        setCurrentGameId(0L);
    }
}
