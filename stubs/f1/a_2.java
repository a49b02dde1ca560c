// Stand-in for an obfuscated library task; no job of the app reaches it.
package f1;

public class a_2 {
    public void f() {
    }
}
