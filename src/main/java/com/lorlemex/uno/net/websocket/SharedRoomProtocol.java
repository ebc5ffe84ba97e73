/*
 * Room lobby contract: room status, choosing a room by GameOptions, joining by id, renaming, and
 * complaining about a user. onget_ptoken and onroom_join_ok take the server's raw JSON for those
 * commands, and sendRoomStatusCommand has the same signature as in GameProtocol.
 */
package com.lorlemex.uno.net.websocket;

import com.lorlemex.uno.util.beans.game.GameOptions;
import com.mirator.utils.handler.UIObjectCallback;
import com.mirator.utils.handler.UIObjectErrCallback;

import org.json.simple.JSONObject;

public interface SharedRoomProtocol {
    void sendRoomStatusCommand(final UIObjectCallback<Boolean> callback);
    void sendRoomChooseCommand(GameOptions options, final UIObjectCallback<Boolean> callback);
    void sendRoomJoinCommand(long roomId);
    void sendNameChangeCommand(String name, UIObjectErrCallback<Void, Void> callback);
    void onget_ptoken(JSONObject data);
    void onroom_join_ok(JSONObject data);
    void sendComplaint(long userId, int reasonCode);
}
