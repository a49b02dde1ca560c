// Stand-in for a rate-the-app prompt library; no job of the app schedules it.
package app.rating;

import android.os.Handler;

public class RateAppPrompt {
    public static Handler handler;

    public Runnable task;
}
