// Stand-in for an ad SDK internal: an ad loader wrapper (b = the inner loader).
package e1;

public class G0_2 {
    public I0_2 b;
}
