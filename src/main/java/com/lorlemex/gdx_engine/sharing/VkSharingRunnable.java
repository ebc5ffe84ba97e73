/*
 * Holds an Android Context and, when run, creates an ACTION_SEND intent typed as plain text for
 * sharing.
 */
package com.lorlemex.gdx_engine.sharing;

import android.content.Context;
import android.content.Intent;

class VkSharingRunnable implements Runnable {

    private final Context context;

    VkSharingRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

    }
}
