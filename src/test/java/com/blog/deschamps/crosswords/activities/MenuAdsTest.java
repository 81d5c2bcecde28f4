package com.blog.deschamps.crosswords.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.blog.deschamps.crosswords.AppHost;
import com.google.android.gms.ads.MobileAds;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.board.AdUtils;
import app.puzzle.GridState;
import app.ui.BoardListFragment;
import app.wordgame.GameDatabase;
import res.ViewIds;

/** Consent and ads start-up in the main menu; the interstitial before a board, from the menu and from the board list. */
@RunWith(RobolectricTestRunner.class)
public class MenuAdsTest {

	@Before
	public void setUp() {
		AppHost.reset();
	}

	@Test
	public void startUpReachesConsentAndInitialisesAdsOnce() {
		MainMenuActivity menu = AppHost.startMenu().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(menu.consentInformation);
		// The consent form callback and the direct check both call initAds.
		assertEquals(1, MobileAds.initializeCalls);
		assertEquals(AdUtils.testDeviceIds, MobileAds.requestConfiguration.testDeviceIds);
	}

	@Test
	public void menuShowsInterstitialBeforeOpeningTheBoard() {
		ActivityController<MainMenuActivity> menu = AppHost.startMenu();
		finishOneBoard();
		// The last ad was shown four minutes ago, past the three-minute gap.
		GameDatabase db = AppHost.database();
		db.getGameStatus().setLastAdDate(new Date(System.currentTimeMillis() - 4 * 60000));
		db.saveGameStatus();
		// Back on the menu: onStart loads an interstitial now that a board is finished.
		menu.pause().stop().restart().resume();
		AppHost.idleUntil(() -> menu.get().interstitialAd != null);

		menu.get().findViewById(ViewIds.btnContinueGame).performClick();
		assertShownBeforeBoard(menu);
		assertNotNull(boardStarted(menu.get()));
	}

	@Test
	public void boardListShowsInterstitialBeforeOpeningTheBoard() {
		AppHost.startMenu();
		finishOneBoard();
		ActivityController<SelectBoardSlideActivity> list = Robolectric.buildActivity(SelectBoardSlideActivity.class).setup();
		AppHost.idleUntil(() -> list.get().interstitialAd != null);

		BoardListFragment page = list.get().boardAdapter.boards[0];
		ListView rows = page.getView().findViewById(ViewIds.boardList);
		int id = (int) page.adapter.getItemId(1);
		page.adapter.getView(1, null, rows).findViewById(ViewIds.boardButton).performClick();
		assertShownBeforeBoard(list);
		assertEquals(id, boardStarted(list.get()).getIntExtra("BoardId", 0));
	}

	/** The ad date is stored and no board opens until the ad is dismissed and the screen resumes. */
	private static void assertShownBeforeBoard(ActivityController<? extends Activity> screen) {
		Date shownAt = AppHost.database().getGameStatus().getLastAdDate();
		assertNotNull(shownAt);
		assertTrue(System.currentTimeMillis() - shownAt.getTime() < 60000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(screen.get()).peekNextStartedActivity());
		screen.pause().resume();
	}

	private static Intent boardStarted(Activity screen) {
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(BoardActivity.class.getName(), started.getComponent().getClassName());
		return started;
	}

	private static void finishOneBoard() {
		GameDatabase db = AppHost.database();
		GridState board = db.loadBoard(db.findNextUnlockedBoardId(0), true);
		board.setEndTime(new Date());
		db.saveBoard(board);
	}
}
