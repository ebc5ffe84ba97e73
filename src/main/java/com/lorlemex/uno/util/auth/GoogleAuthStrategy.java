/*
 * Signs a Google account in to the game server as an AsyncTask. doInBackground asks GoogleAuthUtil
 * for an OAuth token on a worker thread. onPostExecute then runs on the UI thread and posts the
 * token and account name to the server's Google sign-in path. On success the returned profile is
 * saved through BeanStoreManager and passed to the callback. Any missing token, network failure or
 * server error code goes to callback.onError instead.
 */
package com.lorlemex.uno.util.auth;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.lorlemex.net.HttpCallbackClient;
import com.lorlemex.ui.UIObjectErrCallback;
import com.lorlemex.uno.net.util.ServerChooseUtil;
import com.lorlemex.uno.ui.screen.ProActivity;
import com.lorlemex.uno.util.BeanStoreManager;
import com.lorlemex.uno.util.beans.UserProfile;
import com.lorlemex.util.JSONReflection;
import com.lorlemex.util.auth.BaseStrategy;

import java.io.IOException;

import org.json.simple.JSONObject;

public class GoogleAuthStrategy extends AsyncTask<String, Void, String> implements BaseStrategy {


    /**
     * The "oauth2:" prefix followed by space-separated scope URLs asks for all three scopes in one
     * token.
     */
    private static final String SCOPES = "oauth2:https://www.googleapis.com/auth/plus.me https://www.googleapis.com/auth/userinfo.profile https://www.googleapis.com/auth/userinfo.email";
    private static final String G_PLUS_SCOPE = "oauth2:https://www.googleapis.com/auth/plus.me";
    private static final String USERINFO_SCOPE = "https://www.googleapis.com/auth/userinfo.profile";
    private static final String EMAIL_SCOPE = "https://www.googleapis.com/auth/userinfo.email";
    /**
     * Request code passed with the consent intent to startActivityForResult below.
     */
    public static final int activityResultCode = 123;
    private String accountName;
    private ProActivity activity;
    private String TAG = getClass().getSimpleName();
    private UIObjectErrCallback<String, UserProfile> callback;

    public GoogleAuthStrategy(String name, ProActivity activity, UIObjectErrCallback<String, UserProfile> callback) {
        this.accountName = name;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... strings) {
        String token = null;
        Log.i(TAG, "accountName " + accountName);
        try {
            // getToken blocks on the network, which is why it runs here off the UI thread.
            token = GoogleAuthUtil.getToken(
                    activity,                               // Context context
                    accountName,     // String accountName
                    SCOPES   // String scope
            );

        } catch (UserRecoverableAuthException userAuthEx) {
            // The consent screen opens, but token stays null, so onPostExecute still reports
            // ERR_NO_TOKEN for this run.
            activity.startActivityForResult(
                    userAuthEx.getIntent(),
                    activityResultCode);
        } catch (IOException e) {
            Log.d(TAG, "IOException");
        } catch (GoogleAuthException fatalAuthEx) {
            Log.d(TAG, "Fatal Authorization Exception" + fatalAuthEx.getLocalizedMessage());
        }

        return token;
    }

    @Override
    protected void onPostExecute(final String token) {
        Log.i(TAG, "token from google oauth2: " + (token != null));
        // Reaches here for every caught exception as well, because each catch leaves token null.
        if (token == null) {
            callback.onError(ERR_NO_TOKEN);
            return;
        }




        HttpCallbackClient client = new HttpCallbackClient(ServerChooseUtil.getServerUrl() + "/auth/google/signin") {

            @Override
            public void onFail(int code, JSONObject data) {
                // Code 0 is taken as no connection: the caller gets ERR_NO_INET and
                // ServerChooseUtil moves on to its next server URL for later requests.
                if (code == 0) {
                    callback.onError(ERR_NO_INET);
                    ServerChooseUtil.gotoNextHttpUri();
                } else {
                    Log.i(TAG, "onFail " + code + " " + (data != null));
                    // A server code, if present, is reported, else "err"+code. With null data
                    // the exception is caught and "err403" is sent.
                    String errCode = null;
                    try {
                        errCode = (String) data.get("code");
                    } catch (Exception e) {
                    }
                    callback.onError(errCode != null ? errCode : "err" + code);
                }
            }

            @Override
            public void onOk(int code, JSONObject result) {
                try {
                    Log.i(TAG, code + " " + result);
                    // Only status "ok" saves and returns a profile; any other status forwards the
                    // server's "code" field.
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

        // Arguments are alternating names and values: access_token=token, email=accountName.
        client.post("access_token", token, "email", accountName);

    }
}
