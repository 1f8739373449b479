package model;

import android.content.Context;

import com.ixteto.contractions.R;

import java.io.Serializable;
import java.util.Date;

/**
 * One timed contraction. Both times are set to now on creation and then moved by the caller.
 */
public class Contraction implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * final only fixes the Date objects; callers still move the times with setTime.
     */
    public final Date startTime = new Date();
    public final Date endTime = new Date();
    /** Seconds from the start of the previous contraction to the start of this one. */
    public int secondsSincePrevious = 0;
    /** 0 (very mild) to 4 (very strong); -1 while none was chosen. */
    public int intensity = -1;
    public String notes = null;

    public int durationSeconds() {
        // The result is whole seconds, rounded toward zero: 65,900 ms gives 65.
        return (int) ((endTime.getTime() - startTime.getTime()) / 1000);
    }

    public String durationText() {
        int seconds = durationSeconds();
        // Minutes are not capped at 59: 3725 s gives 62:05.
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public String frequencyText() {
        int seconds = secondsSincePrevious;
        // Hours are not capped: 3725 s gives 01:02:05.
        return String.format("%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /** The intensity's name, or an empty text while none was chosen. */
    public String intensityText(Context context) {
        String[] names = context.getResources().getStringArray(R.array.intensities);
        return intensity < 0 || intensity >= names.length ? "" : names[intensity];
    }
}
