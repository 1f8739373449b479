// Stand-in for the crash reporting SDK's logger (Firebase is not reachable here): it writes to the
// device log.
package com.google.firebase.crashlytics.internal;

import android.util.Log;

public final class Logger {
    private static final Logger instance = new Logger();

    public static Logger getLogger() {
        return instance;
    }

    public void i(String message) {
        Log.i("FirebaseCrashlytics", message);
    }
}
