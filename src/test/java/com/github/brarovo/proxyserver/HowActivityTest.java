/*
 * Checks that each control on HowActivity starts the intended screen. These are the store page,
 * this app's system settings when no maker auto-start screen exists, and the help page only when
 * some app resolves it. A close control finishes the activity.
 */
package com.github.brarovo.proxyserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HowActivityTest {

    /**
     * Clicks the view and returns the next intent the activity started, or null when nothing was
     * started.
     */
    private static Intent click(HowActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void controlsStartWhatTheySay() {
        HowActivity activity = Robolectric.buildActivity(HowActivity.class).setup().get();

        Intent store = click(activity, R.id.how_tunnel_share);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.github.brarovo.tunnelshare"), store.getData());

        // No maker's auto-start screen on this device: this app's system settings open.
        Intent settings = click(activity, R.id.how_auto_start);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.github.brarovo.proxyserver", settings.getData().toString());

        // The help page opens only when some app can show it.
        assertNull(click(activity, R.id.how_help));
        // Until a resolver is registered for an equal intent, Robolectric's package manager finds
        // no activity, so the help click above started nothing.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://proxyserver.example/wiki"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // After this registration the help intent resolves, so the next click starts it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
        assertEquals(view.getData(), click(activity, R.id.how_help).getData());

        click(activity, R.id.how_close);
        assertTrue(activity.isFinishing());
    }
}
