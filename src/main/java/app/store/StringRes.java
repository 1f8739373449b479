package app.store;

import com.ixteto.contractions.R;

/**
 * String resources of the app catalog, under the names its code uses.
 */
public final class StringRes {
    /**
     * These hold resource ids, not text, so reading one needs a Context or Resources.
     */
    public static final int availableOn = R.string.available_on;
    public static final int noBrowser = R.string.no_browser;
    public static final int noShareApp = R.string.no_share_app;
    public static final int noStore = R.string.no_store;
    public static final int openStore = R.string.open_store;
    public static final int qrCode = R.string.qr_code;
    public static final int share = R.string.share;
    public static final int shareIntro = R.string.share_intro;
}
