// Stand-in for the ads SDK's internal table of feature flags (obfuscated ly); d2 is the flag that turns
// on recording the signal collection times, read through s2.y_2.
package com.google.android.gms.internal.ads;

public final class ly {
    /** A feature flag and the value it has when nothing overrides it. */
    public static final class Flag {
        public final Object defaultValue;

        Flag(Object defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

    public static final Flag d2 = new Flag(Boolean.TRUE);

    private ly() {
    }
}
