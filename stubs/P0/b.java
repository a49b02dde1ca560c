// Stand-in for a Play services internal: a request timing listener.
package P0;

public interface b {
    void d(int code, long startTime);

    void f(int code, long startTime, String message);
}
