package com.lorlemex.gdx_engine.auth;

import com.vk.sdk.VKAccessToken;

/**
 * What a sign-in provider hands back: the provider type, its access token and the user's id and
 * email there.
 */
public class OAuth2DataBean {
    public String type;
    public String accessToken;
    public String userId;
    public String email;

    public OAuth2DataBean() {
    }

    public OAuth2DataBean(VKAccessToken token) {
        type = "vk";
        accessToken = token.accessToken;
        userId = token.userId;
        email = token.email;
    }
}
