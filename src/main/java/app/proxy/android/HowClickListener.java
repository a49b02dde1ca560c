/*
 * Reacts to taps on the help screen, where each listener carries a fixed index that picks the
 * action. Most actions finish the activity or hand off to AppLinks. The auto-start action tries
 * one or more maker-specific settings screens, treating any exception from startActivity as the
 * cue to try the next one. The link action first checks that some app can open the address, so
 * that tap never throws.
 */
package app.proxy.android;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.github.brarovo.proxyserver.HowActivity;
import com.github.brarovo.proxyserver.AppLinks;

import np.NPFog;

/**
 * index 0 closes the screen, 1 calls AppLinks.openTunnelShareStore, 2 opens the device maker's auto-start or permission
 * settings, and any other value opens the help page.
 */
public final class HowClickListener implements View.OnClickListener {
    /**
     * Set once per button; onClick switches on it and nothing changes it later.
     */
    public final int index;
    /**
     * Serves as the context for every launch and as the screen that index 0 closes.
     */
    public final HowActivity activity;

    public HowClickListener(HowActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                activity.finish();
                break;
            case 1:
                AppLinks.openTunnelShareStore(activity);
                break;
            case 2:
                // The maker name is compared ignoring case. Each recognised maker gets a chain of
                // settings screens tried in order, and AppLinks.openAppSettings is the final fallback when every
                // attempt fails or no maker matches.
                String str = Build.MANUFACTURER;
                if (str.equalsIgnoreCase("Xiaomi")) {
                    // The first fallback builds a fresh Intent, so the new-task flag set here is
                    // not carried into the permission-editor attempts.
                    Intent localIntent = new Intent();
                    try {
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        localIntent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                        activity.startActivity(localIntent);
                    } catch (Exception e) {
                        try {
                            localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                            localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                            localIntent.putExtra("extra_pkgname", activity.getPackageName());
                            activity.startActivity(localIntent);
                        } catch (Exception e1) {
                            try {
                                localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                                // Differs from the previous attempt only in the target activity
                                // class; a failure here ends the chain at app settings.
                                localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                                localIntent.putExtra("extra_pkgname", activity.getPackageName());
                                activity.startActivity(localIntent);
                            } catch (Exception e2) {
                                AppLinks.openAppSettings(activity);
                            }
                        }
                    }
                } else if (str.equalsIgnoreCase("samsung")) {
                    // Here the fallback reuses the same Intent, so it keeps the new-task flag and
                    // only the component changes.
                    Intent localIntent = new Intent();
                    try {
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // unflattenFromString prefixes a class name that starts with a dot with
                        // the package before the slash, so this names a class inside that package.
                        localIntent.setComponent(ComponentName.unflattenFromString("com.samsung.android.sm/.app.dashboard.SmartManagerDashBoardActivity"));
                        activity.startActivity(localIntent);
                    } catch (Exception e) {
                        try {
                            localIntent.setComponent(new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity"));
                            activity.startActivity(localIntent);
                        } catch (Exception e1) {
                            AppLinks.openAppSettings(activity);
                        }
                    }
                } else if (str.equalsIgnoreCase("HUAWEI")) {
                    // This maker gets one screen chosen by API level and no second try. For
                    // example, API 27 is at least O but below P and gets
                    // StartupAppControlActivity, while API 24, 25 and 28 all get
                    // StartupNormalAppListActivity.
                    int currentapiVersion = Build.VERSION.SDK_INT;
                    try {
                        Intent localIntent = new Intent();
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (currentapiVersion >= Build.VERSION_CODES.Q) {
                            localIntent.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/com.huawei.systemmanager.mainscreen.MainScreenActivity"));
                        } else if (currentapiVersion >= Build.VERSION_CODES.P) {
                            localIntent.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity"));
                        } else if (currentapiVersion >= Build.VERSION_CODES.O) {
                            localIntent.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity"));
                        } else if (currentapiVersion >= Build.VERSION_CODES.M) {
                            localIntent.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity"));
                        } else {
                            localIntent.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/com.huawei.permissionmanager.ui.MainActivity"));
                        }
                        // A single startActivity serves every API branch, so a failure in any of
                        // them lands in the same catch.
                        activity.startActivity(localIntent);
                    } catch (Exception e) {
                        AppLinks.openAppSettings(activity);
                    }
                } else if (str.equalsIgnoreCase("vivo")) {
                    // Unlike the other branches, this one adds no new-task flag; both targets
                    // carry the app's package name under packagename.
                    try {
                        String mModel = Build.MODEL;
                        Intent intent;
                        // Plain substring tests would also match the longer model name that
                        // contains the shorter one, so that name is excluded explicitly. Matching
                        // models open the tabbed screen on tab 1.
                        if ((mModel.contains("Y85") && !mModel.contains("Y85A")) || mModel.contains("vivo Y53L")) {
                            intent = new Intent();
                            intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
                            intent.putExtra("packagename", activity.getPackageName());
                            intent.putExtra("tabId", "1");
                            activity.startActivity(intent);
                        } else {
                            intent = new Intent();
                            intent.setClassName("com.vivo.permissionmanager",
                                    "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                            intent.setAction("secure.intent.action.softPermissionDetail");
                            intent.putExtra("packagename", activity.getPackageName());
                            activity.startActivity(intent);
                        }
                    } catch (Exception e) {
                        AppLinks.openAppSettings(activity);
                    }
                } else if (str.equalsIgnoreCase("OPPO")) {
                    // setFlags replaces any flags rather than adding to them. The fallback reuses
                    // this Intent, so the packageName extra from the first try is still present
                    // when the second screen opens.
                    Intent localIntent = new Intent();
                    try {
                        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // This first attempt uses a literal package name, while the fallback reads
                        // it from getPackageName.
                        localIntent.putExtra("packageName", "com.github.brarovo.proxyserver");
                        localIntent.setComponent(new ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity"));
                        activity.startActivity(localIntent);
                    } catch (Exception e) {
                        try {
                            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            String packageName = activity.getPackageName();
                            localIntent.putExtra("pkg_name", packageName);
                            // app_name is a string resource resolved through NPFog.d.
                            localIntent.putExtra("app_name", activity.getString(NPFog.d(2120200632)));
                            localIntent.putExtra("class_name", "com.welab.notificationdemo.MainActivity");
                            localIntent.setComponent(new ComponentName("com.coloros.notificationmanager", "com.coloros.notificationmanager.AppDetailPreferenceActivity"));
                            activity.startActivity(localIntent);
                        } catch (Exception e1) {
                            AppLinks.openAppSettings(activity);
                        }
                    }
                } else if (str.equalsIgnoreCase("Meizu")) {
                    Intent localIntent = new Intent();
                    try {
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        localIntent.setComponent(ComponentName.unflattenFromString("com.meizu.safe/.permission.SmartBGActivity"));
                        activity.startActivity(localIntent);
                    } catch (Exception e) {
                        try {
                            // Same Intent with only the component swapped, so the new-task flag
                            // from the first try still applies.
                            localIntent.setComponent(ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity"));
                            activity.startActivity(localIntent);
                        } catch (Exception e1) {
                            AppLinks.openAppSettings(activity);
                        }
                    }
                } else {
                    // Any maker not matched above goes straight to the app's settings.
                    AppLinks.openAppSettings(activity);
                }
                break;
            default:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://proxyserver.example/wiki"));
                // resolveActivity returns null when no installed app handles the link. The tap
                // then does nothing instead of raising ActivityNotFoundException.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                }
                break;
        }
    }
}
