// Stand-in for the ads SDK's start status (Google's hosted ad service is not reachable here).
package o2;

public final class b_2 {
    public final boolean ready;

    public b_2(boolean ready) {
        this.ready = ready;
    }
}
