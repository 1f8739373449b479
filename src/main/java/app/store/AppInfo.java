/*
 * Mutable record for one catalog row, either a group header or an app, filled field by field by
 * the XML parser.
 */
package app.store;

public final class AppInfo {
    public int appId;
    public String androidId;
    public String description;
    public boolean enabled = true;
    public int color = -1;
    // 0 for a group header, 1 for an app entry.
    public final int kind;
    public int imageResId;
    public String iosId;
    public String kindleId;
    public String url;
    public String title;
    public int previewResId;
    public String titleEnglish;
    public int qrResId;
    public String windowsId;
    public String winPhoneId;
    public String osxId;
    public boolean hasAndroidAccess = false;

    /**
     * Header constructor: kind 0 and picture ids -1; the parser sets the colour afterwards.
     */
    AppInfo(String title) {
        this.kind = 0;
        this.title = title;
        this.description = null;
        this.imageResId = -1;
        this.androidId = null;
        this.kindleId = null;
        this.iosId = null;
        this.winPhoneId = null;
        this.windowsId = null;
        this.qrResId = -1;
        this.previewResId = -1;
        this.titleEnglish = null;
        this.url = null;
    }

    /**
     * App constructor: kind 1; every other field keeps its declared or Java default, so picture
     * ids start at 0.
     */
    public AppInfo() {
        this.kind = 1;
    }

    // True for a group header entry.
    public final boolean isNotSet() {
        return this.kind == 0;
    }
}
