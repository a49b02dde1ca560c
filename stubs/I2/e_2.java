// Stand-in for a JSON library internal: the JSON writer; it writes nothing.
package I2;

import java.io.Writer;

public class e_2 {
    public Writer b;

    public e_2(Writer writer, Object a, Object b, Object c, Object d) {
        this.b = writer;
    }

    public void g(Object source) {
    }

    public void i() {
    }
}
