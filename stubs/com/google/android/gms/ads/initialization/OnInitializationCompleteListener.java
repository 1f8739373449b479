// Stand-in for the ads SDK's start listener (Google's hosted ad service is not reachable here).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
