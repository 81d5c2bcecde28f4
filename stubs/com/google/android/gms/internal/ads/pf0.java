// Stand-in for the ads SDK's internal error reporter (obfuscated pf0): c() is the reporter, b() reports
// an exception under a tag. Nothing is sent anywhere; reports are logged and kept in order.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class pf0 {
    private static final pf0 INSTANCE = new pf0();

    /** Each report as "tag: exception". */
    public final List<String> reports = new ArrayList<>();

    private pf0() {
    }

    public static pf0 c(Context context) {
        return INSTANCE;
    }

    public synchronized void b(Throwable error, String tag) {
        Log.w(tag, error);
        reports.add(tag + ": " + error);
    }
}
