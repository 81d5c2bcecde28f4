// Stand-in for the ads SDK's internal rewarded interstitial ad (obfuscated dj0). No ad server is
// reached: d() must be called on the main thread, as the ad's UI work needs, and loads at once,
// handing the ad with its unit and request data to the callback.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import ads.reward.RewardedInterstitialLoadCallback;

public class dj0 {
    public final Context context;
    public final String adUnitId;
    public Bundle requestData;

    public dj0(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void d(Bundle requestData, RewardedInterstitialLoadCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("The ad must be loaded on the main thread.");
        }
        this.requestData = requestData;
        callback.onAdLoaded(this);
    }
}
