package com.lorlemex.uno.net.http;

import com.lorlemex.uno.net.util.ServerChooseUtil;

/**
 * Requesting list of relations between current user and others
 */
public class UserrelationsListCommand extends HttpBaseCommand {
    public UserrelationsListCommand(AsyncResponse delegate) {
        // Has no params of its own, but the base class still appends the auth token to the POST
        // body.
        super(ServerChooseUtil.getServerUrl() + "/api/userrelations/get",
                delegate,
                RequestType.POST.name());
    }
}
