package com.lorlemex.uno.net.websocket;

/**
 * Keep the constant names unchanged, including lowercase format, because Enum.valueOf and name()
 * use their exact spelling.
 */
public enum ProtocolError {
    AUTH_PROTOCOL_MISMATCH,

    // CUR REQ fails (create/join)
    format,   // Unexpected Cmd argument
    RQNAC,    // room join is not allowed
    REQAC,    // room create is not allowed
    NEPCG,    // Not enough PlayCoins
    ENUSR,    // Enemy User not found
}
