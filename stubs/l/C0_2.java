// Stand-in for an appcompat internal: the toolbar's menu item listener.
package l;

public interface C0_2 {
}
