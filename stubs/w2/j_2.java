// Stand-in for a crash reporting internal: the background worker (d = its queue).
package w2;

public class j_2 {
    public i_2 d;
}
