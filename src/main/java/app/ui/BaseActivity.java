/*
 * Base for the app's plain activities. On create it plays an open transition, and on back and on
 * pause it plays a close transition. It wraps the base context with the saved locale and registers
 * itself with ActivityTracker on resume, clearing it on pause and destroy. Two static fields count
 * started activities: MusicPlayer pauses when the count reaches zero and has its state updated
 * when it rises from zero again. BaseFragmentActivity calls the same static methods, so both kinds
 * share one count. Helper methods style buttons, text views and fonts by view id, using a bold
 * system face when the locale is Spanish.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.board.LocaleHelper;
import app.board.MusicPlayer;
import app.game.AppUtils;
import app.wordgame.GameDatabase;

import res.AnimIds;
import res.LocaleIds;

public abstract class BaseActivity extends Activity {

    /**
     * True only until the first activity starts in the process, so that first start skips
     * MusicPlayer.updateState.
     */
    public static boolean firstStart = true;
    public static int activeCount = 0;

    /**
     * Trace: at launch the count is 0 and firstStart is true, so the flag is cleared and the count
     * becomes 1. After every activity stops the count is 0 again, so the next start calls
     * updateState before counting.
     */
    public static void activityStarted() {
        if (activeCount == 0) {
            if (firstStart) {
                firstStart = false;
            }
            else {
                MusicPlayer.updateState();
            }
        }

        activeCount++;
    }

    public static void activityStopped() {
        // The guard keeps the count from going below zero on an unmatched stop. The pause below
        // still runs whenever the count is zero.
        if (activeCount > 0) {
            activeCount--;
        }

        if (activeCount == 0) {
            MusicPlayer.pause();
        }
    }

    /**
     * nightMode wins over lightBackground. A missing view id throws on the null view.
     */
    public void setButtonBackground(boolean nightMode, boolean lightBackground, int buttonId) {
        View view = BaseActivity.this.findViewById(buttonId);
        // Trace: nightMode true gives darkBackground whatever the second flag is; false with
        // lightBackground true gives lightBackground; both false gives plainBackground.
        int imageId = nightMode ? LocaleIds.darkBackground : (lightBackground ? LocaleIds.lightBackground : LocaleIds.plainBackground);
        view.setBackgroundResource(imageId);
    }

    public void styleButtons(boolean nightMode, int ... buttonsId) {
        for (int buttonId : buttonsId) {
            // Every id must name a Button; a missing id makes the background call throw on null.
            Button button = BaseActivity.this.findViewById(buttonId);
            button.setBackgroundResource(nightMode ? LocaleIds.darkButton : LocaleIds.lightButton);
            button.setTextColor(nightMode ? (Color.WHITE) : (-11184811));
        }
    }

    public void styleTextViews(boolean nightMode, boolean darkerText, int ... textViewsId) {
        for (int textViewId : textViewsId) {
            TextView textView = BaseActivity.this.findViewById(textViewId);

            // Night mode forces white. Otherwise darkerText picks the first of the two fixed day
            // colors, and the second matches the day button text color above.
            int textColor = nightMode ? (Color.WHITE) : (darkerText ? -12566464 : -11184811);
            textView.setTextColor(textColor);
        }
    }

    /**
     * Button is tested before TextView because Button is a TextView subclass, though both branches
     * set the face the same way. A missing id yields null, which fails both instanceof tests, so
     * the view is silently skipped.
     */
    public void applyTypeface(Typeface tf, int[] elements) {
        boolean isSpanish = AppUtils.isSpanish(this);

        for (int id : elements) {
            View v = BaseActivity.this.findViewById(id);

            if (v instanceof Button) {
                Button b = (Button)v;

                // For Spanish the custom face is ignored and the default face is used in bold.
                if (isSpanish) {
                    b.setTypeface(null, Typeface.BOLD);
                }
                else {
                    b.setTypeface(tf);
                }
            }
            else if (v instanceof TextView) {
                TextView tv = (TextView)v;

                if (isSpanish) {
                    tv.setTypeface(null, Typeface.BOLD);
                }
                else {
                    tv.setTypeface(tf);
                }
            }
        }
    }

    public void startActivityNewTask(Class<?> klass) {
        Intent intent = new Intent(this, klass);
        // NEW_TASK lets the target start in a new task rather than on top of this one in the
        // current task stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(AnimIds.closeEnter, AnimIds.closeExit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseActivity.this.overridePendingTransition(AnimIds.openEnter, AnimIds.openExit);
    }

    @Override
    public void onDestroy() {
        // Runs before super so the tracker no longer points at an activity that is being torn
        // down.
        ActivityTracker.clearIfCurrent(this);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        ActivityTracker.releaseIfCurrent(this);

        // Sets the close animation on every pause, not only when going back.
        BaseActivity.this.overridePendingTransition(AnimIds.closeEnter, AnimIds.closeExit);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        ActivityTracker.setCurrent(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        BaseActivity.activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();

        BaseActivity.activityStopped();
    }

    @Override
    public void attachBaseContext(Context base) {
        // The locale must be applied before super stores the context, so that resources resolve in
        // the saved language.
        base = LocaleHelper.applySavedLocale(base);
        super.attachBaseContext(base);
    }

    /**
     * Returns a new GameDatabase on each call rather than a shared one.
     */
    public GameDatabase getSettings() {
        return new GameDatabase(this);
    }

    public Typeface getRegularTypeface() {
        // The font is loaded from assets on every call, with no caching.
        return Typeface.createFromAsset(getAssets(), "fonts/KGHAPPY.ttf");
    }

    public Typeface getSolidTypeface() {
        return Typeface.createFromAsset(getAssets(), "fonts/KGHAPPYSolid.ttf");
    }

    public void applyRegularFont(int ... elements) {
        applyTypeface(getRegularTypeface(), elements);
    }

    public void applySolidFont(int ... elements) {
        applyTypeface(getSolidTypeface(), elements);
    }
}
