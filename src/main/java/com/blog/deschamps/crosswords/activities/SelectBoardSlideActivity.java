/*
 * Shows the board lists as swipeable pages, one BoardListFragment per Difficulty value, and opens
 * BoardActivity for the board the player picks. onBoardSelected shows a loaded interstitial first
 * and parks the board id in pendingBoardId. The following onResume opens that board; otherwise
 * onResume refreshes the lists and tries to load an ad. pendingBoardId survives recreation through
 * the instance state. The current page is saved to the game status in onStop and restored in
 * onCreate.
 */
package com.blog.deschamps.crosswords.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import res.ViewIds;
import res.LayoutIds;

import app.ui.BaseFragmentActivity;
import app.ui.BoardListFragment;

import app.board.AdUtils;
import app.board.MusicPlayer;

import app.game.AppUtils;

import app.puzzle.Difficulty;

import app.wordgame.GameDatabase;

import java.util.Date;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class SelectBoardSlideActivity extends BaseFragmentActivity 
{
	public InterstitialAd interstitialAd;
	public ViewPager boardPager;
	public BoardPagerAdapter boardAdapter;
	//Tabuleiro a ser aberto no onResume, após o anúncio
	public int pendingBoardId = 0;
	public GameDatabase gameRepository;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		this.gameRepository = new GameDatabase(this);
		setContentView(LayoutIds.activity_select_board);
    	// Restored before onResume, which consumes it.
    	if (savedInstanceState != null)
    		this.pendingBoardId = savedInstanceState.getInt("KEY_BOARDID_TO_OPEN", 0);
    	
    	boardPager = findViewById(ViewIds.boardPager);
    	boardAdapter = new BoardPagerAdapter(getSupportFragmentManager());
        boardPager.setAdapter(boardAdapter);
	  	// Opens on the page that onStop saved on the previous visit.
	  	boardPager.setCurrentItem(this.gameRepository.getGameStatus().getCurrentPage());
	}
	
	 @Override
	 public void onResume() 
	 {
		 super.onResume();
		 // After an ad, this resume opens the board and skips the refresh and ad load. They run on
		 // the next resume.
		 if (this.pendingBoardId != 0) 
		 {
			 int id = this.pendingBoardId;
			 this.pendingBoardId = 0;
			 openBoard(id);
		 }
		 else
		 {
	    	maybeLoadInterstitial();
	    	boardAdapter.refreshBoards();
		 }
	 }
	 
	 public final void openBoard(int boardPressed)
	 {
		 Intent localIntent = new Intent(this, BoardActivity.class);
		 localIntent.putExtra("BoardId", boardPressed);
		 localIntent.putExtra("CanDestroyAd", false);
		 this.startActivity(localIntent);
	 }
	 
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		outState.putInt("KEY_BOARDID_TO_OPEN", this.pendingBoardId);
		super.onSaveInstanceState(outState);
	}
	 
	@Override
	public void onStop()
	{
		// Saved in onStop, so leaving for a board or another app keeps the current page.
		this.gameRepository.getGameStatus().setCurrentPage(this.boardPager.getCurrentItem());
		this.gameRepository.saveGameStatus();
		super.onStop();
	}	
    
    public final void maybeLoadInterstitial() {
		if (this.interstitialAd != null)
			return;
		GameDatabase gd = this.gameRepository;
		boolean mnoNew = false;
		// Same rule as the main menu: load within two days, or once isExpired with 3 accepts the
		// last ad date. Either way, at least one finished board is required.
		if (AppUtils.isWithinTwoDays())
		{
			int finishedBoards = gd.countFinishedBoards();
			if (finishedBoards > 0)
				mnoNew = true;
		}
		else if (AppUtils.isExpired(gd.getGameStatus().getLastAdDate(), 3))
			mnoNew = gd.countFinishedBoards() > 0;
		if (mnoNew)
			loadInterstitial();
	}

	public final void loadInterstitial() {
		InterstitialAd.load(
				this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", AdUtils.buildAdRequest(),
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd ia) {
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

					@Override public void onAdFailedToLoad(LoadAdError loadAdError) {}
				});
	}
    
    public class BoardPagerAdapter extends FragmentPagerAdapter 
    {
    	/**
    	 * Every fragment is built up front and kept here, so refreshBoards can call each one.
    	 */
    	public final BoardListFragment[] boards;

    	public BoardPagerAdapter(FragmentManager fm) 
    	{
    		super(fm);
			Difficulty[] difs = Difficulty.values();
    		this.boards = new BoardListFragment[difs.length];
			for (int i = 0 ; i < difs.length ; i++)
    			this.boards[i] = BoardListFragment.newInstance(difs[i], i, SelectBoardSlideActivity.this);
    	}
    	
    	public void refreshBoards()
    	{
    		for (BoardListFragment f:this.boards)
    			f.refreshBoards();
    	}

		@Override
        public int getCount() { return boards.length; }

		@Override
        public Fragment getItem(int i) { return boards[i]; }
    }

	public void onBoardSelected(int boardPressed) 
	{
		if (this.interstitialAd != null) 
		{
			this.pendingBoardId = boardPressed;
			GameDatabase gameRepo = this.gameRepository;
			gameRepo.getGameStatus().setLastAdDate(new Date());
			gameRepo.saveGameStatus();
			MusicPlayer.pause();
			this.interstitialAd.show(this);
			// Cleared so the ad shows only once. The next onResume opens the board without
			// loading, so a new ad is requested only on a later resume.
			this.interstitialAd = null;
		}
		else
			openBoard(boardPressed);
	}

}
