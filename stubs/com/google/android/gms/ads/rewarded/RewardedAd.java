// Stand-in for the Google Mobile Ads SDK rewarded video (com.google.android.gms.ads.rewarded.RewardedAd).
// Nothing goes to a network. load answers onAdLoaded on the main looper with a fresh, unused ad; show
// (once per ad) answers on the main looper, in order, showed, impression, the reward listener with one
// RewardItem of rewardAmount, dismissed. A test may set rewardAmount (default 1).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    public static int rewardAmount = 1;

    private FullScreenContentCallback callback;
    private boolean shown;

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new RewardedAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        if (shown)
            return;
        shown = true;
        final int amount = rewardAmount;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            rewardListener.onUserEarnedReward(() -> amount);
            if (callback != null)
                callback.onAdDismissedFullScreenContent();
        });
    }
}
