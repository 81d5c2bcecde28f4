package app.ui;

/**
 * Called by MainMenuActivity before it creates the reminder channel. The channel itself needs
 * nothing prepared beforehand, so there is nothing to do here.
 */
public abstract class NotificationSetup {
    public static void init() {
    }
}
