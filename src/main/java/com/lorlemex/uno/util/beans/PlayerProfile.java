/*
 * A player in a game: the base profile plus a seat number and the cards in hand.
 */
package com.lorlemex.uno.util.beans;

import com.mirator.utils.beans.BaseUserProfile;

import java.util.ArrayList;

public class PlayerProfile extends BaseUserProfile {
    public int place;
    public ArrayList<Card> hand;

    public PlayerProfile() {
    }

    /**
     * Copies id, name and avatar, but stores the hand list as given, so the caller's list and this
     * profile share it.
     */
    public PlayerProfile(BaseUserProfile profile, int place, ArrayList<Card> hand) {
        super(profile.id, profile.name, profile.avatar);
        this.place = place;
        this.hand = hand;
    }
}
