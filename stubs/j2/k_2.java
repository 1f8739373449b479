// Stand-in for the ads SDK's load error (Google's hosted ad service is not reachable here).
package j2;

public final class k_2 {
    public final int code;
    public final String message;

    public k_2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
