// Stand-in for a RecyclerView internal: the item animator.
package U;

public class o_2 {
}
