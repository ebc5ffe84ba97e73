/*
 * Contract for screens that react to a socket error given as a code string.
 */
package com.lorlemex.uno.ui.screen.impl;

public interface BaseSocketCommandsScreen {
    void onSocketError(String code);
}
