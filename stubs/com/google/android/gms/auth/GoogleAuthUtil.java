package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Google sign-in's GoogleAuthUtil (a sign-in service, not rebuilt): the token is
 * made from the account name and the scopes asked for.
 */
public class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        if (accountName == null) {
            throw new GoogleAuthException("no account");
        }
        return "google-" + accountName + "-" + Integer.toHexString(scope.hashCode());
    }
}
