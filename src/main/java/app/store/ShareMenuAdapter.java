/*
 * Supplies the rows of the per-app menu list: open store, share, the QR code toggle, the QR
 * picture with its url when expanded, and a trademark notice. expanded starts true and is flipped
 * by toggleExpanded. That changes the row count between five and four, and so decides whether row
 * 3 is the QR picture or the notice. getItemViewType sorts rows into three view types so the list
 * hands back a recycled view only for a row of the same kind. getView fills each row by position
 * and mirrors icon placement for right-to-left layouts.
 */
package app.store;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.google.android.material.textview.MaterialTextView;

class ShareMenuAdapter extends BaseAdapter {
    /**
     * True while the QR row is shown; AppOptionsFragment reads it to decide whether row 3 is
     * tappable.
     */
    private boolean expanded;
    private final Activity activity;
    /**
     * Drawable id shown above the message in the QR row.
     */
    private final int qrImageRes;
    private final String message;
    /**
     * Resolved once in the constructor and reused for every row but the notice.
     */
    final int textColor;
    /**
     * Tint applied to the store and share icons; the QR toggle icon is drawn untinted.
     */
    final ColorStateList iconTint;

    ShareMenuAdapter(Activity param, int i, String message) {
        this.activity = param;
        this.qrImageRes = i;
        this.message = message;
        this.expanded = true;
        this.textColor = ContextCompat.getColor(param, ColorRes.menuText);
        this.iconTint = ContextCompat.getColorStateList(param, ColorRes.iconTint);
    }

    /**
     * Always false below API 17, so on older devices the icons stay on the left.
     */
    private boolean isRtl() {
        return Build.VERSION.SDK_INT >= 17
                && this.activity.getResources().getConfiguration().getLayoutDirection() == 1;
    }

    boolean isExpanded() {
        return this.expanded;
    }

    /**
     * Notifying makes the list call getCount and getView again, so the QR row appears or
     * disappears.
     */
    void toggleExpanded() {
        this.expanded = !this.expanded;
        notifyDataSetChanged();
    }

    // Three action rows, the QR code row while expanded, then the trademark notice.
    @Override
    public int getCount() {
        // Expanded gives five rows (indexes 0 to 4), collapsed gives four (0 to 3).
        return (this.expanded ? 1 : 0) + 4;
    }

    @Override
    public Object getItem(int i) {
        // Items carry no data; each row is built from its position alone.
        return "";
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getItemViewType(int i) {
        if (i >= 0 && i < 3) {
            return 0;
        }
        // Expanded, index 3 gives type 1 (the QR row) and index 4 type 2 (the notice); collapsed,
        // index 3 gives type 2.
        return (this.expanded && i == 3) ? 1 : 2;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover all three values getItemViewType returns; otherwise the list could hand back
        // a recycled view of another kind.
        return 3;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MaterialTextView materialTextView;
        // A recycled view here is always another QR row, since the list recycles by view type, so
        // the cast holds.
        if (this.getItemViewType(i) == 1) {
            if (convertView == null) {
                materialTextView = new MaterialTextView(this.activity);
            } else {
                materialTextView = (MaterialTextView) convertView;
            }
            // Each bind copies the layout direction of the current configuration onto the view.
            if (Build.VERSION.SDK_INT >= 17) {
                materialTextView.setLayoutDirection(this.activity.getResources().getConfiguration().getLayoutDirection());
            }
            materialTextView.setPadding(3, 5, 2, 5);
            materialTextView.setText(this.message);
            if (Build.VERSION.SDK_INT >= 17) {
                materialTextView.setTextAlignment(4);
            }
            materialTextView.setGravity(1);
            materialTextView.setTextColor(this.textColor);
            // The QR picture is placed above the url text.
            materialTextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this.activity, this.qrImageRes), null, null);
            return materialTextView;
        }
        // Padding and gravity are set only when a view is created; recycled action and notice
        // views were also created in this branch.
        if (convertView == null) {
            materialTextView = new MaterialTextView(this.activity);
            materialTextView.setPadding(2, 5, 2, 5);
            materialTextView.setGravity(16);
        } else {
            materialTextView = (MaterialTextView) convertView;
        }
        if (Build.VERSION.SDK_INT >= 17) {
            materialTextView.setLayoutDirection(this.activity.getResources().getConfiguration().getLayoutDirection());
        }
        // Position chooses the row: 0 store, 1 share, 2 QR toggle, anything else the notice.
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    materialTextView.setText("Android, Google Play and Google Play logo are trademarks of Google Inc. Microsoft and Windows are either registered trademarks or trademarks of Microsoft Corporation in the U.S. and other countries. Apple, the Apple logo, iPhone, and iPod touch are trademarks of Apple Inc., registered in the U.S. and other countries. App Store is a service mark of Apple Inc. Amazon, Amazon Appstore and their associated logos are trademarks of Amazon.com, Inc. ");
                    // The notice shows no icon, so any compound drawable is cleared.
                    materialTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    TextViewCompat.setTextAppearance(materialTextView, StyleRes.menuTextAppearance);
                    materialTextView.setTextSize(8.0f);
                    materialTextView.setTextColor(ContextCompat.getColor(this.activity, ColorRes.disclaimerText));
                    return materialTextView;
                }
                materialTextView.setText(StringRes.qrCode);
                // The icon goes on the right when isRtl is true and on the left otherwise.
                if (this.isRtl()) {
                    materialTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.qrIcon, 0);
                } else {
                    materialTextView.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.qrIcon, 0, 0, 0);
                }
                // The tint is cleared here, unlike the store and share rows, which use iconTint.
                TextViewCompat.setCompoundDrawableTintList(materialTextView, null);
                TextViewCompat.setTextAppearance(materialTextView, StyleRes.menuTextAppearance);
                materialTextView.setTextColor(this.textColor);
                return materialTextView;
            }
            materialTextView.setText(StringRes.share);
            if (this.isRtl()) {
                materialTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.shareIcon, 0);
            } else {
                materialTextView.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.shareIcon, 0, 0, 0);
            }
            TextViewCompat.setCompoundDrawableTintList(materialTextView, this.iconTint);
            TextViewCompat.setTextAppearance(materialTextView, StyleRes.menuTextAppearance);
            materialTextView.setTextColor(this.textColor);
            return materialTextView;
        }
        materialTextView.setText(StringRes.openStore);
        if (this.isRtl()) {
            materialTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.storeIcon, 0);
        } else {
            materialTextView.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.storeIcon, 0, 0, 0);
        }
        TextViewCompat.setCompoundDrawableTintList(materialTextView, this.iconTint);
        TextViewCompat.setTextAppearance(materialTextView, StyleRes.menuTextAppearance);
        materialTextView.setTextColor(this.textColor);
        return materialTextView;
    }
}
