/*
 * Gives the catalog's drawables fixed names, each constant copying one R.drawable field. There are
 * three per-app families, icon, preview and qr, plus shareIcon and storeIcon. An app row's
 * imageResId holds a value from the icon family and its qrResId one from the qr family, as the
 * Mines row in MoreAppsTest shows.
 */
package app.store;

import com.ixteto.contractions.R;

/**
 * Drawable resources of the app catalog, under the names its code uses.
 */
public final class DrawableRes {
    /**
     * Nineteen icon constants. AppListAdapter draws a row's imageResId to the left of its text,
     * and a row with imageResId 0, such as Chess in the test, gets no drawable.
     */
    public static final int iconAmazeng = R.drawable.icon_amazeng;
    public static final int iconApBrowser = R.drawable.icon_ap_browser;
    public static final int iconBmi = R.drawable.icon_bmi;
    public static final int iconBriscola = R.drawable.icon_briscola;
    public static final int iconCheckers = R.drawable.icon_checkers;
    public static final int iconContractions = R.drawable.icon_contractions;
    public static final int iconCrosswords = R.drawable.icon_crosswords;
    public static final int iconFifteen = R.drawable.icon_fifteen;
    public static final int iconFreecell = R.drawable.icon_freecell;
    public static final int iconMemory = R.drawable.icon_memory;
    /**
     * MoreAppsTest expects the Mines row's imageResId to equal this value; the same row's qrResId
     * is qrMines below.
     */
    public static final int iconMines = R.drawable.icon_mines;
    public static final int iconPeriodicTable = R.drawable.icon_periodic_table;
    public static final int iconPressure = R.drawable.icon_pressure;
    public static final int iconScopa = R.drawable.icon_scopa;
    public static final int iconScopa15 = R.drawable.icon_scopa_15;
    public static final int iconSpider = R.drawable.icon_spider;
    public static final int iconSudoku = R.drawable.icon_sudoku;
    public static final int iconTicTacToe = R.drawable.icon_tic_tac_toe;
    public static final int iconWeight = R.drawable.icon_weight;
    /**
     * Nineteen preview constants. This family has Mazes, Network and Pentola, which have no icon
     * constant, and lacks Amazeng, ApBrowser and Pressure, so the three families do not match name
     * for name.
     */
    public static final int previewBmi = R.drawable.preview_bmi;
    public static final int previewBriscola = R.drawable.preview_briscola;
    public static final int previewCheckers = R.drawable.preview_checkers;
    public static final int previewContractions = R.drawable.preview_contractions;
    public static final int previewCrosswords = R.drawable.preview_crosswords;
    public static final int previewFifteen = R.drawable.preview_fifteen;
    public static final int previewFreecell = R.drawable.preview_freecell;
    public static final int previewMazes = R.drawable.preview_mazes;
    public static final int previewMemory = R.drawable.preview_memory;
    public static final int previewMines = R.drawable.preview_mines;
    public static final int previewNetwork = R.drawable.preview_network;
    public static final int previewPentola = R.drawable.preview_pentola;
    public static final int previewPeriodicTable = R.drawable.preview_periodic_table;
    public static final int previewScopa = R.drawable.preview_scopa;
    public static final int previewScopa15 = R.drawable.preview_scopa_15;
    public static final int previewSpider = R.drawable.preview_spider;
    public static final int previewSudoku = R.drawable.preview_sudoku;
    public static final int previewTicTacToe = R.drawable.preview_tic_tac_toe;
    public static final int previewWeight = R.drawable.preview_weight;
    /**
     * Twenty qr constants: one for every icon constant under the same name, plus qrIcon.
     */
    public static final int qrAmazeng = R.drawable.qr_amazeng;
    public static final int qrApBrowser = R.drawable.qr_ap_browser;
    public static final int qrBmi = R.drawable.qr_bmi;
    public static final int qrBriscola = R.drawable.qr_briscola;
    public static final int qrCheckers = R.drawable.qr_checkers;
    public static final int qrContractions = R.drawable.qr_contractions;
    public static final int qrCrosswords = R.drawable.qr_crosswords;
    public static final int qrFifteen = R.drawable.qr_fifteen;
    public static final int qrFreecell = R.drawable.qr_freecell;
    /**
     * qrIcon is the one qr constant without a matching icon constant.
     */
    public static final int qrIcon = R.drawable.qr_icon;
    public static final int qrMemory = R.drawable.qr_memory;
    public static final int qrMines = R.drawable.qr_mines;
    public static final int qrPeriodicTable = R.drawable.qr_periodic_table;
    public static final int qrPressure = R.drawable.qr_pressure;
    public static final int qrScopa = R.drawable.qr_scopa;
    public static final int qrScopa15 = R.drawable.qr_scopa_15;
    public static final int qrSpider = R.drawable.qr_spider;
    public static final int qrSudoku = R.drawable.qr_sudoku;
    public static final int qrTicTacToe = R.drawable.qr_tic_tac_toe;
    public static final int qrWeight = R.drawable.qr_weight;
    /**
     * shareIcon and storeIcon belong to no app and have no preview or qr partner.
     */
    public static final int shareIcon = R.drawable.share_icon;
    public static final int storeIcon = R.drawable.store_icon;
}
