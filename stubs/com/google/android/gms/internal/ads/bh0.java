// Stand-in for the ads SDK's internal SDK-core metadata (obfuscated bh0): SignalPayload writes the
// signal collection times into its bundle n.
package com.google.android.gms.internal.ads;

import android.os.Bundle;

public class bh0 {
    public Bundle n;
}
