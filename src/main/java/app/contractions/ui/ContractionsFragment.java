/*
 * Times labour contractions with a single start/stop button, keeps them in the shared
 * ContractionStore list and shows them in a list with average duration and interval. Whether a
 * contraction is running is held in default SharedPreferences ("TimerStarted" plus the start time
 * "stt"), not in fields, so it survives the fragment and its process. While running, a
 * java.util.Timer ticks every second on a background thread and posts updateTimerButton to the UI
 * thread. Stopping builds a Contraction from "stt" and the current time, appends it and calls
 * refreshList, which redraws the adapter, recomputes averages and saves the store. onPause records
 * "stopt" and cancels the ticks, and onResume restarts them through resumeTimer.
 */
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.ixteto.contractions.MainActivity;
import com.ixteto.contractions.R;
import com.ixteto.contractions.settings.SettingsActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import model.Contraction;
import model.ContractionStore;

import dialog.ContractionEditDialog;

import app.store.AppOptionsFragment;

import rating.RatingPrompt;

public class ContractionsFragment extends Fragment {


	/**
	 * The contraction most recently stopped, created in stopContraction and read by
	 * onIntensityChosen so the intensity picked in the dialog is stored on that entry; null until
	 * the first stop.
	 */
	private Contraction     currentContraction = null;

	/**
	 * Ticks the start button once a second while a contraction runs; null when no ticking is
	 * scheduled. stopContraction, onPause and resumeTimer cancel it and clear it.
	 */
	private Timer timer = null;

	/**
	 * Averages over the whole store list: the duration over all n entries, and the interval over
	 * n-1 gaps.
	 */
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
				// The first contraction added to an empty list gets 0 from
				// secondsSinceLastContraction, which is why the interval sum is divided by n-1
				// below; e.g. intervals 0, 300 and 420 give 720 / 2 = 360 seconds.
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
		// Splits the average duration into minutes and seconds, e.g. 95 seconds shows as 1 and 35;
		// minutes are not wrapped at 60.
		a = avgDuration;
		b = ((a % 60));
		a = (a / 60);
		tv = rootView.findViewById(R.id.textViewDurationAvg);
		tv.setText(String.format(getActivity().getString(R.string.avg_dur_02d_02d),a,b));

		a = avgFrequency;
		// Splits the average interval into hours, minutes and seconds, e.g. 3725: secs = 5, mins =
		// (3720 / 60) % 60 = 2, hrs = (3725 - 120 - 5) / 3600 = 1.
		int secs = a % 60;
		int mins = ((a - secs) / 60) % 60;
		int hrs  = (a - (60 * mins) - secs)/3600;
		tv = rootView.findViewById(R.id.textViewFreqAvg);
		tv.setText(String.format(getActivity().getString(R.string.avg_freq_02d_02d_02d),hrs,mins,secs));

	}

	/**
	 * Calculates the seconds from the start of the last recorded contraction
	 * to the start of the current one
	 * @return The seconds between the previous contraction and the current one.
	 */
	private int secondsSinceLastContraction() {
		// Subtracts the start of the last stored contraction from the pending start time in "stt",
		// so it must run before the new contraction is appended; e.g. starts 600000 ms apart give
		// 600. Returns 0 when the list is empty.
		int seconds = 0;
		ContractionStore shared = ContractionStore.getInstance();
		ArrayList<Contraction> list = shared.contractions;
		int curSize = list.size();
		if (curSize > 0) {
			Contraction c = list.get(curSize -1);
			SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());
			long st = p.getLong("stt", 0);
			long previousStart = c.startTime.getTime();
			long diff = (st - previousStart);
			seconds = (int) (diff / 1000);
		}
		return seconds;
	}

	/**
	 * Inits the list view
	 */
	private void setupList(View rootView) {
		ListView listView = rootView.findViewById(R.id.listViewContractions);
		registerForContextMenu(listView);
		// The adapter wraps the store's own list, so later changes to that list only need
		// notifyDataSetChanged in refreshList.
		ContractionAdapter adapter =
				new ContractionAdapter(getActivity(), ContractionStore.getInstance().contractions);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener((parent, view, position, id) -> onContractionClicked(parent, view, position, id));
		// Returning false leaves the long press unconsumed, so the context menu registered above
		// still opens.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return false;
			}
		});
	}

	private void refreshList(View rootView) {
		// A null root view or missing list is skipped, so callers may pass getView() at any time.
		if (rootView == null) return;
		ListView listView =
				rootView.findViewById(R.id.listViewContractions);
		if (listView==null) return;
        // The adapter is the one set in setupList; the cast relies on that.
        ContractionAdapter adapter = (ContractionAdapter)listView.getAdapter();
        adapter.notifyDataSetChanged();
		updateAverages(rootView);
		// Every list change passes through here, so the store is saved after each add, edit,
		// delete or clear.
		ContractionStore.getInstance().save(getActivity());
	}

	/**
	 * Builds the banner in code rather than in the layout so its size can be computed from the
	 * screen width before the request is sent.
	 */
	private void setupAd(View rootView) {
		Activity a = getActivity();
		FrameLayout adContainerView = rootView.findViewById(R.id.adViewContainer);
		AdView adView = new AdView(a);
		adView.setAdUnitId(getString(R.string.gads_banid));
        adContainerView.addView(adView);
		AdSize adSize = adSize(a);

		adView.setAdSize(adSize);
		AdListener listener = new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				// Code to be executed when an ad request fails.
				super.onAdFailedToLoad(adError);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}
		};
		adView.setAdListener(listener);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}

	private void clearHistory() {
		// Empties the shared list itself; the adapter sees the change on the refresh below. Unlike
		// refreshList, this needs getView to be non-null.
		ContractionStore.getInstance().contractions.clear();
		View mainView = getView();
		TextView tv = mainView.findViewById(R.id.textViewFreqAvg);
		tv.setText(R.string.avg_freq_00_00);
		tv = mainView.findViewById(R.id.textViewDurationAvg);
		tv.setText(R.string.avg_dur_00_00);
		// Recomputes the averages again; with an empty list they come out as zero, matching the
		// texts just set.
		refreshList(getView());
	}

	private static AdSize adSize(Activity activity) {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Converts pixels to dp for the adaptive banner, e.g. 1080 px at density 2.625 gives 411
		// dp.
		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);

	}

	/**
	 * Request the contraction edit dialog
	 */
	private void onContractionClicked(AdapterView<?> parent, View view, int position, long id) {
		ContractionStore shared = ContractionStore.getInstance();
		// The click position indexes the store list directly because the adapter shows that same
		// list in order.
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
		// which is the item index from the intensity dialog: 0 for very mild up to 4 for very
		// strong, in the order the items are listed in stopContraction.
		currentContraction.intensity = which;
		refreshList(getView());
	}

	private void sendHistory() {
		// Builds an HTML body with one paragraph per contraction; notes are appended as they are,
		// and the result is turned into styled text by Html.fromHtml before it is sent.
		StringBuilder body = new StringBuilder(getActivity().getString(R.string.mail_header));
		Contraction c;
		Iterator<Contraction> i = ContractionStore.getInstance().contractions.iterator();
		DateFormat sdf = DateFormat.getDateTimeInstance();
		while (i.hasNext()) {
			c = i.next();
			body.append("<p>" + getActivity().getString(R.string.start) + ": <em>"
					+ sdf.format(c.startTime) + "</em>. <br/>\n");
			body.append(getActivity().getString(R.string.end) + ": <em>"
					+ sdf.format(c.endTime) + "</em>. <br/>\n");
			body.append(getActivity().getString(R.string.frequency) + ": <em>"
					+ c.frequencyText() + "</em>. <br/>\n");
			body.append(getActivity().getString(R.string.duration) + ": <em>"
					+ c.durationText() + "</em>. <br/>\n");
			body.append(getActivity().getString(R.string.intensity) + ": <em>"
					+ c.intensityText(getActivity()) + "</em>. <br/>\n");
			String note = c.notes;
			if (note != null) {
				body.append(note);
			}
			body.append("</p>\n");
		}
		// Appends a small footer naming the app and linking its store pages and website.
		body.append("<br/>" + "<p style=\"font-size:x-small;\">"
				+ getString(R.string.available_for, getActivity().getString(R.string.app_name)," <a href=\"https://play.google.com/store/apps/details?id=com.example.contractions\">Android</a>", " <a href=\"http://itunes.apple.com/app/id000000000?ls=1&mt=8\">iPhone</a>")
				+ "<br/><a href=\"http://www.appmaker.example/apps/contractiontracker/\">Website</a></p>");
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/html");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getString(R.string.mail_contractions_table));
		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(body.toString()));
		// If no activity can take the send intent, a toast is shown instead of letting the
		// exception escape.
		try {
			startActivity(Intent.createChooser(sendIntent, getActivity().getText(R.string.send)));

		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sets actionbar
	 * @param rootView the fragment's root view
	 */
	private void setupToolbar(View rootView) {
		// the toolbar in the main layout
		Toolbar toolbar = rootView.findViewById(R.id.toolbar_main);
		// The toolbar is optional in the layout; when present, the host must be a MainActivity for
		// the cast to succeed.
		if (toolbar!=null) {
			((MainActivity)getActivity()).setSupportActionBar(toolbar);
			toolbar.inflateMenu(R.menu.main);
		}
	}

	private  void showEditDialog(Contraction c) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Removes any dialog already shown under the "dialog" tag so only one edit dialog is open
		// at a time.
		Fragment prev = fm.findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		// Create and show the dialog.
		ContractionEditDialog newFragment = new ContractionEditDialog();
		newFragment.setContraction(c);
		// Refreshing on dismiss makes edits visible and, through refreshList, saved.
		newFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				refreshList(getView());
			}
		});
		newFragment.setStyle(DialogFragment.STYLE_NORMAL,
				R.style.AppTheme_Dialog);
		// Show the dialog.
		if (!isStateSaved())
			newFragment.show(ft, "dialog");

	}

	private void showDeleteAllDialog() {
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity(),
				R.style.AppTheme_Dialog);
		builder
				.setCancelable(true)
				.setTitle(R.string.delete_all_the_history_)
				.setMessage(R.string.you_ll_lose_all_the_data_)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(R.string.delete, (dialog, which) -> confirmClearHistory(dialog, which))
				.setNegativeButton(android.R.string.no, null)
				.show();
	}

	private void showHelp() {
		Context context = getContext();
		// The WebView is built on the application context and shows the help page named by a
		// string resource from the app's assets.
		final WebView wv = new WebView(context.getApplicationContext());
		String url;
		url = "file:///android_asset/" + (getString(R.string.help_file));
		wv.loadUrl(url);

		MaterialAlertDialogBuilder builder
				= new MaterialAlertDialogBuilder(context, R.style.AppTheme_Dialog);
		builder
				.setTitle(null)
				.setView(wv)
				.show();
	}

	private void showImportantInfo() {
		Context context = getContext();
		MaterialAlertDialogBuilder builder
				= new MaterialAlertDialogBuilder(context,
				R.style.AppTheme_DialogAlert);
		builder
				.setTitle(R.string.important_info)
				.setMessage(R.string.important_info_msg)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	/**
	 * Opens the settings activity
	 */
	private void openSettings() {
		Intent i = new Intent(getActivity(), SettingsActivity.class);
		// Request code 0 is the case onActivityResult handles by reapplying the theme after
		// settings close.
		startActivityForResult(i,0);
	}

	/**
	 * Shows the time elapsed since "stt" as minutes and seconds, e.g. 3725 seconds shows "62:05"
	 * because minutes are not wrapped into hours. A failure, for example when the view is gone, is
	 * caught and printed.
	 */
	private void updateTimerButton() {
		try {
			SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());
			long st = p.getLong("stt",0);
			long diff = (System.currentTimeMillis() - st);
			diff /= 1000; // seconds.
			long seconds = (diff % 60);
			long minutes = diff / 60;
			Button btn = getView().findViewById(R.id.ButtonStart);
			btn.setText(String.format("%02d:%02d",minutes,seconds));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	private void toggleTimer() {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());
		try {
			// The running flag comes from preferences, so a tap after the app was restarted still
			// stops a contraction started earlier.
			boolean was = p.getBoolean("TimerStarted",false);
			if (was) {
				stopContraction();
			} else {
				// The start time is stored before ticking begins, so the first tick already reads
				// the new "stt".
				p.edit()
						.putBoolean("TimerStarted",true)
						.putLong("stt",System.currentTimeMillis()).apply();
				timer = new Timer();
				// First tick right away, then every 1000 ms. The task runs off the UI thread and
				// skips the update when the fragment has no activity.
				timer.schedule( new TimerTask() {
					@Override
					public void run() {
						try {
							Activity a = getActivity();
							if (a!=null) a.runOnUiThread(() -> updateTimerButton());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				},0,1000);
				Button btn = getView().findViewById(R.id.ButtonStart);
				btn.setText("00:00");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order matters: the flag is cleared and ticking cancelled first, then the contraction is
	 * built from "stt", and its interval is computed before it is appended to the list.
	 */
	private void stopContraction() {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());
		p.edit().putBoolean("TimerStarted",false).apply();
		if (timer!=null) {
			timer.cancel();
			timer = null;
		}
		Button btn = getView().findViewById(R.id.ButtonStart);
		btn.setText(R.string.btnstarttitle);
		currentContraction = new Contraction();
		long st =p.getLong("stt", 0);
		currentContraction.startTime.setTime(st);
		currentContraction.endTime.setTime(System.currentTimeMillis());
		int secsSince = secondsSinceLastContraction();
		currentContraction.secondsSincePrevious = secsSince;
		ContractionStore.getInstance().contractions.add(currentContraction);
		refreshList(getView());
		// The intensity prompt is on by default; when the preference is off, the new contraction
		// keeps the intensity the Contraction constructor gave it.
		boolean shouldShowIntensityDlg = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("pref_show_int",true);
		if (shouldShowIntensityDlg) {
			String strVeryMild = getActivity().getString(R.string.intensity_very_mild),
					strMild = getActivity().getString(R.string.intensity_mild),
					strMedium = getActivity().getString(R.string.intensity_medium),
					strStrong = getActivity().getString(R.string.intensity_strong),
					strVeryStrong = getActivity().getString(R.string.intensity_very_strong);

			MaterialAlertDialogBuilder intensityDialogBuilder =
					new MaterialAlertDialogBuilder(getActivity(),
							R.style.AppTheme_Dialog);
			intensityDialogBuilder.setCancelable(true);
			intensityDialogBuilder.setTitle(R.string.intensity).setItems(
					new String[]{strVeryMild, strMild, strMedium,
							strStrong, strVeryStrong},
					(dialog, which) -> onIntensityChosen(dialog, which));
			intensityDialogBuilder.show();
		}
	}
	/**
	 * Invitation / recommendation
	 */
	private void inviteFriends() {
		try {
			Intent sharingIntent = new Intent();
			sharingIntent.setAction(Intent.ACTION_SEND);
			String text = getString(R.string.invitation_message) + "\n\n" + getString(R.string.invitation_deep_link);
			sharingIntent.putExtra(Intent.EXTRA_TEXT,text);
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			sharingIntent.setType("text/plain");
			startActivity(Intent.createChooser(sharingIntent, getString(R.string.invitation_title)));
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
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// "stopt" is written by onPause only while a contraction runs, so diff is the time from
		// the start to the last pause.
		long diff = p.getLong("stopt",0) - p.getLong("stt",0);
		final long monthInMillis = 1000L * 60L * 60L * 24L * 30L;
		// Ticking restarts only when the pause came after the start and within 30 days of it;
		// otherwise nothing is restarted and the preference flag is left as it is.
		if (diff > 0 && diff <= monthInMillis) { // less than one month, anyway.
			updateTimerButton();
			// Cancels any timer still present so two timers never update the button at once.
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
						Activity a = getActivity();
						// There is no null check here; if the fragment is detached, the resulting
						// exception is caught below.
						a.runOnUiThread(() -> updateTimerButton());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			},0,1000);
		}
	}

	/**
	 * Applies the selected palette: its index picks an entry from each of the three arrays below,
	 * so it must lie in 0 to 3.
	 */
	private void applyTheme(View rootView) {
		// Also recomputes averages and saves the store, since this runs on view creation and after
		// settings.
		refreshList(rootView);
		int cpi = ColorPalette.getSelectedColorIndex(getActivity());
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
	 * Parallel arrays with four entries each, indexed together by the selected palette index: text
	 * colour, background drawable and button drawable.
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
	public void onResume() {
		super.onResume();
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(requireContext());
		boolean isRunning = p.getBoolean("TimerStarted", false);
		// Resuming here pairs with the timer being cancelled in onPause, so a running contraction keeps
		// updating after the fragment returns to the foreground.
		if (isRunning) resumeTimer();

		// "FirstRun" defaults to true, so the important-info dialog appears once, and the flag is
		// cleared before it is shown.
		boolean first = p.getBoolean("FirstRun", true);
		if (first) {
			p.edit().putBoolean("FirstRun", false).apply();
			showImportantInfo();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 0: {
				View mainView = getView();
				applyTheme(mainView);
			}break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info= (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int itemId = item.getItemId();
		if (itemId == R.id.menu_list_delete) {
			try {
				// info.position is the long-pressed row, which is also the store index; an
				// out-of-range removal is caught and printed.
				ContractionStore.getInstance().contractions.remove(info.position);
				refreshList(getView());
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
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);
		MenuCompat.setGroupDividerEnabled(menu, true);
		try {
			SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getContext());
			// The rating item is shown only after more than two runs counted under "crun" and only
			// while the app is not yet rated.
			int runs = p.getInt("crun", 0);
			final MenuItem ilikeapp = menu.findItem(R.id.action_ilikeapp);
			if (runs > 2 && ilikeapp != null) {
				if (!RatingPrompt.isRated(getContext())) {
					ilikeapp.setVisible(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_main, container, false);
		setupToolbar(rootView);
		setupList(rootView);

		setupAd(rootView);
		Button startButton = rootView.findViewById(R.id.ButtonStart);
		startButton.setOnClickListener(view -> onStartClicked(view));
		// Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
		// be used.
		setHasOptionsMenu(true);
		applyTheme(rootView);
		return rootView;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.contlist, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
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
		// This branch has no return, so after the rating prompt it falls through to super.onOptionsItemSelected.
		if (itemId == R.id.action_ilikeapp) {
			RatingPrompt.show(getContext(),"Contractions",0);
		} else if (itemId == R.id.action_moreapps) {
			// Shows the store dialog from the activity's fragment manager under the tag "store".
			AppOptionsFragment.newInstance(getString(R.string.app_name),0,new int[] {1,4,2,3}).show(getActivity().getSupportFragmentManager(),"store");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(requireContext());
		boolean isRunning = p.getBoolean("TimerStarted", false);
		// The pause time is stored only while a contraction runs, giving resumeTimer the range it
		// checks; the timer is cancelled so no ticks arrive while the fragment is not in the
		// foreground.
		if (isRunning) {
			p.edit().putLong("stopt", System.currentTimeMillis()).apply();
			if (timer!=null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}
		}
		super.onPause();
	}

}
