package app.store;

import com.ixteto.contractions.R;

/**
 * Styles of the app catalog dialogs, under the names its code uses.
 */
public final class StyleRes {
    public static final int dialogTheme = R.style.StoreDialog;
    public static final int alertDialogTheme = R.style.StoreDialog_Alert;
    /**
     * AppListAdapter applies this to every catalog row.
     */
    public static final int menuTextAppearance = R.style.StoreMenuText;
}
