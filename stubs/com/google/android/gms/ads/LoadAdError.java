// Stand-in for the Google Mobile Ads SDK load error (com.google.android.gms.ads.LoadAdError).
// The stand-in loads never fail, so none is ever made.
package com.google.android.gms.ads;

public class LoadAdError {
    private LoadAdError() {
    }
}
