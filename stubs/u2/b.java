// Stand-in for a crash reporting internal: the breadcrumb source.
package u2;

public interface b {
    void a(w2.k_2 receiver);
}
