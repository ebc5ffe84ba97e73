/*
 * Declares the game side of a connection: string constants for error codes and one hint, command
 * senders, and handlers named on plus an underscore-separated name, each taking a JSONObject. Only
 * the room status query takes an argument, a Boolean callback; the other commands take none.
 */
package com.lorlemex.uno.net.util;

import com.mirator.utils.handler.UIObjectCallback;

import org.json.simple.JSONObject;

public interface GameProtocol {
    /**
     * Interface fields are implicitly public static final, so these strings act as shared
     * constants for every implementer.
     */
    String errCodeActionNotAllowed = "not_allowed";
    String errCodeEmptyDeck = "deck_empty";
    String errCodeNet = "net";
    String errCodeNotAllowedThrowing = "wrong_item";
    String errCodeNoItem = "no_item";
    String errCodeUserTakesCardAlready = "takes_already";
    String errCodeQueue = "queue";

    String hintTakeFromDeck = "take_deck";

    //commands
    void sendUnoCommand();

    void sendReadyToPlayCommand();

    void sendPenaltyCommand();

    void sendRoomExitCommand();

    void sendRoomStatusCommand(UIObjectCallback<Boolean> decider);

    //onevents
    void onroom_status(JSONObject object);

    void onroom_join_ok(JSONObject object);

    void onroom_close(JSONObject object);

    void onuser_joined(JSONObject object);

    void onare_you_ready(JSONObject object);

    void onuser_ready(JSONObject object);

    void onuser_disconnect(JSONObject object);

    void onuser_exit(JSONObject object);

    void onuno(JSONObject object);

    void onstart_ok(JSONObject object);

    void onactive(JSONObject object);
}
