/*
 * Hosts the settings screen. It sets the layout, installs the toolbar as the action bar and wires
 * the back button. It loads a banner into its frame only when AdFreeChecker does not report the
 * app as ad-free.
 */
package com.github.brarovo.proxyserver;

import app.proxy.android.AdCallbackTask;
import callbacks.BackClickListener;

import androidx.appcompat.app.AppCompatActivity;

import viewutil.ViewHelper;
import viewutil.ViewRegistry;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import java.util.WeakHashMap;

import np.NPFog;

import toolbarutil.ToolbarListener;

import banner.AdBannerLoader;

import billing.AdFreeChecker;

public class SettingActivity extends AppCompatActivity {
    public ImageView backButton;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(NPFog.d(2118300033));

        backButton = findViewById(NPFog.d(2118627661));
        Toolbar toolbar = findViewById(NPFog.d(2118627346));

        {
            ToolbarListener listener = new ToolbarListener();
            WeakHashMap map = ViewRegistry.views;
            // Attaches a ToolbarListener to the toolbar before the toolbar becomes the support
            // action bar.
            ViewHelper.setListener(toolbar, listener);
        }
        setSupportActionBar(toolbar);
        backButton.setOnClickListener(new BackClickListener(this, 0));
        // When the app is ad-free, the banner frame is never looked up or filled.
        if (!AdFreeChecker.isAdFree(this)) {
            FrameLayout adContainer = findViewById(NPFog.d(2118627802));
            // AdCallbackTask receives the same container that the banner is loaded into.
            AdBannerLoader.load(this, adContainer, "ca-app-pub-0000000000000000/0000000000", true, new AdCallbackTask(1, this, adContainer));
        }
    }
}
