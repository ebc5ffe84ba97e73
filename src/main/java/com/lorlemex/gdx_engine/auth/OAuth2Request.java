/*
 * Sends a sign-in POST for the given auth type, carrying the stored access token and user id, and
 * reports the result through the callback. A non-200 status, an unreadable body, a status other
 * than "ok", a transport failure and a cancellation all end in onError. Only an "ok" answer maps
 * the "profile" object to a UserProfile, stores it through BeanStoreManager and passes it to
 * onSuccess.
 */
package com.lorlemex.gdx_engine.auth;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.lorlemex.uno.net.util.ServerChooseUtil;
import com.lorlemex.uno.util.beans.user.UserProfile;
import com.lorlemex.uno.util.storage.BeanStoreManager;
import com.mirator.utils.JSONReflection;
import com.mirator.utils.handler.UIObjectErrCallback;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class OAuth2Request {
    private String LOG = getClass().getSimpleName();

    /**
     * Supplies accessToken and userId, which are read each time run is called, not when the
     * request is built.
     */
    private OAuth2DataBean bean;

    public OAuth2Request(OAuth2DataBean bean ) {
        this.bean = bean;
    }

    public void run(String authType, final UIObjectErrCallback<String, UserProfile> callback) {

        Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
        // The sign-in goes to the HTTP server that ServerChooseUtil chose.
        String url = ServerChooseUtil.getServerUrl()+"/auth/"+authType+"/signin";
        httpRequest.setUrl(url);

        // Builds form-style key=value pairs joined by "&", with both values inserted exactly as
        // they are held in the bean.
        String content = "access_token=" + bean.accessToken + "&userId=" + bean.userId;
        httpRequest.setContent(content);

        // the content carries the access token, so only the URL is logged
        Gdx.app.log( LOG, "run " +httpRequest.getUrl());

        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                int statusCode = httpResponse.getStatus().getStatusCode();
                Gdx.app.log(LOG, "HTTP Request status: " + statusCode);
                if (statusCode != 200) {
                    Gdx.app.log("NetAPITest", "An error ocurred since statusCode is not OK");
                    // The code is appended to the message, so a 503 answer arrives as "serverError
                    // 503".
                    callback.onError("serverError " +statusCode);
                } else {
                    JSONObject parse;
                    try {
                        // The cast assumes the top-level value is a JSON object, so a top-level
                        // array throws ClassCastException here. That exception is caught with the
                        // parse errors and reported as "parseError " plus the raw body.
                        parse = (JSONObject) JSONValue.parseWithException(httpResponse.getResultAsString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError("parseError " + httpResponse.getResultAsString() );
                        return;
                    }

                    // the profile in the answer holds the token, so only the status is logged
                    Gdx.app.log(LOG, "" + parse.get("status"));
                    String status = (String) parse.get( "status" );
                    // Comparing from the literal side also sends a missing "status" (null) to the
                    // error branch, so it causes no NullPointerException.
                    if( "ok".equals( status ) ){
                        UserProfile profile = JSONReflection.objectFromJson( UserProfile.class, parse.get("profile"));
                        // The profile is stored before the callback, so code run from onSuccess
                        // already finds it in BeanStoreManager.
                        BeanStoreManager.putUserProfile( profile );
                        callback.onSuccess( profile );
                    }else{
                        // Passes the server's "code" field, which is null when the answer has
                        // none.
                        callback.onError( (String) parse.get("code") );
                    }
                }
            }

            @Override public void failed(Throwable t) {
                Gdx.app.log(LOG, "failed " +t.getMessage());
                // Passes the throwable's message, which can be null.
                callback.onError(t.getMessage());
            }

            @Override public void cancelled() {
                callback.onError("cancelled");
            }
        });
    }
}
