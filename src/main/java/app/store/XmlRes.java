package app.store;

import com.ixteto.contractions.R;

/**
 * The two catalog XML files: the app list and the extra list read after it.
 */
public final class XmlRes {
    /**
     * Both are compiled XML resource ids, not file paths.
     */
    public static final int appsXml = R.xml.apps;
    public static final int extraAppsXml = R.xml.apps_extra;
}
