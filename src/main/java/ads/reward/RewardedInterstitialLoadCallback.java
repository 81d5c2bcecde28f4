package ads.reward;

import com.google.android.gms.internal.ads.dj0;

/**
 * Told by the ad loader when the rewarded interstitial it was started with has loaded.
 */
public abstract class RewardedInterstitialLoadCallback {
    public void onAdLoaded(dj0 ad) {
    }
}
