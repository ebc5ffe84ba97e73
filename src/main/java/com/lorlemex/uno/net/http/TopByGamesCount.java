package com.lorlemex.uno.net.http;

import com.lorlemex.uno.net.util.ServerChooseUtil;

public class TopByGamesCount extends HttpBaseCommand {
    /**
     * Request top-users by games-count
     * @param delegate - bound callback function
     */
    public TopByGamesCount(AsyncResponse delegate) {
        // Sent as POST with no params, so the body carries only the auth token.
        super(ServerChooseUtil.getServerUrl() + "/api/top/games",
                delegate,
                RequestType.POST.name());
    }
}
