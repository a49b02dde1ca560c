// Stand-in for the ad SDK's interstitial helper (a = its load state).
package B;

public class b {
    public int a;

    public b(Object owner) {
    }
}
