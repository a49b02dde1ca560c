// Stand-in for an ad SDK internal: the SDK's registry (A = its instance, g = its error reporter).
package d1;

public class l_2 {
    public static l_2 A;
    public c_2 g;
}
