// Stand-in for a Play services internal: the argument checks; it checks nothing.
package x1;

public class y_2 {
    public static void h(Object value) {
    }
}
