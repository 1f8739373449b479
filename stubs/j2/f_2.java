// Stand-in for the ads SDK's ad size (Google's hosted ad service is not reachable here).
package j2;

import android.content.Context;

public final class f_2 {
    final int width;
    final int height;

    private f_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An adaptive banner as wide as the given dp width: a sixth as high, from 50 to 90 dp. */
    public static f_2 a(Context context, int width) {
        return new f_2(width, Math.max(50, Math.min(90, width / 6)));
    }
}
