/*
 * Opens the system app chooser with a prepared email, taking the recipient from a string resource
 * and the subject from the caller; if no app can handle it, a toast is shown.
 */
package com.mirator.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lorlemex.uno.R;

public class EmailUtil {
    public static void sendEmail(Context activity, String subject, int emailRes) {
        String to = activity.getString(emailRes);
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{to});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        // NEW_TASK lets the intent start from a Context that is not an Activity. The chooser is
        // what actually gets started, so it needs the flag too.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            Intent chooser = Intent.createChooser(emailIntent, activity.getString(R.string.sending_message));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(chooser);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, R.string.no_email_clients_installed, Toast.LENGTH_SHORT).show();
        }
    }
}
