/*
 * Starts MainActivity under Robolectric the way a launcher would, after wiring up one service
 * binding. The bind target is a MainService made with new, and its onBind result is handed to the
 * shadow application for that component. A MAIN/LAUNCHER intent then drives the activity through
 * setup. Any failure is caught and printed, so it shows only in the output.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.github.brarovo.proxyserver.MainActivity;
import com.github.brarovo.tunnelshare.MainService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, with Robolectric as the host: not a test (the test command does not run it).
 * Run it with: mvn test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void launch() {
        Application application = RuntimeEnvironment.getApplication();
        // As Android routes the binding to the installed companion app, the host routes it to the stand-in.
        Intent bind = new Intent().setClassName("com.github.brarovo.tunnelshare", "com.github.brarovo.tunnelshare.MainService");
        // This is registered before the activity is built, so a bindService call made during setup
        // gets this binder.
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName("com.github.brarovo.tunnelshare", "com.github.brarovo.tunnelshare.MainService"),
                new MainService().onBind(bind));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(application, MainActivity.class.getName());
        try {
            // setup() runs create, start, postCreate, resume and visible, in that order.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
            System.out.println("StartExample: MainActivity started: " + activity);
        } catch (Throwable outcome) {
            System.out.println("StartExample: launching MainActivity ended in " + outcome);
            outcome.printStackTrace(System.out);
        }
    }
}
