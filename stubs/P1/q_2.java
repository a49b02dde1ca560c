// Stand-in for a Play services tasks internal: a task.
package P1;

public class q_2 {
}
