/*
 * Contract the game uses to start VK or Google sign-in; each method reports through a
 * UIObjectErrCallback, with an OAuth2DataBean on success or an error string, often one of these
 * constants.
 */
package com.lorlemex.gdx_engine;

import com.lorlemex.gdx_engine.auth.OAuth2DataBean;
import com.mirator.utils.handler.UIObjectErrCallback;

public interface SigninInterface {

    public static final String ERR_NO_ACTIVITY 		       = "NO ACTIVITY";

    public static final String ERR_GOOGLE_IOEXCEPTION_TOKEN = "ERR_GOOGLE_IOEXCEPTION_TOKEN";
    public static final String ERR_GOOGLE_IOEXCEPTION_ID    = "ERR_GOOGLE_IOEXCEPTION_ID";
    public static final String ERR_GOOGLE_AUTH_EXCEPTION    = "ERR_GOOGLE_AUTH_EXCEPTION";
    public static final String ERR_FATAL                    = "ERR_FATAL";
    /**
     * Reported when the Google account picker returns RESULT_CANCELED.
     */
    public static final String ERR_CANCELLED                = "CANCELLED";



    public void init();

    public void runVkAuth(UIObjectErrCallback<String, OAuth2DataBean> callback);

    public void runGoogleAuth(UIObjectErrCallback<String, OAuth2DataBean> callback);
}
