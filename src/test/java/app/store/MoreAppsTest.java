/*
 * Checks the app catalogue in two ways. catalogueRules calls AppCatalog.load directly with a store
 * and a group order and compares the row titles. The second test opens the more apps menu on the
 * main activity, taps through the list and an app's options dialog, and reads the started intents
 * from the Robolectric shadow. Both use the singleton catalogue's list, so each clears it before
 * loading.
 */
package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteto.contractions.MainActivity;
import com.ixteto.contractions.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The more apps catalogue, from the main screen, and the rules it is read by. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    private final List<AppInfo> apps = AppCatalog.instance.apps;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Cleared first so the titles come from this one load only; store and order are passed
     * straight to load.
     */
    private List<String> titles(int store, int[] order) {
        apps.clear();
        AppCatalog.instance.load(RuntimeEnvironment.getApplication(), store, order);
        List<String> titles = new ArrayList<>();
        for (AppInfo app : apps)
            titles.add(app.title);
        return titles;
    }

    @Test
    public void catalogueRules() {
        // Order 1, 4, 2, 3 gives the groups Health, Tools and science, Card games and Puzzles in
        // that order: four headers and ten apps, fourteen rows. Row 10 is the Puzzles header, row
        // 12 is Mines, and row 13 is Chess, which has no icon.
        assertEquals(List.of("Health", "Contraction timer", "Weight diary", "BMI calculator",
                "Tools and science", "Periodic table",
                "Card games", "Scopa", "Freecell", "Checkers",
                "Puzzles", "Sudoku", "Mines", "Chess"), titles(0, new int[] {1, 4, 2, 3}));
        assertEquals(Color.rgb(239, 45, 85), apps.get(10).color);
        assertEquals(R.drawable.icon_mines, apps.get(12).imageResId);
        assertEquals(R.drawable.qr_mines, apps.get(12).qrResId);
        assertEquals(0, apps.get(13).imageResId);

        // the default order, and the one app the Amazon store has
        assertEquals(List.of("Puzzles", "Mazes"), titles(1, null));
        // a repeated group is listed twice
        assertEquals(8, titles(0, new int[] {1, 1}).size());
        // an id that names no group is passed over
        assertEquals(List.of("Health", "Contraction timer", "Weight diary", "BMI calculator"),
                titles(0, new int[] {9, 1}));
    }

    @Test
    public void moreAppsListsTheCatalogueAndItsOptions() throws Exception {
        apps.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shadowOf(activity).clickMenuItem(R.id.action_moreapps);
        idle();
        AppOptionsFragment fragment =
                (AppOptionsFragment) activity.getSupportFragmentManager().findFragmentByTag("store");
        RecyclerView list = (RecyclerView) fragment.getView();
        // Polls up to 500 times at 10 ms, about five seconds, until the list has laid out a row.
        for (int i = 0; i < 500 && list.getChildCount() == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(14, list.getAdapter().getItemCount());
        assertEquals(Color.rgb(76, 201, 100),
                ((ColorDrawable) list.findViewHolderForAdapterPosition(0).itemView.getBackground()).getColor());

        Dialog before = ShadowDialog.getLatestDialog();
        // Row 0 is a header, and tapping it opens no dialog.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertSame(before, ShadowDialog.getLatestDialog());

        ListView rows = options(list);
        assertEquals(5, rows.getCount());
        // Tapping row 2 leaves four rows, after which row 3 starts nothing. Tapping row 2 again
        // and then row 3 opens the app's web page with utm parameters.
        rows.performItemClick(null, 2, 2);
        assertEquals(4, rows.getCount());
        rows.performItemClick(null, 3, 3);
        assertNull(shadowOf(activity).getNextStartedActivity());
        rows.performItemClick(null, 2, 2);
        rows.performItemClick(null, 3, 3);
        assertEquals("https://www.appmaker.example/apps/contractions/?utm_source=app&utm_medium=android"
                + "&utm_campaign=Contractions", shadowOf(activity).getNextStartedActivity().getDataString());

        options(list).performItemClick(null, 1, 1);
        // Row 1 starts an intent that wraps the share intent in EXTRA_INTENT; its text holds the
        // title, the description and a store link.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Contraction timer\nTimes labour contractions\n"));
        assertTrue(text, text.contains("details?id=com.example.contractions"));

        // The referrer value is URL-encoded, so its = and & appear as %3D and %26.
        String referrer = "details?id=com.example.contractions"
                + "&referrer=utm_source%3Dappandr%26utm_medium%3Dapp%26utm_campaign%3DContractions";
        options(list).performItemClick(null, 0, 0);
        assertEquals("market://" + referrer, shadowOf(activity).getNextStartedActivity().getDataString());

        // no store app: the web page
        String web = "https://play.google.com/store/apps/" + referrer;
        // With checkActivities on, Robolectric fails any start that no registered activity
        // resolves. Only the web URI is registered, so the market link fails and row 0 falls back
        // to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        options(list).performItemClick(null, 0, 0);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Taps the first app and gives the rows of its options dialog. */
    private static ListView options(RecyclerView list) {
        // Position 1 is the first app, under the header at 0; the dialog's custom container holds
        // the rows' ListView as its first child.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        return (ListView) ((ViewGroup) options.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
    }
}
