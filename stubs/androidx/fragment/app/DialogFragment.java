// Stand-in for androidx DialogFragment (also named androidx.fragment.app.c): shows the view A() gives in a Dialog.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

public class DialogFragment extends f_2 implements DialogInterface.OnDismissListener {
    public Dialog k0;
    public boolean h0 = true;

    @Override
    void attachView(View v, ViewGroup container) {
        k0 = new Dialog(h());
        if (v != null) {
            k0.setContentView(v);
        }
        k0.setCancelable(h0);
        k0.setOnDismissListener(this);
    }

    @Override
    public void I() {
        M = true;
        if (k0 != null) {
            k0.show();
        }
    }

    @Override
    public void C() {
        M = true;
        if (k0 != null) {
            k0.dismiss();
        }
    }

    public void Q(FragmentManager manager, String tag) {
        manager.add(0, this);
    }

    public void O(boolean allowStateLoss, boolean fromOnDismiss) {
        if (B != null) {
            B.remove(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        O(true, true);
    }
}
