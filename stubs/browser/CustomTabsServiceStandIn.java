// Stand-in for a browser's Custom Tabs service (no browser runs here): a binder that accepts warmup
// and sessions, and keeps the callback of each session it opened.
package browser;

import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;
import android.support.customtabs.ICustomTabsService;

import java.util.ArrayList;
import java.util.List;

public class CustomTabsServiceStandIn extends ICustomTabsService.Stub {
    public final List<ICustomTabsCallback> sessions = new ArrayList<>();

    @Override
    public boolean warmup(long flags) throws RemoteException {
        return true;
    }

    /** Opens a session for a callback that has none yet. */
    @Override
    public boolean newSession(ICustomTabsCallback callback) throws RemoteException {
        for (ICustomTabsCallback session : sessions)
            if (session.asBinder() == callback.asBinder())
                return false;
        return sessions.add(callback);
    }

    @Override
    public boolean mayLaunchUrl(ICustomTabsCallback callback, Uri url, Bundle extras, List<Bundle> otherLikelyBundles) {
        return sessions.contains(callback);
    }

    @Override
    public Bundle extraCommand(String commandName, Bundle args) {
        return null;
    }

    @Override
    public boolean updateVisuals(ICustomTabsCallback callback, Bundle bundle) {
        return false;
    }

    @Override
    public boolean requestPostMessageChannel(ICustomTabsCallback callback, Uri postMessageOrigin) {
        return false;
    }

    @Override
    public int postMessage(ICustomTabsCallback callback, String message, Bundle extras) {
        return -1;
    }

    @Override
    public boolean validateRelationship(ICustomTabsCallback callback, int relation, Uri origin, Bundle extras) {
        return false;
    }
}
