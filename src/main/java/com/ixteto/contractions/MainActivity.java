package com.ixteto.contractions;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import j2.m_2;

import app.contractions.ui.ContractionsFragment;

import model.ContractionStore;

import o2.b_2;

/**
 * Main activity to create the view
 */
public class MainActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The update callback currently does nothing with the result.
        m_2.a(this, appUpdateInfo -> onUpdate(appUpdateInfo));

        ContractionStore.getInstance().init(this);
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        setContentView(R.layout.activity_main);
        // Adds the fragment only on a fresh start; after recreation the restored fragment is kept,
        // so no duplicate is added.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.container, new ContractionsFragment()).commit();
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Analytics collection defaults to enabled when the "anl" preference was never written.
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(sharedPrefs.getBoolean("anl", true));
        int consecutiveAppStarts = sharedPrefs.getInt("crun", 0);
        // Counts every onCreate, including recreations such as rotation, so "crun" grows on those
        // too.
        sharedPrefs.edit().putInt("crun", consecutiveAppStarts + 1).apply();

        boolean lockportrait = getResources().getBoolean(R.bool.lockportrait);
        if (lockportrait)
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private static void onUpdate(b_2 appUpdateInfo)
    {
    }
}
