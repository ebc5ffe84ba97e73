/*
 * Pairs a user profile with an integer place; the no-argument constructor leaves profile null and
 * place zero.
 */
package com.lorlemex.uno.events;

import com.mirator.utils.beans.BaseUserProfile;

public class UserJoined {
    public BaseUserProfile profile;
    public int place;

    public UserJoined() {
    }

    public UserJoined(BaseUserProfile profile, int place) {
        this.profile = profile;
        this.place = place;
    }
}
