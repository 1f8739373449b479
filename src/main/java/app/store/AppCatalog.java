/*
 * Builds a single flat list of store entries from two XML resources for the list UI to show. load
 * clears the groups and calls loadResources. loadResources maps picture names to drawable ids and
 * runs parseXml over each XML file in turn. load then walks the requested group order and appends
 * each non-empty group's header entry, followed by its apps, to apps. The groups and appsById maps
 * persist across both parses, so the second file can add to the groups and entries read from the
 * first. Later loads return at once while apps holds anything.
 */
package app.store;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.SparseArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class AppCatalog {
    /**
     * One group read from the XML: its id, a header entry (kind 0) carrying the title and colour,
     * and the apps listed under it in document order.
     */
    private static class AppGroup {
        int id = 0;
        AppInfo info = null;
        final ArrayList<AppInfo> apps = new ArrayList<>();
    }

    /**
     * Shared singleton; the fragment reads apps from it directly once load has filled it.
     */
    public static final AppCatalog instance = new AppCatalog();
    /**
     * The flattened result, with header entries interleaved with their apps; readers tell the two
     * apart with isNotSet.
     */
    final ArrayList<AppInfo> apps = new ArrayList<>(20);
    /**
     * Groups keyed by id, filled during parsing and read only by load to order the output.
     */
    private final SparseArray<AppGroup> groups = new SparseArray<>(5);
    /**
     * Every enabled app registered so far, keyed by app id, across both XML files. It lets a later
     * app tag with the same id reuse the entry, and it keeps an app from being added to a group
     * twice.
     */
    private final SparseArray<AppInfo> appsById = new SparseArray<>();

    private AppCatalog() {}

    /**
     * Synchronized, so concurrent callers can't fill apps twice. store decides which id an app
     * needs to be listed (0 an Android id, 1 a Kindle id); groupOrder lists group ids in display
     * order.
     */
    public synchronized void load(Context context, int store, int[] groupOrder) {
        // Any earlier fill makes this a no-op, so the catalog is built at most once unless apps
        // stays empty.
        if (!this.apps.isEmpty()) {
            return;
        }
        this.groups.clear();
        // A failure while reading the XML is only printed; whatever groups were parsed before it
        // are still ordered and listed below.
        try {
            loadResources(context, store);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (groupOrder == null) {
            // Default display order of group ids when the caller gives none.
            groupOrder = new int[]{4, 2, 1, 3};
        }
        for (int groupId : groupOrder) {
            // An id that names no group read from the XML is passed over. A repeated id lists that
            // group twice.
            AppGroup appGroup = this.groups.get(groupId);
            // A group with no apps for this store gets no header either. With order {4, 2}, where
            // group 4 has two apps and group 2 none, apps becomes [header 4, app, app].
            if (appGroup != null && appGroup.apps.size() > 0) {
                this.apps.add(appGroup.info);
                this.apps.addAll(appGroup.apps);
            }
        }
    }

    // Event types: 1 end of document, 2 start tag, 3 end tag, 4 text.
    private void parseXml(int store, XmlResourceParser xmlResourceParser, HashMap<String, Integer> qrCodes, HashMap<String, Integer> icons, HashMap<String, Integer> previews) throws IOException, XmlPullParserException {
        // Header colours, cycled per group.
        int[] groupColors = new int[]{Color.rgb(76, 201, 100), Color.rgb(239, 149, 0), Color.rgb(239, 45, 85), Color.rgb(90, 200, 234)};
        // Walks the pull parser event by event until the end of the document. Start tags set up a
        // group or an app, text events are collected into sb, and end tags copy the trimmed text
        // into the field of the current app named by the closing tag.
        int eventType = xmlResourceParser.getEventType();
        // Reset at each start tag, so at an end tag it holds only the text read since the latest
        // start tag, which is the leaf element's own content.
        StringBuilder sb = new StringBuilder();
        // Counts of group and app tags seen in this file. Each is the default id when a tag has no
        // id attribute, and both restart at zero for the second file.
        int groupIndex = 0;
        int appIndex = 0;
        // The app being filled between its start and end tags; child tags are ignored while it is
        // null.
        AppInfo appinfo = null;
        // The most recent group start tag; apps join it even after that group's end tag, since no
        // end tag clears it.
        AppGroup group = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                sb.setLength(0);
                if ("group".equals(xmlResourceParser.getName())) {
                    AppInfo groupInfo = new AppInfo(xmlResourceParser.getAttributeValue(null, "title"));
                    // Colours cycle by position in the file: the fifth group tag (index 4) takes 4
                    // % 4 = 0, the first colour.
                    groupInfo.color = groupColors[groupIndex % 4];
                    groupInfo.appId = xmlResourceParser.getAttributeIntValue(null, "id", groupIndex);
                    groupIndex++;
                    // A group id already seen, in this file or the earlier one, reuses the
                    // existing group. Only a non-null title replaces its title; the new header and
                    // its colour are discarded.
                    group = this.groups.get(groupInfo.appId);
                    if (group == null) {
                        group = new AppGroup();
                        group.info = groupInfo;
                        group.id = groupInfo.appId;
                        this.groups.put(group.id, group);
                    } else {
                        String attributeValue = xmlResourceParser.getAttributeValue(null, "title");
                        if (attributeValue != null) {
                            group.info.title = attributeValue;
                        }
                    }
                } else if (appinfo != null && "androidid".equals(xmlResourceParser.getName())) {
                    // The accessible flag comes from the androidid start tag's attribute, while
                    // the id itself is read at its end tag.
                    String accessible = xmlResourceParser.getAttributeValue(null, "accessible");
                    if (accessible != null && accessible.equalsIgnoreCase("yes")) {
                        appinfo.hasAndroidAccess = true;
                    }
                } else if ("app".equals(xmlResourceParser.getName())) {
                    // Reusing a registered entry lets a repeated id, such as one in the second
                    // file, overwrite that entry's fields in place.
                    int id = xmlResourceParser.getAttributeIntValue(null, "id", appIndex);
                    appinfo = this.appsById.get(id);
                    if (appinfo == null) {
                        appinfo = new AppInfo();
                        appinfo.appId = id;
                    }
                    String enabled = xmlResourceParser.getAttributeValue(null, "enabled");
                    // Only an explicit enabled="no", in any letter case, disables; a missing
                    // attribute keeps the default true.
                    if (enabled != null && enabled.equalsIgnoreCase("no")) {
                        appinfo.enabled = false;
                    }
                    appIndex++;
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // Only an enabled app is registered and listed here.
                if ("app".equals(xmlResourceParser.getName()) && appinfo != null && appinfo.enabled) {
                    AppInfo registered = this.appsById.get(appinfo.appId);
                    // With no titleeng element, the English title falls back to the plain title.
                    if (appinfo.titleEnglish == null) {
                        appinfo.titleEnglish = appinfo.title;
                    }
                    // An id already in appsById was registered earlier and is already in its
                    // group, so it is not added again.
                    if (registered == null) {
                        this.appsById.put(appinfo.appId, appinfo);
                        String androidId;
                        String kindleId;
                        // An app is listed only if it has a non-empty id for the chosen store:
                        // store 0 needs androidId, store 1 kindleId. With any other store value,
                        // or with no group tag yet, the app is registered but listed nowhere.
                        if (group != null && store == 0 && (androidId = appinfo.androidId) != null && androidId.length() > 0) {
                            group.apps.add(appinfo);
                        } else if (group != null && store == 1 && (kindleId = appinfo.kindleId) != null && kindleId.length() > 0) {
                            group.apps.add(appinfo);
                        }
                    }
                    appinfo = null;
                } else if (appinfo != null && "titleeng".equals(xmlResourceParser.getName())) {
                    // The branches below copy the trimmed collected text into the field matching
                    // the closing tag; when an element repeats, the last one wins.
                    appinfo.titleEnglish = sb.toString().trim();
                } else if (appinfo != null && "title".equals(xmlResourceParser.getName())) {
                    appinfo.title = sb.toString().trim();
                } else if (appinfo != null && "desc".equals(xmlResourceParser.getName())) {
                    appinfo.description = sb.toString().trim();
                } else if (appinfo != null && "iosid".equals(xmlResourceParser.getName())) {
                    appinfo.iosId = sb.toString().trim();
                } else if (appinfo != null && "androidid".equals(xmlResourceParser.getName())) {
                    appinfo.androidId = sb.toString().trim();
                } else if (appinfo != null && "kindleid".equals(xmlResourceParser.getName())) {
                    appinfo.kindleId = sb.toString().trim();
                } else if (appinfo != null && "winphoneid".equals(xmlResourceParser.getName())) {
                    appinfo.winPhoneId = sb.toString().trim();
                } else if (appinfo != null && "windowsid".equals(xmlResourceParser.getName())) {
                    appinfo.windowsId = sb.toString().trim();
                } else if (appinfo != null && "osxid".equals(xmlResourceParser.getName())) {
                    appinfo.osxId = sb.toString().trim();
                } else if (appinfo == null || !"free".equals(xmlResourceParser.getName())) {
                    if (appinfo == null || !"image".equals(xmlResourceParser.getName())) {
                        if (appinfo == null || !"qrcode".equals(xmlResourceParser.getName())) {
                            if (appinfo == null || !"preview".equals(xmlResourceParser.getName())) {
                                if (appinfo != null && "url".equals(xmlResourceParser.getName())) {
                                    appinfo.url = sb.toString().trim();
                                }
                            } else {
                                String trim = sb.toString().trim();
                                // Picture names are looked up in the maps built by loadResources.
                                // An unknown name leaves the id unchanged, which for a new app
                                // entry is 0.
                                if (previews.containsKey(trim)) {
                                    appinfo.previewResId = previews.get(trim).intValue();
                                }
                            }
                        } else {
                            String trim2 = sb.toString().trim();
                            if (qrCodes.containsKey(trim2)) {
                                appinfo.qrResId = qrCodes.get(trim2).intValue();
                            }
                        }
                    } else {
                        String trim3 = sb.toString().trim();
                        if (icons.containsKey(trim3)) {
                            appinfo.imageResId = icons.get(trim3).intValue();
                        }
                    }
                } else {
                    sb.toString().equalsIgnoreCase("yes");
                }
            } else if (eventType == XmlPullParser.TEXT) {
                // Text can arrive in several events, so it is appended rather than assigned.
                sb.append(xmlResourceParser.getText());
            }
            eventType = xmlResourceParser.next();
        }
    }

    // Maps the image, QR code and preview names used in the XML to drawable resources.
    private void loadResources(Context context, int store) throws IOException, XmlPullParserException {
        // Three lookups from the text of image, qrcode and preview elements to drawable ids; a
        // name absent here leaves that picture unset on the app.
        HashMap<String, Integer> qrCodes = new HashMap<>();
        HashMap<String, Integer> icons = new HashMap<>();
        HashMap<String, Integer> previews = new HashMap<>();
        icons.put("contractions", DrawableRes.iconContractions);
        qrCodes.put("qr-contrazioni", DrawableRes.qrContractions);
        icons.put("scopaico", DrawableRes.iconScopa);
        qrCodes.put("qr-scopa", DrawableRes.qrScopa);
        icons.put("scopa15ico", DrawableRes.iconScopa15);
        qrCodes.put("qr-scopa15", DrawableRes.qrScopa15);
        icons.put("briscola", DrawableRes.iconBriscola);
        qrCodes.put("qr-briscola", DrawableRes.qrBriscola);
        icons.put("weight", DrawableRes.iconWeight);
        qrCodes.put("qr-weight", DrawableRes.qrWeight);
        icons.put("memory", DrawableRes.iconMemory);
        qrCodes.put("qr-memory", DrawableRes.qrMemory);
        icons.put("sudoku", DrawableRes.iconSudoku);
        qrCodes.put("qr-sudoku", DrawableRes.qrSudoku);
        icons.put("fifteen", DrawableRes.iconFifteen);
        qrCodes.put("qr-15", DrawableRes.qrFifteen);
        icons.put("tictactoe", DrawableRes.iconTicTacToe);
        qrCodes.put("qr-tris", DrawableRes.qrTicTacToe);
        icons.put("storeiconfreecell", DrawableRes.iconFreecell);
        qrCodes.put("qr_freecell", DrawableRes.qrFreecell);
        icons.put("storeapbrowser", DrawableRes.iconApBrowser);
        qrCodes.put("qr_accesspointbrowser", DrawableRes.qrApBrowser);
        icons.put("storeiconbmi", DrawableRes.iconBmi);
        qrCodes.put("qr_bmi", DrawableRes.qrBmi);
        icons.put("storeiconspider", DrawableRes.iconSpider);
        qrCodes.put("qr_spider", DrawableRes.qrSpider);
        icons.put("crosswords", DrawableRes.iconCrosswords);
        qrCodes.put("qr-crosswords", DrawableRes.qrCrosswords);
        icons.put("storepressione", DrawableRes.iconPressure);
        qrCodes.put("qr_pressione", DrawableRes.qrPressure);
        icons.put("amazeng", DrawableRes.iconAmazeng);
        qrCodes.put("qr-amazeng", DrawableRes.qrAmazeng);
        icons.put("storeicomines", DrawableRes.iconMines);
        qrCodes.put("qr_mines", DrawableRes.qrMines);
        icons.put("checkers", DrawableRes.iconCheckers);
        qrCodes.put("qr-checkers", DrawableRes.qrCheckers);
        previews.put("p_mazes", DrawableRes.previewMazes);
        previews.put("p_crossw", DrawableRes.previewCrosswords);
        previews.put("p_scopa", DrawableRes.previewScopa);
        previews.put("p_scopa15", DrawableRes.previewScopa15);
        previews.put("p_briscola", DrawableRes.previewBriscola);
        previews.put("p_freecell", DrawableRes.previewFreecell);
        previews.put("p_spider", DrawableRes.previewSpider);
        previews.put("p_memory", DrawableRes.previewMemory);
        previews.put("p_sudoku", DrawableRes.previewSudoku);
        previews.put("p_fifteen", DrawableRes.previewFifteen);
        previews.put("p_tris", DrawableRes.previewTicTacToe);
        previews.put("p_weight", DrawableRes.previewWeight);
        previews.put("p_bmi", DrawableRes.previewBmi);
        previews.put("p_contraction", DrawableRes.previewContractions);
        previews.put("p_pentola", DrawableRes.previewPentola);
        previews.put("p_network", DrawableRes.previewNetwork);
        // Some previews have two names for the same drawable, e.g. p_crossw and preview_crossword
        // both give previewCrosswords, so either spelling in the XML resolves.
        previews.put("preview_crossword", DrawableRes.previewCrosswords);
        previews.put("preview_mazes", DrawableRes.previewMazes);
        previews.put("p_mines", DrawableRes.previewMines);
        previews.put("p_checkers", DrawableRes.previewCheckers);
        icons.put("storeicon_periodictable", DrawableRes.iconPeriodicTable);
        previews.put("p_periodictable", DrawableRes.previewPeriodicTable);
        qrCodes.put("qr_periodictable", DrawableRes.qrPeriodicTable);
        // Cleared before parsing so ids from an earlier attempt are not reused. A reused id counts
        // as registered at its end tag and would never be added to the freshly cleared groups.
        this.appsById.clear();
        // Each parser is closed in finally even when parsing throws; an exception from the first
        // file skips the second and reaches load's catch.
        XmlResourceParser appsParser = context.getResources().getXml(XmlRes.appsXml);
        try {
            parseXml(store, appsParser, qrCodes, icons, previews);
        } finally {
            appsParser.close();
        }
        // Parsed second into the same maps, so its groups and app ids merge with those of the
        // first file.
        XmlResourceParser extraAppsParser = context.getResources().getXml(XmlRes.extraAppsXml);
        try {
            parseXml(store, extraAppsParser, qrCodes, icons, previews);
        } finally {
            extraAppsParser.close();
        }
    }
}
