/*
 * Turns a list of Contraction records into list rows showing start and end timestamps, frequency,
 * duration and an intensity icon. The constructor picks the timestamp format once from the tablet
 * flag. getView reuses recycled rows by caching their child views in a ViewHolder stored as the
 * row tag, then fills every field from the Contraction at that position. The adapter reads the
 * same list it hands to ArrayAdapter, so edits to that list are what later getView calls display.
 */
package app.contractions.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixteto.contractions.R;

import java.text.DateFormat;
import java.util.ArrayList;

import model.Contraction;

class ContractionAdapter extends ArrayAdapter<Contraction> {
    private final Activity activity;
    /**
     * This is the same list passed to the superclass, and getView indexes it directly by position.
     */
    private final ArrayList<Contraction> items;
    private final DateFormat dateFormat;

    ContractionAdapter(Activity activity, ArrayList<Contraction> items) {
        super(activity, R.layout.contractionrow, items);
        this.activity = activity;
        this.items = items;

        // Tablets get medium date and time styles, while other devices get the shorter style; the
        // choice is made once per adapter.
        if (activity.getResources().getBoolean(R.bool.istablet)) {
            dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
        } else {
            dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Only freshly inflated rows get a ViewHolder, because recycled rows already carry one in
        // their tag, so the findViewById lookups run once per row view.
        if (row == null) {
            row = activity.getLayoutInflater().inflate(R.layout.contractionrow, null);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.durationText = (TextView) row.findViewById(R.id.clv_textView_dur);
            viewHolder.frequencyText = (TextView) row.findViewById(R.id.clv_textView_freq);
            viewHolder.startText = (TextView) row.findViewById(R.id.clv_textView_start);
            viewHolder.endText = (TextView) row.findViewById(R.id.clv_textView_end);
            viewHolder.intensityImage = (ImageView) row.findViewById(R.id.clv_imageView_intensity);

            row.setTag(viewHolder);
        }

        // Every row reaching this point has a ViewHolder tag, either set just above or from its
        // earlier inflation.
        ViewHolder holder = (ViewHolder) row.getTag();

        Contraction con = items.get(position);
        holder.startText.setText(dateFormat.format(con.startTime));
        holder.endText.setText(dateFormat.format(con.endTime));
        holder.frequencyText.setText(con.frequencyText());
        holder.durationText.setText(con.durationText());

        int drawableResourceId;
        // Intensity 0 to 4 selects drawables l0 to l4 together with a matching accessibility
        // description; for example, intensity 3 shows l3 and is described as strong.
        switch (con.intensity) {
            case 0:
                drawableResourceId = R.drawable.l0;
                holder.intensityImage.setContentDescription(activity.getText(R.string.intensity_very_mild));
                break;
            case 1:
                drawableResourceId = R.drawable.l1;
                holder.intensityImage.setContentDescription(activity.getText(R.string.intensity_mild));
                break;
            case 2:
                drawableResourceId = R.drawable.l2;
                holder.intensityImage.setContentDescription(activity.getText(R.string.intensity_medium));
                break;
            case 3:
                drawableResourceId = R.drawable.l3;
                holder.intensityImage.setContentDescription(activity.getText(R.string.intensity_strong));
                break;
            case 4:
                drawableResourceId = R.drawable.l4;
                holder.intensityImage.setContentDescription(activity.getText(R.string.intensity_very_strong));
                break;
            // Any other value falls back to the medium icon l2 and clears the description, so a
            // recycled row does not keep a stale one.
            default:
                drawableResourceId = R.drawable.l2;
                holder.intensityImage.setContentDescription(null);
        }

        // The drawable is set on every bind, overwriting whatever image the recycled row showed
        // before.
        Drawable myDrawableLogo = ContextCompat.getDrawable(activity, drawableResourceId);
        holder.intensityImage.setImageDrawable(myDrawableLogo);

        return row;
    }

    /**
     * Caches one row's child views so that rebinding skips the view lookups.
     */
    static class ViewHolder {
        TextView startText;
        TextView endText;
        TextView frequencyText;
        TextView durationText;
        ImageView intensityImage;
    }
}
