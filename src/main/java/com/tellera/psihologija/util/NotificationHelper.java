/*
 * Builds and posts the notification that a poll is waiting. It makes sure the channel exists on
 * Android 8 and later, attaches a tap action that reopens MainActivity, and posts under an id
 * taken from SessionManager. Each call does all of this again.
 */
package com.tellera.psihologija.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.tellera.psihologija.MainActivity;
import com.tellera.psihologija.R;
import com.tellera.psihologija.model.SessionManager;

/**
 * Posts the notification that a poll is waiting; tapping it opens the app.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "polls";
    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public void addNotification() {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8. Creating one that already exists keeps the user's
        // settings for it, so repeating this on every call is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }

        // With a stored session, MainActivity goes straight to start, so a tap restarts tracking
        // and reschedules alarms before showing the stats.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.notification_title))
                .setContentText(context.getString(R.string.notification_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        // notify replaces a shown notification that has the same id, so whether notifications
        // stack depends on the ids SessionManager hands out.
        notificationManager.notify(new SessionManager(context).getNewNotificationId(),
                builder.build());
    }
}
