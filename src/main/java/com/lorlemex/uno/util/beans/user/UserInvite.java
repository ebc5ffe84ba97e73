/*
 * Base user profile tagged with an invited flag. Its constructors take raw fields, an existing
 * profile, or the flag alone.
 */
package com.lorlemex.uno.util.beans.user;

import com.mirator.utils.beans.BaseUserProfile;

public class UserInvite extends BaseUserProfile {

    public boolean invited;

    public UserInvite(boolean invited){
        this.invited=invited;
    }
    public UserInvite(Long id, String name, String avatar, boolean invited) {
        super(id, name, avatar);
        this.invited=invited;
    }

    /**
     * Copies only id, name and avatar from user.
     */
    public UserInvite(BaseUserProfile user, boolean invited) {
        super(user.id, user.name, user.avatar);
        this.invited = invited;
    }
}
