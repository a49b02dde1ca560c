// Stand-in for a library's toolbar window insets listener.
package toolbarutil;

public class ToolbarListener {
}
