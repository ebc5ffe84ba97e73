/*
 * Base profile plus a boolean state and two long fields, initiator and dt.
 */
package com.lorlemex.uno.util.beans.user;

import com.mirator.utils.beans.BaseUserProfile;

public class UserRelation extends BaseUserProfile {
    public boolean state;
    public long initiator;
    public long dt;

    public UserRelation(){
    }

}
