// Stand-in for androidx FragmentActivity: mFragments.mHost.mFragmentManager (or getSupportFragmentManager()) adds fragments, which follow this activity's lifecycle.
package androidx.fragment.app;

import android.app.Activity;

/**
 * Extends Activity in this stub, unlike androidx, where FragmentActivity extends ComponentActivity
 * and brings its lifecycle and saved-state support.
 */
public class FragmentActivity extends Activity {
    public final FragmentController mFragments = new FragmentController(new FragmentHostCallback(this));
    public boolean startedFromFragment;

    public FragmentManager getSupportFragmentManager() {
        return mFragments.mHost.mFragmentManager;
    }

    @Override
    protected void onStart() {
        super.onStart();
        getSupportFragmentManager().dispatch(FragmentManager.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSupportFragmentManager().dispatch(FragmentManager.RESUMED);
    }

    @Override
    protected void onPause() {
        getSupportFragmentManager().dispatch(FragmentManager.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        getSupportFragmentManager().dispatch(FragmentManager.CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        getSupportFragmentManager().dispatch(FragmentManager.DESTROYED);
        super.onDestroy();
    }
}
