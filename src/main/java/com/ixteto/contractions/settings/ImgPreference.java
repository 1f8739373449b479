/*
 * A preference that stores the chosen position as an int and shows the matching image. The
 * constructor reads labels from android:entries and image IDs from a custom imgs attribute.
 * onBindViewHolder shows the saved image, and onClick opens a list dialog whose choice is saved
 * and triggers a rebind through notifyChanged.
 */
package com.ixteto.contractions.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ListAdapter;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceViewHolder;

/**
 * A preference for selecting an image instead of regular text
 */
public class ImgPreference extends Preference
{
    private final String[] labels;
    private final int[] imageIds;

    public ImgPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Resources res = context.getResources();
        setLayoutResource(com.ixteto.contractions.R.layout.layout_imgpreferences);

        // select entries as array
        int resId = attrs.getAttributeResourceValue(
            "http://schemas.android.com/apk/res/android", "entries", -1);
        // android:entries must be set in XML, because a resId of -1 makes obtainTypedArray throw
        // Resources.NotFoundException.
        TypedArray entries = res.obtainTypedArray(resId);
        labels = new String[entries.length()];
        for (int i=0; i<entries.length(); i++)
        {
            // A reference to a string resource is resolved with getString, a literal is used as
            // is, and a missing value becomes "".
            int id = entries.getResourceId(i, -1);
            if (id == -1)
            {
                labels[i] = entries.getString(i);
                if (labels[i] == null)
                    labels[i] = "";
            }
            else
                labels[i] = res.getString(id);
        }
        entries.recycle();

        // create single array with all image identifiers
        entries = res.obtainTypedArray(attrs.getAttributeResourceValue(
            "http://ixteto.com/res", "imgs", -1));
        imageIds = new int[entries.length()];
        for (int i = 0; i< entries.length(); i++)
            imageIds[i] = entries.getResourceId(i, -1);
        entries.recycle();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index)
    {
        // Reads the XML default as an int; if it is missing, the default is 0.
        return a.getInteger(index, 0);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder)
    {
        super.onBindViewHolder(holder);
        ImageView img = (ImageView) holder.itemView.findViewById(com.ixteto.contractions.R.id.preferences_img_imgview);
        if (img != null)
        {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            int position;
            try
            {
                // getInt throws ClassCastException when the value was stored as a string, so the
                // fallback parses the text, turning "2" into 2; text that is not a number still
                // throws NumberFormatException.
                position = sharedPrefs.getInt(getKey(), 0);
            }
            catch(Exception exIgnored)
            {
                position = Integer.parseInt(sharedPrefs.getString(getKey(), "0"));
                exIgnored.printStackTrace();
            }
            // A saved position outside the array falls back to the first image, so 5 with three
            // images shows index 0.
            if (position < 0 || position >= imageIds.length)
                position = 0;
            img.setImageResource(imageIds[position]);
        }
    }

    @Override
    protected void onClick()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
            .setTitle(getTitle());
        ListAdapter adapter = new ImageListAdapter(getContext(), labels, imageIds);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The clicked row position is stored directly, so it matches the imageIds index
                // used when binding.
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt(getKey(), item).apply();
                // Rebinds the preference view so the newly chosen image appears.
                notifyChanged();
            }
        });
        // Cancel only closes the dialog and leaves the stored value as it was.
        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog alert = builder.create();
        alert.show();
    }
}
