/*
 * Finishes the given activity on any click; mode is stored but not read.
 */
package callbacks;

import android.app.Activity;
import android.view.View;

/**
 * The back button of a screen: any mode closes the activity it was made for.
 */
public final class BackClickListener implements View.OnClickListener {
    public final int mode;
    public final Activity activity;

    public BackClickListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
