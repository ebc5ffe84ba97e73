/*
 * Runs on the IntentService's worker thread. It asks InstanceID for a push token for the sender id
 * in the app's resources and saves the token through BeanStoreManager.
 */
package com.lorlemex.uno.util.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.lorlemex.uno.R;
import com.lorlemex.uno.util.storage.BeanStoreManager;

import java.io.IOException;

/**
 * Gets this device's push token and stores it; Protocol sends the stored token with ptoken.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The store needs a context before putGCMToken can write, and this service can run apart
        // from the game, so it is set up here.
        BeanStoreManager.init(getApplicationContext());
        try {
            // Blocking network call, which is allowed here because onHandleIntent runs off the
            // main thread.
            String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.i(TAG, "push token received");
            BeanStoreManager.putGCMToken(token);
        } catch (IOException e) {
            // On failure putGCMToken is not called, so whatever token was stored before stays as
            // it is.
            Log.w(TAG, "push token not received", e);
        }
    }
}
