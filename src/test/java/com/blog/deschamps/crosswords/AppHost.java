package com.blog.deschamps.crosswords;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.blog.deschamps.crosswords.activities.MainMenuActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.board.MusicPlayer;
import app.board.SoundManager;
import app.ui.ActivityTracker;
import app.ui.BaseActivity;
import app.wordgame.GameDatabase;
import res.BoardNameIds;

/**
 * Test host set-up: Robolectric keeps static fields across tests, so each test starts from a
 * fresh install by clearing the app's static caches and binding a new WorkManager.
 */
public final class AppHost {

	public static void reset() {
		GameDatabase.gameStatus = null;
		GameDatabase.settings = null;
		SoundManager.instance = null;
		MusicPlayer.player = null;
		BaseActivity.activeCount = 0;
		BaseActivity.firstStart = true;
		ActivityTracker.currentActivity = null;
		FirebaseAnalytics.events.clear();
		MobileAds.initializeCalls = 0;
		MobileAds.appMuted = false;
		Application app = RuntimeEnvironment.getApplication();
		Configuration cfg = ((Configuration.Provider) app).getWorkManagerConfiguration();
		WorkManagerImpl.setDelegate(new WorkManagerImpl(app, cfg, new WorkManagerTaskExecutor(cfg.getTaskExecutor())));
		// Robolectric's MediaPlayer plays a source only once it is told about it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + BoardNameIds.music),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Runs the main looper until the condition holds, while background threads do their work. */
	public static void idleUntil(BooleanSupplier condition) {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		if (!condition.getAsBoolean())
			throw new AssertionError("condition not reached");
	}

	/** Launches the main menu and runs its start-up chain to its end. */
	public static ActivityController<MainMenuActivity> startMenu() {
		ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
		idleUntil(() -> menu.get().initDone);
		return menu;
	}

	public static GameDatabase database() {
		return new GameDatabase(RuntimeEnvironment.getApplication());
	}
}
