// Stand-in for the billing library's fixed results (k = disconnected, e = bad parameters).
package t0;

public class f_2 {
    public static A2.a_2 k;
    public static A2.a_2 e;
}
