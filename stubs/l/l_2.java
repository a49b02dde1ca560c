// Stand-in for an appcompat internal: the action menu view's item listener.
package l;

public interface l_2 {
}
