/*
 * Adapts a raw service binding into a CustomTabsClient that is handed to subclasses, which must
 * also implement onServiceDisconnected.
 */
package customtabs;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.customtabs.ICustomTabsService;

public abstract class CustomTabsServiceConnection implements ServiceConnection {
    /**
     * Declared final so that subclasses receive the wrapped client rather than the raw IBinder.
     */
    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        onCustomTabsServiceConnected(componentName, new CustomTabsClient(ICustomTabsService.Stub.asInterface(iBinder), componentName) {});
    }

    public abstract void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client);

}
