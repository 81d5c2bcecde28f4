/*
 * Loads, shows and reloads one rewarded ad for an activity and credits coins when the viewer earns
 * the reward. loadAd keeps at most one cached ad and one request in flight, and without force it
 * loads only when coins are low or the preload policy agrees. A failed load starts a background
 * thread that waits and then reloads on the main thread. showAd either plays the cached ad,
 * reports an earlier failure, or forces a load and tells the player to wait. As the full-screen
 * callback it pauses music on show; on dismissal it drops the used ad, updates music, starts the
 * next load and runs any pending action if a reward was earned.
 */
package app.board;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.ui.AnalyticsEvents;

import app.wordgame.GameDatabase;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import app.puzzle.PlayerStats;

import res.StringIds;

import app.game.AppUtils;

public class RewardAdManager extends FullScreenContentCallback {
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Cleared when an ad appears and set by grantReward, so at dismissal it tells whether this
     * viewing earned a reward.
     */
    public boolean rewardPending;
    /**
     * Cached ad ready to show, or null; loadAd returns at once while it is set.
     */
    public RewardedAd rewardedAd;
    public Activity activity;
    /**
     * Run on a new thread at dismissal only when rewardPending is true, and cleared at every
     * dismissal either way.
     */
    public Runnable pendingAction;
    /**
     * Blocks a second request while one is in flight; cleared by both load callbacks and on
     * dismissal.
     */
    public boolean loading;
    /**
     * Makes showAd report a failure instead of forcing a new request.
     */
    public boolean loadFailed;
    public Thread retryThread;

    public RewardAdManager(Activity activity) {
        this.activity = activity;
        this.preloadAd();
    }

    /**
     * Called from the earned-reward listener in showAd. A fixed reward credits exactly 1 coin
     * whatever the ad offers; otherwise the ad's amount is credited, e.g. an item of 3 adds 3
     * coins and picks the plural message. Coins are saved before the toast and the optional
     * onSuccess callback run.
     */
    private void grantReward(boolean isFixedReward, Runnable onSuccess, RewardItem rewardItem) {
        this.rewardPending = true;
        int rewardAmount = isFixedReward ? 1 : rewardItem.getAmount();
        GameDatabase database = this.createDatabase();
        PlayerStats gameStatus = database.getGameStatus();
        gameStatus.addCoins(rewardAmount);
        database.saveGameStatus();

        String message;
        if (rewardAmount == 1) {
            message = this.activity.getString(StringIds.reward_received_one);
        } else {
            message = this.activity.getString(StringIds.reward_received_many, rewardAmount);
        }

        AppUtils.showToast(this.activity, message, Toast.LENGTH_SHORT);
        if (onSuccess != null) {
            onSuccess.run();
        }
    }

    /**
     * force skips only the shouldLoad check; the cached-ad and in-flight guards still apply.
     */
    public void loadAd(boolean force) {
        if (rewardedAd != null) {
            return;
        }
        
        if (!loading && (force || this.shouldLoad())) {
            RewardedAd.load(
                this.activity,
                AD_UNIT_ID,
                AdUtils.buildAdRequest(),
                new RewardedAdLoadCallback() {
                    // Registering this manager as the full-screen callback routes the ad's show
                    // and dismiss events to the overrides below.
                    public void handleLoaded(RewardedAd loadedAd) {
                        loadFailed = false;
                        rewardedAd = loadedAd;
                        rewardedAd.setFullScreenContentCallback(RewardAdManager.this);
                        loading = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // Stays true until a later load succeeds or an ad is shown or dismissed.
                        loadFailed = true;
                        // Waits before retrying, then reloads on the main thread.
                        retryThread = new Thread() {
                            @Override
                            public void run() {
                                // The reload is posted only when sleepSafely returns true after
                                // the 17-second wait.
                                if (AppUtils.sleepSafely(17000L)) {
                                    new Handler(Looper.getMainLooper()).post(this::retryLoad);
                                }
                                // A newer retry keeps its own reference.
                                if (retryThread == this) {
                                    retryThread = null;
                                }
                            }

                            private void retryLoad() {
                                // Unforced, so the retry loads only if shouldLoad still agrees at
                                // that moment.
                                loadAd(false);
                            }
                        };
                        retryThread.start();
                        // Cleared so that the delayed retry is not blocked by the in-flight guard.
                        loading = false;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd loadedAd) {
                        handleLoaded(loadedAd);
                    }
                }
            );
            // Set once the request is issued; the callbacks clear it.
            this.loading = true;
        }
    }

    /**
     * Analytics is logged on every branch, with a flag telling whether the ad was actually shown.
     */
    public final void showAd(boolean isFixedReward, Runnable onSuccess) {
        boolean adShown = false;
        
        if (this.rewardedAd != null) {
            RewardedAd ad = this.rewardedAd;
            // Coins are credited only through this listener, when the ad reports the reward
            // earned, not merely when it is shown.
            ad.show(this.activity, rewardItem -> grantReward(isFixedReward, onSuccess, rewardItem));
            adShown = true;
        } else if (this.loadFailed) {
            this.showMessage(StringIds.ad_failed_title, StringIds.ad_failed_message);
        } else {
            // No ad and no known failure: request one whatever the coin count, and ask the player
            // to wait.
            this.loadAd(true);
            this.showMessage(StringIds.ad_loading_title, StringIds.ad_loading_message);
        }
        
        AnalyticsEvents.logClickWatchAd(this.activity, this.createDatabase(), adShown);
    }

    /**
     * Loads when coins are below 15, e.g. 14 loads, while 15 or a null status falls through to
     * AdPreloadPolicy.
     */
    public final boolean shouldLoad() {
        boolean shouldLoad = false;
        GameDatabase database = this.createDatabase();
        PlayerStats gameStatus = database.getGameStatus();
        
        if (gameStatus != null && gameStatus.getCoins() < 15) {
            shouldLoad = true;
        } else if (AdPreloadPolicy.shouldPreload(this.activity)) {
            shouldLoad = true;
        }
        
        return shouldLoad;
    }

    public void loadAdSafely(boolean force) {
        try {
            this.loadAd(force);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * rewardedAd must be cleared before loadAd, since loadAd returns early while an ad is cached.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        this.rewardedAd = null;
        this.loading = false;
        this.loadFailed = false;
        MusicPlayer.updateState();
        this.loadAd(false);
        
        if (this.pendingAction != null) {
            if (this.rewardPending) {
                // The pending action runs off the main thread.
                new Thread(this.pendingAction).start();
            }
            this.pendingAction = null;
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Resetting here keeps a reward from an earlier viewing from triggering the pending
        // action.
        this.loadFailed = false;
        this.rewardPending = false;
        MusicPlayer.pause();
    }

    public void showAdSafely(boolean isFixedReward, Runnable onSuccess) {
        try {
            this.showAd(isFixedReward, onSuccess);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public void cancelRetry() {
        // Read once: the retry thread may clear the field at any time.
        Thread thread = this.retryThread;
        if (thread != null) {
            // Interrupting the waiting thread lets its run skip the reload whenever sleepSafely
            // returns false.
            thread.interrupt();
            this.retryThread = null;
        }
    }

    /**
     * Builds a new GameDatabase on each call; none is held between calls.
     */
    public final GameDatabase createDatabase() {
        return new GameDatabase(this.activity);
    }

    public final void preloadAd() {
        this.loadAd(false);
    }

    /**
     * The reward amount comes from the ad, and no callback runs after it.
     */
    public void showRewardedAd() {
        this.showAdSafely(false, null);
    }

    public final void showMessage(int titleResId, int messageResId) {
        AppUtils.showMessageDialog(
            this.activity,
            this.activity.getString(titleResId),
            this.activity.getString(messageResId),
            null
        );
    }
}
