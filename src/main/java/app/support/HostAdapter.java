/*
 * Adapts one untyped delegate object to many unrelated callback interfaces: billing results and
 * purchase launching, a one-way binder request, swipe dismissal, item layout measurements, menu
 * panel updates, package lookups, measurement logging and settings parsing. Most instance methods
 * cast delegate to the type they need, so an instance works only for the methods that match the
 * object it was built with; the others throw ClassCastException. onPurchasesUpdated installs a
 * BillingCallback built with this adapter, and handlePurchase later reaches that callback through
 * the billing manager to get back to the activity. Two static methods create a SQLite
 * work-scheduling schema and check an existing database against the same table definitions.
 */
package app.support;

import accessibility.LegacyNodeProvider;
import accessibility.ModernNodeProvider;
import accessibility.NodeInfo;
import accessibility.ViewCommand;

import ads.AdController;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;

import app.core.IntentLauncher;
import app.ipc.ParcelCompat;
import app.ipc.RemoteProxy;
import app.proxy.android.BillingManager;
import app.proxy.android.CompatHelper;

import appbar.ToolbarController;

import callback.BillingCallback;

import checks.AdFreeChecker;

import client.ParcelableRequest;
import client.ServiceClient;

import clock.UptimeClock;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.github.brarovo.proxyserver.MainActivity;
import com.google.android.gms.internal.ads.Md;
import com.google.android.gms.internal.ads.wd;
import com.google.android.gms.internal.play_billing.o_2;
import com.google.android.material.behavior.SwipeDismissBehavior;

import config.RequestHandler;
import config.RetryConfig;

import inject.Provider;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import jobs.DeferredTask;

import listener.ViewPaddingListener;

import measurement.EventComponent;
import measurement.EventSink;
import measurement.LogChannel;
import measurement.LoggingComponent;
import measurement.MeasurementHost;
import measurement.MeasurementLogger;

import menu.MenuCallback;
import menu.MenuModel;

import org.json.JSONException;
import org.json.JSONObject;

import parsers.SettingsV3Handler;

import platform.Versions;

import provider.ContextProvider;

import purchase.PurchaseResult;

import recycler.BoundsCallback;
import recycler.ItemLayoutParams;
import recycler.LayoutManager;

import remote.RemoteCall;

import requests.RequestClient;
import requests.RequestServiceProxy;

import runtime.CreationContext;

import schema.Column;
import schema.ForeignKey;
import schema.Index;
import schema.TableInfo;

import sqlite.Database;

import tasks.TaskResult;

import validation.ValidationResult;

import viewutil.ViewOffsets;

import widget.ActionCallback;

/**
 * Holds no state besides delegate. Pick the constructor, or the delegate, that matches the
 * interface a caller will use, because each method relies on its own cast.
 */
public class HostAdapter implements Provider, EventSink, RemoteCall, ViewCommand, BoundsCallback, ActionCallback, MenuCallback, Md, ActivityResultCallback, ViewPaddingListener {
    /**
     * Being volatile, a write to this reference from one thread is seen by later reads on other
     * threads without extra locking.
     */
    public static volatile HostAdapter instance;
    /**
     * The one object that the instance methods read. Its runtime type decides which methods can
     * run without a ClassCastException.
     */
    public Object delegate;

    /**
     * Leaves delegate null. Methods that dereference it then throw NullPointerException.
     * sendRequest is the exception: it treats a null delegate as an absent request and writes a 0
     * flag.
     */
    public HostAdapter() {
    }

    /**
     * Stores the given object as is. Its type must match the methods that will be called on this
     * instance.
     */
    public HostAdapter(Object delegate) {
        this.delegate = delegate;
    }

    /**
     * Every statement uses IF NOT EXISTS, so running this again on a database that already has the
     * tables does not fail. SQLite resolves foreign keys when rows are written, not when a table
     * is created, so Dependency can reference WorkSpec before WorkSpec exists.
     */
    public static void createTables(Database _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)");
        // The columns, types and NOT NULL flags here must stay in step with the expected Column
        // entries in validateSchema, or validation reports a mismatch for WorkSpec.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row in this table and overwrites any
        // identity hash stored earlier.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')");
    }

    /**
     * For each table in turn, builds the expected TableInfo, reads the actual one with
     * TableInfo.read and compares them with equals. The first table that differs ends the check
     * with a failed result whose message prints both the expected and the found form. If all seven
     * tables match, the result is (true, null). room_master_table is not checked here.
     */
    public static ValidationResult validateSchema(Database _db) {
        HashMap _columnsDependency = new HashMap(2);
        // Across these entries, the first number matches the column's place in the table's PRIMARY
        // KEY in createTables: 1 and 2 for the parts of a composite key, 0 for non-key columns.
        // The boolean matches NOT NULL.
        _columnsDependency.put("work_spec_id", new Column(1, 1, "work_spec_id", "TEXT", null, true));
        _columnsDependency.put("prerequisite_id", new Column(2, 1, "prerequisite_id", "TEXT", null, true));
        HashSet _foreignKeysDependency = new HashSet(2);
        // Both foreign keys point at WorkSpec.id with CASCADE for update and delete, matching the
        // two FOREIGN KEY clauses in createTables. A set is used, so the order of the keys does
        // not affect equals.
        _foreignKeysDependency.add(new ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
        _foreignKeysDependency.add(new ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"prerequisite_id"}), Arrays.asList(new String[]{"id"})));
        HashSet _indicesDependency = new HashSet(2);
        _indicesDependency.add(new Index("index_Dependency_work_spec_id", false, Arrays.asList(new String[]{"work_spec_id"})));
        _indicesDependency.add(new Index("index_Dependency_prerequisite_id", false, Arrays.asList(new String[]{"prerequisite_id"})));
        TableInfo _infoDependency = new TableInfo("Dependency", _columnsDependency, _foreignKeysDependency, _indicesDependency);
        TableInfo _existingDependency = TableInfo.read(_db, "Dependency");
        if (!_infoDependency.equals(_existingDependency)) {
            return new ValidationResult(false, "Dependency(androidx.work.impl.model.Dependency).\n Expected:\n" + _infoDependency + "\n Found:\n" + _existingDependency);
        }
        // Sized for the 25 WorkSpec columns. Only input_merger_class_name, required_network_type
        // and content_uri_triggers are expected to be nullable, as in createTables.
        HashMap _columnsWorkSpec = new HashMap(25);
        _columnsWorkSpec.put("id", new Column(1, 1, "id", "TEXT", null, true));
        _columnsWorkSpec.put("state", new Column(0, 1, "state", "INTEGER", null, true));
        _columnsWorkSpec.put("worker_class_name", new Column(0, 1, "worker_class_name", "TEXT", null, true));
        _columnsWorkSpec.put("input_merger_class_name", new Column(0, 1, "input_merger_class_name", "TEXT", null, false));
        _columnsWorkSpec.put("input", new Column(0, 1, "input", "BLOB", null, true));
        _columnsWorkSpec.put("output", new Column(0, 1, "output", "BLOB", null, true));
        _columnsWorkSpec.put("initial_delay", new Column(0, 1, "initial_delay", "INTEGER", null, true));
        _columnsWorkSpec.put("interval_duration", new Column(0, 1, "interval_duration", "INTEGER", null, true));
        _columnsWorkSpec.put("flex_duration", new Column(0, 1, "flex_duration", "INTEGER", null, true));
        _columnsWorkSpec.put("run_attempt_count", new Column(0, 1, "run_attempt_count", "INTEGER", null, true));
        _columnsWorkSpec.put("backoff_policy", new Column(0, 1, "backoff_policy", "INTEGER", null, true));
        _columnsWorkSpec.put("backoff_delay_duration", new Column(0, 1, "backoff_delay_duration", "INTEGER", null, true));
        _columnsWorkSpec.put("period_start_time", new Column(0, 1, "period_start_time", "INTEGER", null, true));
        _columnsWorkSpec.put("minimum_retention_duration", new Column(0, 1, "minimum_retention_duration", "INTEGER", null, true));
        _columnsWorkSpec.put("schedule_requested_at", new Column(0, 1, "schedule_requested_at", "INTEGER", null, true));
        _columnsWorkSpec.put("run_in_foreground", new Column(0, 1, "run_in_foreground", "INTEGER", null, true));
        _columnsWorkSpec.put("out_of_quota_policy", new Column(0, 1, "out_of_quota_policy", "INTEGER", null, true));
        _columnsWorkSpec.put("required_network_type", new Column(0, 1, "required_network_type", "INTEGER", null, false));
        _columnsWorkSpec.put("requires_charging", new Column(0, 1, "requires_charging", "INTEGER", null, true));
        _columnsWorkSpec.put("requires_device_idle", new Column(0, 1, "requires_device_idle", "INTEGER", null, true));
        _columnsWorkSpec.put("requires_battery_not_low", new Column(0, 1, "requires_battery_not_low", "INTEGER", null, true));
        _columnsWorkSpec.put("requires_storage_not_low", new Column(0, 1, "requires_storage_not_low", "INTEGER", null, true));
        _columnsWorkSpec.put("trigger_content_update_delay", new Column(0, 1, "trigger_content_update_delay", "INTEGER", null, true));
        _columnsWorkSpec.put("trigger_max_content_delay", new Column(0, 1, "trigger_max_content_delay", "INTEGER", null, true));
        _columnsWorkSpec.put("content_uri_triggers", new Column(0, 1, "content_uri_triggers", "BLOB", null, false));
        // WorkSpec is the parent table and declares no foreign keys, so the expected set is empty.
        HashSet _foreignKeysWorkSpec = new HashSet(0);
        HashSet _indicesWorkSpec = new HashSet(2);
        _indicesWorkSpec.add(new Index("index_WorkSpec_schedule_requested_at", false, Arrays.asList(new String[]{"schedule_requested_at"})));
        _indicesWorkSpec.add(new Index("index_WorkSpec_period_start_time", false, Arrays.asList(new String[]{"period_start_time"})));
        TableInfo _infoWorkSpec = new TableInfo("WorkSpec", _columnsWorkSpec, _foreignKeysWorkSpec, _indicesWorkSpec);
        TableInfo _existingWorkSpec = TableInfo.read(_db, "WorkSpec");
        if (!_infoWorkSpec.equals(_existingWorkSpec)) {
            return new ValidationResult(false, "WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n" + _infoWorkSpec + "\n Found:\n" + _existingWorkSpec);
        }
        HashMap _columnsWorkTag = new HashMap(2);
        _columnsWorkTag.put("tag", new Column(1, 1, "tag", "TEXT", null, true));
        _columnsWorkTag.put("work_spec_id", new Column(2, 1, "work_spec_id", "TEXT", null, true));
        HashSet _foreignKeysWorkTag = new HashSet(1);
        _foreignKeysWorkTag.add(new ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
        HashSet _indicesWorkTag = new HashSet(1);
        _indicesWorkTag.add(new Index("index_WorkTag_work_spec_id", false, Arrays.asList(new String[]{"work_spec_id"})));
        TableInfo _infoWorkTag = new TableInfo("WorkTag", _columnsWorkTag, _foreignKeysWorkTag, _indicesWorkTag);
        TableInfo _existingWorkTag = TableInfo.read(_db, "WorkTag");
        if (!_infoWorkTag.equals(_existingWorkTag)) {
            return new ValidationResult(false, "WorkTag(androidx.work.impl.model.WorkTag).\n Expected:\n" + _infoWorkTag + "\n Found:\n" + _existingWorkTag);
        }
        HashMap _columnsSystemIdInfo = new HashMap(2);
        _columnsSystemIdInfo.put("work_spec_id", new Column(1, 1, "work_spec_id", "TEXT", null, true));
        _columnsSystemIdInfo.put("system_id", new Column(0, 1, "system_id", "INTEGER", null, true));
        HashSet _foreignKeysSystemIdInfo = new HashSet(1);
        _foreignKeysSystemIdInfo.add(new ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
        // SystemIdInfo has only its single-column primary key and no extra index.
        HashSet _indicesSystemIdInfo = new HashSet(0);
        TableInfo _infoSystemIdInfo = new TableInfo("SystemIdInfo", _columnsSystemIdInfo, _foreignKeysSystemIdInfo, _indicesSystemIdInfo);
        TableInfo _existingSystemIdInfo = TableInfo.read(_db, "SystemIdInfo");
        if (!_infoSystemIdInfo.equals(_existingSystemIdInfo)) {
            return new ValidationResult(false, "SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n" + _infoSystemIdInfo + "\n Found:\n" + _existingSystemIdInfo);
        }
        HashMap _columnsWorkName = new HashMap(2);
        _columnsWorkName.put("name", new Column(1, 1, "name", "TEXT", null, true));
        _columnsWorkName.put("work_spec_id", new Column(2, 1, "work_spec_id", "TEXT", null, true));
        HashSet _foreignKeysWorkName = new HashSet(1);
        _foreignKeysWorkName.add(new ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
        HashSet _indicesWorkName = new HashSet(1);
        _indicesWorkName.add(new Index("index_WorkName_work_spec_id", false, Arrays.asList(new String[]{"work_spec_id"})));
        TableInfo _infoWorkName = new TableInfo("WorkName", _columnsWorkName, _foreignKeysWorkName, _indicesWorkName);
        TableInfo _existingWorkName = TableInfo.read(_db, "WorkName");
        if (!_infoWorkName.equals(_existingWorkName)) {
            return new ValidationResult(false, "WorkName(androidx.work.impl.model.WorkName).\n Expected:\n" + _infoWorkName + "\n Found:\n" + _existingWorkName);
        }
        HashMap _columnsWorkProgress = new HashMap(2);
        _columnsWorkProgress.put("work_spec_id", new Column(1, 1, "work_spec_id", "TEXT", null, true));
        _columnsWorkProgress.put("progress", new Column(0, 1, "progress", "BLOB", null, true));
        HashSet _foreignKeysWorkProgress = new HashSet(1);
        _foreignKeysWorkProgress.add(new ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
        HashSet _indicesWorkProgress = new HashSet(0);
        TableInfo _infoWorkProgress = new TableInfo("WorkProgress", _columnsWorkProgress, _foreignKeysWorkProgress, _indicesWorkProgress);
        TableInfo _existingWorkProgress = TableInfo.read(_db, "WorkProgress");
        if (!_infoWorkProgress.equals(_existingWorkProgress)) {
            return new ValidationResult(false, "WorkProgress(androidx.work.impl.model.WorkProgress).\n Expected:\n" + _infoWorkProgress + "\n Found:\n" + _existingWorkProgress);
        }
        HashMap _columnsPreference = new HashMap(2);
        _columnsPreference.put("key", new Column(1, 1, "key", "TEXT", null, true));
        // long_value is the one nullable column in Preference, matching the table created without
        // NOT NULL on it.
        _columnsPreference.put("long_value", new Column(0, 1, "long_value", "INTEGER", null, false));
        HashSet _foreignKeysPreference = new HashSet(0);
        HashSet _indicesPreference = new HashSet(0);
        TableInfo _infoPreference = new TableInfo("Preference", _columnsPreference, _foreignKeysPreference, _indicesPreference);
        TableInfo _existingPreference = TableInfo.read(_db, "Preference");
        if (!_infoPreference.equals(_existingPreference)) {
            return new ValidationResult(false, "Preference(androidx.work.impl.model.Preference).\n Expected:\n" + _infoPreference + "\n Found:\n" + _existingPreference);
        }
        return new ValidationResult(true, null);
    }

    @Override
    public void onActivityResult(Object obj) {
        // The delegate must be a ProxyBillingActivityV2, and the result object carries the
        // returned Intent in f and the activity result code in b.
        androidx.activity.result.a_2 result = (androidx.activity.result.a_2) obj;
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.delegate;
        // Throws NullPointerException right away when delegate is null, before any result is read
        // or forwarded.
        proxyBillingActivityV2.getClass();
        Intent intent = result.f;
        // The billing response code is taken from field b of what o_2.b returns for the result
        // intent. The code is computed even when the intent is null.
        int responseCode = o_2.b(intent, "ProxyBillingActivityV2").b;
        ResultReceiver resultReceiver = proxyBillingActivityV2.w;
        if (resultReceiver != null) {
            // The response code is forwarded to the receiver only when one is set. Extras are sent
            // when there is an intent and null when there is none.
            resultReceiver.send(responseCode, intent == null ? null : intent.getExtras());
        }
        int resultCode = result.b;
        // -1 is the platform's RESULT_OK. Nothing is logged only when the activity succeeded and
        // the billing response is 0. For example, resultCode 0 with responseCode 0 is still
        // logged.
        if (resultCode != -1 || responseCode != 0) {
            o_2.e("ProxyBillingActivityV2", "External offer dialog finished with resultCode: " + resultCode + " and billing's responseCode: " + responseCode);
        }
        // Runs on every path, including when no receiver is set, so the proxy activity closes once
        // its result is handled.
        proxyBillingActivityV2.finish();
    }

    @Override
    public void sendRequest(Object obj, Object obj2) {
        try {
            ServiceClient client = (RequestClient) obj;
            TaskResult taskResult = (TaskResult) obj2;
            // The client's service must be a RequestServiceProxy. Its descriptor and remote binder
            // are used below.
            RemoteProxy proxy = (RequestServiceProxy) client.getService();
            Parcel data = Parcel.obtain();
            // The receiving side checks this interface token before it reads the rest of the
            // parcel.
            data.writeInterfaceToken(proxy.descriptor);
            int marker = ParcelCompat.marker;
            ParcelableRequest request = (ParcelableRequest) this.delegate;
            // Writes a presence flag ahead of the request, 0 for null and 1 followed by the
            // request's fields, so the receiver knows whether a body follows.
            if (request == null) {
                data.writeInt(0);
            } else {
                data.writeInt(1);
                request.writeToParcel(data, 0);
            }
            try {
                // Transaction code 1 with flag 1, the one-way flag, and no reply parcel: the call
                // returns without waiting for the remote side to finish.
                proxy.remote.transact(1, data, (Parcel) null, 1);
            } finally {
                // Returns the pooled parcel whether or not transact throws.
                data.recycle();
            }
            // The task completes with null only after transact returns normally. A thrown
            // exception skips this line.
            taskResult.setResult((Object) null);
        } catch (Throwable thrown) {
            // Catches every Throwable, including checked ones such as RemoteException, and
            // rethrows it unchecked so the interface method needs no throws clause.
            throw rethrow(thrown);
        }
    }

    @Override
    public int getRemainingSpace() {
        LayoutManager layoutManager = (LayoutManager) this.delegate;
        // The usable height is the full height minus the bottom padding. For example, height 800
        // and bottom padding 16 give 784.
        return layoutManager.height - layoutManager.paddingBottom();
    }

    @Override
    public boolean dismissView(View view) {
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.delegate;
        // When s(view) returns false, the view is neither moved nor faded.
        if (!swipeDismissBehavior.s(view)) {
            return false;
        }
        // Touches the static registry before the view is offset.
        WeakHashMap registry = ViewOffsets.registry;
        // Layout direction 1 is the platform's right-to-left value.
        boolean isRtl = view.getLayoutDirection() == 1;
        int dir = swipeDismissBehavior.c;
        // Behaviour setting c equal to 0 with right-to-left, or 1 with left-to-right, moves the
        // view left by its width. Any other case moves it right. For example, c = 0, left-to-right
        // and width 300 gives +300.
        ViewOffsets.offsetLeftAndRight(view, (dir == 0 && isRtl) || (dir == 1 && !isRtl) ? -view.getWidth() : view.getWidth());
        // Hides the moved view by making it fully transparent, while it keeps its place in the
        // layout.
        view.setAlpha(0.0f);
        return true;
    }

    public NodeInfo findItem(int id) {
        return null;
    }

    @Override
    public int getDecoratedTop(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ItemLayoutParams) view.getLayoutParams();
        ((LayoutManager) this.delegate).getClass();
        // Subtracts the item decoration inset and then the top margin from the raw top. For
        // example, top 100, inset 8 and margin 4 give 88.
        return view.getTop() - ((ItemLayoutParams) view.getLayoutParams()).decorInsets.top - layoutParams.topMargin;
    }

    @Override
    public Object get() {
        // The delegate must be a ContextProvider whose value is a Context.
        Context context = (Context) ((ContextProvider) this.delegate).value;
        IntentLauncher launcher = new IntentLauncher();
        UptimeClock clock = new UptimeClock();
        // Builds a new CreationContext with a new launcher and clock on each call. Nothing is
        // cached, so two calls return distinct objects.
        return new CreationContext(context, launcher, clock);
    }

    @Override
    public View getChildAt(int index) {
        // Index lookup is left to the layout manager. Its range rule is that of childAt.
        return ((LayoutManager) this.delegate).childAt(index);
    }

    @Override
    public int getChildCount() {
        return ((LayoutManager) this.delegate).childCount();
    }

    public NodeInfo findTab(int id) {
        return null;
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem) {
        return false;
    }

    @Override
    public void l(boolean visible) {
        // The visible argument is ignored. The only effect is calling V() on the controller's
        // listener, and nothing happens when no listener is set.
        wd adListener = ((AdController) this.delegate).adListener;
        if (adListener != null) {
            adListener.V();
        }
    }

    @Override
    public void onPurchasesUpdated(Object obj) {
        List<SkuDetails> skuDetailsList = (List) obj;
        // The callback is replaced before any purchase starts, so results for this flow go to a
        // BillingCallback built with this adapter. handlePurchase later treats that callback's
        // owner as a HostAdapter wrapping the activity.
        BillingManager.getInstance().listener = new BillingCallback(this, 2);
        // Chooses the SKU by list size: two or more launches index 1, exactly one launches index
        // 0, and null or empty cancels. For example, a list of three launches the second entry.
        if (skuDetailsList != null && skuDetailsList.size() >= 2) {
            BillingManager.getInstance().launchPurchase(skuDetailsList.get(1));
        } else if (skuDetailsList == null || skuDetailsList.size() < 1) {
            ((MainActivity) this.delegate).cancelInterstitial();
            // With nothing to buy, the pending interstitial is cancelled and the billing manager
            // is released.
            BillingManager.getInstance().release();
        } else {
            BillingManager.getInstance().launchPurchase(skuDetailsList.get(0));
        }
    }

    @Override
    public int getDecoratedBottom(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ItemLayoutParams) view.getLayoutParams();
        ((LayoutManager) this.delegate).getClass();
        // Adds the item decoration inset and then the bottom margin to the raw bottom. For
        // example, bottom 200, inset 8 and margin 4 give 212.
        return view.getBottom() + ((ItemLayoutParams) view.getLayoutParams()).decorInsets.bottom + layoutParams.bottomMargin;
    }

    @Override
    public void onMenuStateChanged(MenuModel menu) {
        ToolbarController controller = (ToolbarController) this.delegate;
        // With no window callback set, the menu change is ignored.
        if (controller.windowCallback != null) {
            if (controller.decorToolbar.toolbar.isOverflowMenuShowing()) {
                // While the overflow menu is showing, the change is reported as the panel with
                // feature id 108 closing.
                controller.windowCallback.onPanelClosed(108, menu);
            } else if (controller.windowCallback.onPreparePanel(0, (View) null, menu)) {
                controller.windowCallback.onMenuOpened(108, menu);
            }
        }
    }

    /**
     * The arguments are in the opposite order from PackageManager.getApplicationInfo. Throws
     * NameNotFoundException when no package has the given name.
     */
    public ApplicationInfo fetchApplicationInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = ((Context) this.delegate).getPackageManager();
        return packageManager.getApplicationInfo(packageName, flags);
    }

    /**
     * Same argument order as fetchApplicationInfo. A package that is not installed raises
     * NameNotFoundException.
     */
    public PackageInfo fetchPackageInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = ((Context) this.delegate).getPackageManager();
        return packageManager.getPackageInfo(packageName, flags);
    }

    public Set snapshotSet() {
        // Requires the delegate built by the int constructor's default branch, a HashSet.
        Set<Object> delegateSet = (HashSet) this.delegate;
        synchronized (delegateSet) {
            // Returns a read-only view, not a copy, so later changes to the set show through. The
            // lock covers only the wrapping. Code that iterates while others modify the set must
            // synchronize on the same set itself.
            return Collections.unmodifiableSet((HashSet) this.delegate);
        }
    }

    public boolean isCallerTrusted() {
        // Outside an incoming binder call, getCallingUid returns this process's own uid, so local
        // calls always take this branch.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return AdFreeChecker.isTrusted((Context) this.delegate);
        }
        // Callers from other uids are considered only when Versions.isSupported() is true.
        // Otherwise the result is false.
        if (Versions.isSupported()) {
            Context context = (Context) this.delegate;
            String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            // A uid with no package name yields false. Otherwise the answer comes from
            // CompatHelper.isInstantAppPackage for that name.
            if (nameForUid != null) {
                return CompatHelper.isInstantAppPackage(context.getPackageManager(), nameForUid);
            }
        }
        return false;
    }

    public void handlePurchase(PurchaseResult result, List list) {
        // A non-zero response code short-circuits before the list is touched, so a null list then
        // causes no error. With code 0, an empty list counts as failure, and a null list throws
        // NullPointerException.
        if (result.responseCode != 0 || list.size() <= 0) {
            BillingCallback housemaidObj2 = (BillingCallback) ((BillingManager) this.delegate).listener;
            if (housemaidObj2 != null) {
                // The failure is reported only when a listener is set. Either way, no purchase is
                // processed.
                housemaidObj2.onFailure();
                return;
            }
            return;
        }
        BillingCallback housemaidObj3 = (BillingCallback) ((BillingManager) this.delegate).listener;
        if (housemaidObj3 != null) {
            HostAdapter owner = (HostAdapter) housemaidObj3.owner;
            // The premium flag is stored and applied only while the owner's activity is neither
            // destroyed nor finishing.
            if (!((MainActivity) owner.delegate).isDestroyed()) {
                MainActivity activity = (MainActivity) owner.delegate;
                if (!activity.isFinishing()) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                    editor.putBoolean("app_inner_pay", true);
                    // commit writes the flag synchronously, so it is on disk before applyPremium
                    // runs.
                    editor.commit();
                    MainActivity.applyPremium(activity);
                }
            }
        }
        // Runs even when no listener is set or the activity is gone. Only the first purchase in
        // the list is processed.
        BillingManager.processPurchase((BillingManager) this.delegate, (Purchase) list.get(0));
    }

    @Override
    public void logEvent(Bundle bundle, String str) {
        // TextUtils.isEmpty is true for null and for an empty string. Such events are dropped, and
        // an error is logged when a host exists.
        if (TextUtils.isEmpty(str)) {
            MeasurementHost host = ((EventComponent) this.delegate).host;
            if (host != null) {
                MeasurementLogger logger = host.logger;
                MeasurementHost.ensureInitialized(logger);
                logger.error.logOne("_err", "AppId not known when logging event");
                return;
            }
            return;
        }
        ((EventComponent) this.delegate).scheduler().post(new DeferredTask(this, str, bundle, 12));
    }

    public RetryConfig parseSettings(JSONObject json) throws JSONException {
        // getInt throws JSONException when settings_version is missing or not a number, before any
        // handler is chosen.
        int number = json.getInt("settings_version");
        RequestHandler handler;
        // Only version 3 gets SettingsV3Handler. Any other number, for example 2, is logged and
        // handled by an IntentLauncher.
        if (number != 3) {
            Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + number + ". Using default settings values.", null);
            handler = new IntentLauncher();
        } else {
            handler = new SettingsV3Handler();
        }
        // Both handlers receive the delegate cast to IntentLauncher together with the full JSON
        // object.
        return handler.transform((IntentLauncher) this.delegate, json);
    }

    public boolean onCommand(int id, int action, Bundle bundle) {
        return false;
    }

    public void logMessage(int level, String message, List list, boolean isDegraded, boolean hasExternalStorage) {
        LogChannel highestLevel;
        MeasurementLogger logger;
        // Levels are shifted down by one: 1 picks debug, 2 picks an error channel, 4 picks
        // verbose, 5 picks a warning channel, and any other level, 3 included, picks info.
        switch (level - 1) {
            case 0:
                logger = ((MeasurementHost) ((LoggingComponent) this.delegate).host).logger;
                // Each branch calls ensureInitialized before reading a channel from the logger.
                MeasurementHost.ensureInitialized(logger);
                highestLevel = logger.debug;
                break;
            case 1:
                // For levels 2 and 5, isDegraded takes priority, then a false hasExternalStorage.
                // For example, level 2 with isDegraded false and hasExternalStorage true picks
                // error.
                if (isDegraded) {
                    logger = ((MeasurementHost) ((LoggingComponent) this.delegate).host).logger;
                    MeasurementHost.ensureInitialized(logger);
                    highestLevel = logger.serviceError;
                    break;
                } else if (!hasExternalStorage) {
                    logger = ((MeasurementHost) ((LoggingComponent) this.delegate).host).logger;
                    MeasurementHost.ensureInitialized(logger);
                    highestLevel = logger.internalError;
                    break;
                } else {
                    logger = ((MeasurementHost) ((LoggingComponent) this.delegate).host).logger;
                    MeasurementHost.ensureInitialized(logger);
                    highestLevel = logger.error;
                    break;
                }
            case 3:
                logger = ((MeasurementHost) ((LoggingComponent) this.delegate).host).logger;
                MeasurementHost.ensureInitialized(logger);
                highestLevel = logger.verbose;
                break;
            case 4:
                if (isDegraded) {
                    logger = ((MeasurementHost) ((LoggingComponent) this.delegate).host).logger;
                    MeasurementHost.ensureInitialized(logger);
                    highestLevel = logger.serviceWarning;
                    break;
                } else if (!hasExternalStorage) {
                    logger = ((MeasurementHost) ((LoggingComponent) this.delegate).host).logger;
                    MeasurementHost.ensureInitialized(logger);
                    highestLevel = logger.internalWarning;
                    break;
                } else {
                    logger = ((MeasurementHost) ((LoggingComponent) this.delegate).host).logger;
                    MeasurementHost.ensureInitialized(logger);
                    highestLevel = logger.warning;
                    break;
                }
            default:
                logger = ((MeasurementHost) ((LoggingComponent) this.delegate).host).logger;
                MeasurementHost.ensureInitialized(logger);
                highestLevel = logger.info;
                break;
        }
        // The argument count picks the call: one, two or three arguments use the matching method.
        // Zero or more than three log only the message, and the arguments are dropped. A null list
        // throws NullPointerException.
        int size = list.size();
        if (size != 1) {
            if (size != 2) {
                if (size != 3) {
                    highestLevel.log(message);
                } else {
                    highestLevel.logThree(message, list.get(0), list.get(1), list.get(2));
                }
            } else {
                highestLevel.logTwo(message, list.get(0), list.get(1));
            }
        } else {
            // Unlike logTwo and logThree, logOne receives the argument first and the message
            // second.
            highestLevel.logOne(list.get(0), message);
        }
    }

    public MeasurementLogger getLogger() {
        // The delegate must be a Service. Both extra arguments are passed as null, and the logger
        // is initialized before it is returned.
        MeasurementLogger logger = MeasurementHost.getInstance((Service) this.delegate, null, null).logger;
        MeasurementHost.ensureInitialized(logger);
        return logger;
    }

    public HostAdapter(int kind) {
        // Kind 5 builds an accessibility node provider. Every other value builds the HashSet that
        // snapshotSet expects.
        switch (kind) {
            case 5:
                // API level 26 and above gets ModernNodeProvider, and older releases get
                // LegacyNodeProvider. Both receive this while delegate is still null.
                if (Build.VERSION.SDK_INT >= 26) {
                    this.delegate = new ModernNodeProvider(this);
                    return;
                } else {
                    this.delegate = new LegacyNodeProvider(this);
                    return;
                }
            default:
                this.delegate = new HashSet();
                return;
        }
    }

    // Passes checked exceptions from the binder call through without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is erased, so the original Throwable is thrown unchanged. The declared
        // return value is never produced and exists only so callers can write throw rethrow(...).
        throw (T) thrown;
    }
}
