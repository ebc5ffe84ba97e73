/*
 * Connection and readiness states stored in the game's protocolState field.
 */
package com.lorlemex.uno.events;

public enum ProtocolState {
    NO_SERVERSLIST, // servers-list request failed
    CONNECTED,
    DISCONNECTED,
    NO_INET,
    READY
}
