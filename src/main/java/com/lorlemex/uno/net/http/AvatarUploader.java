/*
 * Uploads a local file as a multipart POST to the chosen server's /api/upload, along with the
 * stored profile's token and id, and reports through an AsyncResponse callback. The request starts
 * in the constructor, and the result arrives later in onSuccess or onFailure. Only a reply
 * carrying a url saves it as the profile's avatar and calls processFinish with null; every other
 * outcome calls processError.
 */
package com.lorlemex.uno.net.http;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorlemex.uno.net.util.ServerChooseUtil;
import com.lorlemex.uno.util.BeanStoreManager;
import com.lorlemex.uno.util.beans.UserProfile;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class AvatarUploader {

    private String LOG = getClass().getSimpleName();

    public AvatarUploader(String file, final AsyncResponse<String> delegate) {
        RequestParams requestParams = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        Log.i(LOG, "file " + file);
        try {
            // A missing file is only printed; the request is still sent.
            requestParams.put("file", new File(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Dereferenced at once, so a missing stored profile throws here; this same instance later
        // receives the new avatar.
        final UserProfile userProfile = BeanStoreManager.getUserProfile();
        requestParams.put("token", userProfile.token);
        requestParams.put("id", userProfile.id);
        Log.i(LOG, "url " + ServerChooseUtil.getServerUrl() + "/api/upload");
        client.post(ServerChooseUtil.getServerUrl() + "/api/upload", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int code, Header[] headers, byte[] respBody) {
                try {
                    String body = new String(respBody, "UTF-8");
                    Log.i(LOG, "http " + body);
                    JSONObject response = (JSONObject) JSONValue.parse(body);
                    // A non-null err reports its step value; if err is not a JSON object, the cast
                    // throws and "500" is reported instead.
                    if (response.get("err") != null) {
                        try {
                            String step = (String) ((JSONObject) response.get("err")).get("step");
                            delegate.processError(step);
                        } catch (Exception e) {
                            delegate.processError("500");
                        }
                    } else {
                        // Requires response to be a non-empty array whose first object holds url;
                        // a missing array, an empty array or other types throw into the outer
                        // catch, which reports "500".
                        String res = (String) ((JSONObject) ((JSONArray) response.get("response")).get(0)).get("url");
                        Log.i(LOG, "http " + res);

                        if (res != null) {
                            userProfile.avatar = res;
                            BeanStoreManager.putUserProfile(userProfile);
                            delegate.processFinish(null);
                        } else delegate.processError("500");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    delegate.processError("500");
                }
            }

            @Override
            public void onFailure(int code, Header[] headers, byte[] respBody, Throwable error) {
                if (respBody != null) {
                    try {
                        String body = new String(respBody, "UTF-8");
                        Log.i(LOG, "http :   " + code + " " + body);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else Log.i(LOG, "respBody is null " + code);
                // The callback gets the status code as text, so 404 becomes "404", whether or not
                // a body was logged.
                delegate.processError(code + "");
            }
        });

    }

    public interface AsyncResponse<T> {
        void processFinish(T output);

        void processError(String err);
    }

}
