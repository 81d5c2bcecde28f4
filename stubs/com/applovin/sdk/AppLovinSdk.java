// Stand-in for the AppLovin SDK (com.applovin.sdk.AppLovinSdk). Nothing goes to a network; starting
// it has no effect here.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private AppLovinSdk() {
    }

    public static void initializeSdk(Context context) {
    }
}
