// Stand-in for the ads SDK's start (Google's hosted ad service is not reachable here): the
// listener hears at once that the SDK started with no ad service.
package j2;

import android.content.Context;

import o2.b_2;
import o2.c_2;

public final class m_2 {
    private m_2() {
    }

    public static void a(Context context, c_2 listener) {
        listener.a(new b_2(false));
    }
}
