// Stand-in for the ads SDK's ad request and its builder (Google's hosted ad service is not
// reachable here).
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
