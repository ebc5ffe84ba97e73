/*
 * Asks the player to rate the app or send feedback, and records the choice through
 * BeanStoreManager. Showing the dialog marks it as shown. The rate button bumps the games count,
 * opens the store page for this package and stores RATED. The feedback button bumps the count,
 * opens an email and stores FEEDBACK. The context must be an Activity, because both buttons cast
 * it to one to start the next screen.
 */
package com.lorlemex.uno.ui.popup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.lorlemex.ui.SoundManager;
import com.lorlemex.uno.R;
import com.lorlemex.uno.util.BeanStoreManager;
import com.lorlemex.uno.util.beans.UserProfile;
import com.lorlemex.util.Analytics;
import com.lorlemex.util.EmailUtil;

public class RatingDialog extends AlertDialog {
    public RatingDialog(final Context context) {
        super(context, R.style.com_lorlemex_uno_style_AlertDialogTheme_Transparent);
        setCancelable(true);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.dialog_rating, null);

        popupView.findViewById(R.id.buttonRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundManager.getInstance().play(R.raw.sound_button);
                BeanStoreManager.incGamesCount();
                BeanStoreManager.setRatingDialogShown(true);
                // rateApp sends the rating-click event
                rateApp((Activity) context);
                dismiss();
                BeanStoreManager.setRatingState(BeanStoreManager.RatingState.RATED);
            }
        });

        popupView.findViewById(R.id.buttonFeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundManager.getInstance().play(R.raw.sound_button);
                Analytics.sendGAEvent("global", "feedback");

                BeanStoreManager.incGamesCount();
                dismiss();
                UserProfile profile = BeanStoreManager.getUserProfile();
                // When no profile is stored, the id stays 0.
                long uid = 0;
                if (profile != null) {
                    uid = profile.id;
                }
                // The second argument takes the form '<package>/feedback/<uid>', so with no stored
                // profile it ends in '/feedback/0'.
                EmailUtil.sendEmail((Activity) context, context.getPackageName() + "/feedback/" + uid, R.string.reports_email);

                BeanStoreManager.setRatingState(BeanStoreManager.RatingState.FEEDBACK);
            }
        });

        setView(popupView);
    }

    @Override
    public void show() {
        super.show();

        // The flag is recorded after super.show(), so it is set only once the dialog has actually
        // been shown.
        BeanStoreManager.setRatingDialogShown(true);
    }

    private static void rateApp(Activity activity) {
        Analytics.sendGAEvent("global", "rating_click");
        try {
            // The market: scheme opens the store app. If no activity can handle it, the
            // ActivityNotFoundException branch opens the same page through the web URL instead.
            Intent rateIntent = rateIntentForUrl("market://details", activity);
            activity.startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = rateIntentForUrl("http://play.google.com/store/apps/details", activity);
            activity.startActivity(rateIntent);
        }
    }

    private static Intent rateIntentForUrl(final String url, Activity activity) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, activity.getPackageName())));
        // NO_HISTORY keeps the store screen out of the back stack once the user leaves it. On API
        // 21 and later, NEW_DOCUMENT with MULTIPLE_TASK opens the store in a task of its own;
        // older versions use CLEAR_WHEN_TASK_RESET instead.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }
}
