// Stand-in for a Play services tasks internal: a continuation.
package P1;

public interface a_2 {
    Object g(q_2 task);
}
