// Stand-in for an AndroidX internal: the ramp of the list auto-scroll helper.
package M;

public class a_2 {
    public int d;
    public long e;
    public long f;
    public long g;
    public float h;
    public int i;

    public float a(long time) {
        return 0;
    }
}
