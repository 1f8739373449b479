package com.ixteto.contractions.settings;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.ixteto.contractions.R;

import prefs.SettingsFragment;

import app.contractions.ui.ColorPalette;

/**
 * Applies the user's chosen palette colour to the toolbar; getSelectedColorIndex must return a
 * valid index into palette.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SettingsActivity extends c.b_2
{
	private void setupToolbar()
	{
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_settings);
		if (toolbar != null)
		{
			// The toolbar is skipped entirely if the layout lacks it.
			E(toolbar);
			toolbar.x(R.menu.main);
			toolbar.setTitle(R.string.settings);
			int colorId = ColorPalette.getSelectedColorIndex(this);
			toolbar.setBackgroundColor(ColorPalette.palette[colorId]);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		SettingsFragment fragment = new SettingsFragment();
		o().i().o(R.id.placeholder_settings, fragment).h();
		setupToolbar();
		x().r(true);
	}

	@Override
	protected void onResume()
	{
		// The title is set again on resume so it shows the settings title on returning to the
		// screen.
		super.onResume();
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_settings);
		if (toolbar != null)
			toolbar.setTitle(R.string.settings);
	}

}
