// Stand-in for the Google User Messaging Platform request parameters (com.google.android.ump.ConsentRequestParameters).
package com.google.android.ump;

public class ConsentRequestParameters {
    /**
     * A public field in this stub; the UMP class exposes it through isTagForUnderAgeOfConsent().
     */
    public final boolean tagForUnderAgeOfConsent;

    private ConsentRequestParameters(boolean tagForUnderAgeOfConsent) {
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    }

    public static class Builder {
        private boolean tagForUnderAgeOfConsent;

        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            this.tagForUnderAgeOfConsent = tag;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(tagForUnderAgeOfConsent);
        }
    }
}
