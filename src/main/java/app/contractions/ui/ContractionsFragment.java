package app.contractions.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.ixteto.contractions.MainActivity;
import com.ixteto.contractions.R;
import com.ixteto.contractions.settings.SettingsActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import j2.k_2;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import model.Contraction;
import model.ContractionStore;

import dialog.ContractionEditDialog;

import moreapps.MoreAppsDialog;

import rating.RatingPrompt;

public class ContractionsFragment extends Fragment {


	private Contraction     currentContraction = null;

	private Timer timer = null;

	private void updateAverages(View rootView) {
		ContractionStore shared = ContractionStore.getInstance();

		int sumSeconds = 0;
		int sumDurations = 0;
		int numContractions = 0;
		int avgDuration;
		int avgFrequency;
		final ArrayList<Contraction> ref = shared.contractions;
		numContractions = ref.size();
		if (numContractions > 0) {
			for (int j = 0;j < numContractions; ++j) {
				Contraction current = ref.get(j);
				sumSeconds += current.secondsSincePrevious;
				sumDurations += current.durationSeconds();
			}
			// the time to correlate "previous contraction" and current one is 0.
			if (numContractions==1) avgFrequency = 0;
			else  avgFrequency = sumSeconds / (numContractions -1);
			avgDuration   = sumDurations / numContractions;
		} else {
			avgFrequency = 0;
			avgDuration = 0;
		}
		TextView tv;
		int a, b;
		a = avgDuration;
		// Durations are shown as minutes and seconds only, so a duration of an hour or more shows
		// minutes above 59, e.g. 3725 seconds shows as 62:05.
		b = ((a % 60));
		a = (a / 60);
		tv = rootView.findViewById(R.id.textViewDurationAvg);
		tv.setText(String.format(m().getString(R.string.avg_dur_02d_02d),a,b));

		a = avgFrequency;
		int secs = a % 60;
		// The mins term is reduced mod 60 so hours can be taken out separately; e.g. 3725 seconds
		// gives secs 5, mins 2, hrs 1.
		int mins = ((a - secs) / 60) % 60;
		int hrs  = (a - (60 * mins) - secs)/3600;
		tv = rootView.findViewById(R.id.textViewFreqAvg);
		tv.setText(String.format(m().getString(R.string.avg_freq_02d_02d_02d),hrs,mins,secs));

	}

	/**
	 * Calculates the seconds from the start of the last recorded contraction
	 * to the start of the current one
	 * @return The seconds between the previous contraction and the current one.
	 */
	private int secondsSinceLastContraction() {
		int seconds = 0;
		ContractionStore shared = ContractionStore.getInstance();
		ArrayList<Contraction> list = shared.contractions;
		int curSize = list.size();
		if (curSize > 0) {
			Contraction c = list.get(curSize -1);
			SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(m());
			// The gap is measured to the stored start time "stt" of the contraction being closed,
			// not to the current time, so it is start-to-start; both values are epoch
			// milliseconds.
			Long st = p.getLong("stt", 0);
			long now = st;
			long prevEnd = c.startTime.getTime();
			long diff = (now - prevEnd);
			// Integer division truncates toward zero, so 1999 ms counts as 1 second, and a start
			// before the previous one gives a negative gap.
			seconds = (int) (diff / 1000);
		}
		return seconds;
	}

	/**
	 * Inits the list view
	 */
	private void setupList(View rootView) {
		ListView listView = rootView.findViewById(R.id.listViewContractions);
		h1(listView);
		ContractionAdapter adapter =
				new ContractionAdapter(m(), ContractionStore.getInstance().contractions);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener((parent, view, position, id) -> onContractionClicked(parent, view, position, id));
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return false;
			}
		});
	}

	private void refreshList(View rootView) {
		// A null root view or missing list is skipped, so callers may pass P() at any time.
		if (rootView == null) return;
		ListView listView =
				rootView.findViewById(R.id.listViewContractions);
		if (listView==null) return;
        ContractionAdapter adapter = (ContractionAdapter)listView.getAdapter();
        adapter.notifyDataSetChanged();
		updateAverages(rootView);
		ContractionStore.getInstance().save(m());
	}

	private void setupAd(View rootView) {
		Activity a = m();
		FrameLayout adContainerView = rootView.findViewById(R.id.adViewContainer);
		j2.h_2 adView = new j2.h_2(a);
		adView.setAdUnitId(M(R.string.gads_banid));
        adContainerView.addView(adView);
		j2.f_2 adSize = adSize(a);

		adView.setAdSize(adSize);
		j2.b_2 listener = new j2.b_2() {
			@Override
			public void o(k_2 adError) {
				// Code to be executed when an ad request fails.
				super.o(adError);
			}

			@Override
			public void q() {
				super.q();
			}
		};
		adView.setAdListener(listener);

		j2.e_2 adRequest = new j2.e_2.a_2().c();
		adView.b(adRequest);

	}

	private void clearHistory() {
		// The cleared list is saved through refreshList, so the history is also removed from
		// storage.
		ContractionStore.getInstance().contractions.clear();
		View mainView = P();
		TextView tv = mainView.findViewById(R.id.textViewFreqAvg);
		tv.setText(R.string.avg_freq_00_00);
		tv = mainView.findViewById(R.id.textViewDurationAvg);
		tv.setText(R.string.avg_dur_00_00);
		refreshList(P());
	}

	private static j2.f_2 adSize(Activity activity) {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Dividing pixels by density gives the width in density-independent pixels, e.g. 1080 px
		// at density 3.0 gives 360.
		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return j2.f_2.a(activity, adWidth);

	}

	/**
	 * Request the contraction edit dialog
	 */
	private void onContractionClicked(AdapterView<?> parent, View view, int position, long id) {
		ContractionStore shared = ContractionStore.getInstance();
		Contraction cur = shared.contractions.get(position);
		showEditDialog(cur);
	}

	private void onStartClicked(View view) {
		toggleTimer();
	}

	private void confirmClearHistory(DialogInterface dialog, int which) {
		clearHistory();
	}

	private void onIntensityChosen(DialogInterface dialog, int which) {
		// Relies on stopContraction having set currentContraction; the index "which" follows the
		// order of the five intensity labels, from very mild to very strong.
		currentContraction.intensity = which;
		refreshList(P());
	}

	private void sendHistory() {
		StringBuilder body = new StringBuilder(m().getString(R.string.mail_header));
		Contraction c;
		Iterator<Contraction> i = ContractionStore.getInstance().contractions.iterator();
		DateFormat sdf = DateFormat.getDateTimeInstance();
		while (i.hasNext()) {
			c = i.next();
			body.append("<p>" + m().getString(R.string.start) + ": <em>"
					+ sdf.format(c.startTime) + "</em>. <br/>\n");
			body.append(m().getString(R.string.end) + ": <em>"
					+ sdf.format(c.endTime) + "</em>. <br/>\n");
			body.append(m().getString(R.string.frequency) + ": <em>"
					+ c.frequencyText() + "</em>. <br/>\n");
			body.append(m().getString(R.string.duration) + ": <em>"
					+ c.durationText() + "</em>. <br/>\n");
			body.append(m().getString(R.string.intensity) + ": <em>"
					+ c.intensityText(m()) + "</em>. <br/>\n");
			String note = c.notes;
			// Notes are appended as they are, inside the HTML body.
			if (note != null) {
				body.append(note);
			}
			body.append("</p>\n");
		}
		body.append("<br/>" + "<p style=\"font-size:x-small;\">"
				+ N(R.string.available_for, m().getString(R.string.app_name)," <a href=\"https://play.google.com/store/apps/details?id=com.example.contractions\">Android</a>", " <a href=\"http://itunes.apple.com/app/id000000000?ls=1&mt=8\">iPhone</a>")
				+ "<br/><a href=\"http://www.appmaker.example/apps/contractiontracker/\">Website</a></p>");
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/html");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, m().getString(R.string.mail_contractions_table));
		// The body is converted from HTML to styled text before being attached as EXTRA_TEXT.
		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(body.toString()));
		try {
			x1(Intent.createChooser(sendIntent, m().getText(R.string.send)));

		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(m(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sets actionbar
	 * @param rootView the fragment's root view
	 */
	private void setupToolbar(View rootView) {
		// the toolbar in the main layout
		Toolbar toolbar = rootView.findViewById(R.id.toolbar_main);
		if (toolbar!=null) {
			((MainActivity)m()).E(toolbar);
			toolbar.x(R.menu.main);
		}
	}

	private  void showEditDialog(Contraction c) {
		FragmentManager fm = m().o();
		FragmentTransaction ft = fm.i();
		// An existing "dialog" fragment is removed in the same transaction, so only one edit
		// dialog shows at a time.
		Fragment prev = fm.X("dialog");
		if (prev != null) {
			ft.n(prev);
		}
		ft.g(null);
		// Create and show the dialog.
		ContractionEditDialog newFragment = new ContractionEditDialog();
		newFragment.setContraction(c);
		newFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				refreshList(P());
			}
		});
		newFragment.L1(0,
				R.style.AppTheme_Dialog);
		// Show the dialog.
		if (!b0())
			newFragment.N1(ft, "dialog");

	}

	private void showDeleteAllDialog() {
		d4.b_2 builder = new d4.b_2(m(),
				R.style.AppTheme_Dialog);
		builder
				.B(true)
				.R(R.string.delete_all_the_history_)
				.G(R.string.you_ll_lose_all_the_data_)
				.D(android.R.drawable.ic_dialog_alert)
				.N(R.string.delete, (dialog, which) -> confirmClearHistory(dialog, which))
				.J(android.R.string.no, null)
				.w();
	}

	private void showHelp() {
		Context context = t();
		final WebView wv = new WebView(context.getApplicationContext());
		String url;
		url = "file:///android_asset/" + (M(R.string.help_file));
		wv.loadUrl(url);

		d4.b_2 builder
				= new d4.b_2(context, R.style.AppTheme_Dialog);
		builder
				.u(null)
				.v(wv)
				.w();
	}

	private void showImportantInfo() {
		Context context = t();
		d4.b_2 builder
				= new d4.b_2(context,
				R.style.AppTheme_DialogAlert);
		builder
				.R(R.string.important_info)
				.G(R.string.important_info_msg)
				.D(android.R.drawable.ic_dialog_info)
				.N(android.R.string.ok, null)
				.w();
	}

	/**
	 * Opens the settings activity
	 */
	private void openSettings() {
		Intent i = new Intent(m(), SettingsActivity.class);
		z1(i,0);
	}

	private void updateTimerButton() {
		try {
			SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(m());
			long st = p.getLong("stt",0);
			long diff = (System.currentTimeMillis() - st);
			diff /= 1000; // seconds.
			long seconds = (diff % 60);
			// Minutes are not wrapped at 60, so a run of 61 minutes 5 seconds shows as 61:05.
			long minutes = diff / 60;
			// The elapsed time is taken from the stored start, not counted by ticks, so missed
			// timer ticks never make the display drift.
			Button btn = P().findViewById(R.id.ButtonStart);
			btn.setText(String.format("%02d:%02d",minutes,seconds));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	private void toggleTimer() {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(m());
		try {
			Boolean was = p.getBoolean("TimerStarted",false);
			if (was) {
				stopContraction();
			} else {
				p.edit()
						.putBoolean("TimerStarted",true)
						.putLong("stt",System.currentTimeMillis()).apply();
				timer = new Timer();
				timer.schedule( new TimerTask() {
					@Override
					public void run() {
						try {
							Activity a = m();
							// The timer runs on its own thread, so the button update is posted to
							// the UI thread; once the fragment is detached the activity is null
							// and the tick is skipped.
							if (a!=null) a.runOnUiThread(() -> updateTimerButton());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				},0,1000);
				Button btn = P().findViewById(R.id.ButtonStart);
				btn.setText("00:00");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopContraction() {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(m());
		p.edit().putBoolean("TimerStarted",false).apply();
		if (timer!=null) {
			timer.cancel();
			timer = null;
		}
		Button btn = P().findViewById(R.id.ButtonStart);
		btn.setText(R.string.btnstarttitle);
		// The new contraction is built from the persisted start time, so a timing session survives
		// the fragment being recreated between start and stop.
		currentContraction = new Contraction();
		long st =p.getLong("stt", 0);
		currentContraction.startTime.setTime(st);
		currentContraction.endTime.setTime(System.currentTimeMillis());
		// This must run before the new contraction is added, or the last element of the list would
		// be the contraction itself and the gap would be zero.
		int secsSince = secondsSinceLastContraction();
		currentContraction.secondsSincePrevious = secsSince;
		ContractionStore.getInstance().contractions.add(currentContraction);
		// The list is refreshed and saved before the intensity dialog opens; the chosen intensity
		// later triggers another refresh and save through onIntensityChosen.
		refreshList(P());
		boolean shouldShowIntensityDlg = PreferenceManager.getDefaultSharedPreferences(m()).getBoolean("pref_show_int",true);
		if (shouldShowIntensityDlg) {
			String strVeryMild = m().getString(R.string.intensity_very_mild),
					strMild = m().getString(R.string.intensity_mild),
					strMedium = m().getString(R.string.intensity_medium),
					strStrong = m().getString(R.string.intensity_strong),
					strVeryStrong = m().getString(R.string.intensity_very_strong);

			d4.b_2 er_dialog_builder =
					new d4.b_2(m(),
							R.style.AppTheme_Dialog);
			er_dialog_builder.B(true);
			er_dialog_builder.R(R.string.intensity).F(
					new String[]{strVeryMild, strMild, strMedium,
							strStrong, strVeryStrong},
					(dialog, which) -> onIntensityChosen(dialog, which));
			er_dialog_builder.w();
		}
	}
	/**
	 * Invitation / recommendation
	 */
	private void inviteFriends() {
		try {
			Intent sharingIntent = new Intent();
			sharingIntent.setAction(Intent.ACTION_SEND);
			String text = M(R.string.invitation_message) + "\n\n" + M(R.string.invitation_deep_link);
			sharingIntent.putExtra(Intent.EXTRA_TEXT,text);
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, M(R.string.app_name));
			sharingIntent.setType("text/plain");
			x1(Intent.createChooser(sharingIntent, M(R.string.invitation_title)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks the saved shared preferences to see if the application has been
	 * killed while a contraction was being timed.
	 * If a contraction timer was still running, we restart the updates and keep
	 * the contraction active.
	 */
	private void resumeTimer() {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(m());
		// "stopt" is written on pause only while a timer runs, so a positive gap up to thirty days
		// means a timing session was interrupted and should be resumed; a zero, negative or older
		// gap is ignored.
		long diff = p.getLong("stopt",0) - p.getLong("stt",0);
		final long monthInMillis = 1000L * 60L * 60L * 24L * 30L;
		if (diff > 0 && diff <= monthInMillis) { // less than one month, anyway.
			updateTimerButton();
			// Any previous timer is cancelled first so two timers never update the button at once.
			if (timer!=null) {  // recycle
				timer.cancel();
				timer.purge();
				timer = null;
			}
			timer = new Timer();
			timer.schedule( new TimerTask() {
				@Override
				public void run() {
					try {
						Activity a = m();
						// Unlike the timer in toggleTimer, there is no null check here; a detached
						// fragment throws inside the catch below and is only logged.
						a.runOnUiThread(() -> updateTimerButton());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			},0,1000);
		}
	}

	private void applyTheme(View rootView) {
		// Refreshing first also recomputes the averages and saves the store before colours are
		// applied.
		refreshList(rootView);
		int cpi = ColorPalette.getSelectedColorIndex(m());
		// The selected palette index indexes all three theme arrays, so they must keep the same
		// length and order; an index outside 0..3 throws.
		int color = themeTextColors[cpi];
		int bkg = themeBackgrounds[cpi];
		int btnBkg = themeButtons[cpi];

		TextView tv;
		tv = rootView.findViewById(R.id.textViewFreqAvg);
		tv.setTextColor(color);

		tv = rootView.findViewById(R.id.textViewDurationAvg);
		tv.setTextColor(color);

		tv = rootView.findViewById(R.id.textViewHdrStart);
		tv.setTextColor(color);

		tv = rootView.findViewById(R.id.textViewHdrEnd);
		tv.setTextColor(color);

		tv = rootView.findViewById(R.id.textViewHdrDuration);
		tv.setTextColor(color);
		tv = rootView.findViewById(R.id.textViewHdrFreq);
		tv.setTextColor(color);

		rootView.findViewById(R.id.mainLayout).setBackgroundResource(bkg);
		Button start = rootView.findViewById(R.id.ButtonStart);
		start.setBackgroundResource(btnBkg);
		Toolbar toolbar = rootView.findViewById(R.id.toolbar_main);
		if (toolbar !=null) {
			toolbar.setBackgroundColor(Color.WHITE);
		}
	}

	/**
	 * Entries line up by index with themeBackgrounds and themeButtons.
	 */
	private static final int[] themeTextColors = {
			Color.rgb(0x7f,0x00,0x4c),
			Color.rgb(0,0x7f,0),
			Color.rgb(0xcc,0x66,0),
			Color.rgb(0, 0, 0xb2)
	};
	private static final int[] themeBackgrounds = {
			R.drawable.bg,
			R.drawable.bg2,
			R.drawable.bg3,
			R.drawable.bg4
	};
	private static final int[] themeButtons = {
			R.drawable.btn,
			R.drawable.btn2,
			R.drawable.btn3,
			R.drawable.btn4
	};
	@Override
	public void E0() {
		super.E0();
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(i1());
		boolean isRunning = p.getBoolean("TimerStarted", false);
		// Resuming here pairs with the timer being cancelled in z0, so a running contraction keeps
		// updating after the fragment returns to the foreground.
		if (isRunning) resumeTimer();

		Boolean first = p.getBoolean("FirstRun", true);
		if (first) {
			// The flag is cleared before the dialog is shown, so the important-info dialog appears
			// only on the first run.
			p.edit().putBoolean("FirstRun", false).apply();
			showImportantInfo();
		}
	}

	@Override
	public void e0(int requestCode, int resultCode, Intent data) {
		super.e0(requestCode, resultCode, data);
		switch (requestCode) {
			case 0: {
				// Request code 0 matches the one used to open settings in openSettings, so the
				// theme is reapplied on return from settings.
				View mainView = P();
				applyTheme(mainView);
			}break;
		}
	}

	@Override
	public boolean i0(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info= (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int itemId = item.getItemId();
		if (itemId == R.id.menu_list_delete) {
			try {
				// Removing by position assumes the context menu position still matches the list;
				// an out-of-range index is caught and only logged.
				ContractionStore.getInstance().contractions.remove(info.position);
				refreshList(P());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		if (itemId == R.id.menu_list_modify) {
			Contraction c = ContractionStore.getInstance().contractions.get
					(info.position);
			showEditDialog(c);
			return true;
		}
		return super.i0(item);
	}

	@Override
	public void m0(Menu menu, MenuInflater inflater) {
		super.m0(menu, inflater);
		inflater.inflate(R.menu.main, menu);
		MenuCompat.setGroupDividerEnabled(menu, true);
		try {
			SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(t());
			int runs = p.getInt("crun", 0);
			final MenuItem ilikeapp = menu.findItem(R.id.action_ilikeapp);
			// The rating entry appears only after more than two runs and while the app is not yet
			// rated.
			if (runs > 2 && ilikeapp != null) {
				if (!RatingPrompt.isRated(t())) {
					ilikeapp.setVisible(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	@Override
	public View n0(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_main, container, false);
		setupToolbar(rootView);
		setupList(rootView);

		setupAd(rootView);
		Button startButton = rootView.findViewById(R.id.ButtonStart);
		startButton.setOnClickListener(view -> onStartClicked(view));
		q1(true);
		applyTheme(rootView);
		return rootView;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = m().getMenuInflater();
		inflater.inflate(R.menu.contlist, menu);
	}

	@Override
	public boolean x0(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.action_settings) {
			openSettings();
			return true;
		}
		if (itemId == R.id.action_help) {// this is the help alert dialog
			showHelp();
			return true;
		}
		if (itemId == R.id.action_deleteall) {
			showDeleteAllDialog(); // alert dialog
			return true;
		}
		if (itemId == R.id.action_send) {
			sendHistory();
			return true;
		}
		if (itemId == R.id.action_appinvite) {
			inviteFriends();
			return true;
		}
		if (itemId == R.id.action_importantinfo) {
			showImportantInfo();
			return true;
		}
		// This branch has no return, so after the rating prompt it falls through to super.x0.
		if (itemId == R.id.action_ilikeapp) {
			RatingPrompt.show(t(),"Contractions",0);
		} else if (itemId == R.id.action_moreapps) {
			MoreAppsDialog.newInstance(M(R.string.app_name),0,new int[] {1,4,2,3}).O1(m().o(),"store");
			return true;
		}
		return super.x0(item);
	}

	@Override
	public void z0() {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(i1());
		boolean isRunning = p.getBoolean("TimerStarted", false);
		if (isRunning) {
			// Recording the pause time lets resumeTimer tell, when the fragment comes back, that
			// timing was still in progress.
			p.edit().putLong("stopt", System.currentTimeMillis()).apply();
			if (timer!=null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}
		}
		super.z0();
	}

}
