package com.lorlemex.uno.util.beans.game;

import com.mirator.utils.beans.BaseGameBean;

import java.util.ArrayList;
import java.util.HashMap;

public class CurrentGameBean extends BaseGameBean {

    public volatile GameOptions options;
    public int state;
    public ArrayList<Long> queue; //порядок хода
    public long currentUser=0; //id того, кому сейчас ход
    public long deck; //!< количество карт в колоде
    public String direction; //!< направление хода
    public Card lastCard; //!< последняя открытая карта
    public volatile HashMap<Long,PlayerProfile> profiles = new HashMap<>(); //<user id, PlayerProfile>
    public boolean isReadyCmdReceived = false;

    /**
     * Created eagerly; getInstance always returns this same shared object.
     */
    private static CurrentGameBean ourInstance = new CurrentGameBean();

    public static CurrentGameBean getInstance() {
        return ourInstance;
    }

    /**
     * Only the game id is reset; options, queue, profiles, lastCard and the other fields keep
     * their values.
     */
    public void clear() {
        setCurrentGameId(0L);
    }
}
