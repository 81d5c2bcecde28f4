package com.blog.deschamps.crosswords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.blog.deschamps.crosswords.activities.MainMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	@Before
	public void setUp() {
		AppHost.reset();
	}

	@Test
	public void startUpChainRunsToItsEndOnAFreshInstall() {
		MainMenuActivity menu = AppHost.startMenu().get();
		assertTrue(menu.initDone);
		assertEquals(12, menu.initStep);
		assertEquals("Continue", ((Button) menu.findViewById(ViewIds.btnContinueGame)).getText().toString());
		assertTrue(AppHost.database().countWords() > 0);
	}
}
