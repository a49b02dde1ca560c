// Stand-in for androidx Fragment: its lifecycle hooks, host, resources and animation info.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    public FragmentManager mFragmentManager;
    public FragmentHostCallback mHost;
    public boolean mCalled;
    public AnimationInfo mAnimationInfo;
    View view;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onDestroy() {
        mCalled = true;
    }

    public void onDestroyView() {
        mCalled = true;
    }

    public void onPause() {
        mCalled = true;
    }

    public void onResume() {
        mCalled = true;
    }

    public void onStart() {
        mCalled = true;
    }

    void attachView(View v, ViewGroup container) {
        view = v;
        if (v != null && container != null) {
            container.addView(v);
        }
    }

    public final AnimationInfo ensureAnimationInfo() {
        if (mAnimationInfo == null) {
            mAnimationInfo = new AnimationInfo();
        }
        return mAnimationInfo;
    }

    public final View getAnimatingAway() {
        return mAnimationInfo == null ? null : mAnimationInfo.mAnimatingAway;
    }

    public final FragmentActivity getActivity() {
        return mHost == null ? null : mHost.mActivity;
    }

    public final Context getContext() {
        return getActivity();
    }

    /**
     * A fragment with no host throws NullPointerException here, where Fragment throws
     * IllegalStateException through requireContext().
     */
    public final Resources getResources() {
        return getContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Fragment also requires the fragment to be added to its manager; here, having a host is
     * enough.
     */
    public final boolean isAdded() {
        return mHost != null;
    }

    public static final class AnimationInfo {
        public View mAnimatingAway;
        public int mStateAfterAnimating;
    }
}
