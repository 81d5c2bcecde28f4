package ads.request;

import android.os.Bundle;

/**
 * The request an ad load is started with; its data is handed to the ad loader as it is.
 */
public final class AdLoadRequest {
    private final Bundle requestData;

    public AdLoadRequest(Bundle requestData) {
        this.requestData = requestData;
    }

    public Bundle getRequestData() {
        return this.requestData;
    }
}
