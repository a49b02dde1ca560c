// Stand-in for an analytics internal: a scheduled task.
package M1;

public class o0_2 {
    public void h() {
    }
}
