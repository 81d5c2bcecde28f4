/*
 * Keeps one shared static reference to the activity most recently passed to setCurrent; both
 * clearing methods null it only when handed that same instance.
 */
package app.ui;

import android.app.Activity;

public abstract class ActivityTracker {
    public static Activity currentActivity;

    public static void setCurrent(Activity act) {
        currentActivity = act;
    }

    public static void clearIfCurrent(Activity act) {
        // The test compares references, so an activity that was already replaced by a newer
        // resumed one leaves the newer reference in place.
        if (currentActivity == act) {
            currentActivity = null;
        }
    }

    public static void releaseIfCurrent(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
