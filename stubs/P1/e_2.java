// Stand-in for a Play services tasks internal: the failure listener.
package P1;

public interface e_2 {
    void E(Exception e);
}
