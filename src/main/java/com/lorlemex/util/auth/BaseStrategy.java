/*
 * Error message constants that authentication strategy implementations can share.
 */
package com.lorlemex.util.auth;

public interface BaseStrategy {
    String ERR_INVALID_CREDENTIALS = "Invalid Credentials";
    String ERR_NO_INET = "err0";
    String ERR_NO_TOKEN = "err1";
}
