/*
 * Drives MainActivity and SettingsActivity under Robolectric, using the application's default
 * shared preferences, which the tests seed and read. Helpers do the routine steps: one starts an
 * activity and flushes the main looper, one marks the first run as done, one clicks a menu item
 * and unwraps the chooser it starts, and one reads a dialog's message text. The tests cover the
 * first-run notice and run counter, mailing the history, sharing an invitation and the help page.
 * They also cover choosing a colour theme and its effect back on the main screen, and when the
 * rate item is shown.
 */
package com.ixteto.contractions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import app.contractions.ui.ColorPalette;

import com.ixteto.contractions.settings.SettingsActivity;

import model.Contraction;
import model.ContractionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import prefs.SettingsFragment;

/** Start rules, the menu and the settings, run from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * The asserts rely on the app writing the keys it uses (`FirstRun`, `crun`, `pref_color_2`) to
     * this same default file.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Runs every task queued on the main looper, so results of clicks and posted work are in place
     * before any assert.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * `intent` may be null for a plain launch. Idling after `setup()` lets work that the start
     * posted finish first.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private MainActivity start() {
        // With `FirstRun` set to false, the important-info dialog that the first test sees on a
        // fresh start stays out of the way.
        prefs.edit().putBoolean("FirstRun", false).apply();
        return start(MainActivity.class, null);
    }

    /**
     * `getNextStartedActivity` returns the oldest started intent not yet taken. If the item starts
     * nothing, `chooser` is null and `getAction` throws `NullPointerException`. The real target
     * intent travels inside the chooser as `EXTRA_INTENT`.
     */
    private static Intent chosen(Activity activity, int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Reads the platform dialog's message view. A dialog without that view gives null here and a
     * `NullPointerException`.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void importantInfoOnTheFirstRunOnlyAndRunsCounted() {
        // No `FirstRun` key is set, so this start counts as the first run: the test expects the
        // info dialog, `crun` at 1 and portrait orientation.
        MainActivity activity = start(MainActivity.class, null);
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.important_info_msg), message(first));
        assertEquals(1, prefs.getInt("crun", 0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        activity = start(MainActivity.class, null);
        // The latest dialog is still the same object, which proves the second start opened no new
        // dialog, while `crun` rises to 2.
        assertSame(first, ShadowDialog.getLatestDialog());
        assertEquals(2, prefs.getInt("crun", 0));

        shadowOf(activity).clickMenuItem(R.id.action_importantinfo);
        // The menu item shows the same message again in a new dialog, whatever the run count.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.important_info_msg), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void sendHistoryMailsEveryContraction() {
        ContractionStore store = ContractionStore.getInstance();
        // The store is a single instance that outlives one test, so it is emptied first. It is
        // then saved before MainActivity starts so the activity finds exactly one contraction.
        store.contractions.clear();
        Contraction c = new Contraction();
        // Worked numbers: 75,000 ms is 75 s, shown as `Duration: 01:15`. 3725 s is 1 h 2 min 5 s,
        // shown as `Frequency: 01:02:05`. The test expects intensity 3 to read as Strong.
        c.endTime.setTime(c.startTime.getTime() + 75_000);
        c.secondsSincePrevious = 3725;
        c.intensity = 3;
        c.notes = "back pain";
        store.contractions.add(c);
        store.save(RuntimeEnvironment.getApplication());

        Intent mail = chosen(start(), R.id.action_send);
        assertEquals("text/html", mail.getType());
        assertEquals("Contractions history", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(text, text.contains("Frequency: 01:02:05."));
        assertTrue(text, text.contains("Duration: 01:15."));
        assertTrue(text, text.contains("Intensity: Strong."));
        assertTrue(text, text.contains("back pain"));
        assertTrue(text, text.contains("Contractions is available for Android and iPhone."));
    }

    @Test
    public void inviteSharesTheInvitation() {
        MainActivity activity = start();
        Intent invite = chosen(activity, R.id.action_appinvite);
        assertEquals(activity.getString(R.string.app_name), invite.getStringExtra(Intent.EXTRA_SUBJECT));
        // The test expects the text to be the invitation message, a blank line, then the deep
        // link.
        assertEquals(activity.getString(R.string.invitation_message) + "\n\n"
                + activity.getString(R.string.invitation_deep_link), invite.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void helpShowsTheHelpPage() throws Exception {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_help);
        // `androidx.appcompat.R.id.custom` is the alert dialog's frame for a custom view, and the
        // WebView is expected as its first child.
        ViewGroup custom = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom);
        WebView webView = (WebView) custom.getChildAt(0);
        assertEquals("file:///android_asset/help.html", shadowOf(webView).getLastLoadedUrl());
        // `open` throws `IOException` if `help.html` is not packaged as an asset, which fails the
        // test. The stream is closed at once.
        activity.getAssets().open("help.html").close();
    }

    @Test
    public void settingsChangeTheColourTheme() {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        // The value is stored as the string "1" before settings start, yet later it is read back
        // with `getInt`. That read only works after the colour choice has replaced it with an int,
        // since a string there makes `getInt` throw `ClassCastException`.
        prefs.edit().putString("pref_color_2", "1").apply();
        SettingsActivity settings = start(SettingsActivity.class, intent);
        Toolbar toolbar = settings.findViewById(R.id.toolbar_settings);
        // Index 1 of the palette must colour the toolbar, matching the stored "1".
        assertEquals(ColorPalette.palette[1], ((ColorDrawable) toolbar.getBackground()).getColor());
        assertTrue((settings.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        SettingsFragment fragment =
                (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.placeholder_settings);
        assertEquals(3, fragment.getPreferenceScreen().getPreferenceCount());
        ImageView image = fragment.getListView().findViewById(R.id.preferences_img_imgview);
        assertEquals(R.drawable.palette1, shadowOf(image.getDrawable()).getCreatedFromResId());

        // Clicking the first row opens a list of four colours. Choosing index 3 must store int 3
        // and switch the preview to `palette3`.
        fragment.getListView().getChildAt(0).performClick();
        android.app.AlertDialog colours = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(4, colours.getListView().getCount());
        shadowOf(colours).clickOnItem(3);
        idle();
        assertEquals(3, prefs.getInt("pref_color_2", 0));
        // The image is looked up again because the list may rebuild the preference row after the
        // change.
        image = fragment.getListView().findViewById(R.id.preferences_img_imgview);
        assertEquals(R.drawable.palette3, shadowOf(image.getDrawable()).getCreatedFromResId());

        // Delivering `RESULT_OK` for the settings intent makes MainActivity apply the new theme.
        // The test expects that text colour and the `bg4` background for choice 3.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(Color.rgb(0, 0, 0xb2), ((TextView) main.findViewById(R.id.textViewFreqAvg)).getCurrentTextColor());
        assertEquals(R.drawable.bg4,
                shadowOf(main.findViewById(R.id.mainLayout).getBackground()).getCreatedFromResId());
    }

    @Test
    public void rateShowsAfterTwoRunsUntilRated() {
        // With `crun` preset to 1, the first start below must leave the rate item hidden and the
        // second must show it.
        prefs.edit().putInt("crun", 1).apply();
        Toolbar toolbar = start().findViewById(R.id.toolbar_main);
        assertFalse(toolbar.getMenu().findItem(R.id.action_ilikeapp).isVisible());

        MainActivity activity = start();
        toolbar = activity.findViewById(R.id.toolbar_main);
        assertTrue(toolbar.getMenu().findItem(R.id.action_ilikeapp).isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_ilikeapp);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's work runs on the looper before the started activity is checked. It
        // must open the app's market page.
        idle();
        assertEquals("market://details?id=com.ixteto.contractions",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // After rating, a later start hides the item again, so the choice must persist in
        // preferences.
        toolbar = start().findViewById(R.id.toolbar_main);
        assertFalse(toolbar.getMenu().findItem(R.id.action_ilikeapp).isVisible());
    }
}
