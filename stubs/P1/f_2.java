// Stand-in for a Play services tasks internal: the success listener.
package P1;

public interface f_2 {
    void i(Object result);
}
