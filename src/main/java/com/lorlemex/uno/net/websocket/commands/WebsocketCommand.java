/*
 * Builds a JSON command from a command name plus alternating key and value arguments, and hands it
 * to the router with a callback that receives either the reply or an error code.
 */
package com.lorlemex.uno.net.websocket.commands;

import com.lorlemex.uno.net.websocket.WebsocketEventRouter;

import org.json.simple.JSONObject;

public class WebsocketCommand {
    public interface AsyncResponse {
        void processError(int errorCode);
        void processFinish(JSONObject result);
    }

    public WebsocketCommand(String cmd, WebsocketEventRouter ws, AsyncResponse delegate, Object... requestArgs) {
        JSONObject msg = new JSONObject();
        msg.put("cmd", cmd);

        // Arguments are read as key, value pairs, so the count must be even; for example ("room",
        // 5) adds room=5 next to cmd.
        for (int i = 0; i < requestArgs.length; i += 2) {
            msg.put(requestArgs[i], requestArgs[i + 1]);
        }

        ws.send(msg, delegate);
    }

}
