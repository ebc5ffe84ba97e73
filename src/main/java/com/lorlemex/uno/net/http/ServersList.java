package com.lorlemex.uno.net.http;

public class ServersList extends HttpBaseCommand {

    /**
     * Requests the list of server addresses.
     * @param delegate - callback-function when this request is executed.
     */
    public ServersList(AsyncResponse delegate) {
        // Uses a fixed lobby URL instead of ServerChooseUtil, because this request is what fills
        // that list.
        super( ("https://uno-lobby.example" + "/public/servers/"),
                delegate,
                RequestType.GET.name());
    }
}
