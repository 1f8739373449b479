// Stand-in for the ads SDK's ad listener (Google's hosted ad service is not reachable here).
package com.google.android.gms.ads;

public abstract class AdListener {
    /** An ad failed to load. */
    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** An ad loaded. */
    public void onAdLoaded() {
    }
}
