/*
 * Checks two outcomes of RewardedInterstitialLoader.run() under Robolectric. Run on the test
 * thread, the load reaches the callback with the given unit id and the same Bundle. Run on another
 * thread, the IllegalStateException is recorded as a text report instead of escaping, and nothing
 * is delivered.
 */
package ads.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.ads.dj0;
import com.google.android.gms.internal.ads.pf0;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.request.AdLoadRequest;

@RunWith(RobolectricTestRunner.class)
public class RewardedInterstitialLoaderTest {
    /**
     * Collects each object passed to onAdLoaded, so tests can count loads and read the unit id and
     * request data each one carries.
     */
    static final class RecordingCallback extends RewardedInterstitialLoadCallback {
        final List<dj0> loaded = new ArrayList<>();

        @Override
        public void onAdLoaded(dj0 ad) {
            loaded.add(ad);
        }
    }

    @Test
    public void runStartsLoadWithUnitRequestAndCallback() {
        Context context = RuntimeEnvironment.getApplication();
        Bundle requestData = new Bundle();
        RecordingCallback callback = new RecordingCallback();

        new RewardedInterstitialLoader(context, "unit-1", new AdLoadRequest(requestData), callback).run();

        assertEquals(1, callback.loaded.size());
        assertEquals("unit-1", callback.loaded.get(0).adUnitId);
        // assertSame, not assertEquals: the Bundle wrapped in AdLoadRequest must arrive as the
        // very same instance.
        assertSame(requestData, callback.loaded.get(0).requestData);
    }

    @Test
    public void illegalStateIsReportedInsteadOfThrown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RecordingCallback callback = new RecordingCallback();
        // Off the main thread the ad refuses to load with an IllegalStateException.
        Thread thread = new Thread(new RewardedInterstitialLoader(context, "unit-1", new AdLoadRequest(new Bundle()), callback));
        thread.start();
        // join blocks until run() has returned, so the report list is complete before it is read.
        thread.join();

        List<String> reports = pf0.c(context).reports;
        // Only the last report is checked, and only its prefix, so text after the exception name
        // does not matter.
        assertTrue(reports.get(reports.size() - 1).startsWith("RewardedInterstitialAd.load: java.lang.IllegalStateException"));
        assertEquals(0, callback.loaded.size());
    }
}
