/*
 * On creation, sets up the main screen: the layout, MainFragment in its container, a deferred
 * notification check through the main-thread handler, and a banner ad for users who are not
 * ad-free. Its single menu item opens SettingActivity. refreshAdViews lets the banner callback ask
 * for a new layout pass of the activity's container.
 */
package com.github.brarovo.proxyserver;

import app.proxy.android.ActivityVisibilityTask;
import app.proxy.android.DispatchRunnable;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import service.ProxyServiceHandle;

import banner.AdBannerLoader;

import billing.AdFreeChecker;

/**
 * The launcher screen: hosts MainFragment, asks once for notifications, and shows a banner ad
 * unless the user is ad-free. Its menu opens the settings.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Bound to the main looper, so posted tasks run on the UI thread after the current work, such
     * as onCreate, returns.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public FrameLayout adContainer;
    public B.b adHelper;
    public ProxyServiceHandle purchaseCounter;
    public ProxyServiceHandle nativeAdCounter;
    public ProxyServiceHandle interstitialCounter;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // Set before the ad load, because refreshAdViews reads this field.
        adContainer = findViewById(R.id.ad_container);

        getSupportFragmentManager().add(R.id.fragment_container, new MainFragment());
        // The notification prompt; it shows only while notifications are off.
        handler.post(new DispatchRunnable(this, 1));
        if (!AdFreeChecker.isAdFree(this)) {
            // The callback is an ActivityVisibilityTask holding this activity, in mode 0.
            AdBannerLoader.load(this, adContainer, "ca-app-pub-0000000000000000/0000000000", true, new ActivityVisibilityTask(this, 0));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This is the only item, so every selection is treated as opening the settings.
        menu.add(R.string.settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, SettingActivity.class));
        return true;
    }

    /**
     * Lays the screen out again once the banner's container has become visible.
     */
    public static void refreshAdViews(MainActivity activity) {
        // Static so that a task holding the activity can call it; requestLayout schedules a new
        // layout pass rather than running one at once.
        activity.adContainer.requestLayout();
    }

    /**
     * Billing is a stand-in here that never sells anything, so the user is told that purchases
     * are unavailable.
     */
    public final void requestPurchase() {
        Toast.makeText(this, R.string.purchase_unavailable, Toast.LENGTH_LONG).show();
    }

    /**
     * Drops the pending interstitial, so it is not shown.
     */
    public final void cancelInterstitial() {
        interstitialCounter = null;
    }
}
