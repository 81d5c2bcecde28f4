/*
 * Checks that MeasurementClient passes each call to the t2_2 session it was created with and reads
 * its answers back from it: events, user id, user properties, conditional user properties and the
 * current screen. t2_2 keeps everything in public fields, so the test inspects them directly.
 */
package measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.t2_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeasurementClientTest {
    @Test
    public void handsEachCallToItsSession() {
        MeasurementClient client = MeasurementClient.create(RuntimeEnvironment.getApplication(), "gmp-id", "app", null, null);
        t2_2 session = client.session;
        assertEquals("gmp-id", client.getGmpAppId());

        Bundle params = new Bundle();
        client.logEvent("app", "level_end", params);
        assertEquals("level_end", session.events.get(0).getString("name"));
        // assertSame shows the params bundle is stored by reference inside the event bundle, under
        // the key params.
        assertSame(params, session.events.get(0).getBundle("params"));

        client.setUserId("u1");
        assertEquals("u1", session.userId);
        client.setUserProperty("app", "lang", "fr");
        // getUserProperties returns a copy of t2_2's map, so the removal check needs a fresh call.
        assertEquals("fr", client.getUserProperties(null, "app", false).get("lang"));
        client.removeUserProperty("lang");
        assertFalse(client.getUserProperties(null, "app", false).containsKey("lang"));

        Bundle property = new Bundle();
        property.putString("name", "vip");
        client.setConditionalUserProperty(property);
        assertEquals(1, client.getConditionalUserProperties("vip", "app").size());
        // With a null event name nothing is logged, and the property is removed by matching its
        // name key.
        client.clearConditionalUserProperty("vip", null, null);
        assertEquals(0, client.getConditionalUserProperties("vip", "app").size());

        client.setCurrentScreen(null, "Board", "BoardActivity");
        assertEquals("Board", client.getCurrentScreenName());
        assertEquals("BoardActivity", client.getCurrentScreenClass());
    }
}
