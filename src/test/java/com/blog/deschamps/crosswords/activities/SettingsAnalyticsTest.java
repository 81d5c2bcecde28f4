/*
 * Checks that saving SettingsActivity logs one change_settings analytics event holding each
 * checkbox's state as the text true or false. It also checks that ads are muted when sound effects
 * are off and that the screen closes. setUp resets through AppHost and starts the menu before the
 * settings screen is built.
 */
package com.blog.deschamps.crosswords.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Pair;

import com.blog.deschamps.crosswords.AppHost;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SettingsAnalyticsTest {

	@Before
	public void setUp() {
		AppHost.reset();
		AppHost.startMenu();
	}

	@Test
	public void savingSettingsLogsTheChosenValuesAndMutesAdsWithSoundsOff() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.musicBox.setChecked(false);
		settings.soundEffectsBox.setChecked(false);
		settings.showWrongBox.setChecked(false);
		// This is the only box set true, and it maps to set_advance_typed_letter, so a swapped key
		// would show in the values below.
		settings.skipFilledBox.setChecked(true);
		settings.nextWordBox.setChecked(false);
		// Events from start-up and from opening settings are cleared, so the count checks the save
		// alone.
		FirebaseAnalytics.events.clear();

		settings.findViewById(ViewIds.SAVE_BUTTON).performClick();

		assertEquals(1, FirebaseAnalytics.events.size());
		Pair<String, Bundle> event = FirebaseAnalytics.events.get(0);
		assertEquals("change_settings", event.first);
		assertEquals("false", event.second.getString("set_play_music"));
		assertEquals("false", event.second.getString("set_sound_effects"));
		assertEquals("false", event.second.getString("set_show_invalid_chars"));
		assertEquals("true", event.second.getString("set_advance_typed_letter"));
		assertEquals("false", event.second.getString("set_go_to_next_word"));
		// Sound effects off: the ads SDK plays muted.
		assertTrue(MobileAds.appMuted);
		assertTrue(settings.isFinishing());
	}
}
