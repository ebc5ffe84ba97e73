/*
 * Holds another user's public stats: currency1, games in the last two weeks, and all games.
 */
package com.lorlemex.uno.util.beans;

import com.mirator.utils.beans.BaseUserProfile;

public class UserProfilePublic extends BaseUserProfile {
    public long currency1;
    public long games_last2week;
    public long games_all;
}
