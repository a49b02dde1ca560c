// Stand-in for a crash reporting internal: a task queue; it runs nothing.
package w2;

public class i_2 {
    public void d(Runnable task) {
    }
}
