// Stand-in for the ads SDK's start status (Google's hosted ad service is not reachable here).
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
    public final boolean ready;

    public InitializationStatus(boolean ready) {
        this.ready = ready;
    }
}
