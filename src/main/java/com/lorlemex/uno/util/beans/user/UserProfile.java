/*
 * Full user profile adding gender, a token, game counters, two currency balances and a premium
 * flag. Fields beyond the base identity are assigned directly after construction.
 */
package com.lorlemex.uno.util.beans.user;

import com.mirator.utils.beans.BaseUserProfile;

public class UserProfile extends BaseUserProfile{

    public String gender;
    public String token;
    public long games_all;
    public long games_profit;
    public long currency1;
    public long currency2;
    public boolean premium;

    public UserProfile(){

    }

    public UserProfile(Long id, String name, String avatar) {
        super(id, name, avatar);
    }
}
