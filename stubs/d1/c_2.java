// Stand-in for an ad SDK internal: the error reporter; it reports nothing.
package d1;

public class c_2 {
    public void h(String where, Throwable error) {
    }
}
