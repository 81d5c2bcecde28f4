// Stand-in for the Google Mobile Ads SDK banner view (com.google.android.gms.ads.AdView).
// A plain View placed by the layout; nothing goes to a network. loadAd answers onAdLoaded on the main
// looper; a click on a loaded banner answers onAdOpened.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;
    private boolean loaded;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (loaded && adListener != null)
                adListener.onAdOpened();
        });
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (adListener != null)
                adListener.onAdLoaded();
        });
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }
}
