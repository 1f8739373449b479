// Stand-in for the ads SDK's banner view (Google's hosted ad service is not reachable here): it
// takes the size it is given, loads no ad and tells its listener so.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad: none can be had, so the listener hears of a failure. */
    public void loadAd(AdRequest request) {
        // This fails within the call. The SDK's AdView loads over the network and reports its
        // result later.
        if (listener != null)
            listener.onAdFailedToLoad(new LoadAdError(3, "No ad service in this build"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
    }
}
