// Stand-in for androidx AppCompatActivity: a fragment host whose setSupportActionBar sets the framework action bar.
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    public void setSupportActionBar(Toolbar toolbar) {
        // AppCompatActivity instead wraps the toolbar in its own support action bar.
        setActionBar(toolbar);
    }
}
