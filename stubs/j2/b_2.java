// Stand-in for the ads SDK's ad listener (Google's hosted ad service is not reachable here).
package j2;

public abstract class b_2 {
    /** An ad failed to load. */
    public void o(k_2 error) {
    }

    /** An ad loaded. */
    public void q() {
    }
}
