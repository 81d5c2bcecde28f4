/*
 * Keeps a context, ad unit id, request and callback so that one call to run() can start the load
 * later. run() constructs dj0 with the context and id, then calls its d method with the request's
 * data and the callback.
 */
package ads.reward;

import android.content.Context;

import com.google.android.gms.internal.ads.dj0;
import com.google.android.gms.internal.ads.pf0;

import ads.request.AdLoadRequest;

public final class RewardedInterstitialLoader implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdLoadRequest request;
    public final RewardedInterstitialLoadCallback callback;

    @Override
    public final void run() {
        try {
            new dj0(context, adUnitId).d(request.getRequestData(), callback);
        } catch (IllegalStateException e) {
            // Only IllegalStateException is caught; it goes to pf0 under the
            // "RewardedInterstitialAd.load" label, and other runtime exceptions still leave run().
            pf0.c(context).b(e, "RewardedInterstitialAd.load");
        }
    }

    public RewardedInterstitialLoader(Context context, String adUnitId, AdLoadRequest request, RewardedInterstitialLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }
}
