// Stand-in for a JSON library internal: the writer settings.
package I2;

public class d_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
}
