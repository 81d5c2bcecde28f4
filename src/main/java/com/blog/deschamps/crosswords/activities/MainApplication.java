package com.blog.deschamps.crosswords.activities;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;

import app.board.LocaleHelper;

public class MainApplication extends Application implements Configuration.Provider {
	@Override
	public void attachBaseContext(Context base) {
		// Wraps the base context in the saved locale before any component uses it.
		super.attachBaseContext(LocaleHelper.applySavedLocale(base));
	}

	/**
	 * Lets WorkManager initialise on demand, the first time getInstance is called.
	 */
	@Override
	public Configuration getWorkManagerConfiguration() {
		return new Configuration.Builder().build();
	}
}
