/*
 * Wraps a bound Custom Tabs service binder together with its component name, and offers session
 * creation and browser warmup. Remote failures are turned into null or false rather than thrown.
 * Instances are built by CustomTabsServiceConnection after bindCustomTabsService has bound the
 * service, so binding has to come first. Sessions created here share this client's service and
 * component name.
 */
package customtabs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;
import android.support.customtabs.ICustomTabsService;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsCallback;

public class CustomTabsClient {

    private final ICustomTabsService service;
    private final ComponentName componentName;

    CustomTabsClient(ICustomTabsService service, ComponentName componentName) {
        this.service = service;
        this.componentName = componentName;
    }

    /**
     * Registers a fresh callback stub with the service. It returns null when the service rejects
     * the session or the remote call fails; otherwise it returns a session tied to that stub.
     */
    public CustomTabsSession newSession(CustomTabsCallback callback) {
        ICustomTabsCallback.Stub s = new ICustomTabsCallback.Stub() {
            private Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void onMessageChannelReady(Bundle extras) {
            }

            @Override
            public void onRelationshipValidationResult(int navigationEvent, Uri url, boolean updateAlreadyVisibleTab, Bundle extras) {
            }

            @Override
            public void onNavigationEvent(int responseType, Bundle args) {
            }

            @Override
            public void extraCallback(String eventName, Bundle args) {
            }

            @Override
            public void onPostMessage(String eventName, Bundle args) {
            }

        };

        try {
            if (!service.newSession(s)) return null;
        } catch (RemoteException e) {
            return null;
        }

        CustomTabsSession session = new CustomTabsSession(service, s, componentName);
        return session;
    }

    /**
     * Passes the flags to the service's warmup, and a RemoteException is reported as false, the
     * same as a refusal.
     */
    public boolean warmup(long flags) {
        try {
            return service.warmup(flags);
        } catch (RemoteException e) {
            return false;
        }
    }

    /**
     * Binds by the Custom Tabs service action. A null or empty package name leaves the intent
     * without a package, so the system resolves it by action alone. BIND_AUTO_CREATE starts the
     * service if needed, and BIND_WAIVE_PRIORITY keeps the binding from raising the service
     * process's priority. The return value only says whether binding began; the client arrives
     * later through the connection callback.
     */
    public static boolean bindCustomTabsService(Context context, String packageName,
                                                CustomTabsServiceConnection connection) {
        Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
    }
}
