/*
 * Handles incoming push messages on the IntentService worker thread. For the "gcm" message type it
 * strips transport keys, reads the notification title and body and a custom type key. It then
 * queues a UI command on UnoGame for known types and posts a notification that opens
 * AndroidLauncher, unless the payload asks for suppression while the app is visible. Invite pushes
 * are parsed into an IamInvited and sent to the visible screen when the app is in the foreground,
 * otherwise to StartScreen. After the switch the intent goes to
 * GcmBroadcastReceiver.completeWakefulIntent.
 */
package com.lorlemex.uno.util.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.lorlemex.gdx_engine.AndroidLauncher;
import com.lorlemex.uno.R;
import com.lorlemex.uno.UnoGame;
import com.lorlemex.uno.ui.screen.BaseCommandExecutableScreen;
import com.lorlemex.uno.ui.screen.StartScreen;
import com.lorlemex.uno.ui.screen.UiRunnable;
import com.lorlemex.uno.util.beans.game.GameOptions;
import com.lorlemex.uno.util.beans.game.IamInvited;
import com.mirator.utils.beans.BaseUserProfile;

public class GcmIntentService extends IntentService {

    /**
     * Every notification uses this one id, so Android replaces the previous notification instead
     * of stacking a new one.
     */
    public static final int NOTIFICATION_ID = 181819;
    /**
     * Looked up again on each sendNotification call.
     */
    private NotificationManager mNotificationManager;
    public final String TAG = getClass().getSimpleName();

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        String msg = intent.getStringExtra("message");
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);
        // Foreground state is read once here and reused for both invite routing and notification
        // suppression.
        boolean isForeground = NotificationUtil.isAppInForeground(this);
        Log.i(TAG, "is app in foreground: " + isForeground);

        // Messages without extras skip all handling and go straight to completeWakefulIntent.
        if (!extras.isEmpty()) {
            Log.i(TAG, "messageType " + messageType);
            Log.i(TAG, "msg " + msg);
            Log.i(TAG, "extras " + extras);
            // Only the "gcm" message type is handled; any other type does nothing here.
            switch (messageType) {
                case "gcm":
                    // Transport keys are removed, so the next log line shows only payload keys,
                    // and shouldSuppress later receives this stripped bundle.
                    extras.remove("message_type");
                    extras.remove("android.support.content.wakelockid");
                    extras.remove("from");
                    Log.i(TAG, "Received: " + extras.toString());
                    // Title and body come from the gcm.notification. keys and are passed unchanged
                    // to sendNotification.
                    String notifBody = extras.getString("gcm.notification.body");
                    Bundle notification = extras.getBundle("notification");
                    String notifTitle = extras.getString("gcm.notification.title");
                    String collapseKey = extras.getString("collapse_key");
                    String actionType = extras.getString("gcm.notification.click_action");
                    // The custom type key selects which in-app action runs below.
                    String type = extras.getString("type");

                    Log.i(TAG, "type=" + type);

                    // A missing type becomes "other", which falls into the default branch.
                    if (type == null){
                        type = "other";
                    }

                    // The launch intent carries the type to AndroidLauncher when the notification
                    // is tapped.
                    Intent launchIntent = new Intent();
                    launchIntent.putExtra("type",type);
                    launchIntent.setClass(this, AndroidLauncher.class);

                    switch (type){
                        // Friend and message pushes both queue a StartScreen dialog showing the
                        // notification body.
                        case "new_friend":
                            UnoGame.getInstance().addCommand(StartScreen.class, new UiRunnable<StartScreen>() {
                                @Override
                                public void run(StartScreen screen) {
                                    screen.showDialog(notifBody);
                                }
                            });
                            break;
                        case "game_invite":
                            try {
                                // Every value is parsed from string extras. A missing or malformed
                                // id, bet, speed, players or srcId throws, and a missing flag
                                // parses as false. For example, "penalties" absent means penalties
                                // is off.
                                final IamInvited event = new IamInvited(Long.parseLong(extras.getString("id")),
                                        new GameOptions(Long.parseLong(extras.getString("bet")),
                                                Integer.parseInt(extras.getString("speed")),
                                                Integer.parseInt(extras.getString("players")),
                                                Boolean.parseBoolean(extras.getString("penalties")),
                                                Boolean.parseBoolean(extras.getString("uno_0_7")),
                                                Boolean.parseBoolean(extras.getString("intervention"))),
                                        new BaseUserProfile(Long.parseLong(extras.getString("srcId")), extras.getString("srcName"), extras.getString("srcAvatar")),
                                        extras.getString("url"), extras.getString("gcm.notification.body"));

                                // when the app is visible the dialog goes to the current screen
                                Class screen = StartScreen.class;
                                // Targets the runtime class of the screen now showing, so the
                                // dialog appears where the user is.
                                if (isForeground){
                                    screen = UnoGame.getInstance().getScreen().getClass();
                                }
                                // Typed to BaseCommandExecutableScreen so showInvitedDialog can
                                // run on whichever screen class was chosen.
                                UnoGame.getInstance().addCommand(screen, new UiRunnable<BaseCommandExecutableScreen>() {
                                    @Override
                                    public void run(BaseCommandExecutableScreen screen) {
                                        screen.showInvitedDialog(event);
                                    }
                                });
                            } catch (Exception e) {
                                // A parse failure is only printed: no dialog is queued, but
                                // control still reaches the notification step.
                                e.printStackTrace();
                            }
                            break;
                        case "message":
                            UnoGame.getInstance().addCommand(StartScreen.class, new UiRunnable<StartScreen>() {
                                @Override
                                public void run(StartScreen screen) {
                                    screen.showDialog(notifBody);
                                }
                            });
                            break;
                        default:
                            // Unknown types open the app without a type extra.
                            launchIntent.removeExtra("type");
                            break;

                    }

                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
                    // push and overwrites its extras with this launchIntent's.
                    PendingIntent notifIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    Log.i(TAG,  "notification: " + notification);

                    Log.i(TAG, "shouldSuppress: "+NotificationUtil.shouldSuppress(extras));
                    // Suppression needs both the payload flag and a visible app; a backgrounded
                    // app still gets the notification. The break leaves only the outer switch, so
                    // completeWakefulIntent still runs.
                    if(NotificationUtil.shouldSuppress(extras) && isForeground) {
                        break;
                    }
                    sendNotification(notifTitle, notifBody, notifIntent);
                    break;
            }

        }

        // Hands the intent back so the wake lock taken at delivery can be released; empty and
        // non-gcm messages reach here too.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.
    private void sendNotification(String header, String msg, PendingIntent pendIntent) {
        Log.i(TAG, "sendNotification " + header + " " + msg);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // When common:push_disabled is true, nothing is posted, even though an in-app command may
        // already be queued; the default is false.
        if (!prefs.getBoolean("common:push_disabled",false)) {
            mNotificationManager = (NotificationManager)
                    this.getSystemService(Context.NOTIFICATION_SERVICE);

            // Tapping dismisses the notification. The lights blink green 800 ms on and 800 ms off.
            // The vibrate pattern waits 0 ms, buzzes 200, pauses 100 and buzzes 400.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(header)
                            .setContentText(msg)
                            .setAutoCancel(true)
                            .setLights(Color.GREEN, 800, 800)
                            .setVibrate(new long[]{0, 200, 100, 400})
                            .setContentIntent(pendIntent)
                            .setTicker(msg);

            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }

}
