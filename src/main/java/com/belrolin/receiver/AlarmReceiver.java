/*
 * Turns a reminder alarm broadcast into a notification that opens SplashActivity, but only while
 * the app is not in the foreground. In the foreground it just logs.
 */
package com.belrolin.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.battlegearapps.pet_mem.R;
import com.belrolin.activity.SplashActivity;
import com.belrolin.storage.PaperStorage;
import com.belrolin.util.ForegroundTracker;
import com.belrolin.util.Logger;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Captured when the broadcast arrives and shown as the notification time through setWhen.
        long when = System.currentTimeMillis();
        Logger.debug("PaperStorage.getReminderInterval()", "--" + PaperStorage.getReminderInterval());
        // A visible app needs no reminder, so this branch skips building the notification
        // entirely.
        if (ForegroundTracker.getInstance(context).isInForeground())
        {
            Logger.debug(" in Foreground", "-----");
        } else {
            try {
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                Intent splashIntent = new Intent(context, SplashActivity.class);
                // The activity is launched from a notification rather than an activity context, so
                // it needs its own task.
                splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across alarms,
                // and FLAG_IMMUTABLE states its mutability, which newer Android versions require.
                PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context,
                        0, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // From Android 8 a notification without a channel is dropped; creating an existing
                // channel again changes nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                            "Reminder", NotificationManager.IMPORTANCE_DEFAULT));
                }
                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(context, CHANNEL_ID);
                builder.setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("John Battle Gear")
                        .setContentText("It's time for Bible memory!  Just a friendly reminder.")
                        .setSound(soundUri)
                        .setAutoCancel(true)
                        .setWhen(when)
                        .setContentIntent(pendingNotificationIntent)
                        .setVibrate(new long[] { 1000, 1000, 1000, 1000,1000});
                // The fixed id 10001 makes each new reminder replace the previous one instead of
                // stacking.
                notificationManager.notify(10001, builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
