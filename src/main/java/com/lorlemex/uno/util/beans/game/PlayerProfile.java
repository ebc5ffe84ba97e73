/*
 * A player at the table: base profile identity plus a seat place and the list of cards in hand.
 */
package com.lorlemex.uno.util.beans.game;

import com.mirator.utils.beans.BaseUserProfile;

import java.util.ArrayList;

public class PlayerProfile extends BaseUserProfile {
    public int place;
    public ArrayList<Card> hand;

    public PlayerProfile(){}
    /**
     * Copies id, name and avatar from user and keeps the passed hand list itself.
     */
    public PlayerProfile(BaseUserProfile user, int place, ArrayList<Card> hand) {
        super(user.id, user.name, user.avatar);
        this.place = place;
        this.hand = hand;
    }
}
