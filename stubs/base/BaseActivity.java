// Stand-in for androidx AppCompatActivity: a fragment host whose setSupportActionBar sets the framework action bar.
package base;

import androidx.appcompat.widget.Toolbar;

import app.host.HostActivity;

public class BaseActivity extends HostActivity {
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
