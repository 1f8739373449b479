/*
 * Shows each label as a dialog list row with its matching image drawn left of the text. imageIds
 * must be at least as long as labels, since both are read by the same position.
 */
package com.ixteto.contractions.settings;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Creates an image adapter
 */
class ImageListAdapter extends ArrayAdapter<String>
{
    /**
     * Drawable resource IDs matched to labels by index.
     */
    private final int[] imageIds;

    ImageListAdapter(Context context, String[] labels, int[] imageIds)
    {
        super(context, android.R.layout.select_dialog_item, labels);
        this.imageIds = imageIds;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent)
    {
        View view = super.getView(position, convertView, parent);
        TextView item = (TextView) view.findViewById(android.R.id.text1);
        item.setText(getItem(position));
        item.setTextColor(Color.BLACK);
        item.setCompoundDrawablesWithIntrinsicBounds(imageIds[position], 0, 0, 0);
        // Converts 12dp to pixels for the current screen density, so at density 1.5 the gap is 18
        // px.
        item.setCompoundDrawablePadding((int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics()));
        return view;
    }
}
