// Stand-in for the crash reporting SDK's logger (Firebase is not reachable here): it writes to the
// device log.
package v4;

import android.util.Log;

public final class f_2 {
    private static final f_2 instance = new f_2();

    public static f_2 f() {
        return instance;
    }

    public void i(String message) {
        Log.i("FirebaseCrashlytics", message);
    }
}
