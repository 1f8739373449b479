// Stand-in for the ads SDK's ad request and its builder (Google's hosted ad service is not
// reachable here).
package j2;

public final class e_2 {
    private e_2() {
    }

    public static final class a_2 {
        /** Builds the request. */
        public e_2 c() {
            return new e_2();
        }
    }
}
