/*
 * Builds a Bundle of parameters from settings, puzzle state and statistics, then sends it as a
 * named event through FirebaseAnalytics.getInstance for the given activity or context. The methods
 * keep no state and do not call each other, so each can be used on its own at the matching point
 * in the game. All but logAskForHelp catch Throwable and only print the stack trace. A null
 * argument, a failing getter or an analytics error therefore does not reach their callers.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.puzzle.GridState;
import app.puzzle.PuzzleOptions;
import app.puzzle.SolveStats;
import app.puzzle.WordSlot;
import app.wordgame.GameDatabase;

import com.google.firebase.analytics.FirebaseAnalytics;

// Firebase analytics events (custom to this app)
public abstract class AnalyticsEvents {

    /**
     * Sends the five option toggles as the strings "true" or "false" produced by String.valueOf,
     * not as boolean parameters.
     */
    public static void logSettingsChanged(Activity activity, GameDatabase settings, PuzzleOptions options) {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

            // Obtain the FirebaseAnalytics instance.

            Bundle bundle = new Bundle();

            bundle.putString("set_play_music", String.valueOf(options.isMusicOn()));
            bundle.putString("set_sound_effects", String.valueOf(options.isSoundEffectsOn()));
            // Key names do not follow the getter names: set_show_invalid_chars comes from
            // isCheckWrong, set_advance_typed_letter from isSkipFilled and set_go_to_next_word
            // from isAdvanceOnFill.
            bundle.putString("set_show_invalid_chars", String.valueOf(options.isCheckWrong()));
            bundle.putString("set_advance_typed_letter", String.valueOf(options.isSkipFilled()));
            bundle.putString("set_go_to_next_word", String.valueOf(options.isAdvanceOnFill()));

            mFirebaseAnalytics.logEvent("change_settings", bundle);
        }
        catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Reads the statistics from the passed settings before getting the analytics instance. It
     * sends the language string and the solved-board count as a long.
     */
    public static void logClickedBuy(Activity activity, GameDatabase settings) {
        try {
            SolveStats stats = settings.getStatistics();

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

            // Obtain the FirebaseAnalytics instance.

            Bundle bundle = new Bundle();

            bundle.putString("language", settings.getSettings().getLanguage());
            bundle.putLong("qt_solved_levels", stats.getSolvedCount());

            mFirebaseAnalytics.logEvent("clicked_buy", bundle);
        }
        catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Tags the start of a level with the language and the puzzle name taken from the grid state.
     */
    public static void logLevelStart(Activity activity, GameDatabase settings, GridState state) {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

            // Obtain the FirebaseAnalytics instance.

            Bundle bundle = new Bundle();

            bundle.putString("language", settings.getSettings().getLanguage());
            bundle.putString("level_name", state.getPuzzle().getName());

            mFirebaseAnalytics.logEvent("level_start", bundle);
        }
        catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Along with language and level name, sends the revealed slot's full answer text under
     * word_revealed.
     */
    public static void logRevealWord(Activity activity, GameDatabase settings, GridState state, WordSlot slot) {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

            // Obtain the FirebaseAnalytics instance.

            Bundle bundle = new Bundle();

            bundle.putString("language", settings.getSettings().getLanguage());
            bundle.putString("level_name", state.getPuzzle().getName());
            bundle.putString("word_revealed", slot.getAnswer());

            mFirebaseAnalytics.logEvent("reveal_word", bundle);
        }
        catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Carries the same two string parameters as level_start, but under its own event name.
     */
    public static void logReachMaxMisses(Activity activity, GameDatabase settings, GridState state) {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

            // Obtain the FirebaseAnalytics instance.

            Bundle bundle = new Bundle();

            bundle.putString("language", settings.getSettings().getLanguage());
            bundle.putString("level_name", state.getPuzzle().getName());

            mFirebaseAnalytics.logEvent("reach_max_misses", bundle);
        }
        catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Sends points, elapsed time, error, mark and reveal counts for the finished level. Time is
     * sent as a long, the counts as ints.
     */
    public static void logLevelEnd(Activity activity, GameDatabase settings, GridState state) {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

            // Obtain the FirebaseAnalytics instance.

            Bundle bundle = new Bundle();

            bundle.putString("language", settings.getSettings().getLanguage());
            bundle.putString("level_name", state.getPuzzle().getName());
            bundle.putInt("level_points", state.getPoints());
            bundle.putLong("level_time", state.getElapsedTime());
            bundle.putInt("level_qtmisses", state.getErrorCount());
            // The helps count comes from totalHelps() rather than a stored getter, and like the
            // other counts it is put as an int.
            bundle.putInt("level_qthelps", state.totalHelps());
            bundle.putInt("level_qtreveals", state.getRevealCount());

            mFirebaseAnalytics.logEvent("level_end", bundle);
        }
        catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Has no try/catch, unlike the other methods here. A null slot, state or settings, or an
     * analytics failure, propagates to the caller.
     */
    public static void logAskForHelp(Activity activity, GameDatabase settings, GridState state, WordSlot slot) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        // Obtain the FirebaseAnalytics instance.

        Bundle bundle = new Bundle();

        bundle.putString("language", settings.getSettings().getLanguage());
        bundle.putString("level_name", state.getPuzzle().getName());
        bundle.putString("word_help", slot.getAnswer());

        mFirebaseAnalytics.logEvent("ask_for_help", bundle);
    }

    /**
     * Uses the same word_help key as ask_for_help, so the two events can be matched on the answer
     * text.
     */
    public static void logActivateHelp(Activity activity, GameDatabase settings, GridState state, WordSlot slot) {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

            // Obtain the FirebaseAnalytics instance.

            Bundle bundle = new Bundle();

            bundle.putString("language", settings.getSettings().getLanguage());
            bundle.putString("level_name", state.getPuzzle().getName());
            bundle.putString("word_help", slot.getAnswer());

            mFirebaseAnalytics.logEvent("activate_help", bundle);
        }
        catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Only the language comes from the settings argument. The totals come from a separate
     * GameDatabase built on the activity.
     */
    public static void logGameEnd(Activity activity, GameDatabase settings, GridState state) {
        try {
            // A fresh GameDatabase is created on every call to read the statistics.
            GameDatabase db = new GameDatabase(activity);
            SolveStats stats = db.getStatistics();

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

            // Obtain the FirebaseAnalytics instance.

            Bundle bundle = new Bundle();

            bundle.putString("language", settings.getSettings().getLanguage());
            bundle.putString("level_name", state.getPuzzle().getName());

            // Points and average time are sent as longs and the two scores as doubles, under the keys
            // shown.
            bundle.putLong("score_total_points", stats.getTotalPoints());
            bundle.putLong("score_avg_time_per_board", stats.getAverageTime());
            bundle.putDouble("score_avg_boards_per_day", stats.getBoardsPerDay());
            bundle.putDouble("score_avg_miss_per_board", stats.getAverageMisses());

            mFirebaseAnalytics.logEvent("game_end", bundle);
        }
        catch (Throwable ignore) {
            ignore.printStackTrace();
        }

    }

    public static void logClickBanner(Activity activity, GameDatabase settings) {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

            // Obtain the FirebaseAnalytics instance.

            Bundle bundle = new Bundle();

            bundle.putString("language", settings.getSettings().getLanguage());

            mFirebaseAnalytics.logEvent("click_banner", bundle);
        }
        catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Takes a Context instead of an Activity, so it can be called outside an activity.
     */
    public static void logClickWatchAd(Context context, GameDatabase settings, boolean wasLoaded) {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

            // Obtain the FirebaseAnalytics instance.
            Bundle bundle = new Bundle();

            bundle.putString("language", settings.getSettings().getLanguage());
            // This is the one parameter in this class that is put as a real boolean rather than as
            // a string.
            bundle.putBoolean("was_loaded", wasLoaded);

            mFirebaseAnalytics.logEvent("click_to_watch_ad", bundle);
        }
        catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }
}
