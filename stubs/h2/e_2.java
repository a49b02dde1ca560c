// Stand-in for a library internal: a handler callback that handles no message.
package h2;

import android.os.Handler;
import android.os.Message;

public class e_2 implements Handler.Callback {
    public e_2(Object owner) {
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
