// Stand-in for an analytics internal: a screen tracking task.
package M1;

public class e1_2 {
    public void a() {
    }
}
