/*
 * Wraps one token string set at construction and returned by getToken.
 */
package com.lorlemex.uno.events;

public class SendAuthMaster {

    String token;

    public SendAuthMaster(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
