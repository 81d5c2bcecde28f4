/*
 * Drives SettingsActivity, started for a result from the main menu. Its checkboxes load the stored
 * options and Save writes the changes. A new board language reimports the boards behind a wait
 * dialog and resets the game status. A new menu language recreates the menu once the result is
 * delivered back. storedOptions drops the cached settings so that assertions read what was saved.
 */
package com.blog.deschamps.crosswords;

import static com.blog.deschamps.crosswords.StartUpTest.pressDialogButton;
import static com.blog.deschamps.crosswords.StartUpTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;

import com.blog.deschamps.crosswords.activities.MainMenuActivity;
import com.blog.deschamps.crosswords.activities.SettingsActivity;
import com.blog.deschamps.crosswords.components.LanguageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.board.CellImage;
import app.board.WaitDialog;
import app.puzzle.PuzzleOptions;
import app.wordgame.GameDatabase;
import res.StringIds;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	ActivityController<MainMenuActivity> menu;
	/**
	 * Kept so that the settings result can be delivered back to the menu paired with its request
	 * intent.
	 */
	Intent settingsIntent;

	@Before
	public void setUp() {
		AppHost.reset();
		menu = AppHost.startMenu();
	}

	SettingsActivity openSettings() {
		menu.get().findViewById(ViewIds.cmdSettings).performClick();
		// Settings is started for a result, so its intent is taken from the for-result queue.
		settingsIntent = shadowOf(menu.get()).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
	}

	/** Opens the language dialog with this button, taps the flag of the code and presses Choose. */
	static void pickLanguage(SettingsActivity settings, int button, String code) {
		settings.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		LanguageView view = (LanguageView) ((com.blog.deschamps.crosswords.components.ButtonDialog) ShadowDialog.getLatestDialog()).view;
		// Sends a down then an up touch inside the bounds of each flag labelled with the code,
		// then confirms with Choose.
		for (CellImage flag : (java.util.List<CellImage>) view.items)
			if (flag.label.equals(code)) {
				touch(view, MotionEvent.ACTION_DOWN, flag.bounds);
				touch(view, MotionEvent.ACTION_UP, flag.bounds);
			}
		pressDialogButton(StringIds.CHOOSE_LANGUAGE);
	}

	static PuzzleOptions storedOptions() {
		// Clears the static cache so that getSettings reads the stored row again.
		GameDatabase.settings = null;
		return AppHost.database().getSettings();
	}

	@Test
	public void settingsLoadsTheStoredOptionsAndSavesChangedOnes() {
		GameDatabase db = AppHost.database();
		db.getSettings().setMusicOn(false);
		db.getSettings().setNightMode(true);
		db.saveSettings();
		SettingsActivity settings = openSettings();
		assertFalse(settings.musicBox.isChecked());
		assertTrue(settings.darkModeBox.isChecked());
		assertTrue(settings.soundEffectsBox.isChecked() && settings.showWrongBox.isChecked() && settings.skipFilledBox.isChecked() && settings.nextWordBox.isChecked());
		// Each click flips a box: music goes on, while skip filled and dark mode go off.
		settings.musicBox.performClick();
		settings.skipFilledBox.performClick();
		settings.darkModeBox.performClick();
		settings.findViewById(ViewIds.SAVE_BUTTON).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		// The default of true makes the assertion fail if the extra is missing.
		assertFalse(shadowOf(settings).getResultIntent().getBooleanExtra("CHANGED_MENU_LANG", true));
		PuzzleOptions stored = storedOptions();
		assertTrue(stored.isMusicOn());
		assertFalse(stored.isSkipFilled());
		assertFalse(stored.isNightMode());
		assertTrue(stored.isSoundEffectsOn() && stored.isCheckWrong() && stored.isAdvanceOnFill());
	}

	@Test
	public void aNewBoardLanguageReimportsTheBoardsAndResetsTheGameStatus() {
		GameDatabase db = AppHost.database();
		int englishWords = db.countWords();
		db.getGameStatus().setCoins(30);
		db.saveGameStatus();
		SettingsActivity settings = openSettings();
		pickLanguage(settings, ViewIds.BOARD_LANGUAGE, "de-de");
		settings.findViewById(ViewIds.SAVE_BUTTON).performClick();
		// The reimport runs while a wait dialog shows. The test idles until the activity finishes
		// and the dialog is gone.
		assertTrue(ShadowDialog.getLatestDialog() instanceof WaitDialog);
		AppHost.idleUntil(settings::isFinishing);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("de-de", storedOptions().getLanguage());
		assertTrue(AppHost.database().countWords() > 0);
		assertTrue(AppHost.database().countWords() != englishWords);
		// The 30 saved coins are reset to the starting 12, and the current board is cleared to 0.
		assertEquals(12, AppHost.database().getGameStatus().getCoins());
		assertEquals(0, AppHost.database().getGameStatus().getCurrentBoardId());
	}

	@Test
	public void aNewMenuLanguageRecreatesTheMenuInThatLanguage() {
		SettingsActivity settings = openSettings();
		pickLanguage(settings, ViewIds.MENU_LANGUAGE, "fr-fr");
		settings.findViewById(ViewIds.SAVE_BUTTON).performClick();
		assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("CHANGED_MENU_LANG", false));
		assertEquals("fr-fr", storedOptions().getMenuLanguage());
		MainMenuActivity before = menu.get();
		// Hands the result to the menu as it would receive it. Idling then lets the menu rebuild
		// itself in French.
		shadowOf(menu.get()).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Continuer", ((Button) menu.get().findViewById(ViewIds.btnContinueGame)).getText().toString());
		// The menu must be a new activity instance whose start-up has completed.
		assertNotSame(before, menu.get());
		assertTrue(menu.get().initDone);
	}
}
