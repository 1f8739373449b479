/*
 * Inflates the preferences XML into this screen; passing rootKey on lets the fragment open at a
 * nested preference screen instead of the top.
 */
package prefs;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.ixteto.contractions.R;

/**
 * Shows the app's preferences.
 */
public class SettingsFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }
}
