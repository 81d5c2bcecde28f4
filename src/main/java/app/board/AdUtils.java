package app.board;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.Collections;
import java.util.List;

import app.puzzle.PuzzleOptions;

/**
 * Shared ad set-up: the request every ad load uses, the test devices, and the app's sound setting
 * passed on to the ads SDK.
 */
public abstract class AdUtils {
    public static final List<String> testDeviceIds = Collections.singletonList(AdRequest.DEVICE_ID_EMULATOR);

    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Ads play muted while sound effects (isSoundEffectsOn) are off.
     */
    public static void initMobileAds(PuzzleOptions options) {
        MobileAds.setAppMuted(!options.isSoundEffectsOn());
    }
}
