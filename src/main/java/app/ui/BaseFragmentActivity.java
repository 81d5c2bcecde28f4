/*
 * Gives FragmentActivity subclasses the lifecycle hooks of BaseActivity: open and close
 * transitions, a context wrapped in the saved locale, and ActivityTracker registration. It also
 * feeds the shared static start and stop count that pauses the music. Unlike BaseActivity, onPause
 * plays no close transition here, and there are no styling helpers.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.board.LocaleHelper;

import res.AnimIds;

public abstract class BaseFragmentActivity extends FragmentActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(AnimIds.closeEnter, AnimIds.closeExit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseFragmentActivity.this.overridePendingTransition(AnimIds.openEnter, AnimIds.openExit);
    }

    @Override
    public void onDestroy() {
        ActivityTracker.clearIfCurrent(this);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        ActivityTracker.releaseIfCurrent(this);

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

        // Uses BaseActivity's static counter, so moving between both activity kinds keeps a single
        // running count and music does not pause mid-switch.
        BaseActivity.activityStarted();;
    }

    @Override
    public void onStop() {
        super.onStop();

        BaseActivity.activityStopped();
    }

    @Override
    public void attachBaseContext(Context base) {
        base = LocaleHelper.applySavedLocale(base);
        super.attachBaseContext(base);
    }

}
