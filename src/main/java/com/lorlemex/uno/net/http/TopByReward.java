package com.lorlemex.uno.net.http;

import com.lorlemex.uno.net.util.ServerChooseUtil;

public class TopByReward extends HttpBaseCommand {

    /**
     * Request top-users by reward points.
     * @param delegate - bound callback function
     */
    public TopByReward(AsyncResponse delegate) {
        // Sends only the token. The URL comes from the currently selected HTTP server.
        super( ServerChooseUtil.getServerUrl() + "/api/top/reward",
                delegate,
                RequestType.POST.name());
    }
}
