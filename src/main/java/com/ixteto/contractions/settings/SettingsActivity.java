/*
 * Hosts the settings fragment under a toolbar tinted with the currently selected palette color.
 * setupToolbar must run after setContentView so the toolbar can be found. It must also run before
 * getSupportActionBar, so that the toolbar is the action bar whose up arrow gets enabled.
 */
package com.ixteto.contractions.settings;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixteto.contractions.R;

import prefs.SettingsFragment;

import app.contractions.ui.ColorPalette;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SettingsActivity extends AppCompatActivity
{
	private void setupToolbar()
	{
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_settings);
		if (toolbar != null)
		{
			setSupportActionBar(toolbar);
			toolbar.inflateMenu(R.menu.main);
			toolbar.setTitle(R.string.settings);
			int colorId = ColorPalette.getSelectedColorIndex(this);
			// The selected index picks the color straight from the palette array.
			toolbar.setBackgroundColor(ColorPalette.palette[colorId]);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		SettingsFragment fragment = new SettingsFragment();
		// replace puts a new fragment in on every onCreate, so a recreated activity still holds
		// one fragment in the placeholder.
		getSupportFragmentManager().beginTransaction().replace(R.id.placeholder_settings, fragment).commit();
		setupToolbar();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_settings);
		// Sets the settings title again each time the activity returns to the foreground, not only
		// at creation.
		if (toolbar != null)
			toolbar.setTitle(R.string.settings);
	}

}
