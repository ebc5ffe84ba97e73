/*
 * Tracks the player's room. The current game id is kept in shared preferences under "room:id", so
 * it persists across instances, while the room type lives only in this object and starts as
 * SHARED.
 */
package com.mirator.utils.beans;

import com.mirator.utils.storage.BaseBeanStorage;

public class BaseGameBean {
    public static long STATE_WAITING = 1;
    public static long STATE_STARTED = 2;
    public static long STATE_ENDED = 3;

    public enum RoomType {SHARED, GAME}
    public volatile RoomType roomType;

    public BaseGameBean() {
        this.roomType = RoomType.SHARED;
    }

    public long getCurrentGameId() {
        return BaseBeanStorage.getPmanager().getLong("room:id");
    }

    /**
     * Any stored id above zero counts as being in a game.
     */
    public boolean isInGame() {
        return getCurrentGameId() > 0;
    }

    public void setCurrentGameId(long val) {
        BaseBeanStorage.getPmanager().putLong("room:id", val);
    }

    public void setRoomType(RoomType roomType) {
        this.roomType = roomType;
    }
}
