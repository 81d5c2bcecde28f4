// Stand-in for the Google User Messaging Platform consent form (com.google.android.ump.ConsentForm):
// only its dismissal listener, which UserMessagingPlatform.loadAndShowConsentFormIfRequired takes.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
