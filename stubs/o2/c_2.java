// Stand-in for the ads SDK's start listener (Google's hosted ad service is not reachable here).
package o2;

public interface c_2 {
    void a(b_2 status);
}
