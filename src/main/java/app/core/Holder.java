/*
 * Holds one untyped payload in value and adapts it to many callback interfaces, with each method
 * casting value to the type it expects. The constructor that builds a holder sets what value is: a
 * collection, a handler, a latch, a map wrapper or a service object. So each method must only be
 * called on a holder built for that payload, or the cast throws ClassCastException. The callbacks
 * cover latch release, menu and toolbar events, upload completion, analytics breadcrumbs, ad
 * loading, a billing product query, JSON writing and proxy session creation. A static singleton
 * from getInstance starts with value null and serves getOrCreate, createSession and isInitialized,
 * which share its monitor.
 */
package app.core;

import M1.L_2;
import M1.N_2;
import M1.P_2;
import M1.U_2;
import M1.i0_2;
import M1.n1;

import P1.q_2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.github.brarovo.proxyserver.MainActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.ads.Eq;
import com.google.android.gms.internal.ads.H9;
import com.google.android.gms.internal.ads.Kt;
import com.google.android.gms.internal.ads.r8;
import com.google.android.gms.internal.ads.uo;

import d1.l_2;

import e.o_2;
import e.p_2;
import e.u_2;

import e1.K_2;
import e1.s_2;

import io.netty.channel.Channel;
import io.netty.util.concurrent.Promise;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import k.k_2;
import k.m_2;
import k.x_2;

import l.C0_2;

import org.json.JSONException;
import org.json.JSONObject;

import w2.j_2;

import x1.y_2;

public final class Holder implements I0.a_2, N_2, P1.f_2, P1.e_2, P1.c, P0.b, Eq, x_2, k_2, Kt, u2.b, v2.a_2, P1.a_2 {
    /**
     * Created lazily by getInstance; the no-arg constructor leaves value null until getOrCreate
     * fills it.
     */
    public static Holder instance;
    public static Holder cachedInstance;
    /**
     * Payload whose runtime type depends on the constructor used; every method below casts it
     * without checking, so a mismatched holder fails with ClassCastException.
     */
    public Object value;

    /**
     * mode picks the payload: 8 gives a Vector used by addElement and getElement, 12 an
     * asynchronous main-looper Handler, 13 a ConcurrentHashMap, 14 a plain Object. Any other mode
     * gives a CountDownLatch of count 1 that E, b and i release.
     */
    public Holder(int mode) {
        switch (mode) {
            case 8:
                value = new Vector<>();
                return;
            case 12:
                {
                    // Asynchronous handler on the main looper
                    Looper mainLooper = Looper.getMainLooper();
                    Handler handler;
                    // API 28 and up has a public factory; older releases reach the three-argument
                    // Handler constructor by reflection with the async flag set to true.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        handler = androidx.core.os.HandlerCompat.createAsync(mainLooper);
                    } else {
                        try {
                            handler = Handler.class
                                    .getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
                                    .newInstance(mainLooper, null, Boolean.TRUE);
                        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                            Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                                    e);
                            handler = new Handler(mainLooper);
                        } catch (InvocationTargetException e) {
                            Throwable cause = e.getCause();
                            if (cause instanceof RuntimeException) {
                                throw (RuntimeException) cause;
                            }
                            if (cause instanceof Error) {
                                throw (Error) cause;
                            }
                            throw new RuntimeException(cause);
                        }
                    }
                    value = handler;
                    return;
                }
            case 13:
                value = new ConcurrentHashMap<>();
                new AtomicInteger(0);
                return;
            case 14:
                value = new Object();
                new Handler(Looper.getMainLooper(), new h2.e_2(this));
                return;
            default:
                value = new CountDownLatch(1);
                return;
        }
    }

    /**
     * name is ignored; only the service is kept, for the upload callback e.
     */
    public Holder(n1 service, String name) {
        value = service;
    }

    public Holder(Object value) {
        this.value = value;
    }

    /**
     * large selects a capacity of 8192 rather than 1024. The map wrapper is held unmarked inside
     * an AtomicMarkableReference, which snapshot reads.
     */
    public Holder(boolean large) {
        new AtomicReference<>(null);
        x2.b keys = new x2.b(large ? 8192 : 1024);
        value = new AtomicMarkableReference<>(keys, false);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized Holder getInstance() {
        if (instance == null) {
            instance = new Holder();
        }
        return instance;
    }

    /**
     * Copies each bundle entry into a nested object, so event "x" with key k = 1 becomes an object
     * with name "x" and parameters {"k":1}. Values JSONObject cannot take raise JSONException to
     * the caller.
     */
    public static String buildEventJson(Bundle params, String event) throws JSONException {
        JSONObject json = new JSONObject();
        JSONObject serializableParams = new JSONObject();
        for (String key : params.keySet()) {
            serializableParams.put(key, params.get(key));
        }
        json.put("name", event);
        json.put("parameters", serializableParams);
        return json.toString();
    }

    @Override
    public void C(Throwable error) {
        l_2.A.g.h("SignalGeneratorImpl.initializeWebViewForSignalCollection", error);
        m1.b generator = (m1.b) value;
        C1.a_2.O(generator.y, generator.q, "sgf", new Pair<>("sgf_reason", error.getMessage()));
        H9.o("Failed to initialize webview for loading SDKCore. ", error);
    }

    /**
     * E, b and i all count down the same latch of count 1. A waiter wakes on whichever of failure,
     * completion or success comes first, and later calls have no further effect.
     */
    @Override
    public void E(Exception e) {
        ((CountDownLatch) value).countDown();
    }

    /**
     * Replaces the payload with the receiver that h forwards events to; the debug line only prints
     * when the tag is loggable at level 3 (DEBUG).
     */
    @Override
    public void a(w2.k_2 receiver) {
        value = receiver;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    @Override
    public void b() {
        ((CountDownLatch) value).countDown();
    }

    @Override
    public void c(m_2 menu, boolean allMenusAreClosing) {
        m_2 rootMenu = menu.k();
        int index = 0;
        int isSubMenu;
        if (rootMenu != menu) {
            isSubMenu = 1;
        } else {
            isSubMenu = 0;
        }
        if (isSubMenu != 0) {
            menu = rootMenu;
        }
        p_2 delegate = (p_2) value;
        o_2[] panels = delegate.P;
        int count = panels != null ? panels.length : 0;
        o_2 panel;
        // Find the panel that hosts this menu
        while (true) {
            if (index >= count) {
                panel = null;
                break;
            }
            panel = panels[index];
            if (panel != null && panel.h == menu) {
                break;
            }
            index++;
        }
        if (panel != null) {
            // For a submenu the panel is passed to l with the root menu and then always fully
            // closed; a root menu close passes allMenusAreClosing through.
            if (isSubMenu != 0) {
                delegate.l(panel.a, panel, rootMenu);
                delegate.n(panel, true);
            } else {
                delegate.n(panel, allMenusAreClosing);
            }
        }
    }

    @Override
    public void d(int code, long startTime) {
        ((d1.e_2) value).s.f(code, System.currentTimeMillis() - startTime);
    }

    @Override
    public void e(String appId, int status, IOException error, byte[] response, Map headers) {
        n1 service = (n1) value;
        service.x().j();
        service.b();
        try {
            // A null body becomes an empty array, so the success log reports size 0.
            if (response == null) {
                response = new byte[0];
            }
            // The pending row ids are taken and cleared from the service before processing, so
            // neither path sees them again on the service.
            ArrayList uploadedIds = service.x;
            y_2.h(uploadedIds);
            service.x = null;
            failed: {
                // Breaking out of the labeled block skips the whole success branch.
                if (status != 200) {
                    if (status != 204) {
                        break failed;
                    }
                    status = 204;
                }
                if (error == null) {
                    try {
                        // On success the last-success time is set to now and the failure timestamp
                        // in h is reset to 0.
                        U_2 lastSuccess = service.i.g;
                        service.w();
                        lastSuccess.b(System.currentTimeMillis());
                        service.i.h.b(0L);
                        service.D();
                        service.v().n.c("Successful upload. Got network response. code, size", status, response.length);
                        M1.l_2 store = service.c;
                        n1.I(store);
                        // Row deletes run between S and T on the store; o is reached only if every
                        // delete completes, and T runs in the finally block even when a delete
                        // throws.
                        store.S();
                        try {
                            for (Long rowId : (ArrayList<Long>) uploadedIds) {
                                try {
                                    M1.l_2 queueStore = service.c;
                                    n1.I(queueStore);
                                    long id = rowId;
                                    queueStore.j();
                                    queueStore.k();
                                    SQLiteDatabase database = queueStore.G();
                                    String[] args = {String.valueOf(id)};
                                    try {
                                        // Each id must delete exactly one row; zero or several
                                        // counts as an error, which is logged and rethrown.
                                        if (database.delete("queue", "rowid=?", args) != 1) {
                                            throw new SQLiteException("Deleted fewer rows from queue than expected");
                                        }
                                    } catch (SQLiteException deleteError) {
                                        L_2 log = ((i0_2) queueStore.a).i;
                                        i0_2.f(log);
                                        log.f.b(deleteError, "Failed to delete a bundle in a queue table");
                                        throw deleteError;
                                    }
                                } catch (SQLiteException rowError) {
                                    ArrayList retriedIds = service.y;
                                    if (retriedIds == null || !retriedIds.contains(rowId)) {
                                        throw rowError;
                                    }
                                }
                            }
                            M1.l_2 commitStore = service.c;
                            n1.I(commitStore);
                            commitStore.o();
                        } finally {
                            M1.l_2 endStore = service.c;
                            n1.I(endStore);
                            endStore.T();
                        }
                        service.y = null;
                        P_2 network = service.b_2;
                        n1.I(network);
                        // When both network.C and F hold, p continues uploading; otherwise z is
                        // reset to -1 and D runs.
                        if (network.C() && service.F()) {
                            service.p();
                        } else {
                            service.z = -1L;
                            service.D();
                        }
                        service.o = 0L;
                        return;
                    } catch (SQLiteException e) {
                        service.v().f.b(e, "Database error while trying to delete uploaded bundles");
                        service.w();
                        service.o = SystemClock.elapsedRealtime();
                        service.v().n.b(service.o, "Disable upload, time");
                        return;
                    }
                }
            }
            // Retry path: stores the failure time, and status 503 or 429 also stores it in the f
            // timestamp.
            service.v().n.c("Network upload failed. Will retry later. code, error", status, error);
            U_2 lastFailure = service.i.h;
            service.w();
            lastFailure.b(System.currentTimeMillis());
            if (status == 503 || status == 429) {
                U_2 lastServerFailure = service.i.f;
                service.w();
                lastServerFailure.b(System.currentTimeMillis());
            }
            M1.l_2 store = service.c;
            n1.I(store);
            // The ids taken earlier are handed back to the store through U.
            store.U(uploadedIds);
            service.D();
        } finally {
            // Runs on every path, including thrown exceptions, so t is always cleared and B always
            // runs.
            service.t = false;
            service.B();
        }
    }

    @Override
    public void f(int code, long startTime, String message) {
        ((d1.e_2) value).s.h(code, System.currentTimeMillis() - startTime, null, null, message);
    }

    @Override
    public Object g(q_2 task) {
        try {
            return ((Callable) value).call();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object get() {
        // A null package name raises NullPointerException instead of being returned.
        String packageName = ((Context) ((p0.f_2) value).f).getPackageName();
        if (packageName == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return packageName;
    }

    @Override
    public void h(Bundle params, String event) {
        w2.k_2 receiver = (w2.k_2) value;
        // Events arriving before a receiver is registered through a are dropped silently.
        if (receiver != null) {
            try {
                // Analytics events are stored as breadcrumbs with the "$A$:" prefix
                String breadcrumb = "$A$:" + buildEventJson(params, event);
                w2.m_2 core = receiver.a;
                // Breadcrumb time is relative to core.d: with d = 1000 and a current time of 5000,
                // the stored timestamp is 4000.
                long timestamp = System.currentTimeMillis() - core.d;
                j_2 worker = core.g;
                // The breadcrumb write is queued on the worker rather than done on the caller's
                // thread.
                w2.h_2 task = new w2.h_2(worker, timestamp, breadcrumb);
                worker.d.d(task);
            } catch (JSONException e) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }

    @Override
    public void i(Object result) {
        ((CountDownLatch) value).countDown();
    }

    @Override
    public boolean j(m_2 menu) {
        // Only root menus notify the window callback, with feature id 108, and only while
        // delegate.J is set and delegate.V is not; the method always returns true.
        if (menu == menu.k()) {
            p_2 delegate = (p_2) value;
            if (delegate.J) {
                Window.Callback callback = delegate.p.getCallback();
                if (callback != null && !delegate.V) {
                    callback.onMenuOpened(108, menu);
                }
            }
        }
        return true;
    }

    @Override
    public boolean k(m_2 menu, MenuItem item) {
        l.l_2 listener = ((ActionMenuView) value).L;
        // Returns false unless both the menu view listener and the toolbar listener exist and the
        // latter handles the item.
        boolean handled = false;
        if (listener != null) {
            C0_2 toolbarListener = ((Toolbar) ((J3.j_2) listener).f).R;
            if (toolbarListener != null ? ((u_2) ((J3.j_2) toolbarListener).f).g.b.onMenuItemSelected(0, item) : false) {
                handled = true;
            }
        }
        return handled;
    }

    public void addElement(X2.d_2 element) {
        ((Vector) value).addElement(element);
    }

    @Override
    public void m(Object result) {
        h1.a_2 ad = (h1.a_2) result;
        D0.b adListener = new D0.b();
        r8 adImpl = (r8) ad;
        try {
            K_2 callback = adImpl.c;
            if (callback != null) {
                callback.K1(new s_2(adListener));
            }
        } catch (RemoteException e) {
            H9.s("#007 Could not call remote method.", e);
        }
        MainActivity activity = (MainActivity) value;
        // Shows the loaded ad, then replaces the activity's helper with a fresh one at count 0 and
        // starts loading the next ad with a new request.
        ad.b(activity);
        activity.adHelper = null;
        B.b helper = new B.b(new Holder(activity));
        activity.adHelper = helper;
        helper.a = 0;
        D0.c loadCallback = new D0.c(activity, helper);
        MobileAds.a(activity);
        p0.f_2 requestBuilder = new p0.f_2(12);
        Y0.d_2 request = new Y0.d_2(requestBuilder);
        try {
            h1.a_2.a(activity, "ca-app-pub-0000000000000000/0000000000", request, loadCallback);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the same monitor as getOrCreate and isInitialized, so it sees a binder set
     * there.
     */
    public synchronized ProxyTunnel createSession(Channel inBound, Promise outBound, String host, String port) {
        // Without a binder the inbound channel is closed and null is returned, so callers
        // must check for null.
        if (value == null) {
            netutil.ChannelUtils.close(inBound);
            return null;
        }

        // The session id is the hashCode of a random UUID. The session is registered with the
        // binder before start, so the binder already tracks it when it starts.
        ProxyTunnel session = ProxyTunnel.create(inBound, outBound, host, port, UUID.randomUUID().hashCode());
        session.downstream = (ProxyBinder) value;

        ((ProxyBinder) value).register(session);
        session.start();

        return session;
    }

    @Override
    public void o(m_2 menu) {
        S2.c callback = ((ActionMenuView) value).G;
        if (callback != null) {
            callback.o(menu);
        }
    }

    public String toJson(Object source) {
        // An IOException is swallowed and whatever was written so far is returned, possibly an
        // empty string.
        StringWriter writer = new StringWriter();
        try {
            I2.d_2 config = (I2.d_2) value;
            I2.e_2 jsonWriter = new I2.e_2(writer, config.a, config.b, config.c, config.d);
            jsonWriter.g(source);
            jsonWriter.i();
            jsonWriter.b.flush();
        } catch (IOException e) {}
        return writer.toString();
    }

    public X2.d_2 getElement(int index) {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to size -
        // 1.
        return (X2.d_2) ((Vector) value).elementAt(index);
    }

    /**
     * Lazily creates the binder the first time it is called on a holder whose value is null; later
     * calls return the same binder.
     */
    public synchronized ProxyBinder getOrCreate() {
        if (value == null) {
            value = new ProxyBinder();
        }
        return (ProxyBinder) value;
    }

    @Override
    public void s(Object result) {
        H9.l("Initialized webview successfully for SDKCore.");
    }

    public Map snapshot() {
        x2.b keys = (x2.b) ((AtomicMarkableReference) value).getReference();
        Map snapshot;
        // Copying while holding the lock on keys gives a consistent view against writers that lock
        // the same object; later changes never show up in the returned map.
        synchronized (keys) {
            // Copy under the lock and hand out a read-only view
            snapshot = Collections.unmodifiableMap(new HashMap<>(keys.a));
        }
        return snapshot;
    }

    public synchronized boolean isInitialized() {
        return value != null;
    }

    public void notifyFragmentHost() {
        ((androidx.fragment.app.FragmentHostCallback) value).mFragmentManager.Y();
    }

    public void handleBillingSetup(A2.a_2 result) {
        C0.c billing = (C0.c) value;
        // Does nothing when billing.n is null.
        if (billing.n == null) {
            return;
        }
        // Code 0 queries the four product ids; any other code is passed to C0.c.c.
        if (result.b == 0) {
            ArrayList list = new ArrayList<>();
            list.add("proxy_server_donate_8");
            list.add("proxy_server_donate_18");
            list.add("proxy_server_donate_68");
            list.add("proxy_server_donate_88");
            ArrayList productIds = new ArrayList<>(list);
            t0.a_2 client = (t0.a_2) billing.n;
            p0.f_2 listener = new p0.f_2(this, 1);
            // A client that is not ready notifies the listener at once with the disconnected
            // result instead of querying.
            if (!client.b()) {
                A2.a_2 disconnected = t0.f_2.k;
                client.g(t0.d_2.a(2, 8, disconnected));
                listener.i(disconnected, null);
            } else if (TextUtils.isEmpty("inapp")) {
                com.google.android.gms.internal.play_billing.o_2.e("BillingClient",
                        "Please fix the input params. SKU type can't be empty.");
                A2.a_2 badParams = t0.f_2.e;
                client.g(t0.d_2.a(49, 8, badParams));
                listener.i(badParams, null);
            } else if (client.f(new m1.m_2(client, productIds, listener, 2), 30000L, new uo(26, client, listener), client.c()) == null) {
                A2.a_2 queryResult = client.e();
                client.g(t0.d_2.a(25, 8, queryResult));
                listener.i(queryResult, null);
            }
        } else {
            C0.c.c(billing);
        }
    }

    public void synchronizeBarrier() {
        // Takes and at once releases the monitor of value, so the caller blocks until any thread
        // holding that lock lets it go.
        synchronized (value) {
            return;
        }
    }

    public Holder() {}

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
