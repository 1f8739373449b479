/*
 * Starts MainActivity under Robolectric with native graphics and checks the main screen. It
 * expects the toolbar and the contraction list, both average labels at their zero texts, the start
 * button's title, and one ads banner as wide as the display. It then draws the laid-out window
 * into a bitmap and writes it out as a PNG, so the test needs a `target` directory under the
 * working directory.
 */
package com.ixteto.contractions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: the main screen as MainActivity shows it, saved as target/main-screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    @Test
    public void startShowsTheMainScreen() throws Exception {
        // `setup()` runs create, start, resume and visible, so the views are laid out and have
        // real sizes when `get()` returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work that starting posted to the main looper, so the checks see the state after
        // it.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.findViewById(R.id.toolbar_main) instanceof Toolbar);
        assertTrue(activity.findViewById(R.id.listViewContractions) instanceof ListView);
        assertEquals(activity.getString(R.string.avg_dur_00_00),
                ((TextView) activity.findViewById(R.id.textViewDurationAvg)).getText().toString());
        assertEquals(activity.getString(R.string.avg_freq_00_00),
                ((TextView) activity.findViewById(R.id.textViewFreqAvg)).getText().toString());
        assertEquals(activity.getString(R.string.btnstarttitle),
                ((Button) activity.findViewById(R.id.ButtonStart)).getText().toString());
        ViewGroup ads = activity.findViewById(R.id.adViewContainer);
        // The count fails if the banner is added to the container more than once.
        assertEquals(1, ads.getChildCount());
        // `AdView` measures itself as its ad size times the display density, rounded. So the width
        // check holds only if the requested dp width maps back to `widthPixels`: for example, 320
        // dp at density 2 gives 640 px.
        assertTrue(ads.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        // the banner is as wide as the screen
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, ads.getChildAt(0).getWidth());

        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // `createBitmap` throw `IllegalArgumentException`.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Because the class runs in `NATIVE` graphics mode, drawing fills real pixels into the
        // bitmap.
        decor.draw(new Canvas(bitmap));
        // If the `target` directory is missing, `FileOutputStream` throws `FileNotFoundException`
        // and fails the test. Try-with-resources closes the stream either way.
        try (FileOutputStream out = new FileOutputStream(new File("target", "main-screen.png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
