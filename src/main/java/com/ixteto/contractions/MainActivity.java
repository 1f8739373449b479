/*
 * Prepares the app at launch. It starts ad initialization, sets up the contraction store and
 * writes the preference defaults. On a fresh start it shows the contractions fragment. It then
 * applies the analytics setting, counts starts and can lock the screen to portrait.
 */
package com.ixteto.contractions;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import app.contractions.ui.ContractionsFragment;

import model.ContractionStore;

/**
 * Main activity to create the view
 */
public class MainActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The ads start callback currently does nothing with the result.
        MobileAds.initialize(this, initializationStatus -> onAdsInitialized(initializationStatus));

        ContractionStore.getInstance().init(this);
        // The false flag applies defaults only if they were never applied before, so the user's
        // choices are kept.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        setContentView(R.layout.activity_main);
        // A null bundle means a fresh start; after recreation the fragment manager restores the
        // existing fragment, so adding another would duplicate it.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.container, new ContractionsFragment()).commit();
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Analytics collection stays on unless the "anl" preference has been set to false.
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(sharedPrefs.getBoolean("anl", true));
        int consecutiveAppStarts = sharedPrefs.getInt("crun", 0);
        // "crun" goes up by one each time onCreate runs, for example from 4 to 5; apply writes it
        // in the background.
        sharedPrefs.edit().putInt("crun", consecutiveAppStarts + 1).apply();

        // The flag comes from resources, so it can differ between device configurations.
        boolean lockportrait = getResources().getBoolean(R.bool.lockportrait);
        if (lockportrait)
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private static void onAdsInitialized(InitializationStatus initializationStatus)
    {
    }
}
