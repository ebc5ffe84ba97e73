package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vk.sdk.api.VKError;

/**
 * Stand-in for the VK SDK (a sign-in service, not rebuilt). login starts the VK sign-in activity
 * for result under request code 10485; its answer, handed to onActivityResult, carries
 * access_token, user_id, email and expires_in (seconds), or error.
 */
public class VKSdk {
    public static final int LOGIN_REQUEST_CODE = 10485;
    public static final String ACTION_LOGIN = "com.vk.sdk.action.LOGIN";

    private static int appId;

    public static void initialize(Context context, int vkAppId, String apiVersion) {
        // Only the app id is kept, and the context and API version are ignored, unlike the VK SDK,
        // which keeps the API version for its requests.
        appId = vkAppId;
    }

    public static void login(Activity activity, String... scope) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra("client_id", appId);
        intent.putExtra("scope", TextUtils.join(",", scope));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra("access_token");
        if (resultCode != Activity.RESULT_OK || token == null) {
            String error = data == null ? null : data.getStringExtra("error");
            callback.onError(new VKError(error == null ? "cancelled" : error));
            return true;
        }
        VKAccessToken accessToken = new VKAccessToken();
        accessToken.accessToken = token;
        accessToken.userId = data.getStringExtra("user_id");
        accessToken.email = data.getStringExtra("email");
        long expiresIn = data.getLongExtra("expires_in", 0);
        accessToken.expiresAt = expiresIn > 0 ? System.currentTimeMillis() + expiresIn * 1000 : 0;
        VKAccessToken.setCurrent(accessToken);
        callback.onResult(accessToken);
        return true;
    }
}
