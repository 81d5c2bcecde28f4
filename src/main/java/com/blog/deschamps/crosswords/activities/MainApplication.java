package com.blog.deschamps.crosswords.activities;

import android.app.Application;
import android.content.Context;

import app.board.LocaleHelper;

public class MainApplication extends Application {
	@Override
	public void attachBaseContext(Context base) {
		// Wraps the base context in the saved locale before any component uses it.
		super.attachBaseContext(LocaleHelper.applySavedLocale(base));
	}
}
