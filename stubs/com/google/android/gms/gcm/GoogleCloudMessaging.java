package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google Cloud Messaging (a push service, not rebuilt): tells the type of a received
 * push, a plain message unless the intent says otherwise.
 */
public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
