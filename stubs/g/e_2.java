// Stand-in for an AndroidX appcompat internal: an animated drawable.
package g;

import android.graphics.drawable.Drawable;

public abstract class e_2 extends Drawable {
    public void a(boolean visible) {
    }
}
