// Stand-in for a Play services tasks internal: the cancel listener.
package P1;

public interface c {
    void b();
}
