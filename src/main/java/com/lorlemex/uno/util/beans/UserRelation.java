/*
 * Adds initiator, dt and a boolean state to the base user profile.
 */
package com.lorlemex.uno.util.beans;

import com.mirator.utils.beans.BaseUserProfile;

public class UserRelation extends BaseUserProfile {

    public long initiator;
    public long dt;
    public boolean state;

}
