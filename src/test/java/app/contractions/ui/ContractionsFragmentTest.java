/*
 * Drives the real main activity under Robolectric and checks timing, averages, editing and
 * deleting. Two pieces of state are shared: the default shared preferences, where the tests plant
 * keys such as stt, stopt and TimerStarted, and the process-wide ContractionStore list.
 * saveHistory writes a history file before start() builds the activity, and reload() reads that
 * file again afterwards. So an assertion after reload proves the screen saved, not just that it
 * changed the list in memory. idle() must run after each click that posts work, or dialogs and
 * updates are not there yet.
 */
package app.contractions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.ixteto.contractions.MainActivity;
import com.ixteto.contractions.R;

import java.util.List;

import model.Contraction;
import model.ContractionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Timing and the history, run from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ContractionsFragmentTest {
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    /**
     * The store's list object never changes, so this reference stays valid across activities and
     * reloads.
     */
    private final List<Contraction> list = ContractionStore.getInstance().contractions;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<MainActivity> start() {
        // Written before the activity is built, so setup already sees FirstRun as false.
        prefs.edit().putBoolean("FirstRun", false).apply();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Saves contractions of the given durations and gaps (seconds), as a finished earlier run. */
    private static void saveHistory(int... durationsAndGaps) {
        ContractionStore store = ContractionStore.getInstance();
        store.contractions.clear();
        // Values come in pairs, duration then gap, so the length must be even. Contraction k
        // starts 2000*k seconds in, so saveHistory(30, 0) gives one contraction from 0 to 30 000
        // ms with gap 0. Gaps are stored as given and need not match the start times.
        for (int i = 0; i < durationsAndGaps.length; i += 2) {
            Contraction c = new Contraction();
            c.startTime.setTime(1_000_000L * i);
            c.endTime.setTime(1_000_000L * i + 1000L * durationsAndGaps[i]);
            c.secondsSincePrevious = durationsAndGaps[i + 1];
            store.contractions.add(c);
        }
        store.save(RuntimeEnvironment.getApplication());
    }

    private static void reload() {
        ContractionStore.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private static void contextItem(MainActivity activity, int id, int position) {
        // Calls the activity's menu handler directly with a fake item whose menu info carries the
        // row as both position and id, so no long press or real context menu is needed.
        activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        });
        idle();
    }

    @Test
    public void timingRecordsAContractionAndItsIntensity() {
        MainActivity activity = start().get();
        activity.findViewById(R.id.ButtonStart).performClick();
        assertEquals("00:00", text(activity, R.id.ButtonStart));
        idle();
        // Moving stt back 65 000 ms makes the stop measure 65 s, which durationText shows as
        // 01:05.
        prefs.edit().putLong("stt", prefs.getLong("stt", 0) - 65_000).apply();
        activity.findViewById(R.id.ButtonStart).performClick();
        assertEquals("Start", text(activity, R.id.ButtonStart));
        idle();

        assertEquals(1, list.size());
        Contraction c = list.get(0);
        assertEquals("01:05", c.durationText());
        assertEquals(0, c.secondsSincePrevious);
        assertEquals("Average duration: 01:05", text(activity, R.id.textViewDurationAvg));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Five rows, one per intensity 0 to 4. Row 3 is stored as intensity 3 and shown as Strong
        // with the l3 drawable.
        assertEquals(5, dialog.getListView().getCount());
        dialog.getListView().performItemClick(null, 3, 3);
        idle();
        assertEquals(3, c.intensity);
        ListView listView = activity.findViewById(R.id.listViewContractions);
        ImageView icon = listView.getAdapter().getView(0, null, listView).findViewById(R.id.clv_imageView_intensity);
        assertEquals("Strong", icon.getContentDescription());
        assertEquals(R.drawable.l3, shadowOf(icon.getDrawable()).getCreatedFromResId());
        reload();
        assertEquals(3, list.get(0).intensity);
    }

    @Test
    public void noIntensityDialogWhenTurnedOffAndTheGapIsStartToStart() {
        saveHistory(30, 0);
        prefs.edit().putBoolean("pref_show_int", false).apply();
        MainActivity activity = start().get();
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.ButtonStart).performClick();
        long stt = prefs.getLong("stt", 0);
        activity.findViewById(R.id.ButtonStart).performClick();
        idle();
        // The same dialog object as before the clicks means no intensity dialog opened.
        assertEquals(before, ShadowDialog.getLatestDialog());
        // The only earlier contraction starts at time 0, so the start-to-start gap is the new
        // start, stt, in whole seconds.
        assertEquals((int) (stt / 1000), list.get(1).secondsSincePrevious);
        assertEquals(-1, list.get(1).intensity);
    }

    @Test
    public void averagesOfSeveralAndOfOne() {
        saveHistory(60, 0, 90, 3600, 30, 3850);
        MainActivity activity = start().get();
        // Durations 60, 90 and 30 average to 60 s. The frequency averages only the two later gaps:
        // (3600 + 3850) / 2 = 3725 s = 01:02:05.
        assertEquals("Average duration: 01:00", text(activity, R.id.textViewDurationAvg));
        assertEquals("Average frequency: 01:02:05", text(activity, R.id.textViewFreqAvg));

        saveHistory(3725, 500);
        activity = start().get();
        // 3725 s gives 62:05 because minutes are not folded into hours. With a single contraction
        // the frequency is zero, even though its stored gap is 500.
        assertEquals("Average duration: 62:05", text(activity, R.id.textViewDurationAvg));
        assertEquals("Average frequency: 00:00:00", text(activity, R.id.textViewFreqAvg));
    }

    @Test
    public void aRunningTimerResumesAfterPauseAndRestart() {
        long now = System.currentTimeMillis();
        prefs.edit().putBoolean("TimerStarted", true).putLong("stt", now - 125_000).apply();
        ActivityController<MainActivity> controller = start();
        // Right after setup the button still reads Start; the running time shows only after pause
        // has written stopt and resume has run.
        assertEquals("Start", text(controller.get(), R.id.ButtonStart));

        controller.pause().resume();
        assertTrue(prefs.getLong("stopt", 0) >= now);
        // stt is 125 s back, which is 02:05; only the minutes are checked, so a second passing
        // does not fail the test.
        assertTrue(text(controller.get(), R.id.ButtonStart).startsWith("02:"));

        controller.recreate();
        idle();
        assertTrue(text(controller.get(), R.id.ButtonStart).startsWith("02:"));

        // a pause older than thirty days does not resume
        prefs.edit().putLong("stopt", now - 125_000 + 31L * 24 * 3600 * 1000).apply();
        // stopt now lies 31 days after stt, past the limit, so a fresh activity shows Start.
        assertEquals("Start", text(start().get(), R.id.ButtonStart));
    }

    @Test
    public void historyIsThereAfterANewStart() {
        saveHistory(40, 0, 50, 600);
        // Clearing the in-memory list means the two rows can only come from the file read during
        // start.
        list.clear();
        MainActivity activity = start().get();
        assertEquals(2, list.size());
        assertEquals(2, ((ListView) activity.findViewById(R.id.listViewContractions)).getAdapter().getCount());
    }

    @Test
    public void editFromATapOrModifyKeepsIntensityAndNotes() {
        saveHistory(40, 0, 50, 600);
        MainActivity activity = start().get();
        ListView listView = activity.findViewById(R.id.listViewContractions);
        listView.performItemClick(null, 1, 1);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinnerIntensity)).setSelection(4);
        ((EditText) dialog.findViewById(R.id.editTextNotes)).setText("back pain");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Reloading from the file proves the OK press was saved, not just written into the object.
        reload();
        assertEquals(4, list.get(1).intensity);
        assertEquals("back pain", list.get(1).notes);

        // cancelling changes nothing
        contextItem(activity, R.id.menu_list_modify, 1);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextNotes)).setText("");
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("back pain", list.get(1).notes);

        // saved with empty notes
        contextItem(activity, R.id.menu_list_modify, 0);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Row 0 never had notes: the field showed null as empty, and OK stored that empty text
        // back.
        assertEquals("", list.get(0).notes);
        assertEquals(2, listView.getAdapter().getCount());
        shadowOf(activity).clickMenuItem(R.id.action_send);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deleteOneAndDeleteAll() {
        saveHistory(40, 0, 50, 600, 60, 900);
        MainActivity activity = start().get();
        contextItem(activity, R.id.menu_list_delete, 0);
        reload();
        assertEquals(2, list.size());
        assertEquals(50, list.get(0).durationSeconds());
        // After deleting row 0, durations 50 and 60 remain, averaging 55 s.
        assertEquals("Average duration: 00:55", text(activity, R.id.textViewDurationAvg));

        shadowOf(activity).clickMenuItem(R.id.action_deleteall);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        reload();
        assertEquals(0, list.size());
        assertEquals("Average duration: 00:00", text(activity, R.id.textViewDurationAvg));
        assertEquals("Average frequency: 00:00:00", text(activity, R.id.textViewFreqAvg));
    }
}
