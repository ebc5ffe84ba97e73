package com.lorlemex.uno.net.http;

public class ServersList extends HttpBaseCommand {

    /**
     * Requests the list of server addresses.
     * @param delegate - callback-function when this request is executed.
     */
    public ServersList(AsyncResponse delegate) {
        // Uses the lobby URL (setting lobby.url, by default the public lobby) instead of
        // ServerChooseUtil, because this request is what fills that list.
        super( (System.getProperty("lobby.url", "https://uno-lobby.example") + "/public/servers/"),
                delegate,
                RequestType.GET.name());
    }
}
