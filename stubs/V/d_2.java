// Stand-in for a Room internal: an invalidation observer entry.
package V;

public class d_2 {
}
