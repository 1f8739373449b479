/*
 * Shows a two-button dialog naming the app. Rate now marks the app as rated in the default shared
 * preferences and opens its store page; when no app handles the store link, it opens the store's
 * web page instead. isRated reads the same flag, which nothing here clears.
 */
package rating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ixteto.contractions.R;

/**
 * Asks the user to rate the app in its store and remembers, in the default preferences, that it
 * was rated.
 */
public final class RatingPrompt {
    private static final String RATED_KEY = "rated";

    private RatingPrompt() {}

    public static boolean isRated(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(RATED_KEY, false);
    }

    /**
     * @param store 0 for Google Play, 1 for the Amazon Appstore
     */
    public static void show(Context context, String appName, int store) {
        new MaterialAlertDialogBuilder(context)
                .setTitle(context.getString(R.string.rate_title, appName))
                .setMessage(context.getString(R.string.rate_message, appName))
                .setPositiveButton(R.string.rate_now, (dialog, which) -> rate(context, store))
                .setNegativeButton(R.string.rate_later, null)
                .show();
    }

    private static void rate(Context context, int store) {
        String id = context.getPackageName();
        // The flag is written before any activity starts, so it is set as soon as Rate now is
        // tapped, whether or not a page opens.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(RATED_KEY, true).apply();
        // Any store value other than 1 takes the Google Play links. The package name from
        // getPackageName is appended as the link's id or p parameter.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(store == 1
                ? "amzn://apps/android?p=" + id : "market://details?id=" + id));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app: its web page instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(store == 1
                    ? "http://www.amazon.com/gp/mas/dl/android?p=" + id
                    : "https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}
