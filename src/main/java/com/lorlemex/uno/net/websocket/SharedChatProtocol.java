/*
 * Shared chat contract: fetching messages for one language code, listing available languages and
 * sending messages. onchat_msg receives pushed JSON, while setIncomingMessageHandler and
 * removeIncomingMessageHandler register and drop the handler for incoming ChatMessage objects.
 */
package com.lorlemex.uno.net.websocket;

import com.lorlemex.uno.util.beans.ChatMessage;
import com.mirator.utils.handler.UIObjectCallback;
import com.mirator.utils.handler.UIObjectErrCallback;

import java.util.ArrayList;

import org.json.simple.JSONObject;

public interface SharedChatProtocol {
    void askChatMessages(String langCode, final UIObjectErrCallback<String, ArrayList<ChatMessage>> callback);
    void askSharedChatLanguages(final UIObjectCallback<String[]> callback);
    void setIncomingMessageHandler(UIObjectCallback<ChatMessage> handler);
    void removeIncomingMessageHandler();
    void sendChatMessage(String message, String langCode);
    void onchat_msg(JSONObject data);
}
