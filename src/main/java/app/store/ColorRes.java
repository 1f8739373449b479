package app.store;

import com.ixteto.contractions.R;

/**
 * Colours of the app catalog dialogs, under the names its code uses.
 */
public final class ColorRes {
    /**
     * These are aliases only; the values come from the generated R class.
     */
    public static final int menuText = R.color.store_menu_text;
    public static final int iconTint = R.color.store_icon_tint;
    public static final int disclaimerText = R.color.store_disclaimer_text;
}
