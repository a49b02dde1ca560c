// Stand-in for a dependency injection provider.
package I0;

public interface a_2 {
    Object get();
}
