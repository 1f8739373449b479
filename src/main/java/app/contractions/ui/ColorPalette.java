/*
 * Reads the user's stored colour choice and turns it into a valid index into a fixed four-entry
 * palette. Callers can then use palette[getSelectedColorIndex(context)] without a bounds check of
 * their own.
 */
package app.contractions.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

public final class ColorPalette {

    public static final int[] palette = new int[]{
            Color.parseColor("#f3e5f5"), Color.parseColor("#c5e1a5"),
            Color.parseColor("#ffcc80"), Color.parseColor("#afbfff")
    };

    static {
        Color.parseColor("#e1bee7");
        Color.parseColor("#8bc34a");
        Color.parseColor("#ff9800");
        Color.parseColor("#738ffe");
        Color.parseColor("#e040fb");
        Color.parseColor("#64dd17");
        Color.parseColor("#ff6d00");
        Color.parseColor("#4d69ff");
    }

    /**
     * Reads pref_color_2 from the default shared preferences, first as an int. If that throws, for
     * example when the value was stored as a string, it parses the string instead, and an
     * unparsable string gives 0.
     */
    public static int getSelectedColorIndex(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Integer index = null;
        try {
            index = sharedPreferences.getInt("pref_color_2", 0);
        } catch (Exception e) {
            // Possibly a ClassCastException, in case that the shared preference is stored with another format. 
            try {
                index = Integer.parseInt(sharedPreferences.getString("pref_color_2", "0"));
            } catch (NumberFormatException e2) {
                e2.printStackTrace();

                // Set the default value. 
                index = 0;
            }
            e.printStackTrace();
        }

        // Clamps out-of-range values to 0, so a stored 7 or -1 yields index 0 and the result is
        // always between 0 and 3.
        if (index < 0 || index >= palette.length) {
            index = 0;
        }
        return index;
    }
}
