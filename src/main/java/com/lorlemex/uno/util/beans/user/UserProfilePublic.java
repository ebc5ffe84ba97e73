/*
 * Public subset of a user's profile: game totals and the first currency, without UserProfile's
 * token, gender, second currency or premium flag.
 */
package com.lorlemex.uno.util.beans.user;

import com.mirator.utils.beans.BaseUserProfile;

public class UserProfilePublic extends BaseUserProfile{

    public long games_all;
    public long games_profit;
    public long currency1;

    public UserProfilePublic() {
    }

    /**
     * Argument order differs from field order: currency1 comes before games_all and games_profit.
     */
    public UserProfilePublic(Long id, String name, String avatar, long currency1, long games_all, long games_profit) {
        super(id, name, avatar);
        this.currency1 = currency1;
        this.games_all = games_all;
        this.games_profit = games_profit;
    }
}
