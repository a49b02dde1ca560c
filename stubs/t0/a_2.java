// Stand-in for the billing client: never connected, so nothing is ever bought (unpaid).
package t0;

public class a_2 {
    public boolean b() {
        return false;
    }

    public Object c() {
        return null;
    }

    public A2.a_2 e() {
        return null;
    }

    public Object f(Object task, long timeout, Runnable onTimeout, Object handler) {
        return null;
    }

    public void g(Object log) {
    }
}
