// Stand-in for androidx DialogFragment (also named androidx.fragment.app.c): shows the view onCreateView() gives in a Dialog.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

public class DialogFragment extends Fragment implements DialogInterface.OnDismissListener {
    public Dialog mDialog;
    public boolean mCancelable = true;

    @Override
    void attachView(View v, ViewGroup container) {
        mDialog = new Dialog(getActivity());
        if (v != null) {
            mDialog.setContentView(v);
        }
        mDialog.setCancelable(mCancelable);
        mDialog.setOnDismissListener(this);
    }

    @Override
    public void onStart() {
        mCalled = true;
        if (mDialog != null) {
            mDialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        mCalled = true;
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * The tag is ignored here, unlike DialogFragment, which adds the fragment under it for
     * findFragmentByTag.
     */
    public void show(FragmentManager manager, String tag) {
        manager.add(0, this);
    }

    public void dismissInternal(boolean allowStateLoss, boolean fromOnDismiss) {
        if (mFragmentManager != null) {
            mFragmentManager.remove(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dismissInternal(true, true);
    }
}
