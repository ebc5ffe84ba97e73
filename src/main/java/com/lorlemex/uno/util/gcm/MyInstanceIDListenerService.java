package com.lorlemex.uno.util.gcm;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "InstanceIDService";

    /**
     * Logs each time the system creates this service.
     */
    public MyInstanceIDListenerService(){
        Log.i(TAG, "started");
    }

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated.
     */
    @Override
    public void onTokenRefresh() {
        Log.i(TAG, "onTokenRefresh");
        // Only starts RegistrationIntentService; any token handling happens there, both on the
        // first token and on every refresh.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
