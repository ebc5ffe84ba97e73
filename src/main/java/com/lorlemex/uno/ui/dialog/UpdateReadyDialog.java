/*
 * Dialog offering an app update. Both buttons play a click sound, dismiss the dialog and set
 * ApplicationWrapper.actualVersion to 18; the update button also opens this app's Play Store
 * listing. Dismissing by back press or an outside tap runs neither listener, so actualVersion is
 * left unchanged in that case.
 */
package com.lorlemex.uno.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.lorlemex.ui.SoundManager;
import com.lorlemex.uno.ApplicationWrapper;
import com.lorlemex.uno.R;

public class UpdateReadyDialog extends AlertDialog {
    public UpdateReadyDialog(final Context context) {
        super(context);

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_update, null);
        // Cancelling this way skips both button listeners.
        setCancelable(true);

        dialogView.findViewById(R.id.buttonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().play(R.raw.sound_button);
                dismiss();
                ApplicationWrapper.actualVersion = 18;
            }
        });
        dialogView.findViewById(R.id.buttonUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().play(R.raw.sound_button);
                dismiss();
                ApplicationWrapper.actualVersion = 18;
                openMarketActivity(context);
            }
        });

        setView(dialogView);
    }

    /**
     * Tries the market scheme first; if no activity handles it, startActivity throws
     * ActivityNotFoundException and the web listing is opened instead. If that also has no
     * handler, the exception propagates to the caller.
     */
    private static void openMarketActivity(Context activity) {
        Intent goToMarket;
        try {
            goToMarket = marketIntentForUrl("market://details", activity);
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            goToMarket = marketIntentForUrl("http://play.google.com/store/apps/details", activity);
            activity.startActivity(goToMarket);
        }
    }


    /**
     * Formats an Intent to bring up play store
     */
    private static Intent marketIntentForUrl(String baseUrl, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format("%s?id=%s", baseUrl, context.getPackageName())));
        int intentFlags;
        //noinspection deprecation
        intentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                : Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        // On Lollipop and later the listing opens as a new document, below that with the
        // deprecated clear-when-task-reset flag. NO_HISTORY keeps the store screen out of this
        // app's back stack once the user leaves it.
        intentFlags |= Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        intent.addFlags(intentFlags);
        return intent;
    }
}
