// Stand-in for the ads SDK's internal enum of timing keys (obfuscated ov1); a() is the bundle key.
package com.google.android.gms.internal.ads;

public enum ov1 {
    GET_SIGNALS_SDKCORE_START("get_signals_sdkcore_start"),
    GET_SIGNALS_SDKCORE_END("get_signals_sdkcore_end");

    private final String key;

    ov1(String key) {
        this.key = key;
    }

    public String a() {
        return key;
    }
}
