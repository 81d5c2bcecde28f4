/*
 * Returns a new NotificationChannel with the given id, name and importance, without registering it
 * anywhere.
 */
package app.ui;

import android.app.NotificationChannel;

public abstract class NotificationChannels {
    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
