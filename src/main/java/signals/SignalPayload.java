/*
 * Parses one JSON object into a params string, a string-to-string dictionary copied into a Bundle,
 * and start and end times, skipping any other field. After parsing, if a boolean flag is on and
 * the metadata has a non-null bundle, it copies the two times into that bundle.
 */
package signals;

import android.os.Bundle;
import android.util.JsonReader;

import com.google.android.gms.internal.ads.bh0;
import com.google.android.gms.internal.ads.ly;
import com.google.android.gms.internal.ads.ov1;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class SignalPayload {

    public final String params;

    public Bundle signalDictionary = new Bundle();

    /**
     * Stays at -1 when start_time is absent, and that -1 is then what gets written into the
     * metadata. The same applies to endTime.
     */
    public long startTime = -1;

    public long endTime = -1;

    /**
     * Not assigned by the constructor, so it stays null until a caller sets it.
     */
    public String label;

    public bh0 sdkCoreMetadata;

    public SignalPayload(JsonReader jsonReader, bh0 sdkCoreMetadata) throws IOException {
        this.sdkCoreMetadata = sdkCoreMetadata;
        Map<String, String> signalDictionaryMap = new HashMap<>();
        jsonReader.beginObject();
        // Defaults to an empty string when the object has no params field.
        String params = "";
        while (jsonReader.hasNext()) {
            String fieldName = jsonReader.nextName();
            // A switch on a null String throws NullPointerException. Mapping null to an empty
            // string sends the field to the default branch, which skips its value.
            if (fieldName == null) {
                fieldName = "";
            }
            switch (fieldName) {
                case "params":
                    params = jsonReader.nextString();
                    break;
                case "signal_dictionary":
                    // A repeated signal_dictionary field replaces the earlier entries instead of
                    // merging with them. Within one object, a duplicate key keeps its last value.
                    signalDictionaryMap = new HashMap<>();
                    jsonReader.beginObject();
                    while (jsonReader.hasNext()) {
                        // Every dictionary value must be a JSON string, because nextString throws
                        // on any other type.
                        signalDictionaryMap.put(jsonReader.nextName(), jsonReader.nextString());
                    }
                    jsonReader.endObject();
                    break;
                case "start_time":
                    startTime = jsonReader.nextLong();
                    break;
                case "end_time":
                    endTime = jsonReader.nextLong();
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        // Assigned once, after the loop, because the field is final and params may appear anywhere
        // in the object.
        this.params = params;
        jsonReader.endObject();
        for (Map.Entry<String, String> entry : signalDictionaryMap.entrySet()) {
            // Entries with a null key or value are dropped rather than put into the Bundle.
            if (entry.getKey() != null && entry.getValue() != null) {
                signalDictionary.putString(entry.getKey(), entry.getValue());
            }
        }
        // Casts the flag value to Boolean before use. Both sdkCoreMetadata and its bundle are
        // null-checked before anything is written.
        if (((Boolean) s2.y_2.c().a(ly.d2)).booleanValue() && sdkCoreMetadata != null && (sdkCoreMetadata.n != null)) {
            // Record the signal collection start and end times in the SDK core metadata.
            sdkCoreMetadata.n.putLong(ov1.GET_SIGNALS_SDKCORE_START.a(), this.startTime);
            sdkCoreMetadata.n.putLong(ov1.GET_SIGNALS_SDKCORE_END.a(), this.endTime);
        }
    }
}
