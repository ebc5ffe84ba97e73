/*
 * Game-room contract in two halves. Handlers named "on" plus a server command name receive that
 * command's raw JSON, following the on<cmd> naming that WebsocketEventRouter resolves by
 * reflection. Send methods issue the player's own actions. The string constants are hint and error
 * codes carried in server messages.
 */
package com.lorlemex.uno.net.websocket;

import com.mirator.utils.handler.UIObjectCallback;

import org.json.simple.JSONObject;

public interface GameProtocol {
    /**
     * Interface fields are implicitly public static final, so these codes act as shared string
     * constants for comparing server values.
     */
    String hintTakeFromDeck = "take_deck";
    String errCodeEmptyDeck = "deck_empty";
    String errCodeUserTakesCardAlready = "takes_already";
    String errCodeNotAllowedThrowing = "wrong_item";
    String errCodeActionNotAllowed = "not_allowed";
    String errCodeNoItem = "no_item";
    String errCodeNet = "net";
    String errCodeQueue = "queue";

    void onuser_joined(JSONObject dat);
    void onuser_ready(JSONObject dat);
    void onare_you_ready(JSONObject dat);
    void onuser_exit(JSONObject dat);
    void onuser_disconnect(JSONObject dat);
    void onpre_start_ok(JSONObject dat);
    void onstart_ok(JSONObject dat);
    void ongame_action(JSONObject dat);
    void onmove_item(JSONObject dat);
    void onaction_uno(JSONObject dat);
    void onaction_penalty(JSONObject dat);
    void onroom_join_ok(JSONObject data);
    void onroom_status(JSONObject data);
    void onactive(JSONObject data);
    void onroom_close(JSONObject data);

    void sendGameAction(int action);
    void sendPenaltyCommand();
    void sendReadyToPlayCommand();
    void sendUnoCommand();
    void sendRoomExitCommand();

    void sendRoomStatusCommand(final UIObjectCallback<Boolean> callback);
}
