/*
 * Runs one crossword board on screen: it sizes the banner, clue bar, grid and custom keyboard,
 * sends keyboard and cell taps to a GameController, and implements the GameScreen callbacks the
 * controller uses to push grid, clue, coin and highlight changes back. Coins are spent on reveals
 * and helping words and earned from banner visits, interstitial impressions and rewarded videos.
 * When a board ends, a result overlay offers the next board or exit. Either path may first show an
 * interstitial, whose dismiss callback then starts the next board or finishes, depending on
 * nextBoardAfterAd. Callbacks that may arrive off the UI thread hop to it via runOnUiThread, a
 * main-looper Handler or postInvalidate.
 */
package com.blog.deschamps.crosswords.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blog.deschamps.crosswords.components.CrosswordsView;
import com.blog.deschamps.crosswords.components.KeyboardView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import res.LayoutIds;
import res.LocaleIds;
import res.StringIds;
import res.ViewIds;

import app.ui.AnalyticsEvents;
import app.ui.BaseActivity;

import app.board.AdUtils;
import app.board.BoardView;
import app.board.MessageDialog;
import app.board.MusicPlayer;
import app.board.RewardAdManager;

import app.game.AppUtils;
import app.game.GameController;
import app.game.HelpType;

import app.puzzle.BoardInfo;
import app.puzzle.GridState;
import app.puzzle.PuzzleOptions;
import app.puzzle.WordSlot;

import app.wordgame.GameDatabase;

import java.util.Date;

import app.screen.GameScreen;

public class BoardActivity extends BaseActivity implements GameScreen {
	/**
	 * Replaced on each startNewGame; its number is the starting point when looking for the next
	 * unlocked board.
	 */
	private BoardInfo boardInfo;
	/**
	 * Null until a load succeeds, and again after dismissal or a failed load; shouldShowAd treats
	 * null as no ad to show.
	 */
	private InterstitialAd interstitialAd;
	private CrosswordsView crosswordsView;
	private KeyboardView keyboardView;
	private TextView clueView;
	private View adContainer;
	private BoardView resultView;
	private GameController game;
	private boolean isTablet;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Seeded from the finished-board count in onCreate and incremented per result screen;
	 * shouldShowAd compares it against its thresholds.
	 */
	private int playedBoards;
	/**
	 * At most one banner-reload wait runs at a time; a non-null value makes scheduleAdReload
	 * return without starting another.
	 */
	private Thread timerThread;
	/**
	 * Stays 0 until the first onPause.
	 */
	private long pauseTime=0;
	private boolean adPending;
	/**
	 * Decides what dismissing the interstitial does: start the next board when true, finish the
	 * activity when false.
	 */
	private boolean nextBoardAfterAd;
	/**
	 * Set when the banner is opened and consumed in onResume to award a visit coin.
	 */
	private boolean adOpened=false;
	private RewardAdManager rewardManager;
	private GameDatabase settings;
	private Toast toast;
	private long lastToastTime;

	/**
	 * Reveals a cell through the controller, then asks the reward manager to load an ad.
	 */
	private void useHelpingWords() {
		game.revealCell();
		if(rewardManager != null)
			rewardManager.loadAdSafely(false);
	}

	/**
	 * KEY passes only the first character of letter, and a null or empty letter is ignored.
	 */
	private void onKeyPressed(KeyboardView.KeyType type, String letter) {
		switch(type) {
		case KEY:
			if(letter != null && !letter.isEmpty())
				game.enterLetter(letter.charAt(0), rewardManager);
			break;
		case BACKSPACE:
			game.clearCell();
			break;
		case NEXT_WORD:
			game.selectNextWord();
			break;
		case PREV_WORD:
			game.selectPreviousWord();
			break;
		// After toggling, the keyboard icons are refreshed from the saved settings.
		case SOUNDS:
			toggleSounds();
			keyboardView.setMusicOn(settings.getSettings().isMusicOn());
			keyboardView.setSoundEffectsOn(settings.getSettings().isSoundEffectsOn());
			break;
		case REVEAL:
			revealWord();
			break;
		case HELP:
			showHelpDialog();
			break;
		case COINS:
			showRewardedVideo();
			break;
		case ASK_HELP:
			shareBoard();
			break;
		case NIGHT_MODE:
			toggleNightMode();
			break;
		default:
			break;
		}
	}

	private void startNewGame() {
		// An id of 0 means no unlocked board follows the current one, so the activity closes
		// instead.
		int boardId = settings.findNextUnlockedBoardId(boardInfo.getNr());
		if(boardId == 0)
			finish();
		else {
			// The controller is built first because boardInfo is read back from it.
			game = new GameController(boardId, this);
			boardInfo = game.getBoard();
			game.start();
		}
	}

	private void toggleSounds() {
		PuzzleOptions s = settings.getSettings();
		// Both flags are set to the inverse of isMusicOrSoundOn, so a mixed state collapses to
		// both on or both off.
		boolean b = s.isMusicOrSoundOn();
		s.setMusicOn(!b);
		s.setSoundEffectsOn(!b);
		settings.saveSettings();
		// The music player and ad setup are updated only after the settings are saved.
		MusicPlayer.updateState();
		AdUtils.initMobileAds(s);
	}

	private void toggleNightMode() {
		if(!AppUtils.isSupported(this))
			return;
		PuzzleOptions s = settings.getSettings();
		// The night theme flag is saved first, then the
		// wallpaper, grid paints, keyboard theme and redraw all follow it.
		boolean b = s.isNightMode();
		s.setNightMode(!b);
		settings.saveSettings();
		applyNightTheme();
		crosswordsView.updatePaintColors();
		keyboardView.applyTheme();
		refreshBoard();
	}

	/**
	 * Sets the clue colours and wallpaper from the saved night flag; used at startup and on each
	 * toggle.
	 */
	private void applyNightTheme() {
		View wall = findViewById(ViewIds.wallpaper);
		if(settings.getSettings().isNightMode()) {
			clueView.setBackgroundColor(0x86383838);
			clueView.setTextColor(0xffffffff);
			wall.setBackgroundResource(LocaleIds.wallpaper_night);
		} else {
			clueView.setBackgroundColor(0x90bbbbbb);
			clueView.setTextColor(0xff000000);
			wall.setBackgroundResource(LocaleIds.wallpaper_day);
		}
	}

	@Override
	public void showResultScreen() {
		// Incremented before either result action runs, so shouldShowAd sees this board as played.
		playedBoards++;
		GridState state = game.getState();
		boolean finishedAll = settings.allBoardsFinished();
		AnalyticsEvents.logLevelEnd(this, settings, state);
		if(finishedAll)
			AnalyticsEvents.logGameEnd(this, settings, state);
		// Each action clears resultView first, so a later onBackPressed no longer tries to dismiss
		// the overlay.
		resultView = new BoardView(this);
		resultView.setListener(new BoardView.BoardListener() {
			@Override
			public void onFirstAction() {
				resultView = null;
				playNextBoard();
			}
			@Override
			public void onSecondAction() {
				resultView = null;
				exitGame();
			}
			@Override
			public void onFinished() {
				resultView = null;
				exitWithOptionalAd();
			}
		});
		resultView.setBoardTime(state.getElapsedTime());
		resultView.setBoardHelps(state.totalHelps());
		resultView.setBoardPoints(state.getPoints());
		resultView.setGoals(game.collectAchievements());
		resultView.setTotalPoints(settings.getStatistics().getTotalPoints());
		resultView.setFinishedAll(finishedAll);
		resultView.setQtCoinsWon(state.getPuzzle().getCoinsWon());
		// Added on top of the existing layout, covering the whole screen.
		addContentView(resultView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		resultView.start();
	}

	private void showHelpDialog() {
		// Refused while the current word is marked or a hint is being applied. At least one coin is
		// required before the notice appears.
		if(game.isCurrentWordMarked() || game.isApplyingHint())
			return;
		if(!AppUtils.isSupported(this))
			return;
		// hasEnoughCoins shows its own dialog when the balance is short.
		if(!hasEnoughCoins(1))
			return;

		String message = getResources().getString(StringIds.help_words_message);
		AppUtils.showMessageOnceDefault(this, HelpType.HELPING_WORDS, getString(StringIds.notice_title), message,
				() -> useHelpingWords());
	}

	/**
	 * Builds a plain-text message from the grid letters (formatLetters with ' ' and '_') and the
	 * current clue, then opens the system share chooser; nothing happens when no word is selected.
	 */
	public void shareBoard() {
		if(!AppUtils.isSupported(this))
			return;
		GridState state = game.getState();
		WordSlot info = state.currentWord();
		if(info == null)
			return;
		String text = getString(StringIds.share_header) + "\n\n" + game.formatLetters(' ', '_') + "\n" + 
			getString(StringIds.clue_label) + ": " + game.getCurrentClue() + "\n\n" + getString(StringIds.share_footer);
		AnalyticsEvents.logAskForHelp(this, settings, state, info);
		Intent i = new Intent();
		i.setAction(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_TEXT, text);
		i.setType("text/plain");
		startActivity(Intent.createChooser(i, getString(StringIds.share_chooser_title)));
	}

	private void loadBanner() {
		AdView adView = findViewById(ViewIds.adView);
		adView.loadAd(AdUtils.buildAdRequest());
		// A failed load schedules a 16 s reload on a background thread; an opened banner sets
		// adOpened for the reward check in onResume.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdOpened() {
				adOpened=true;
				AnalyticsEvents.logClickBanner(BoardActivity.this, settings);
			}
			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				scheduleAdReload(16000);
			}
		});
	}

	/**
	 * Next-board path (true): ad when within four days, otherwise only after 2 played boards and
	 * with fewer than 50 coins. Exit path (false): none while adPending, needs 8 played boards and
	 * fewer than 30 coins. Example: exit with 10 boards and 25 coins returns true; with 30 coins,
	 * false.
	 */
	private boolean shouldShowAd(boolean finished) {
		if(interstitialAd == null)
    		return false;
		if(finished) {
    		if(AppUtils.isWithinFourDays())
    			return true;
			if(playedBoards < 2)
				return false;
		} else {
    		if(adPending)
    			return false;
			if(playedBoards < 8)
				return false;
		}
		int qt = settings.getGameStatus().getCoins();
		int maxCoins = finished ? 50 : 30;
		return qt < maxCoins;
	}

	private boolean hasEnoughCoins(int c) {
		if(settings.getGameStatus().getCoins() < c) {
			// Singular message for one coin, otherwise the count is formatted into the text.
			String coins = c == 1 ? getString(StringIds.not_enough_coin) : getString(StringIds.not_enough_coins, c);
			String msg = coins + "\n" + getString(StringIds.get_more_coins);
			AppUtils.showMessageDialog(this, getString(StringIds.coins_title), msg, null);
			return false;
		}
		return true;
	}

	private void setupKeyboard() {
		keyboardView.setListener(
			(type, letter) -> onKeyPressed(type, letter));
		keyboardView.setMusicOn(settings.getSettings().isMusicOn());
		keyboardView.setSoundEffectsOn(settings.getSettings().isSoundEffectsOn());
		keyboardView.setQtCoins(settings.getGameStatus().getCoins());
	}

	@Override
	public void showToast(String msg, int length) {
		// A toast within 2000 ms of the previous one cancels it so they don't queue. Example: a
		// second toast 1500 ms later replaces the first; at 2500 ms the first is left alone.
		long now = System.currentTimeMillis();
		if(toast != null && now - lastToastTime < 2000)
			toast.cancel();
		toast = Toast.makeText(this, msg, length);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		lastToastTime=now;
	}
	
	@Override
	public void setBoard(GridState state) {
		crosswordsView.setBoard(state);
		// postInvalidate lets this run from a non-UI thread.
		crosswordsView.postInvalidate();
	}

	@Override
	public void onBackPressed() {
		if(resultView != null)
			resultView.dismiss();
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = new GameDatabase(this);
		setContentView(LayoutIds.board_main);
		nextBoardAfterAd=false;
		adPending=false;
		adContainer = findViewById(ViewIds.adView);
		clueView = findViewById(ViewIds.textClue);
		crosswordsView = findViewById(ViewIds.crosswordsView);
		keyboardView = findViewById(ViewIds.keyboard);
		layoutBoard();

		clueView.setClickable(true);
		clueView.setOnClickListener(this::tipClicked);
		crosswordsView.setPosListener(
			(row, column) -> onCellSelected(row, column));
		setupKeyboard();
		Bundle extras = getIntent().getExtras();
		int bId = extras.getInt("BoardId");
		game = new GameController(bId, this);
		boardInfo = game.getBoard();
		// Counts boards finished in earlier sessions too, so the ad thresholds carry over.
		playedBoards = settings.countFinishedBoards();
		applyNightTheme();
		loadBanner();
		rewardManager = new RewardAdManager(this);
		loadInterstitial();
	}

	@Override
	public void onDestroy() {
		try  {
			if(timerThread != null) {
				timerThread.interrupt();
				timerThread=null;
			}
		} catch(Throwable e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		// pauseTime is recorded for the banner-visit check in onResume.
		game.pause();
		if(rewardManager != null)
			rewardManager.cancelRetry();
		pauseTime = System.currentTimeMillis();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(adOpened) {
			adOpened=false;
	    	// A banner visit only earns addCoins(1) if the user was away at least 4.5 s. Example:
	    	// back after 3000 ms shows the toast instead. A pauseTime of 0 never blocks the
	    	// reward.
	    	if(pauseTime != 0 && System.currentTimeMillis() - pauseTime < 4500)
	    		AppUtils.showToastById(this, StringIds.ad_visit_too_short, Toast.LENGTH_SHORT);
	    	else
	    		game.addCoins(1);
		}
		// Also runs on first launch, since onResume follows onCreate.
		game.start();
	}
	
	private void reloadBanner() {
		AdView adView = findViewById(ViewIds.adView);
		if(adView == null)
			return;
		adView.loadAd(AdUtils.buildAdRequest());
	}
	
	private void scheduleAdReload(long delay) {
		if(timerThread != null)
			return;
		// The wait runs off the UI thread so the sleep does not block it.
		timerThread = new Thread(
			() -> waitAndReloadAd(delay));
		timerThread.start();
	}

	private void waitAndReloadAd(long delay) {
		// After a full sleep the reload runs on the UI thread; otherwise timerThread is cleared so
		// a later failure can schedule again.
		if(AppUtils.sleepSafely(delay)) {
			runOnUiThread(
				() -> onTimerDone());
		} else
			timerThread = null;
	}
	
	private void onTimerDone() {
		reloadBanner();
		// Cleared only after reloading, so a new failure can start another wait.
		timerThread = null;
	}
	
	/**
	 * Shows the full current clue in a dialog; does nothing before the controller or its state
	 * exists.
	 */
	public void tipClicked(View view) {
		if(game == null) 
			return;
		GridState state = game.getState();
		if(state == null)
			return;
		AppUtils.showMessageDialog(this, getString(StringIds.clue_label), state.getCurrentClue(), null);
	}

	private void loadInterstitial() {
		InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", AdUtils.buildAdRequest(), new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd ad) {
				interstitialAd = ad;
				interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

					@Override
					public void onAdDismissedFullScreenContent() {
						MusicPlayer.updateState();
						// An interstitial can be shown only once, so it is dropped. The next-board
						// path therefore starts the new board and loads a fresh ad. The exit path
						// finishes.
						interstitialAd = null;
						if(nextBoardAfterAd) {
							startNewGame();
							nextBoardAfterAd=false;
							loadInterstitial();
						} else
							finish();
					}
					@Override
					public void onAdImpression() {
						// Each impression adds one coin.
						game.addCoins(1);
					}
				});
			}
			 
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				// Null makes shouldShowAd return false until a retry succeeds. Each failure
				// retries after 10 s, unless the screen is gone by then.
				interstitialAd = null;
				new Thread() {
					@Override
					public void run() {
						if(AppUtils.sleepSafely(10000) && !isDestroyed()) {
							runOnUiThread(
								() -> retry());
						}
					}
					private void retry() {
						loadInterstitial();
					}
				}.start();
			}
		});
	}

	private void setViewHeight(View c, int height) {
		ViewGroup.LayoutParams p = c.getLayoutParams();
		p.height=height;
		c.setLayoutParams(p);
	}
	
	// Splits the screen height between banner, clue, board and keyboard by aspect ratio
	private void layoutBoard() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		isTablet = AppUtils.isTablet(this);
		double adsRatio, workspaceRatio, cluesRatio;
		// Example: 1080x2400 gives 2.22, the last branch; on a phone that is banner 312, clue 312,
		// board 1152 and keyboard 624 px.
		double ratio = screenHeight / (double)screenWidth;
		if(ratio < 1.8) {
			adsRatio = 0.115;
			workspaceRatio = isTablet ? 0.5 : 0.48;
			cluesRatio = 0.105;
		} else if(ratio < 1.9) {
			adsRatio = 0.12;
			workspaceRatio = isTablet ? 0.5 : 0.48;
			cluesRatio = 0.11;
		} else {
			adsRatio = 0.13;
			workspaceRatio = isTablet ? 0.5 : 0.48;
			cluesRatio = 0.13;
		}
		int adsHeight = (int)(screenHeight * adsRatio);
		int cluesHeight = (int)(screenHeight * cluesRatio);
		int boardHeight = (int) (screenHeight * workspaceRatio);
		// The keyboard takes the remainder, so the four heights sum to screenHeight despite the
		// int truncation above.
		int keyboardHeight = screenHeight - adsHeight - cluesHeight - boardHeight;
		
		setViewHeight(adContainer, adsHeight);
		setViewHeight(clueView, cluesHeight);
		setViewHeight(crosswordsView, boardHeight);
		setViewHeight(keyboardView, keyboardHeight);
	}

	private void showRewardedVideo() {
		AppUtils.showMessageOnceDefault(this, HelpType.REWARDED_VIDEO, getString(StringIds.notice_title), getString(StringIds.rewarded_video_message),
				() -> startRewardedVideo());
	}

	private void startRewardedVideo() {
		rewardManager.showRewardedAd();
	}

	@Override
	public void updateCoins() {
		keyboardView.setQtCoins(settings.getGameStatus().getCoins());
	}

	@Override
	public Activity getContext() {
		return this;
	}

	@Override
	public void showDialog(int titleRes, String message, final Runnable onAccept, final Runnable onDecline) {
		// Posted to the main looper so callers on any thread can open it.
		new Handler(Looper.getMainLooper()).post(
				() -> showConfirmDialog(titleRes, message, onDecline, onAccept));
	}

	private void showConfirmDialog(int titleRes, String message, final Runnable onDecline, final Runnable onAccept) {
		MessageDialog msgBox = new MessageDialog(this);
		// Back presses and outside taps do not close it, so one of the two buttons must be used.
		msgBox.setCancelable(false);
		msgBox.setTitle(titleRes);
		msgBox.setMessageText(message);
		msgBox.addButton(StringIds.dialog_accept, onAccept);
		msgBox.addButton(StringIds.dialog_decline, onDecline);
		msgBox.show();
	}

	@Override
	public void refreshBoard() {
		crosswordsView.postInvalidate();
	}
	
	private void onCellSelected(int row, int column) {
		if(game != null)
			game.setCell(row, column);
	}

	@Override
	public void setEnabledKeys(String n) {
		keyboardView.setEnabledKeys(n);
	}

	@Override
	public void resetKeyboard() {
		keyboardView.enableKeys();
	}

	@Override
	public void setClue(String clue) {
		// Runs on the UI thread because the controller may call from elsewhere.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				clueView.setText(clue);
				clueView.setTextSize(textSizeFor(clue.length()));
			}
			private float textSizeFor(int length) {
				// Size drops 0.5 per 10 characters from 17.5 to 12, plus 7 on tablets or minus 3
				// on screens up to 480 px wide. Example: an 85-character clue on a 1080-wide phone
				// gets 15.
				float base = isTablet ? 7F
						: screenWidth <= 480 ? -3F
						: 0F;
				if     (length >= 140) return base + 12F;
				else if(length >= 130) return base + 12.5F;
				else if(length >= 120) return base + 13F;
				else if(length >= 110) return base + 13.5F;
				else if(length >= 100) return base + 14F;
				else if(length >= 90)  return base + 14.5F;
				else if(length >= 80)  return base + 15F;
				else if(length >= 70)  return base + 15.5F;
				else if(length >= 60)  return base + 16F;
				else if(length >= 50)  return base + 16.5F;
				else if(length >= 40)  return base + 17F;
				else                   return base + 17.5F;
			}
		});
	}

	private void updateHighlight(boolean h) {
		keyboardView.setHighlightHelp(h);
	}

	private void revealWord() {
		if(!AppUtils.isSupported(this))
			return;
		int revealed = game.getState().getRevealCount();
		// At most 5 reveals per board state. A cost of 1 applies when the current word is marked, otherwise
		// 2.
		if(revealed >= 5) {
			// The limit dialog replaces the reveal; no coins are checked.
			MessageDialog msgBox = new MessageDialog(this);
			msgBox.setTitle(StringIds.reveal_limit_title);
			msgBox.setMessageFormat(StringIds.reveal_limit_message, 5);
			msgBox.show();
			return;
		}
		int cost = game.isCurrentWordMarked() ? 1 : 2;
		if(!hasEnoughCoins(cost))
			return;
		// The cost is fixed now and charged only if the notice action runs.
		Runnable action = () -> revealLetters(cost);
		String message = getResources().getString(StringIds.reveal_word_message);
		AppUtils.showMessageOnceDefault(this, HelpType.REVEAL_WORD, getString(StringIds.notice_title), message, action);
	}
	
	private void revealLetters(int coins) {
		// The result callback may arrive off the UI thread, hence the hop in onHintResult.
		game.requestHint(coins, 
			success -> onHintResult(success));
	}

	private void onHintResult(boolean success) {
		runOnUiThread(
			() -> showHintResult(success));
	}
	
	private void showHintResult(boolean success) {
		// Success preloads a reward ad; failure shows a short toast.
		if(success) {
			if(rewardManager != null)
				rewardManager.loadAdSafely(false);
		} else
			AppUtils.showToastById(this, StringIds.hint_failed, Toast.LENGTH_SHORT);
	}

	@Override
	public void setHelpHighlight(boolean h) {
		runOnUiThread(
			() -> updateHighlight(h));
	}

	@Override
	public void onBoardReset() {
	}

	private void showInterstitial() {
    	// The ad date is saved and music paused before showing; the dismiss callback resumes music
    	// via updateState.
    	settings.getGameStatus().setLastAdDate(new Date());
    	settings.saveGameStatus();
		MusicPlayer.pause();
		interstitialAd.show(this);
	}

	private void showAdsNotice() {
		// The interstitial is shown through the notice's action rather than directly.
		AppUtils.showMessageOnce(this, HelpType.WILL_SHOW_ADS, getString(StringIds.ads_notice_title), getString(StringIds.ads_notice_message), false,
				() -> showInterstitial());
	}

	private void exitWithOptionalAd() {
		// Exit path: clearing nextBoardAfterAd makes dismissing the ad close the activity.
		nextBoardAfterAd=false;
		// Uses the exit-path thresholds in shouldShowAd.
		if(shouldShowAd(false))
			showAdsNotice();
		else
			finish();
	}

	private void playNextBoard() {
		// Makes the interstitial's dismissal start the next board instead of finishing.
		nextBoardAfterAd=true;
		adPending=true;
		if(shouldShowAd(true))
			showAdsNotice();
		else
			startNewGame();
	}

	private void exitGame() {
		// Opens the developer page, then closes the board.
		AppUtils.openDeveloperPage(this);
		finish();
	}
}
