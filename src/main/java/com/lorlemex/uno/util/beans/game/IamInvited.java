/*
 * Serializable invitation event holding the room id, proposed GameOptions, inviting user,
 * connection URL and message text. GcmIntentService fills it from push extras.
 */
package com.lorlemex.uno.util.beans.game;

import com.mirator.utils.beans.BaseUserProfile;

import java.io.Serializable;

public class IamInvited implements Serializable {
    public long room;
    public GameOptions options;
    public BaseUserProfile inviter;
    public String connUrl;
    public String message;

    public IamInvited(long room, GameOptions options, BaseUserProfile inviter, String connUrl, String message) {
        this.room = room;
        this.inviter = inviter;
        this.options = options;
        this.connUrl = connUrl;
        this.message = message;
    }
}
