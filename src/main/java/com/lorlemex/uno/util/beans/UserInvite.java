/*
 * Pairs a base user profile with a flag telling whether that user is invited.
 */
package com.lorlemex.uno.util.beans;

import com.mirator.utils.beans.BaseUserProfile;

public class UserInvite extends BaseUserProfile {
    public boolean invited;

    /**
     * The base no-arg constructor runs implicitly, so only invited is set here.
     */
    public UserInvite(boolean invited) {
        this.invited = invited;
    }

    public UserInvite(Long id, String name, String avatar, boolean invited) {
        super(id, name, avatar);
        this.invited = invited;
    }

    /**
     * Copies id, name and avatar from the given profile.
     */
    public UserInvite(BaseUserProfile profile, boolean invited) {
        super(profile.id, profile.name, profile.avatar);
        this.invited = invited;
    }
}
