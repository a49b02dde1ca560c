/*
 * Builds the Android intents for the companion package: a visibility check through PackageManager,
 * and two screens started with FLAG_ACTIVITY_NEW_TASK so that any Context, not only an Activity,
 * can open them.
 */
package com.github.brarovo.proxyserver;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * App helpers around the tunnel share companion app and this app's settings screen.
 */
public final class AppLinks {
    public static final String TUNNEL_SHARE = "com.github.brarovo.tunnelshare";

    /**
     * Whether the tunnel share app is installed. The manifest's queries entry makes it visible.
     */
    public static boolean isTunnelShareInstalled(Context context) {
        try {
            // Flag 0 asks for no extra package detail, because only whether the lookup succeeds
            // matters.
            context.getPackageManager().getPackageInfo(TUNNEL_SHARE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // This is also the result when the package exists but is hidden from this app.
            return false;
        }
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // Needed because a Context that is not an Activity can't start an activity in its own
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the store page of the tunnel share app, in the web store when no store app is there.
     */
    public static void openTunnelShareStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + TUNNEL_SHARE));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + TUNNEL_SHARE));
            context.startActivity(intent);
        }
    }
}
