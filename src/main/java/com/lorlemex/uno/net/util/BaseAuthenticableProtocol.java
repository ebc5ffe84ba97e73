/*
 * Single-method contract for anything that can run an authenticate step.
 */
package com.lorlemex.uno.net.util;

public interface BaseAuthenticableProtocol {
    void authenticate();
}
