package com.blog.deschamps.crosswords.components;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.blog.deschamps.crosswords.activities.MainMenuActivity;

import res.DrawableIds;
import res.StringIds;

/**
 * WorkManager worker that shows a "come back" notification to players who have not opened the app
 * recently. The reminder fires only on days 7, 14 and 21 since the last recorded usage, and only
 * within a two-hour window after that day elapses. The last-usage timestamp is read from the
 * worker's input data.
 */
public class PeriodicScheduleWorker extends Worker {

    public PeriodicScheduleWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {

        // A missing value defaults to 0, which makes the elapsed day count far larger than 21, so
        // no reminder is shown.
        long time = getInputData().getLong("LastUsageTime", 0);
        long now = System.currentTimeMillis();

        // Whole days since the last usage, truncated: 7 days and 23 hours still counts as day 7.
        int days = (int) ((now - time) / (24 * 60 * 60 * 1000));
        // A reminder is considered only on days 7, 14 and 21 since the last usage...
        if (days == 7 || days == 14 || days == 21) {
            // ...and it is shown only if the current moment falls in the first 2 hours of that day
            long delta = (now - (time + days * (24 * 60 * 60 * 1000L))) / (60 * 1000);
            // delta is the number of minutes past that day boundary, always 0 to 1439 because days
            // was truncated. For example, 7 days and 90 minutes after the last usage gives days 7
            // and delta 90, so the reminder is shown.
            if (delta <= 2 * 60) {

                Context context = getApplicationContext();

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "appmaker.CrossWords10");
                builder.setContentTitle(context.getString(StringIds.reminderTitle));
                builder.setContentText(context.getString(StringIds.reminderText));
                builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                builder.setSmallIcon(DrawableIds.notificationIcon);

                // Creates an explicit intent for the main menu activity, so the user returns to the app on tap
                Intent resultIntent = new Intent(context, MainMenuActivity.class);

                // Add the PendingIntent to the notification builder, so it is triggered on tap
                PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
                builder.setContentIntent(resultPendingIntent);

                // Notification id derived from the last usage time and the day count
                int id = days ^ Long.valueOf(time).hashCode();

                // XOR with 7, 14 or 21 gives three different ids for the same usage time, so each
                // reminder is posted separately instead of replacing the previous one.
                NotificationManagerCompat manager = NotificationManagerCompat.from(context);
                manager.notify(id, builder.build());
            }
        }

        // Success is reported whether or not a notification was posted.
        return Result.success();
    }
}
