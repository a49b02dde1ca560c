// Stand-in for a library internal: a listener that holds its owner in f.
package J3;

public class j_2 {
    public Object f;
}
