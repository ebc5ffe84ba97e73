/*
 * Declares one authenticate call for protocols that support logging in.
 */
package com.lorlemex.uno.net.websocket;

public interface BaseAuthenticableProtocol{
    void authenticate();
}
