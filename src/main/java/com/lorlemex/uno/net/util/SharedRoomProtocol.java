/*
 * Room contract: joining by room id, status and room-choice queries answered through Boolean
 * callbacks, complaints carrying a uid and an integer reason, and two JSONObject handlers.
 */
package com.lorlemex.uno.net.util;

import com.mirator.utils.handler.UIObjectCallback;
import com.mirator.utils.handler.UIObjectErrCallback;
import com.lorlemex.uno.util.beans.GameOptions;

import org.json.simple.JSONObject;

public interface SharedRoomProtocol {

    void sendRoomJoinCommand(long room);

    /**
     * Identical to GameProtocol's declaration, so one method serves a class that implements both.
     */
    void sendRoomStatusCommand(UIObjectCallback<Boolean> decider);

    void sendRoomChooseCommand(GameOptions options, UIObjectCallback<Boolean> decider);

    void sendComplaint(long uid, int reason, UIObjectErrCallback<String, Boolean> decider);

    void onget_ptoken(JSONObject object);

    void onroom_join_ok(JSONObject object);
}
