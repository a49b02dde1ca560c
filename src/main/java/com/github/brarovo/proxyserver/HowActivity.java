/*
 * Builds the help screen from its layout and wires four buttons to HowClickListener instances that
 * differ only in their number. It loads a banner ad into the layout's container unless
 * AdFreeChecker reports the user as ad-free.
 */
package com.github.brarovo.proxyserver;

import app.proxy.android.AdCallbackTask;
import app.proxy.android.HowClickListener;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.widget.FrameLayout;

import banner.AdBannerLoader;

import billing.AdFreeChecker;

/**
 * Help screen: how to use the servers, with buttons HowClickListener serves, and a banner ad
 * unless the user is ad-free.
 */
public class HowActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_how);

        // The second argument is the only thing that tells the four listeners apart.
        findViewById(R.id.how_close).setOnClickListener(new HowClickListener(this, 0));
        findViewById(R.id.how_tunnel_share).setOnClickListener(new HowClickListener(this, 1));
        findViewById(R.id.how_auto_start).setOnClickListener(new HowClickListener(this, 2));
        findViewById(R.id.how_help).setOnClickListener(new HowClickListener(this, 3));
        if (!AdFreeChecker.isAdFree(this)) {
            FrameLayout adContainer = findViewById(R.id.ad_container);
            // The callback task gets the same container the banner is loaded into.
            AdBannerLoader.load(this, adContainer, "ca-app-pub-0000000000000000/0000000000", true, new AdCallbackTask(0, this, adContainer));
        }
    }
}
