// Stand-in for an analytics internal: the logger (f = error, m = info, n = verbose).
package M1;

public class L_2 {
    public J_2 f;
    public J_2 m;
    public J_2 n;
}
