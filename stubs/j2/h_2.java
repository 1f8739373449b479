// Stand-in for the ads SDK's banner view (Google's hosted ad service is not reachable here): it
// takes the size it is given, loads no ad and tells its listener so.
package j2;

import android.content.Context;
import android.view.View;

public class h_2 extends View {
    private f_2 adSize;
    private b_2 listener;

    public h_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(f_2 adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad: none can be had, so the listener hears of a failure. */
    public void b(e_2 request) {
        if (listener != null)
            listener.o(new k_2(3, "No ad service in this build"));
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
