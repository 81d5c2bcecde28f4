/*
 * Runs the main menu. On first start it walks a numbered init chain, then sends menu buttons to
 * the board, board list, settings, score and about screens, showing a loaded interstitial before
 * play. advanceInitStep raises initStep and dispatches to one step method. Each step calls
 * advanceInitStep again, either directly, from a worker thread via runOnUiThread, or from a dialog
 * button through nextStepRunnable, so a dialog pauses the chain until it is dismissed. initStep,
 * initDone, showedMessage, settings and playOnResume go into the instance state so a recreated
 * activity continues where it stopped. The rating and reminder steps skip themselves when an
 * earlier step already showed a message.
 */
package com.blog.deschamps.crosswords.activities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.applovin.sdk.AppLovinSdk;
import com.blog.deschamps.crosswords.components.PeriodicScheduleWorker;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import app.ui.BaseActivity;
import app.ui.NotificationChannels;
import app.ui.NotificationSetup;

import app.board.AdUtils;
import app.board.LocaleHelper;
import app.board.MessageDialog;
import app.board.MusicPlayer;
import app.board.SoundManager;
import app.board.WaitDialog;

import app.game.AppUtils;

import app.puzzle.Achievement;
import app.puzzle.GoalType;
import app.puzzle.GridState;
import app.puzzle.PuzzleOptions;

import app.wordgame.CrosswordDbHelper;
import app.wordgame.GameDatabase;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Activity do menu principal
 */
public class MainMenuActivity extends BaseActivity 
{
	private final static String TAG = "MainMenuActivity";
	/**
	 * Inclusive end of the reminder window in mustRemindAboutProSale. It is also the day shown to
	 * the player in the i4ae message.
	 */
	private static final long LIMIT_DATE = 1732761000000L; //2024-11-28
	/**
	 * Inclusive start of the reminder window in mustRemindAboutProSale.
	 */
	private static final long MSG_START_DATE = 1732071600000L; //2024-11-20
	/**
	 * Set by requestConsent. onConsentFormResult reads it again after the form closes, so it must
	 * be assigned before any consent callback fires.
	 */
	public ConsentInformation consentInformation;
	/**
	 * Flipped once by initAds through getAndSet, so ad setup runs a single time even though
	 * requestConsent and the consent form callback may both call initAds.
	 */
	public final AtomicBoolean adInitStarted = new AtomicBoolean(false);
	/**
	 * Progresso de inicialização. 
	 * step 1 - inicializando tabelas
	 * step 2 - aplicando configurações
	 * step 3 - iniciando music player
	 * step 4 - reservado
	 * step 5 - reservado
	 * step 6 - checando marcos de tempo de jogo
	 * step 7 - checando aviso de avaliação
	 * step 8 - reservado
	 * step 9 - checando lembrete (i4)
	 * step 10- agendando notificações em background
	 * step 11- solicitando consentimento GDPR
	 * step 12- marcando a inicialização como completada
	 */
	public int initStep = 0;
	/**
	 * Set only by step 12. Once true, onStart skips the chain and instead refreshes music and
	 * tries to load an interstitial.
	 */
	public boolean initDone = false;
	/**
	 * Set once this instance has started or resumed the init chain. Not saved, so a recreated
	 * activity resumes the chain.
	 */
	public boolean chainStarted = false;
	//Indica que alguma mensagem já foi mostrada ao usuário
	public boolean showedMessage = false;
	/**
	 * Replaced by loadSettings with the stored settings. It is read for night mode, menu language
	 * and ad setup.
	 */
	public PuzzleOptions settings;
	/**
	 * Guards buttonClicked against re-entry. It is reset in finally so an exception in a handler
	 * does not block later clicks.
	 */
	public boolean clickInProgress = false;

	/**
	 * Interstitial carregado, ou null caso contrário.
	 */
	public InterstitialAd interstitialAd;

	/**
	 * Set when an interstitial is shown before play. The next onResume consumes it and opens the
	 * board instead of reloading settings.
	 */
	public boolean playOnResume = false;
	private static final String KEY_PLAY_ON_RESUME = "KEY_PLAY_ON_RESUME";
	
	public MainMenuActivity() 
	{
		// The defaults give settings a value before loadSettings runs, and serve as the fallback
		// in restoreState when the bundle holds none.
		MainMenuActivity.this.settings = PuzzleOptions.createDefault();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		outState.putInt("INIT_STEP", initStep);
		outState.putBoolean("INIT_DONE", initDone);
		outState.putBoolean("SHOWED_SOME_MSG", this.showedMessage);
		outState.putSerializable("SETTINGS", settings);
		outState.putBoolean(KEY_PLAY_ON_RESUME, playOnResume);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		super.onRestoreInstanceState(savedInstanceState);
		restoreState(savedInstanceState);
	}
	
    public final void restoreState(Bundle savedInstanceState) 
    {
		// Each key falls back to the field's current value, so a bundle without that key leaves
		// the field unchanged.
		initStep = savedInstanceState.getInt("INIT_STEP", initStep);
		initDone = savedInstanceState.getBoolean("INIT_DONE", initDone);
		this.showedMessage = savedInstanceState.getBoolean("SHOWED_SOME_MSG", this.showedMessage);
		this.settings = (PuzzleOptions) AppUtils.firstNonNull(savedInstanceState.getSerializable("SETTINGS"), this.settings);
		playOnResume = savedInstanceState.getBoolean(KEY_PLAY_ON_RESUME, playOnResume);
    }

	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// onRestoreInstanceState runs only after onStart, but onStart already reads initDone and
		// advances initStep, so the restored values must be applied here first.
		if (savedInstanceState != null)
			restoreState(savedInstanceState); 
        setContentView(LayoutIds.activity_main_menu_arcade);
        applyRegularFont(ViewIds.main_title);
        applySolidFont(ViewIds.btnContinueGame, ViewIds.btnListGames, ViewIds.cmdSettings, ViewIds.btnScore, ViewIds.btnAbout, ViewIds.btnMessages);
        
    	MusicPlayer.init(getApplicationContext());

    	SoundManager.init(getApplicationContext());

    	//Create notification channel
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 
    	{
    		createNotificationChannel();
    	}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
        // Playback stops whenever the menu is destroyed, including when recreate() rebuilds it
        // after a language change.
        MusicPlayer.stop();
	}
	
	@Override 
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    super.onActivityResult(requestCode, resultCode, data);
	    // Request code 1 is the one openSettings uses. Only a saved result flagged with a
	    // menu-language change reloads settings and recreates the screen.
	    if (requestCode == 1) 
	    {
	    	//settingsSaved
	        if (resultCode == RESULT_OK) 
	        {
	        	boolean needReloadActivity = data.getBooleanExtra("CHANGED_MENU_LANG", false);
	        	if (needReloadActivity)
	        	{
	        		//Reload current settings
	        		loadSettings(getSettings());
	        		this.recreate();
	        	}
	        }
	    }
	}
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	if (this.playOnResume) //Will play in OnResume because it came from InterstitialAdCallback
		{
    		// Cleared first, so a later resume after returning from the board takes the settings
    		// path again.
    		this.playOnResume = false;
    		openBoard();
		}
    	else
		{
    		// Settings are reread on every normal resume so theme changes made in settings show on
    		// the buttons.
    		loadSettings(getSettings());
    		updateButtons();
		}
    }

	@Override
	public void onStart() {
		super.onStart();
        // The first onStart starts the chain. If the activity was recreated mid-chain, the
        // restored initStep is advanced. For example, with a dialog open at step 6, the next
        // onStart runs step 7, and the interrupted dialog is not shown again. The same instance
        // coming back leaves the chain to its pending step.
        if (this.initDone)
		{
			MusicPlayer.updateState();
			maybeLoadInterstitial();
		}
        else if (!this.chainStarted)
		{
			this.chainStarted = true;
			advanceInitStep();
		}
	}
	
    /**
     * Compares the clock with a fixed epoch-millisecond instant that lies between MSG_START_DATE
     * and LIMIT_DATE, so inside the reminder window it picks between the i4ae and i4be messages.
     */
    public final boolean isAfterDeadline() {
		return System.currentTimeMillis() >= 1732674600000L;
	}

	/**
	 * Each step must call advanceInitStep exactly once when it finishes, directly or through a
	 * callback, or the chain stops there. Past 12 the default branch undoes the increment: a call
	 * at step 12 moves to 13, finds no case, and leaves initStep at 12.
	 */
	public void advanceInitStep() 
    {
    	this.initStep++;
        switch (this.initStep)
        {
            case 1: initDatabase(); 
            		break;
                
            case 2: applySettings(); 
				break;

            case 3: startMusic();
            		break;
                
            case 4: skipReservedStep4(); break;
                
            case 5: skipReservedStep5(); break;
            
            case 6: checkPlayingMilestones(); break;

            case 7: maybeShowRatingDialog(); break;

			case 8: skipReservedStep8(); break;

			case 9: showProSaleReminder(); break;

			case 10: scheduleNotificationsInBackground(); break;

			case 11: requestConsent(); break;
            
            case 12: this.initDone = true; break;
            
            default: this.initStep--;
        }
	}

	public final void applySettings()
	{
		loadSettings(getSettings());
		// The locale is applied right after loading, so it uses the stored menu language rather
		// than the constructor defaults.
		LocaleHelper.setLocale(this, this.settings.getMenuLanguage());
		advanceInitStep();
	}

	/**
	 * Inicializa o consentimento de anúncios para atender à GDPR.
	 */
	public final void requestConsent() {
		//Set tag for under age of consent. false means users are not under age of consent.
		ConsentRequestParameters params = new ConsentRequestParameters
				.Builder()
				.setTagForUnderAgeOfConsent(false)
				.build();

		this.consentInformation = UserMessagingPlatform.getConsentInformation(this);
		// These callbacks fire later and the chain does not wait for them. On success
		// loadConsentForm shows the form only if it is required; on failure the error is just
		// logged.
		consentInformation.requestConsentInfoUpdate(
				this,
				params,
				this::loadConsentForm,
				formError -> logConsentError(formError));

		// Check if you can initialize the Google Mobile Ads SDK in parallel
		// while checking for new consent information. Consent obtained in
		// the previous session can be used to request ads.
		if (this.consentInformation.canRequestAds()) {
			initAds();
		}
		// The chain advances at once, so step 12 can finish while the consent request or form is
		// still pending.
		advanceInitStep();
	}

	private void loadConsentForm() 
	{
		UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, this::onConsentFormResult);
	}

	public static void logConsentError(FormError formError)
	{
		// Handle the error.
		Log.w(TAG, formError.getErrorCode() + ": " + formError.getMessage());
	}

	private void onConsentFormResult(FormError formErr) {
		// Ads still start whenever canRequestAds is true, with or without a form error.
		if (formErr != null)
			// Handle the error.
			logConsentError(formErr);

		if (this.consentInformation.canRequestAds()) {
			initAds();
		}
	}
	
	/**
	 * Handed to dialogs as their completion action, so dismissing a dialog resumes the init chain.
	 */
	public final Runnable nextStepRunnable()
    {
    	return new Runnable() 
    	{  
           public void run()  
           {
        	   advanceStep();  
           }  
        };
    }

	private void advanceStep()
	{
		advanceInitStep();
	}

	// <UsageMilestones>
	public final void checkPlayingMilestones() 
    {
    	// dialogShown decides who advances the chain. When a dialog opens, its runnable advances
    	// on dismissal; otherwise this method advances at the end.
    	boolean dialogShown = false;
    	{
    		GameDatabase gd = getSettings();
    		Date firstPlayDate = gd.getEarliestStartDate();
    		String lang = gd.getSettings().getLanguage();
        	// Read once, before any save, so every containsGoal check below tests only the goals
        	// held on entry.
        	List goals = gd.getGoals(lang);
    		if (firstPlayDate != null)
    		{
    			Date today = new Date();
    			// convert truncates. For example, 6 days and 23 hours gives 6, which earns nothing
    			// yet.
    			long daysDiff = TimeUnit.DAYS.convert(today.getTime() - firstPlayDate.getTime(), TimeUnit.MILLISECONDS);
    			// Only the highest newly reached milestone gets a dialog, and lower missing ones
    			// are saved silently. At 45 days with no goals, the 1-week goal is saved quietly
    			// and the 1-month goal is saved and announced. At 100 days, holding only the
    			// 3-month goal, 1-week and 1-month are saved with no dialog.
    			if (daysDiff >= 90)
    			{
    				if (!AppUtils.containsGoal(GoalType.PLAYING_SINCE_1WEEK, goals))
    					gd.saveGoal(new Achievement(lang, GoalType.PLAYING_SINCE_1WEEK, today));
    				if (!AppUtils.containsGoal(GoalType.PLAYING_SINCE_1MONTH, goals))
    					gd.saveGoal(new Achievement(lang, GoalType.PLAYING_SINCE_1MONTH, today));
    				if (!AppUtils.containsGoal(GoalType.PLAYING_SINCE_3MONTH, goals))
    				{
	    				gd.saveGoal(new Achievement(lang, GoalType.PLAYING_SINCE_3MONTH, today));
	    				dialogShown = true;
	    				this.showedMessage = true;
	    				AppUtils.showGoalReachedDialog(this, GoalType.PLAYING_SINCE_3MONTH, nextStepRunnable());
    				}
    			}
    			else if (daysDiff >= 30)
    			{
    				if (!AppUtils.containsGoal(GoalType.PLAYING_SINCE_1WEEK, goals))
    					gd.saveGoal(new Achievement(lang, GoalType.PLAYING_SINCE_1WEEK, today));
    				if (!AppUtils.containsGoal(GoalType.PLAYING_SINCE_1MONTH, goals))
    				{
    					gd.saveGoal(new Achievement(lang, GoalType.PLAYING_SINCE_1MONTH, today));
	    				dialogShown = true;
	    				this.showedMessage = true;
	    				AppUtils.showGoalReachedDialog(this, GoalType.PLAYING_SINCE_1MONTH, nextStepRunnable());
    				}
    			}
    			else if (daysDiff >= 7)
    			{
    				if (!AppUtils.containsGoal(GoalType.PLAYING_SINCE_1WEEK, goals))
    				{
	    				gd.saveGoal(new Achievement(lang, GoalType.PLAYING_SINCE_1WEEK, today));
	    				dialogShown = true;
	    				this.showedMessage = true;
	    				AppUtils.showGoalReachedDialog(this, GoalType.PLAYING_SINCE_1WEEK, nextStepRunnable());
    				}
    			}
    		}
    	}
    	if (!dialogShown)
    		advanceInitStep();
    }
	// </UsageMilestones>

	// <RatingDialog>
	public final void maybeShowRatingDialog()
	{
		if (this.showedMessage)
		{
			advanceInitStep();
			return;
		}
		GameDatabase gd = getSettings();
		Date firstPlayDate = gd.getEarliestStartDate();
		boolean shown = false;
		if (firstPlayDate != null)
		{
			SharedPreferences prefs = getSharedPreferences("Palavras10Preferences", MODE_PRIVATE);
			// remindRatingLater stores 1 with the date. declineRating and rateNow store 2, which
			// matches neither branch below, so the prompt never returns.
			int commentPlay = prefs.getInt("comment_play", 0);
			long commentPlayDate = prefs.getLong("comment_play_date", 0L);
			Date today = new Date();
			//0: nunca perguntado; 1: lembrar depois (após 2 dias)
			if (commentPlay == 0 || (commentPlay == 1 && AppUtils.daysBetween(new Date(commentPlayDate), today) > 2L))
			{
				int finished = gd.countFinishedBoards();
				// Both thresholds must hold. For example, 5 finished boards with 1200 points gives
				// no prompt.
				if (finished >= 4 && gd.getStatistics().getTotalPoints() >= 1400.0)
				{
					this.showedMessage = true;
					MessageDialog dialog = new MessageDialog(this);
					// The dialog cannot be cancelled, so the chain continues only through one of
					// the three buttons, and each of them advances it.
					dialog.setCancelable(false);
					dialog.setTitle(StringIds.ratingTitle);
					dialog.setMessage(getString(StringIds.ratingMessage, finished));
					dialog.addButton(StringIds.later, () -> remindRatingLater(prefs, today));
					dialog.addButton(StringIds.no, () -> declineRating(prefs));
					dialog.addButton(StringIds.rateNow, () -> rateNow(prefs));
					dialog.show();
					shown = true;
				}
			}
		}
		if (!shown)
			advanceInitStep();
	}

	private void remindRatingLater(SharedPreferences prefs, Date today)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("comment_play", 1);
		editor.putLong("comment_play_date", today.getTime());
		// commit writes synchronously, so the choice is stored before the chain moves on.
		editor.commit();
		advanceInitStep();
	}

	private void declineRating(SharedPreferences prefs)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("comment_play", 2);
		editor.commit();
		advanceInitStep();
	}

	private void rateNow(SharedPreferences prefs)
	{
		// The rating is stored as done (2) once openCrosswordsApp returns, whether or not the
		// player actually rates.
		AppUtils.openCrosswordsApp(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("comment_play", 2);
		editor.commit();
		advanceInitStep();
	}
	// </RatingDialog>

	// <i4>
	public final void showProSaleReminder() 
	{
		if (this.showedMessage)
			advanceInitStep(); // Uma mensagem já foi exibida, pule para o próximo
		else if (mustRemindAboutProSale())
		{
			String msg;
			// For a listed country, i4ae names the day of LIMIT_DATE until isAfterDeadline turns
			// true, and i4be is used after that. Any other country gets i4ac.
			if (isConsentRequired())
			{
				if (isAfterDeadline())
					msg = getString(StringIds.i4be);
				else
				{
					String diaSt = AppUtils.getDayName(LIMIT_DATE, this);
					msg = getString(StringIds.i4ae, diaSt);
				}
			}
			else
				msg = getString(StringIds.i4ac);
			// The dialog's runnable advances the chain when the dialog closes, so this branch does
			// not advance directly.
			AppUtils.showUpgradeDialog(this, getString(StringIds.tip), msg, nextStepRunnable());
			this.showedMessage = true;
		}
		else // Não deve ser lembrado
			advanceInitStep();
	}

	public final boolean mustRemindAboutProSale()
	{
		long curMillis = System.currentTimeMillis();
		// Both bounds are inclusive. The first play must also be at least 8 whole minutes ago: a
		// first play 7.5 minutes ago converts to 7 and returns false.
		if (curMillis >= MSG_START_DATE && curMillis <= LIMIT_DATE) 
		{
			Date firstPlayDate = getSettings().getEarliestStartDate();
			if (firstPlayDate == null)
				return false;
			long minutesDiff = TimeUnit.MINUTES.convert(curMillis - firstPlayDate.getTime(), TimeUnit.MILLISECONDS);
			return minutesDiff >= 8;
		}
		return false;
	}

	public final boolean isConsentRequired() 
	{
        String languageCountry = Locale.getDefault().getCountry();
		return AppUtils.equalsAny(languageCountry, "BR", "PT", "US", "CA", "ES", "DE", "AT", "CH", "GR", "CY", "IT", "FR", "NL", "BE");
	}
	// </i4>
	
	/**
	 * Change buttons background according to the theme
	 */
	public final void updateButtons()
	{
		// The dark styling follows settings.isNightMode().
		boolean dark = this.settings.isNightMode();
		setButtonBackground(dark, false, ViewIds.mainLayout);
		styleButtons(dark, ViewIds.btnContinueGame, ViewIds.btnListGames, ViewIds.cmdSettings, ViewIds.btnScore, ViewIds.btnAbout);
		styleTextViews(dark, true, ViewIds.main_title, ViewIds.btnMessages);
	}
	
	public final void skipReservedStep4() { advanceInitStep(); }
	
	public final void skipReservedStep5() { advanceInitStep(); }

	public final void skipReservedStep8() { advanceInitStep(); }

	public final void startMusic() 
	{
		MusicPlayer.start();
		advanceInitStep();
	}

	public final void scheduleNotificationsInBackground() {
		// The thread only waits and then posts the scheduling to the UI thread. The chain advances
		// without waiting for it.
		new Thread(()-> startNotificationsIfNeeded()).start();
		advanceInitStep();
	}

	private void startNotificationsIfNeeded() {
		//Sleep a while before scheduling
		if (AppUtils.sleepSafely(300L))
			runOnUiThread(()->scheduleNotifications());
	}

	public final void scheduleNotifications() {
		// LastUsageTime is fixed when the work is scheduled and handed to every run of the worker.
		Data input = new Data.Builder().putLong("LastUsageTime", System.currentTimeMillis()).build();
		PeriodicWorkRequest notifRequest = 
			new PeriodicWorkRequest.Builder(PeriodicScheduleWorker.class, 2L, TimeUnit.HOURS)
			.addTag("Crosswords10-NotifWorkTag")
			.setInputData(input)
			.build();
		// REPLACE swaps out any existing work under this unique name, so each launch restarts the
		// 2-hour period with fresh input data.
		WorkManager.getInstance(this).enqueueUniquePeriodicWork("Crosswords10-NotifWorkName", ExistingPeriodicWorkPolicy.REPLACE, notifRequest);
	}

    public final void initDatabase()
    {
    	//Dialog de progresso
		final WaitDialog dialog = new WaitDialog(this);
		dialog.setTitle(StringIds.msgWaitTitle);
		dialog.setMessageRes(StringIds.msgWaitingAd);
		dialog.show();
		Thread thread = new Thread()
		{
			private void finishWait(WaitDialog dialog)
			{
				dialog.dismiss();
			}
			@Override
			public void run()
			{
		        try
		        {
		        	// Warm-up, board import and settings load all run off the UI thread.
		        	CrosswordDbHelper.warmUp(MainMenuActivity.this);
		        	GameDatabase gd = getSettings();
		        	gd.importNewBoards();
		        	loadSettings(gd);
		        }
		        catch (Exception e)
		        {
		        	// On failure a long toast appears, the thread waits 3 seconds so the toast can
		        	// be read, and the activity finishes. The return skips posting the next step,
		        	// so the chain ends here.
		        	Log.e("InitializingDB", e.getMessage() == null ? "null" : e.getMessage());
		            showMessageOnUi(getString(StringIds.msgBadAppExit), Toast.LENGTH_LONG);
		            AppUtils.sleepSafely(3000L);
		            finish();
		            return;
		        }
		        finally
		        {
		        	// finally runs on both paths, so the dialog is dismissed even when the
		        	// activity is finishing.
		        	runOnUiThread(()-> finishWait(dialog));
		        }
		        // Reached only on success. Step 2 is posted so it runs on the UI thread like the
		        // other steps.
		        runOnUiThread(nextStepRunnable());
			}
	    };
	    thread.start();
    }
    
    /**
	 * Chamado quando o Google MobileAds terminou de inicializar.
	 */
	private void onAdsInitialized(InitializationStatus initStatus)
	{
		// Called from the MobileAds.initialize callback, so this setup runs only after that SDK
		// reports it is ready.
		MobileAds.setAppVolume(0.9f);
		AdUtils.initMobileAds(settings);
		AppLovinSdk.initializeSdk(this);
	}

	public final void initAds()
	{
		// Evitar inicializar mais de uma vez
		if (this.adInitStarted.getAndSet(true))
			return;
		// Configurar sua lista de IDs (incluindo testes)
		MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(AdUtils.testDeviceIds).build());
		// initialize returns at once. The interstitial load below starts without waiting for
		// onAdsInitialized.
		MobileAds.initialize(this, initStatus -> onAdsInitialized(initStatus));
		maybeLoadInterstitial();
	}

	public final void maybeLoadInterstitial() {
		// An ad already held is kept until it is shown.
		if (this.interstitialAd != null)
			return;
		GameDatabase gd = getSettings();
		// Loads when isWithinTwoDays holds or isExpired with 3 accepts the last ad date. At least
		// one board must also be finished, so nothing loads before the first finished board.
		if (AppUtils.isWithinTwoDays() || AppUtils.isExpired(gd.getGameStatus().getLastAdDate(), 3))
		{
			int finishedBoards = gd.countFinishedBoards();
			if (finishedBoards > 0)
				loadInterstitial();
		}
	}

	public final void loadInterstitial() {
		InterstitialAd.load(
				this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", AdUtils.buildAdRequest(),
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd ia) {
						// Stored for showInterstitialAndPlay. Until this callback runs,
						// interstitialAd stays null and play opens the board directly.
						interstitialAd = ia;
						interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
						{
							@Override
							public void onAdDismissedFullScreenContent() {
								//Play music AFTER the interstitial is dismissed
								MusicPlayer.updateState();
							}
							@Override
							public void onAdImpression() { }
						});
					}

					// Load failures are ignored. interstitialAd stays null, and
					// maybeLoadInterstitial on a later onStart tries again.
					@Override public void onAdFailedToLoad(LoadAdError loadAdError) {}
				});
	}

	private void showToast(final String message, final int msgLength)
	{
		Toast.makeText(MainMenuActivity.this, message, msgLength).show();
	}

	public void showMessageOnUi(final String message, int msgLength)
	{
		// Posts the toast to the UI thread so the database worker in initDatabase can call this
		// method.
		MainMenuActivity.this.runOnUiThread(()->showToast(message, msgLength));
	}
	
	public final void createNotificationChannel() 
    {
    	NotificationSetup.init();
		NotificationChannel channel = NotificationChannels.createChannel("appmaker.CrossWords10", "CrossWords 10", NotificationManager.IMPORTANCE_DEFAULT);
		channel.setLightColor(Color.BLUE);
		channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
		// Register the channel with the system; you can't change the importance
		// or other notification behaviors after this
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.createNotificationChannel(channel);
    }

	public final void loadSettings(GameDatabase database)
	{
    	// Replaces the field with the database's stored settings. onResume, applySettings,
    	// initDatabase and onActivityResult all use it.
    	this.settings = database.getSettings();
	}

	public void buttonClicked(View btn)
	{
		// A click that arrives while another click's handler is still running is ignored.
		if (!this.clickInProgress)
		{
			this.clickInProgress = true;
			try
			{
				int i = btn.getId();
				if (i == ViewIds.btnContinueGame)
					showInterstitialAndPlay();
				else if (i == ViewIds.btnListGames)
					startActivityNewTask(SelectBoardSlideActivity.class);
				else if (i == ViewIds.cmdSettings)
					openSettings();
				else if (i == ViewIds.btnScore)
				{
					// The score screen opens only when AppUtils.isSupported is true; otherwise the
					// click does nothing.
					if (AppUtils.isSupported(this))
						startActivityNewTask(ScoreActivity.class);
				}
				else if (i == ViewIds.btnAbout)
					startActivityNewTask(AboutActivity.class);
			}
			finally
			{
				this.clickInProgress = false;
			}
		}
	}

	public final void showInterstitialAndPlay()
	{
		if (this.interstitialAd != null) {
			GameDatabase gameRepo = getSettings();
			// The ad time is saved before showing, and it feeds the isExpired check in
			// maybeLoadInterstitial.
			gameRepo.getGameStatus().setLastAdDate(new Date());
			gameRepo.saveGameStatus();
			MusicPlayer.pause();
			this.playOnResume = true; //Will play in OnResume because it came from InterstitialAdCallback
			this.interstitialAd.show(this);
			// Cleared so this ad shows only once and a later maybeLoadInterstitial can load
			// another.
			this.interstitialAd = null;
		}
		else
			openBoard();
	}

	public final void openSettings() 
    {
		Intent i = new Intent(this, SettingsActivity.class);
		startActivityForResult(i, 1); //settingsSaved
    }

	public final void openBoard()
	{
		GameDatabase gd = getSettings();
		int curr_id = gd.getGameStatus().getCurrentBoardId();
		// Id 0 means there is no current board. A missing or ended board switches to the next
		// unlocked board after its number: an ended board 5 asks findNextUnlockedBoardId(5). A
		// result of 0 keeps curr_id.
		GridState state = (curr_id == 0) ? null : gd.loadBoard(curr_id, false);
		if (state == null || state.isEnded())
		{
			int last_id = state == null ? 0 : state.getPuzzle().getNr();
			int default_id = gd.findNextUnlockedBoardId(last_id);
			if (default_id != 0)
				curr_id = default_id;	
		}
		Intent localIntent = new Intent(this, BoardActivity.class);
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		localIntent.putExtra("BoardId", curr_id);
		// CanDestroyAd is true when opened from the menu and false when opened from the board
		// list.
		localIntent.putExtra("CanDestroyAd", true);
		startActivity(localIntent);
	}
}
