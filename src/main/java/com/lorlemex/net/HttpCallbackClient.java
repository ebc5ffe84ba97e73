/*
 * Sends form-encoded GET or POST requests to one fixed URL and turns each reply into a call to
 * onOk or onFail, with the body parsed as a JSON object. Both hooks do nothing here, so results
 * are only seen by overriding them. Each request builds its parameters from flat name/value string
 * pairs and gets a fresh client and a fresh response handler.
 */
package com.lorlemex.net;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class HttpCallbackClient {

    private String LOG = getClass().getSimpleName();
    private String url;


    public HttpCallbackClient(String url) {
        super();
        Log.i(LOG, url);
        this.url = url;
    }

    /**
     * Runs for error replies; response is null when there was no body or it could not be read as a
     * JSON object.
     */
    public void onFail(int statusCode, JSONObject response){

    }

    public void onOk(int statusCode, JSONObject response){

    }

    /**
     * Each call creates its own async client, so separate requests share no client object.
     */
    public void post(String... nameValuePairs) {
        RequestParams rp = fromArray(nameValuePairs);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.i(LOG, "POST send " + url);
        client.post(url, rp, getHandler());
    }

    public void get(String... nameValuePairs) {
        RequestParams rp = fromArray(nameValuePairs);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.i(LOG, "GET send " + url);
        client.get(url, rp, getHandler());
    }

    private AsyncHttpResponseHandler getHandler() {
        return new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                JSONObject jsonResp = null;
                if(responseBody!=null) {
                    try {
                        String respBody = new String(responseBody, "UTF-8");
                        // The cast fails for JSON arrays or scalars; that exception is caught,
                        // jsonResp stays null, and onFail still runs.
                        jsonResp = (JSONObject) JSONValue.parse(respBody);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    Log.i(LOG,"respBody is null "+statusCode);
                }
                HttpCallbackClient.this.onFail(statusCode, jsonResp);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Any exception while decoding, parsing or casting, including one from a null
                // body, is caught and logged, and onOk is then not called.
                try {
                    String respBody = new String(responseBody, "UTF-8");
                    JSONObject jsonResp;
                    jsonResp = (JSONObject) JSONValue.parse(respBody);
                    HttpCallbackClient.this.onOk(statusCode, jsonResp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
    }

    private RequestParams fromArray(String... nameValuePairs) {
        RequestParams params = new RequestParams();
        // Reads the arguments as name, value, name, value; an odd trailing name is ignored and a
        // pair with a null name is skipped, so ("a","1","b") sends only a=1.
        for (int i = 0; i + 1 < nameValuePairs.length; i = i + 2) {
            if(nameValuePairs[i]!=null) {
                params.put(nameValuePairs[i], nameValuePairs[i + 1]);
            }
        }
        return params;
    }

}
