package com.lorlemex.uno.net.http;

import com.lorlemex.uno.net.util.ServerChooseUtil;

public class FriendAddCommand extends HttpBaseCommand {
    /**
     * Adds a friend on the current server.
     * @param delegate - bound callback function
     * @param id - id of the user to add
     */
    public FriendAddCommand(AsyncResponse delegate, long id) {
        // The id is sent as a string POST param, and the base class appends the token.
        super(ServerChooseUtil.getServerUrl() + "/api/friends/add",
                delegate,
                RequestType.POST.name(),
                "id", "" + id);
    }
}
