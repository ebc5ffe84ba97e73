/*
 * Serializable holder for an invitation's room, inviter profile, game options, connection URL and
 * message, all set by the single constructor.
 */
package com.lorlemex.uno.events;

import com.lorlemex.uno.util.beans.GameOptions;
import com.mirator.utils.beans.BaseUserProfile;

import java.io.Serializable;

public class IamInvited implements Serializable {
    public long room;
    public BaseUserProfile inviter;
    public GameOptions options;
    public String connUrl;
    public String message;

    /**
     * Note that options comes before inviter in the argument list, unlike the field order.
     */
    public IamInvited(long room, GameOptions options, BaseUserProfile inviter, String connUrl, String message) {
        this.room = room;
        this.inviter = inviter;
        this.options = options;
        this.connUrl = connUrl;
        this.message = message;
    }
}
