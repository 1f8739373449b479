/*
 * Connects CustomTabsClient to binders registered with Robolectric's shadow application for the
 * Custom Tabs service action. It then checks warmup and session results for three kinds of
 * service: one that accepts, one that refuses sessions, and one whose calls throw
 * `DeadObjectException`.
 */
package customtabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;

import browser.CustomTabsServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsClientTest {
    /**
     * The package goes into both the intent and the component. The client's bind intent must carry
     * this same package for the binder to be handed over.
     */
    private static final String BROWSER = "com.example.browser";

    /** Binds to the given service as a browser's and gives the client handed over. */
    private static CustomTabsClient connect(IBinder service) {
        Application app = RuntimeEnvironment.getApplication();
        // A bind for this exact intent, action plus package, connects to the given binder and
        // component. Any other intent gets no binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("android.support.customtabs.action.CustomTabsService").setPackage(BROWSER),
                new ComponentName(BROWSER, BROWSER + ".TabsService"), service);
        // A one-element array lets the anonymous callback store the client, since a captured local
        // must be effectively final.
        CustomTabsClient[] client = new CustomTabsClient[1];
        assertTrue(CustomTabsClient.bindCustomTabsService(app, BROWSER, new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient connected) {
                client[0] = connected;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }));
        // The connection callback arrives through the main looper. Without idling, `client[0]`
        // would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        return client[0];
    }

    @Test
    public void bindWarmUpAndOpenASession() {
        CustomTabsServiceStandIn service = new CustomTabsServiceStandIn();
        CustomTabsClient client = connect(service);
        assertTrue(client.warmup(0));
        assertNotNull(client.newSession(null));
        // CustomTabsServiceStandIn refuses a callback whose binder it already holds. So a size of
        // 2 means each `newSession` call passed a callback with its own binder.
        assertNotNull(client.newSession(null));
        assertEquals(2, service.sessions.size());
    }

    @Test
    public void aRefusedSessionOrADeadServiceGivesNothing() {
        // A service that returns false from `newSession` must make the client return null rather
        // than a session.
        assertNull(connect(new CustomTabsServiceStandIn() {
            @Override
            public boolean newSession(ICustomTabsCallback callback) {
                return false;
            }
        }).newSession(null));

        // `DeadObjectException` is a `RemoteException`. The client is expected to catch it, giving
        // false from `warmup` and null from `newSession` instead of throwing.
        CustomTabsClient dead = connect(new CustomTabsServiceStandIn() {
            @Override
            public boolean warmup(long flags) throws RemoteException {
                throw new DeadObjectException();
            }

            @Override
            public boolean newSession(ICustomTabsCallback callback) throws RemoteException {
                throw new DeadObjectException();
            }
        });
        assertFalse(dead.warmup(0));
        assertNull(dead.newSession(null));
    }
}
