/*
 * Static wrappers that each forward to one Android framework call and keep no state. They cover
 * receiver registration, adaptive icons, menu-item shortcuts and tints, accessibility hints,
 * notification channels, autofill, instant-app checks and scroll factors. Each method passes its
 * arguments straight through and returns the framework result, if there is one. A few wrappers fix
 * a value instead of taking it, such as red lights, high importance or a not-exported receiver, so
 * callers cannot choose those settings here.
 */
package app.proxy.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.text.TextPaint;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.github.brarovo.proxyserver.CoreService;
import com.github.brarovo.proxyserver.MainApp;

import receiver.AppBroadcastReceiver;

import java.time.Instant;
import java.util.Date;

public abstract class CompatHelper {
    /**
     * The caller's flag goes through unchanged as the registration flags. The result is the
     * matching sticky intent, or null when there is none.
     */
    public static Intent registerReceiver(Context context, AppBroadcastReceiver receiver, IntentFilter filter, int flag) {
        return context.registerReceiver(receiver, filter, flag);
    }

    public static Icon createAdaptiveIcon(Bitmap bitmap) {
        return Icon.createWithAdaptiveBitmap(bitmap);
    }

    /**
     * The body is empty, so a call has no effect.
     */
    public static void noOp() {
    }

    public static String getFontVariationSettings(TextPaint textPaint) {
        return textPaint.getFontVariationSettings();
    }

    public static Instant toInstant(Date date) {
        return date.toInstant();
    }

    public static void setAlphabeticShortcut(MenuItem instance, char alphaChar, int alphaFunc) {
        instance.setAlphabeticShortcut(alphaChar, alphaFunc);
    }

    public static void setNumericShortcut(MenuItem instance, char numericChar, int numericFunc) {
        instance.setNumericShortcut(numericChar, numericFunc);
    }

    public static void setTooltip(MenuItem menuItem, CharSequence tooltipText) {
        menuItem.setTooltipText(tooltipText);
    }

    public static void setIconTintList(MenuItem instance, ColorStateList colorStateList) {
        instance.setIconTintList(colorStateList);
    }

    public static void setIconTintMode(MenuItem instance, PorterDuff.Mode mode) {
        instance.setIconTintMode(mode);
    }

    public static void setContentDescription(MenuItem menuItem, CharSequence contentDescription) {
        menuItem.setContentDescription(contentDescription);
    }

    public static void setHintText(AccessibilityNodeInfo info, String hintText) {
        info.setHintText(hintText);
    }

    public static void setShowingHintText(AccessibilityNodeInfo info, boolean hintText) {
        info.setShowingHintText(hintText);
    }

    /**
     * Red is fixed here; the colour only shows once lights are switched on through enableLights.
     */
    public static void setLightColor(NotificationChannel mChannel) {
        mChannel.setLightColor(Color.RED);
    }

    public static void setShowBadge(NotificationChannel mChannel) {
        mChannel.setShowBadge(true);
    }

    /**
     * Public visibility lets the channel's notifications show their full content on the lock
     * screen.
     */
    public static void setLockscreenVisibility(NotificationChannel mChannel) {
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static void enableLights(NotificationChannel mChannel) {
        mChannel.enableLights(true);
    }

    /**
     * Excludes the view together with every descendant from autofill; getImportantForAutofill
     * reads the setting back.
     */
    public static void setNotImportantForAutofill(RecyclerView view) {
        view.setImportantForAutofill(RecyclerView.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
    }

    public static int getImportantForAutofill(RecyclerView view) {
        return view.getImportantForAutofill();
    }

    /**
     * Importance is always high here, and the channel exists only in memory until it is passed to
     * createNotificationChannel.
     */
    public static NotificationChannel createChannel(String channelID, String name) {
        return new NotificationChannel(channelID, name, NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Apply lights, badge, sound and lock-screen visibility to the channel before this call, since
     * the system ignores most later changes to a registered channel.
     */
    public static void createNotificationChannel(NotificationManager notificationManager, NotificationChannel channel) {
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Unlike registerReceiver above, the not-exported flag is fixed, so broadcasts from other apps
     * do not reach the receiver.
     */
    public static void registerCoreReceiver(CoreService coreService, ProxyReceiver proxyReceiver, IntentFilter intentFilter) {
        coreService.registerReceiver(proxyReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The started service has to call startForeground shortly after starting, or the system stops
     * it.
     */
    public static void startForegroundService(MainApp app, Intent intent) {
        app.startForegroundService(intent);
    }

    public static boolean isInstantApp(PackageManager instance) {
        return instance.isInstantApp();
    }

    /**
     * Checks any named package, while isInstantApp checks the calling app.
     */
    public static boolean isInstantAppPackage(PackageManager pm, String packageName) {
        return pm.isInstantApp(packageName);
    }

    public static boolean isShowingHintText(AccessibilityNodeInfo info) {
        return info.isShowingHintText();
    }

    /**
     * Scaled factors give pixels per unit of a scroll axis value, for turning generic motion
     * events into a scroll distance.
     */
    public static float getVerticalScrollFactor(ViewConfiguration configuration) {
        return configuration.getScaledVerticalScrollFactor();
    }

    public static float getHorizontalScrollFactor(ViewConfiguration configuration) {
        return configuration.getScaledHorizontalScrollFactor();
    }

    /**
     * Null for both the sound and its audio attributes leaves the channel silent.
     */
    public static void clearSound(NotificationChannel channel) {
        channel.setSound(null, null);
    }

    public static AccessibilityNodeInfo.AccessibilityAction getMoveWindowAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW;
    }
}
