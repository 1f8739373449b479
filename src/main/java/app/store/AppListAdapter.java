/*
 * Turns the shared catalog.apps list into RecyclerView rows. Every view type gets the same padded
 * MaterialTextView, and its click is wired once, when the holder is made. onBindViewHolder then
 * styles the view as a header or as an app line. The list is read afresh on every count, type and
 * bind call and is never copied, so the rows follow the catalog's current contents.
 */
package app.store;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;

/**
 * Rows of the catalog dialog: group headers in their colour, then apps with icon, title and
 * description. A tap on a row is handed to the listener with the row's position.
 */
class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.RowHolder> {
    private final Activity activity;
    private final AppCatalog catalog;
    private final AdapterView.OnItemClickListener listener;

    AppListAdapter(Activity activity, AppCatalog catalog, AdapterView.OnItemClickListener listener) {
        this.activity = activity;
        this.catalog = catalog;
        this.listener = listener;
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final MaterialTextView text;

        RowHolder(MaterialTextView text) {
            super(text);
            this.text = text;
        }
    }

    @Override
    public int getItemCount() {
        return catalog.apps.size();
    }

    /**
     * Returns the entry's kind, so RecyclerView reuses holders only among rows of the same kind;
     * onCreateViewHolder ignores the type and builds the same view for all.
     */
    @Override
    public int getItemViewType(int position) {
        return catalog.apps.get(position).kind;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MaterialTextView text = new MaterialTextView(activity);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // These padding values are raw pixels, not density-independent units.
        text.setPadding(16, 12, 16, 12);
        text.setGravity(16);
        text.setCompoundDrawablePadding(16);
        TextViewCompat.setTextAppearance(text, StyleRes.menuTextAppearance);
        RowHolder holder = new RowHolder(text);
        text.setOnClickListener(view -> {
            // The position is read at tap time, not captured at creation, because a holder is
            // rebound to other positions. It is NO_POSITION while the row is being removed, and
            // such taps are dropped.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION)
                listener.onItemClick(null, view, position, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        AppInfo appinfo = catalog.apps.get(position);
        if (appinfo.isNotSet()) {
            holder.text.setText(appinfo.title);
            holder.text.setTextColor(Color.WHITE);
            holder.text.setBackgroundColor(appinfo.color);
            // Both branches set text colour, background and drawable, so a recycled holder keeps
            // nothing from the row it showed before.
            holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            holder.text.setText(appinfo.title + "\n" + appinfo.description);
            holder.text.setTextColor(Color.BLACK);
            holder.text.setBackgroundColor(Color.TRANSPARENT);
            holder.text.setCompoundDrawablesWithIntrinsicBounds(appinfo.imageResId, 0, 0, 0);
        }
    }
}
