/*
 * Checks that SignalPayload reads params, the signal_dictionary object and the start and end times
 * from a JSON reader, and skips fields it does not know. It also checks that both times are copied
 * into the metadata bundle under the ov1 keys.
 */
package signals;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.util.JsonReader;

import com.google.android.gms.internal.ads.bh0;
import com.google.android.gms.internal.ads.ov1;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignalPayloadTest {
    @Test
    public void readsParamsDictionaryAndTimesSkippingUnknownFields() throws Exception {
        // Unknown fields sit between known ones, and extra holds a nested object and array, so the
        // reader must skip whole values and keep going.
        String json = "{\"params\":\"p=1\",\"extra\":{\"x\":[1,2]},\"signal_dictionary\":{\"a\":\"1\",\"b\":\"2\"},"
                + "\"start_time\":10,\"other\":true,\"end_time\":20}";
        bh0 metadata = new bh0();
        // n starts null in bh0, so the bundle is set before parsing writes the times into it.
        metadata.n = new Bundle();

        SignalPayload payload = new SignalPayload(new JsonReader(new StringReader(json)), metadata);

        assertEquals("p=1", payload.params);
        assertEquals(2, payload.signalDictionary.size());
        assertEquals("1", payload.signalDictionary.getString("a"));
        assertEquals("2", payload.signalDictionary.getString("b"));
        assertEquals(10, payload.startTime);
        assertEquals(20, payload.endTime);
        assertEquals(10, metadata.n.getLong(ov1.GET_SIGNALS_SDKCORE_START.a()));
        assertEquals(20, metadata.n.getLong(ov1.GET_SIGNALS_SDKCORE_END.a()));
    }
}
