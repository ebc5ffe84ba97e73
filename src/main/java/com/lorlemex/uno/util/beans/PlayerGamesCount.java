/*
 * Adds a count, kept as a String in cnt, to the base user profile.
 */
package com.lorlemex.uno.util.beans;

import com.mirator.utils.beans.BaseUserProfile;

public class PlayerGamesCount extends BaseUserProfile {
    public String cnt;
}
