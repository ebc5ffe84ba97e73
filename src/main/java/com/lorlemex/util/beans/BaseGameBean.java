/*
 * Tracks the player's current game room. The room id lives in the shared preferences store behind
 * BaseBeanStorage, so it outlives this bean, while the room type stays in memory on each instance.
 */
package com.lorlemex.util.beans;

import com.lorlemex.util.storage.BaseBeanStorage;

public class BaseGameBean {
    public static long STATE_WAITING = 1;
    public static long STATE_STARTED = 2;
    public static long STATE_ENDED = 3;
    private RoomType roomType = RoomType.SHARED;
    public long getCurrentGameId() {
        return BaseBeanStorage.getPmanager().getLong("room:id");
    }
    public boolean isInGame() {
        // Any positive stored id counts as being in a game; zero or negative does not.
        return getCurrentGameId() > 0;
    }

    public void setCurrentGameId(long val) {
        BaseBeanStorage.getPmanager().putLong("room:id", val);
    }

    public RoomType getRoomType() {
        return roomType;
    }

    public void setRoomType(RoomType roomType) {
        this.roomType = roomType;
    }

    public enum RoomType {SHARED, GAME}
}
