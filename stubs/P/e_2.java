// Stand-in for an AndroidX internal; no job of the app reaches it.
package P;

public class e_2 {
    public void n(int state) {
    }
}
