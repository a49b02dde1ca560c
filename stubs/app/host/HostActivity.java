// Stand-in for androidx FragmentActivity: t.b.p (or getSupportFragmentManager()) adds fragments, which follow this activity's lifecycle.
package app.host;

import android.app.Activity;

import androidx.fragment.app.FragmentController;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.g_2;

public class HostActivity extends Activity {
    public final FragmentController t = new FragmentController(new g_2(this));
    public boolean startedFromFragment;

    public FragmentManager getSupportFragmentManager() {
        return t.b.p;
    }

    @Override
    protected void onStart() {
        super.onStart();
        t.b.p.dispatch(FragmentManager.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        t.b.p.dispatch(FragmentManager.RESUMED);
    }

    @Override
    protected void onPause() {
        t.b.p.dispatch(FragmentManager.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        t.b.p.dispatch(FragmentManager.CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        t.b.p.dispatch(FragmentManager.DESTROYED);
        super.onDestroy();
    }
}
