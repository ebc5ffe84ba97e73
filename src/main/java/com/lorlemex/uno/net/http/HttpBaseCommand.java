/*
 * Builds a form-encoded request from name/value pairs plus the stored auth token, and sends it
 * asynchronously through libGDX's Gdx.net, all inside the constructor. Subclasses therefore only
 * pass a URL, a method name and parameters. Results come back through AsyncResponse: processFinish
 * receives the value under the JSON "response" key, and processError receives an HTTP status or a
 * code chosen here. Malformed or response-less bodies also advance ServerChooseUtil to the next
 * HTTP server, so later commands built from getServerUrl() target another host.
 */
package com.lorlemex.uno.net.http;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.lorlemex.uno.net.util.ServerChooseUtil;
import com.lorlemex.uno.util.storage.BeanStoreManager;

import java.util.Arrays;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class HttpBaseCommand {
    public enum RequestType {
        GET, POST
    }

    private String LOG = getClass().getSimpleName();
    /**
     * Main HTTP communication core for application
     * @param callback - bound class implementation of command
     * @param method - is it GET/POST request
     * @param params - name/value pairs that will be passed to server side
     */
    public HttpBaseCommand(String url, final AsyncResponse callback, String method, String ... params) {
        Net.HttpRequest httpRequest = new Net.HttpRequest(method);
        httpRequest.setUrl(url);
        StringBuilder sb = new StringBuilder("");
        // params must alternate name and value, and each pair becomes "name=value&", e.g.
        // ("id","5") gives "id=5&"; an odd count throws on params[i+1].
        for(int i = 0; i < params.length; i+=2) {
            String param = params[i];
            String value = params[i+1];
            sb.append(param).append("=").append(value).append("&");
        }
        // request content without the auth token, safe for logging
        String logParams = sb.toString();
        // The token is appended after logParams is captured, so the logged copy can mask it.
        sb.append("token=").append(BeanStoreManager.getAuthToken()).append("&");
        httpRequest.setContent(sb.toString());

        Gdx.app.log(LOG, "run ");
        Gdx.app.log(LOG, "run "+ (url==null));
        Gdx.app.log(LOG, "run "+ logParams + "token=***&");
        // The listener methods run after the constructor has returned, once libGDX delivers the
        // result.
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                int statusCode = httpResponse.getStatus().getStatusCode();
                Gdx.app.log(LOG, "HTTP Request status: " + statusCode);
                // Any status other than 200, including other 2xx codes, goes straight to
                // processError with that code.
                if(statusCode != 200) {
                    Gdx.app.log("NetAPITest", "An error ocurred since statusCode is not OK");
                    callback.processError(statusCode);
                } else {
                    JSONObject jsonObject = null;
                    // An unparsable body, or JSON that is not an object (the cast fails), reports
                    // 415 and rotates to the next HTTP server.
                    try {
                        String string = httpResponse.getResultAsString();
                        jsonObject = (JSONObject) JSONValue.parse(string);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.processError(415);
                        ServerChooseUtil.gotoNextHttpUri();
                        return;
                    }
                    // A null parse result is handled like a parse failure: 415 plus server
                    // rotation.
                    if(jsonObject == null) {
                        callback.processError(415);
                        ServerChooseUtil.gotoNextHttpUri();
                        return;
                    }
                    Object resObject = jsonObject.get("response");
                    Gdx.app.log(LOG, "" + jsonObject.toJSONString());

                    // A 200 body without a "response" key also rotates servers, then reports 200
                    // as the error code.
                    if(resObject != null) {
                        if(callback != null)
                            callback.processFinish(resObject);
                    } else {
                        ServerChooseUtil.gotoNextHttpUri();
                        callback.processError(statusCode);
                    }
                }
            }

            @Override
            public void failed(Throwable t) {
                Gdx.app.log(LOG, "failed " + url +" " + t.getMessage());
                // Transport failures report ERROR_HTTP_REQUEST_FAILED (-1) and do not rotate
                // servers.
                callback.processError(AsyncResponse.ERROR_HTTP_REQUEST_FAILED);
            }

            @Override
            public void cancelled() {
                // Cancellation is reported as 503, also without rotation.
                callback.processError(503);
            }
        });
    }
    /**
     * Returns a copy one element longer with lastElement at the end, e.g. [a,b] plus x gives
     * [a,b,x].
     */
    static <T> T[] append(T[] arr, T lastElement) {
        final int N = arr.length;
        arr = Arrays.copyOf(arr, N + 1);
        arr[N] = lastElement;
        return arr;
    }
    /**
     * Grows the array by two and shifts the contents right by two; System.arraycopy handles the
     * overlapping ranges, so [a,b] with x,y gives [x,y,a,b].
     */
    static <T> T[] prepend(T[] arr, T firstElement, T secondElement) {
        final int N = arr.length;
        arr = Arrays.copyOf(arr, N + 2);
        System.arraycopy(arr, 0, arr, 2, N);
        arr[0] = firstElement;
        arr[1] = secondElement;
        return arr;
    }



    /**
     * Callback contract for commands: each response path above calls one of the two methods.
     */
    public static interface AsyncResponse<T> {

        /**
         * HTTP Error when request was not executed.
         */
        public static int ERROR_HTTP_REQUEST_FAILED = -1;

        void processFinish(T output);

        void processError(int httpCode);
    }
}
