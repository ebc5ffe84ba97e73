package com.google.android.gms.auth;

import android.content.Intent;

/**
 * Stand-in for Google sign-in's UserRecoverableAuthException (a sign-in service, not rebuilt):
 * carries the intent that lets the user fix the problem.
 */
public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
