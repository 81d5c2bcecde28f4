package app.board;

import android.app.Activity;

import app.game.AppUtils;

/**
 * Decides whether a rewarded ad is preloaded for a player who already holds 15 coins or more.
 */
public abstract class AdPreloadPolicy {
    public static boolean shouldPreload(Activity activity) {
        // Only inside the four-day window, the same window in which BoardActivity always shows an ad after a finished board.
        return AppUtils.isWithinFourDays();
    }
}
