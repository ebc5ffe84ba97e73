/*
 * Chat contract keyed by a language string: listing languages through a callback, sending a
 * message, fetching messages with an error-capable callback, and an onchat_msg handler taking a
 * JSONObject.
 */
package com.lorlemex.uno.net.util;

import com.mirator.utils.handler.UIObjectCallback;
import com.mirator.utils.handler.UIObjectErrCallback;
import com.lorlemex.uno.util.beans.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

public interface SharedChatProtocol {

    void askSharedChatLanguages(UIObjectCallback<List<String>> decider);

    void sendChatMessage(String lang, String msg);

    void askChatMessages(String lang, UIObjectErrCallback<String, ArrayList<ChatMessage>> decider);

    //onevents
    void onchat_msg(JSONObject object);
}
