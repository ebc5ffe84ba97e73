package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

/**
 * Stand-in for Google's instance id service (a push service, not rebuilt): the token is made from
 * the app's package, the sender id and the scope.
 */
public class InstanceID {
    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        return context.getPackageName() + ":" + authorizedEntity + ":" + scope;
    }
}
