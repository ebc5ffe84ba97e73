package com.vk.sdk;

/**
 * Stand-in for the VK SDK's access token (a sign-in service, not rebuilt): the token of the last
 * sign-in, kept for this process.
 */
public class VKAccessToken {
    private static VKAccessToken current;

    public String accessToken;
    public String userId;
    public String email;
    /** Time of expiry in ms, 0 for a token that does not expire. */
    public long expiresAt;

    public static VKAccessToken currentToken() {
        return current;
    }

    static void setCurrent(VKAccessToken token) {
        current = token;
    }

    public boolean isExpired() {
        return expiresAt > 0 && expiresAt < System.currentTimeMillis();
    }
}
