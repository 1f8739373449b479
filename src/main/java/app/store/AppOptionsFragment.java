/*
 * Dialog that lists the shared catalog and, for a tapped app, offers a menu to open its store
 * page, share it, show its QR code or open its web page. onCreateView builds the list and queues a
 * catalog load on a background thread, which then refreshes the adapter on the UI thread.
 * onItemClick records the tapped position in selectedPosition and shows the menu dialog.
 * onOptionSelected maps the menu row to an action that reads the entry back from
 * AppCatalog.instance.apps at that position. Arguments from newInstance carry the app name used in
 * link tracking, the store and an optional group order.
 */
package app.store;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.fragment.app.DialogFragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.core.app.ShareCompat;

public class AppOptionsFragment extends DialogFragment implements AdapterView.OnItemClickListener {
    /**
     * Read from the arguments in onCreate; used as the campaign value in store and web links.
     */
    private String appName;
    /**
     * Stays null unless the arguments carry an order, in which case the catalog uses the given
     * order instead of its default.
     */
    private int groupOrder[] = null;
    /**
     * Catalog index of the last tapped entry; every menu action reads its app from this position.
     */
    private int selectedPosition;
    /**
     * 0 lists apps by Android id; 1 lists them by Kindle id and sends store links to Amazon when a
     * Kindle id exists.
     */
    private int store;
    /**
     * A single thread, so catalog loads from this fragment run one at a time. Shut down in
     * onDestroy.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The values travel in the arguments bundle, which onCreate reads back. A null groupOrder
     * simply leaves out the grpord key.
     */
    public static AppOptionsFragment newInstance(String appName, int store, int[] groupOrder) {
        Bundle bundle = new Bundle();
        bundle.putString("appname", appName);
        bundle.putInt("store", store);
        if (groupOrder != null) {
            bundle.putIntArray("grpord", groupOrder);
        }
        AppOptionsFragment appOptionsFragment = new AppOptionsFragment();
        appOptionsFragment.setArguments(bundle);
        appOptionsFragment.setStyle(STYLE_NO_TITLE, StyleRes.dialogTheme);
        return appOptionsFragment;
    }

    /**
     * An AppActionListener activity is notified before the activity starts, so the callback fires
     * even if no app handles the market link. If none does, the Play web page is tried, and a
     * toast reports a failure of that too.
     */
    static void openAppPage(Activity activity, AppInfo appinfo) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://details?id=" + appinfo.androidId));
        intent.addFlags(0x40000000);
        try {
            if (activity != null && (activity instanceof AppActionListener)) {
                ((AppActionListener) activity).onAppOpen(appinfo, false);
            }
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent2 = new Intent("android.intent.action.VIEW");
            intent2.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appinfo.androidId));
            try {
                activity.startActivity(intent2);
            } catch (Exception e2) {
                Toast.makeText(activity, StringRes.noStore, Toast.LENGTH_SHORT).show();
                e2.printStackTrace();
            }
        }
    }

    /**
     * Builds a plain-text message: intro, title, description and url, then an Android link and one
     * link for each platform whose id is non-empty.
     */
    static void shareApp(Activity activity, AppInfo appinfo) {
        StringBuilder sb = new StringBuilder();
        sb.append(activity.getString(StringRes.shareIntro));
        sb.append("\n\n");
        sb.append(appinfo.title);
        sb.append('\n');
        sb.append(appinfo.description);
        sb.append("\n");
        sb.append(appinfo.url);
        sb.append("\n\n");
        sb.append(activity.getString(StringRes.availableOn));
        sb.append(":\n");
        sb.append(" Android:\n http://play.google.com/store/apps/details?id=");
        sb.append(appinfo.androidId);
        sb.append("\n\n");
        String kindleId = appinfo.kindleId;
        if (kindleId != null && kindleId.length() > 0) {
            sb.append(" Amazon Kindle:\n http://www.amazon.com/gp/mas/dl/android?p=");
            sb.append(appinfo.androidId);
            sb.append("\n\n");
        }
        String iosId = appinfo.iosId;
        if (iosId != null && iosId.length() > 0) {
            sb.append(" iPhone/iPod Touch/iPad:\n http://itunes.apple.com/app/id");
            sb.append(appinfo.iosId);
            sb.append("\n\n");
        }
        String winPhoneId = appinfo.winPhoneId;
        if (winPhoneId != null && winPhoneId.length() > 0) {
            sb.append(" Windows Phone:\n http://www.windowsphone.com/s?appid=");
            sb.append(appinfo.winPhoneId);
            sb.append("\n\n");
        }
        String windowsId = appinfo.windowsId;
        if (windowsId != null && windowsId.length() > 0) {
            sb.append(" Windows:\n http://apps.microsoft.com/windows/app/");
            sb.append(appinfo.windowsId);
            sb.append("\n\n");
        }
        String osxId = appinfo.osxId;
        if (osxId != null && osxId.length() > 0) {
            sb.append(" macOS:\n https://itunes.apple.com/WebObjects/MZStore.woa/wa/viewSoftware?id=");
            sb.append(appinfo.osxId);
            sb.append("\n\n");
        }
        // A listener failure is printed and ignored so the share sheet still opens.
        try {
            if (activity instanceof AppActionListener) {
                ((AppActionListener) activity).onAppShare(appinfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            new ShareCompat.IntentBuilder(activity).setType("text/plain").setChooserTitle(appinfo.title).setSubject(appinfo.title).setText(sb.toString()).startChooser();
        } catch (ActivityNotFoundException e2) {
            Toast.makeText(activity, StringRes.noShareApp, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the executor thread. load waits while another thread holds the catalog lock and
     * returns at once if the catalog is already filled. The refresh is posted to the UI thread
     * because adapters must be notified there.
     */
    private void loadCatalog(Activity activity, AppListAdapter adapter) {
        AppCatalog.instance.load(activity, this.store, this.groupOrder);
        activity.runOnUiThread(adapter::notifyDataSetChanged);
    }

    /**
     * Menu rows match ShareMenuAdapter. Row 0 opens the store page and row 1 shares, both closing
     * the dialog. Row 2 toggles the QR row and leaves the dialog open. Row 3 opens the web page
     * only while expanded, because when collapsed it is the trademark notice. Taps on the notice
     * do nothing.
     */
    private void onOptionSelected(Activity activity, AlertDialog dialog, ShareMenuAdapter adapter, AdapterView parent, View view, int position, long id) {
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (position == 3 && adapter.isExpanded()) {
                        openWebPage();
                    }
                } else if (!isRemoving() && isAdded() && !isDetached()) {
                    adapter.toggleExpanded();
                }
            } else {
                shareApp(activity, AppCatalog.instance.apps.get(this.selectedPosition));
                dialog.dismiss();
            }
        } else {
            openStorePage(activity, AppCatalog.instance.apps.get(this.selectedPosition));
            dialog.dismiss();
        }
    }

    private void openStorePage(Activity activity, AppInfo appinfo) {
        StringBuilder sb;
        Intent intent = new Intent("android.intent.action.VIEW");
        // A Kindle store entry with a Kindle id goes to Amazon. Everything else, including a
        // Kindle store entry without one, uses the market link with a referrer naming appName as
        // the campaign.
        if (store == 1 && appinfo.kindleId != null) {
            intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + appinfo.kindleId));
        } else {
            sb = new StringBuilder();
            sb.append("market://details?id=");
            sb.append(appinfo.androidId);
            // The referrer's own separators are percent-encoded so that the whole referrer stays
            // one query value.
            sb.append("&referrer=utm_source%3Dappandr%26utm_medium%3Dapp%26utm_campaign%3D");
            sb.append(appName);
            intent.setData(Uri.parse(sb.toString()));
        }
        intent.addFlags(0x40000000);
        try {
            if (activity != null && (activity instanceof AppActionListener)) {
                ((AppActionListener) activity).onAppOpen(appinfo, false);
            }
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent2 = 
                    new Intent("android.intent.action.VIEW");
            sb = new StringBuilder();
            sb.append("https://play.google.com/store/apps/details?id=");
            sb.append(appinfo.androidId);
            sb.append("&referrer=utm_source%3Dappandr%26utm_medium%3Dapp%26utm_campaign%3D");
            sb.append(appName);
            intent2.setData(Uri.parse(sb.toString()));
            try {
                startActivity(intent2);
            } catch (Exception e2) {
                Toast.makeText(getActivity(), StringRes.noStore, Toast.LENGTH_SHORT).show();
                e2.printStackTrace();
            }
        }
    }

    /**
     * Appends the tracking query to the url of the entry at selectedPosition.
     */
    private void openWebPage() {
        AppInfo appinfo = AppCatalog.instance.apps.get(selectedPosition);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(
            Uri.parse(appinfo.url + "?utm_source=app&utm_medium=android&utm_campaign=" + appName));
        intent.addFlags(0x40000000);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), StringRes.noBrowser, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        appName = arguments.getString("appname");
        store = arguments.getInt("store");
        if (arguments.containsKey("grpord")) {
            groupOrder =  arguments.getIntArray("grpord");
        }
        // This style replaces the one set in newInstance.
        setStyle(STYLE_NORMAL, StyleRes.dialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Activity activity = requireActivity();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is handed the catalog and this fragment; it is refreshed once the load
        // queued below finishes.
        AppListAdapter listAdapter = new AppListAdapter(activity, AppCatalog.instance, this);
        recyclerView.setAdapter(listAdapter);
        recyclerView.setBackgroundColor(-1447447);
        final AppListAdapter adapter = listAdapter;
        final Activity act = activity;
        // The catalog is parsed off the UI thread.
        executor.execute(() -> {
            this.loadCatalog(act, adapter);
        });
        return recyclerView;
    }

    @Override
    public void onDestroy() {
        // A load already queued still runs; the thread then ends.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Recorded before the header check, so a tap on a header still moves selectedPosition.
        selectedPosition = position;
        AppInfo appinfo = AppCatalog.instance.apps.get(position);
        // Group header rows open no menu.
        if (appinfo.isNotSet()) {
            return;
        }
        Activity activity = getActivity();
        // No dialog is shown for an activity that is going away or for a fragment that is being
        // removed or is hidden. isDestroyed is checked only from API 17 up.
        if (activity == null || activity.isFinishing() || isRemoving() || isHidden()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            return;
        }
        // The menu gets this app's QR drawable and url; the url becomes the text under the QR
        // picture.
        ShareMenuAdapter optionsAdapter = new ShareMenuAdapter(activity, appinfo.qrResId, appinfo.url);
        ListView listView = new ListView(activity);
        listView.setAdapter(optionsAdapter);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, StyleRes.alertDialogTheme);
        builder.setView(listView).setTitle(appinfo.title).setIcon(appinfo.imageResId);
        AlertDialog alertDialog = builder.create();
        final Activity act = activity;
        final ShareMenuAdapter menuAdapter = optionsAdapter;
        final AlertDialog dialog = alertDialog;
        // The row listener is attached after show. Taps go to onOptionSelected along with the
        // dialog, so actions can dismiss it.
        dialog.show();
        listView.setOnItemClickListener(
            (AdapterView<?> adView, View vw, int i, long l) -> {
                this.onOptionSelected(act, dialog, menuAdapter, adView, vw, i, l);
            }
        );
    }
}
