/*
 * Callbacks an activity can implement to hear when a store entry is opened or shared.
 */
package app.store;

public interface AppActionListener {
    void onAppOpen(AppInfo appInfo, boolean flag);

    void onAppShare(AppInfo appInfo);
}
