/*
 * Signs a VK user in to the game server using a token and user id obtained elsewhere.
 * doInBackground just hands back the stored token. onPostExecute posts the token and user id to
 * the server's VK sign-in path. A successful reply's profile is saved through BeanStoreManager and
 * given to the callback, and failures go to callback.onError.
 */
package com.lorlemex.uno.util.auth;

import android.os.AsyncTask;
import android.util.Log;

import com.lorlemex.net.HttpCallbackClient;
import com.mirator.utils.handler.UIObjectErrCallback;
import com.lorlemex.uno.net.util.ServerChooseUtil;
import com.lorlemex.uno.util.BeanStoreManager;
import com.lorlemex.uno.util.beans.UserProfile;
import com.mirator.utils.JSONReflection;
import com.lorlemex.util.auth.BaseStrategy;

import org.json.simple.JSONObject;

public class VkAuthStrategy extends AsyncTask<String, Void, String> implements BaseStrategy {


    /**
     * Request code paired with the VK flow's activity results.
     */
    public static final int activityResultCode = 10485;
    final String[] sMyScope = new String[]{"wall", "nohttps"};
    private String accountToken;
    private String userId;
    private String TAG = getClass().getSimpleName();
    private UIObjectErrCallback<String, UserProfile> callback;

    public VkAuthStrategy(String token, String userId, UIObjectErrCallback<String, UserProfile> callback) {
        accountToken = token;
        this.callback = callback;
        this.userId = userId;
    }

    @Override
    protected String doInBackground(String... strings) {
        // No background work is done; the task only serves to run onPostExecute on the UI thread.
        return accountToken;
    }

    @Override
    protected void onPostExecute(String token) {
        Log.i(TAG, "accountToken " + (accountToken != null));

        // The request sends the field accountToken, not the token argument, though both hold the
        // same value here.
        HttpCallbackClient client = new HttpCallbackClient(ServerChooseUtil.getServerUrl() + "/auth/vk/signin") {

            @Override
            public void onFail(int code, JSONObject data) {
                // Code 0 means no connection: ERR_NO_INET is reported and the next server URL is
                // chosen.
                if (code == 0) {
                    callback.onError(ERR_NO_INET);
                    ServerChooseUtil.gotoNextHttpUri();
                } else {
                    Log.i(TAG, "onFail " + code + " " + (data != null));
                    try {
                        String errCode = (String) data.get("code");
                        if (errCode != null) {
                            callback.onError(errCode);
                        }
                    } catch (Exception e) {
                    } finally {
                        // The finally block always runs, so after a server code is reported,
                        // "err"+code is sent as a second onError.
                        callback.onError("err" + code);
                    }
                }
            }

            @Override
            public void onOk(int code, JSONObject result) {
                try {
                    // A status other than "ok" passes the server's "code" to onError; exceptions
                    // are only printed.
                    if (((String) result.get("status")).equals("ok")) {
                        UserProfile userProfile = JSONReflection.objectFromJson(UserProfile.class, result.get("profile"));
                        BeanStoreManager.putUserProfile(userProfile);
                        callback.onSuccess(userProfile);
                    } else {
                        callback.onError((String) result.get("code"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Posts access_token and userId as alternating name and value arguments.
        client.post("access_token", accountToken, "userId", userId);

    }
}
