package com.lorlemex.uno.util.gcm;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import java.util.List;

/**
 * Tells whether the app is in front and whether a push needs no system notification there.
 */
public class NotificationUtil {

    public static boolean isForeground(Context context) {
        return isAppInForeground(context);
    }

    /**
     * True while a process of this package runs with foreground importance.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && context.getPackageName().equals(process.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The pushes that GcmIntentService also shows as a dialog in the app need no system
     * notification while the app is in front.
     */
    public static boolean shouldSuppress(Bundle extras) {
        String type = extras.getString("type");
        return "game_invite".equals(type) || "new_friend".equals(type) || "message".equals(type);
    }
}
