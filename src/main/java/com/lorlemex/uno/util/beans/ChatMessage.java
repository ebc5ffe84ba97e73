package com.lorlemex.uno.util.beans;

/**
 * One message of the shared chat: the sender's id and name, and the text.
 */
public class ChatMessage {
    public long id;
    public String name;
    public String content;
}
