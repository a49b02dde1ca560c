/*
 * Runs one of many small tasks on a single target object, chosen by an integer kind that is fixed
 * when the runnable is built. run() switches on kind and casts target to the type that branch
 * expects, so a target that does not match its kind fails with ClassCastException only when the
 * task runs. Two constructors fix kind 6 or 8 from their parameter types, and the third takes any
 * kind. The branches cover dialog and toast display, a scroll-animation loop that reposts itself,
 * fragment and menu state, a query of invalidated tables, callback notifications and worker
 * execution. Kinds outside 0–28 run the default branch.
 */
package app.proxy.android;

import M1.H0_2;
import M1.L_2;
import M1.P_2;
import M1.S_2;
import M1.U_2;
import M1.X_2;
import M1.Z0_2;
import M1.Z_2;
import M1.d0_2;
import M1.d1_2;
import M1.e1_2;
import M1.f1_2;
import M1.g1_2;
import M1.i0_2;
import M1.i1_2;
import M1.n1;
import M1.o0_2;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.fragment.app.B_2;
import androidx.fragment.app.t_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.work.Worker;

import app.dialog.NotificationPermissionDialog;
import app.dialog.SupportDialog;

import com.github.brarovo.proxycore.HttpProxyServer;
import com.github.brarovo.proxycore.ShadowProxyServer;
import com.github.brarovo.proxycore.Socks5ProxyServer;
import com.github.brarovo.proxycore.TrafficStats;
import com.github.brarovo.proxyserver.MainActivity;
import com.github.brarovo.proxyserver.MainFragment;
import com.github.brarovo.proxyserver.R;
import com.google.android.gms.internal.ads.Cv;
import com.google.android.gms.internal.ads.H9;
import com.google.android.gms.internal.ads.ib;
import com.google.android.gms.internal.ads.j8;

import e1.G0_2;
import e1.I0_2;
import e1.J0_2;
import e1.x_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;

import x1.y_2;

/**
 * Runnable that performs one of several tasks on {@link #target}, selected by {@link #kind}.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch of run(). Values 0 to 28 have their own case, and any other value runs
     * the default case, which casts target to o0_2.
     */
    public final int kind;
    /**
     * The object the chosen branch acts on. Its required runtime type depends on kind: for
     * example, kind 20 needs a LiveData and kind 14 needs a V.e_2.
     */
    public final Object target;

    /**
     * Fixes kind 6, so run() calls D() on the n1 stored in the d field of this S_2. The boolean
     * only selects this overload and is not stored.
     */
    public DispatchRunnable(S_2 target, boolean unused) {
        this.kind = 6;
        this.target = target;
    }

    /**
     * Fixes kind 8, the branch that builds and assigns the n1 components in order. The p0.f_2
     * argument only selects this overload.
     */
    public DispatchRunnable(n1 target, p0.f_2 unused) {
        this.kind = 8;
        this.target = target;
    }

    /**
     * Does not check that target fits kind. A mismatch shows up as a ClassCastException at the
     * first cast in run().
     */
    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Reads invalidated table ids while holding the read lock from tracker.c_2.h, then handles
     * observers after the lock is released. The method returns without querying when tracker.a()
     * is false, when flag d was not set, or when the database is inside a transaction.
     */
    private void refreshInvalidatedTables() {
        V.e_2 tracker = (V.e_2) this.target;
        Lock lock = tracker.c_2.h.readLock();
        Set invalidatedTables = null;
        try {
            lock.lock();
            if (!tracker.a()) {
                return;
            }
            // compareAndSet both tests and clears the pending flag in one step, so only one of two
            // concurrent runs goes on to query, and a later run queries again only after d is set
            // back to true.
            if (!tracker.d.compareAndSet(true, false)) {
                return;
            }
            if (((SQLiteDatabase) tracker.c_2.c.d().f).inTransaction()) {
                return;
            }
            V.h_2 database = tracker.c_2;
            // When database.f is true, the query is wrapped by a() and g(). k() is reached only if
            // checkUpdatedTables returned without throwing, and g() runs in finally on every path.
            if (database.f) {
                Z.b writableDatabase = database.c.d();
                writableDatabase.a();
                try {
                    invalidatedTables = checkUpdatedTables();
                    writableDatabase.k();
                } finally {
                    writableDatabase.g();
                }
            } else {
                invalidatedTables = checkUpdatedTables();
            }
        } catch (IllegalStateException | SQLiteException e) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
        } finally {
            // The finally block releases the read lock on every path, including the three early
            // returns inside the try.
            lock.unlock();
        }
        // Observers are touched only when at least one table id was found, and only while holding
        // the monitor of tracker.h, outside the read lock.
        if (invalidatedTables != null && !invalidatedTables.isEmpty()) {
            synchronized (tracker.h) {
                n.b observerIterator = (n.b) tracker.h.iterator();
                if (observerIterator.hasNext()) {
                    ((V.d_2) ((Map.Entry) observerIterator.next()).getValue()).getClass();
                    throw null;
                }
            }
        }
    }

    /**
     * Takes the pending value and resets the slot to NOT_SET under the lock, so a value posted
     * afterwards starts a new slot. Delivery happens outside the lock.
     */
    private void dispatchPendingValue() {
        androidx.lifecycle.LiveData liveData = (androidx.lifecycle.LiveData) this.target;
        Object pendingValue;
        synchronized (liveData.mDataLock) {
            pendingValue = liveData.mPendingData;
            liveData.mPendingData = androidx.lifecycle.LiveData.NOT_SET;
        }
        liveData.setValue(pendingValue);
    }

    /**
     * Collects the integer in column 0 of every row whose invalidated flag is 1. Because the
     * result is a set, duplicate ids collapse, and with no rows it returns an empty set.
     */
    public HashSet checkUpdatedTables() {
        HashSet invalidatedTables = new HashSet<>();
        Cursor cursor = ((V.e_2) this.target).c_2.g(new Y.a_2("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"));
        try {
            while (cursor.moveToNext()) {
                invalidatedTables.add(cursor.getInt(0));
            }
        } finally {
            // The cursor is closed in finally, even if reading a row throws.
            cursor.close();
        }
        // f.l() is called only when at least one id was found, so an empty result leaves f
        // untouched.
        if (!invalidatedTables.isEmpty()) {
            ((V.e_2) this.target).f.l();
        }
        return invalidatedTables;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The listener is the p field of the target. When it is null this branch does
                // nothing; otherwise it calls c.e().j() and then clears purchaseCounter on the
                // MainActivity held in the listener's f field.
                J3.j_2 listener = (J3.j_2) ((c) this.target).p;
                if (listener != null) {
                    c.e().j();
                    ((MainActivity) listener.f).purchaseCounter = null;
                    return;
                }
                return;
            case 1:
                MainActivity mainActivity = (MainActivity) this.target;
                // Shows the dialog only while the activity is alive and the enabled check returns
                // false.
                if (!mainActivity.isDestroyed() && !mainActivity.isFinishing()
                        && !new platform.NotificationStatus(mainActivity).isEnabled()) {
                    new NotificationPermissionDialog().show(mainActivity.mFragments.mHost.mFragmentManager, "NotificationOpenDialog");
                    return;
                }
                return;
            case 2:
                // The target's f field must hold a MainActivity, which is used as the Context for
                // the long toast.
                Toast.makeText((MainActivity) ((p0.f_2) this.target).f, R.string.purchase_unavailable, Toast.LENGTH_LONG).show();
                return;
            case 3:
                MainFragment mainFragment = (MainFragment) this.target;
                // Every guard must pass (fragment added, context present, activity neither
                // destroyed nor finishing); otherwise the branch returns without showing anything.
                if (mainFragment.isAdded() && mainFragment.getContext() != null && !mainFragment.getActivity().isDestroyed() && !mainFragment.getActivity().isFinishing()) {
                    TrafficStats httpStats = HttpProxyServer.getInstance().getStats();
                    TrafficStats socksStats = Socks5ProxyServer.getInstance().getStats();
                    TrafficStats shadowStats = ShadowProxyServer.getInstance().getStats();
                    // The dialog is shown only when at least one of the three proxy servers
                    // returns non-null stats. When all three return null, nothing happens.
                    if (httpStats != null || socksStats != null || shadowStats != null) {
                        try {
                            androidx.fragment.app.DialogFragment previousDialog = mainFragment.supportDialog;
                            // Dismisses any earlier dialog first, so at most one is referenced
                            // from supportDialog.
                            if (previousDialog != null) {
                                previousDialog.dismissInternal(true, false);
                            }
                            SupportDialog supportDialog = new SupportDialog();
                            mainFragment.supportDialog = supportDialog;
                            // The dialog is made non-cancelable both through mCancelable and, if it already
                            // exists, directly on the Dialog.
                            supportDialog.mCancelable = false;
                            Dialog dialog = supportDialog.mDialog;
                            if (dialog != null) {
                                dialog.setCancelable(false);
                            }
                            mainFragment.supportDialog.show(mainFragment.mFragmentManager, "AdDialog");
                            return;
                        } catch (Exception showError) {
                            showError.printStackTrace();
                            mainFragment.supportDialog = null;
                            return;
                        }
                    }
                    return;
                }
                return;
            case 4:
                G1.e_2 appSetIdStore = (G1.e_2) this.target;
                // expiryTime stays -1 when no last-used time is stored under
                // "app_set_id_last_used_time", and the check below then returns without clearing
                // anything.
                long expiryTime = -1;
                long lastUsedTime = G1.e_2.E((Context) appSetIdStore.f_3).getLong("app_set_id_last_used_time", -1L);
                if (lastUsedTime != -1) {
                    expiryTime = lastUsedTime + 33696000000L;
                }
                // Clears the stored id only once the current time is strictly past the stored time
                // plus the fixed offset. With a stored time T, a run at exactly T plus the offset
                // still returns.
                if (expiryTime == -1 || System.currentTimeMillis() <= expiryTime) {
                    return;
                }
                Context context = (Context) appSetIdStore.f_3;
                // The two removals commit separately. If the first fails, the failure is only
                // logged and the second removal is still attempted.
                if (!G1.e_2.E(context).edit().remove("app_set_id").commit()) {
                    Log.e("AppSet", "Failed to clear app set ID generated for App " + context.getPackageName());
                }
                if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
                    Log.e("AppSet", "Failed to clear app set ID last used time for App " + context.getPackageName());
                    return;
                }
                return;
            case 5:
                M.c scrollHelper = (M.c) this.target;
                // Runs only while z is true. Once z is false the branch neither scrolls nor
                // reposts itself, which ends the frame loop.
                if (scrollHelper.z) {
                    boolean needsStart = scrollHelper.x;
                    M.a_2 scroller = scrollHelper.b;
                    // On the first frame after x is set, the scroller timing is reset: e and f
                    // become now, g becomes -1 and h becomes 0.5. This keeps f non-zero before the
                    // delta check below.
                    if (needsStart) {
                        scrollHelper.x = false;
                        long startTime = AnimationUtils.currentAnimationTimeMillis();
                        scroller.e = startTime;
                        scroller.g = -1L;
                        scroller.f = startTime;
                        scroller.h = 0.5f;
                    }
                    // Ends the loop by clearing z when g is set and now is past g plus i, or when
                    // h() returns false.
                    if ((scroller.g > 0 && AnimationUtils.currentAnimationTimeMillis() > scroller.g + scroller.i) || !scrollHelper.h()) {
                        scrollHelper.z = false;
                        return;
                    }
                    boolean needsCancel = scrollHelper.y;
                    View view = scrollHelper.n;
                    // When y is set, one ACTION_CANCEL event (action 3) is sent to the view once,
                    // and then recycled so the pooled event is returned.
                    if (needsCancel) {
                        scrollHelper.y = false;
                        long cancelTime = SystemClock.uptimeMillis();
                        MotionEvent cancelEvent = MotionEvent.obtain(cancelTime, cancelTime, 3, 0.0f, 0.0f, 0);
                        view.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                    // A zero f means the timing was never reset by the start step above, so no
                    // elapsed time can be measured.
                    if (scroller.f == 0) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    long now = AnimationUtils.currentAnimationTimeMillis();
                    float value = scroller.a(now);
                    long elapsed = now - scroller.f;
                    scroller.f = now;
                    // The factor 4v − 4v² is 1 at v = 0.5 and 0 at v = 0 or 1. Worked example:
                    // elapsed = 16 ms, v = 0.5 and d = 2 gives 16 × 1 × 2 = 32 pixels. The result
                    // is truncated toward zero by the int cast.
                    int delta = (int) (elapsed * ((value * 4.0f) + ((-4.0f * value) * value)) * scroller.d);
                    scrollHelper.B.scrollListBy(delta);
                    WeakHashMap viewCompatMap = K.q_2.a;
                    // Reposts this same runnable for the view's next animation frame, so the
                    // scroll repeats every frame until a stop condition clears z.
                    view.postOnAnimation(this);
                    return;
                }
                return;
            case 6:
                ((n1) ((S_2) this.target).d).D();
                return;
            case 7:
                d1_2 backgroundTask = (d1_2) this.target;
                Cv sessionOwner = backgroundTask.n;
                ((g1_2) sessionOwner.n).j();
                g1_2 sessionTracker = (g1_2) sessionOwner.n;
                L_2 logger = ((i0_2) sessionTracker.a).i;
                i0_2.f(logger);
                logger.m.a("Application going to the background");
                i0_2 measurement = (i0_2) sessionTracker.a;
                X_2 preferences = measurement.h;
                i0_2.d(preferences);
                preferences.q.a(true);
                Bundle bundle = new Bundle();
                // The screen tracker's a() and b(f, false, false) run only when measurement.g.s()
                // returns false.
                if (!measurement.g.s()) {
                    f1_2 screenTracker = sessionTracker.e;
                    ((e1_2) screenTracker.n).a();
                    screenTracker.b(backgroundTask.f, false, false);
                }
                H0_2 eventLogger = measurement.p;
                i0_2.e(eventLogger);
                // The "_ab" event is logged with an empty bundle on every run of this branch,
                // whatever the s() check returned.
                eventLogger.q(backgroundTask.b, bundle, "auto", "_ab");
                return;
            case 8:
                n1 service = (n1) this.target;
                // Builds the service's components in a fixed order. storage, stateTracker,
                // scheduler, network and uploadComponent each have l() called before being
                // assigned to their field, and k and d are assigned without it.
                service.x().j();
                service.k = new Z_2(service);
                M1.l_2 storage = new M1.l_2(service);
                storage.l();
                service.c = storage;
                M1.g_2 config = service.K();
                d0_2 source = service.a;
                y_2.h(source);
                config.c = source;
                Z0_2 stateTracker = new Z0_2(service);
                stateTracker.l();
                service.i = stateTracker;
                M1.b scheduler = new M1.b(service);
                scheduler.l();
                service.f = scheduler;
                P_2 network = new P_2(service, 1);
                network.l();
                service.h = network;
                i1_2 uploadComponent = new i1_2(service);
                uploadComponent.l();
                service.e = uploadComponent;
                service.d = new S_2(service);
                // When counters q and r differ, the mismatch is only logged with both values. m is
                // set to true in either case.
                if (service.q != service.r) {
                    service.v().f.c("Not all upload components initialized", service.q, service.r);
                }
                service.m = true;
                service.x().j();
                M1.l_2 storedDatabase = service.c;
                n1.I(storedDatabase);
                storedDatabase.V();
                // The first-open value is written only while it reads 0, so later runs keep the
                // time from the first run.
                if (service.i.g.a() == 0) {
                    U_2 firstOpenTime = service.i.g;
                    service.w().getClass();
                    firstOpenTime.b(System.currentTimeMillis());
                }
                // D() runs last, after every component above has been assigned and storage V() has
                // run.
                service.D();
                return;
            case 9:
                ((P.e_2) this.target).n(0);
                return;
            case 10:
                // Reading o and calling b() both happen while holding f's monitor, so other code
                // locking on f cannot change o between the null check and the call.
                synchronized (((P1.m_2) this.target).f) {
                    P1.c completionCallback = (P1.c) ((P1.m_2) this.target).o;
                    if (completionCallback != null) {
                        completionCallback.b();
                    }
                }
                return;
            case 11:
                U.e_2 fastScroller = (U.e_2) this.target;
                int animationState = fastScroller.v;
                ValueAnimator valueAnimator = fastScroller.u;
                // State 1 first cancels the running animator and state 2 fades directly; any other
                // state leaves the animator alone.
                if (animationState != 1) {
                    if (animationState != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                // Sets state 3 and animates from the current animated value down to 0 over 500 ms.
                // For example, a current value of 0.6 animates 0.6 → 0.0.
                fastScroller.v = 3;
                valueAnimator.setFloatValues(((Float) valueAnimator.getAnimatedValue()).floatValue(), 0.0f);
                valueAnimator.setDuration(500);
                valueAnimator.start();
                return;
            case 12:
                // Does nothing when the RecyclerView has no item animator in O, or when all four
                // pending lists are empty.
                U.o_2 itemAnimator = ((RecyclerView) this.target).O;
                if (itemAnimator != null) {
                    U.b defaultAnimator = (U.b) itemAnimator;
                    ArrayList pendingRemovals = defaultAnimator.e;
                    boolean removalsEmpty = pendingRemovals.isEmpty();
                    ArrayList pendingMoves = defaultAnimator.g;
                    boolean movesEmpty = pendingMoves.isEmpty();
                    ArrayList pendingChanges = defaultAnimator.h;
                    boolean changesEmpty = pendingChanges.isEmpty();
                    ArrayList pendingAdditions = defaultAnimator.f;
                    boolean additionsEmpty = pendingAdditions.isEmpty();
                    if (!removalsEmpty || !movesEmpty || !additionsEmpty || !changesEmpty) {
                        Iterator removalIterator = pendingRemovals.iterator();
                        if (removalIterator.hasNext()) {
                            removalIterator.next().getClass();
                            throw new ClassCastException();
                        }
                        pendingRemovals.clear();
                        if (!movesEmpty) {
                            ArrayList moves = new ArrayList();
                            moves.addAll(pendingMoves);
                            ArrayList movesList = defaultAnimator.j;
                            movesList.add(moves);
                            pendingMoves.clear();
                            if (!removalsEmpty) {
                                C.c.t(moves.get(0));
                                throw null;
                            }
                            Iterator moveIterator = moves.iterator();
                            if (moveIterator.hasNext()) {
                                C.c.t(moveIterator.next());
                                throw null;
                            }
                            moves.clear();
                            movesList.remove(moves);
                        }
                        if (!changesEmpty) {
                            ArrayList changes = new ArrayList();
                            changes.addAll(pendingChanges);
                            ArrayList changesList = defaultAnimator.k;
                            changesList.add(changes);
                            pendingChanges.clear();
                            if (!removalsEmpty) {
                                C.c.t(changes.get(0));
                                throw null;
                            }
                            Iterator changeIterator = changes.iterator();
                            if (changeIterator.hasNext()) {
                                C.c.t(changeIterator.next());
                                throw null;
                            }
                            changes.clear();
                            changesList.remove(changes);
                        }
                        if (!additionsEmpty) {
                            ArrayList additions = new ArrayList();
                            additions.addAll(pendingAdditions);
                            ArrayList additionsList = defaultAnimator.i;
                            additionsList.add(additions);
                            pendingAdditions.clear();
                            if (!removalsEmpty || !movesEmpty || !changesEmpty) {
                                Math.max(movesEmpty ? 0L : defaultAnimator.c_2, changesEmpty ? 0L : defaultAnimator.d);
                                throw C.c.i(0, additions);
                            }
                            Iterator additionIterator = additions.iterator();
                            if (additionIterator.hasNext()) {
                                additionIterator.next().getClass();
                                throw new ClassCastException();
                            }
                            additions.clear();
                            additionsList.remove(additions);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 13:
                ((StaggeredGridLayoutManager) this.target).J();
                return;
            case 14:
                refreshInvalidatedTables();
                return;
            case 15:
                // Swallows an IllegalStateException only when its message is exactly the text
                // below. Any other message is rethrown, including a null one, since
                // TextUtils.equals(null, text) is false.
                try {
                    androidx.activity.d_2.h((androidx.activity.d_2) this.target);
                    return;
                } catch (IllegalStateException stateError) {
                    if (!TextUtils.equals(stateError.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw stateError;
                    }
                    return;
                }
            case 16:
                androidx.fragment.app.DialogFragment dialogFragment = (androidx.fragment.app.DialogFragment) this.target;
                Dialog shownDialog = dialogFragment.mDialog;
                // onDismiss is called only when the fragment currently holds a Dialog in mDialog.
                if (shownDialog != null) {
                    dialogFragment.onDismiss(shownDialog);
                    return;
                }
                return;
            case 17:
                ((t_2) this.target).J();
                return;
            case 18:
                androidx.fragment.app.k_2 stateManager = (androidx.fragment.app.k_2) this.target;
                // Acts only while the fragment has a view animating away. That reference is
                // cleared before moveToState, so the fragment does not still count as animating
                // during the state change.
                if (stateManager.b.getAnimatingAway() != null) {
                    androidx.fragment.app.Fragment fragment = stateManager.b;
                    fragment.ensureAnimationInfo().mAnimatingAway = null;
                    androidx.fragment.app.Fragment.AnimationInfo animationInfo = fragment.mAnimationInfo;
                    // Without animation info, 0 is passed in place of animationInfo.mStateAfterAnimating.
                    stateManager.c.moveToState(fragment, animationInfo == null ? 0 : animationInfo.mStateAfterAnimating, 0, 0, false);
                    return;
                }
                return;
            case 19:
                B_2.i(4, (ArrayList) this.target);
                return;
            case 20:
                dispatchPendingValue();
                return;
            case 21:
                e.u_2 actionBar = (e.u_2) this.target;
                // w() is called on the menu builder before the menu is rebuilt, and v() afterwards
                // on both the normal and the throwing path, where the error is rethrown after v().
                Menu menu = actionBar.b0();
                k.m_2 menuBuilder = menu instanceof k.m_2 ? (k.m_2) menu : null;
                if (menuBuilder != null) {
                    menuBuilder.w();
                }
                try {
                    menu.clear();
                    e.t_2 callback = actionBar.g;
                    // If the callback declines to create or to prepare the panel, the menu is
                    // cleared again, so a rejected panel leaves no items.
                    if (!callback.b.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                } catch (Throwable panelError) {
                    if (menuBuilder != null) {
                        menuBuilder.v();
                    }
                    throw panelError;
                }
                if (menuBuilder != null) {
                    menuBuilder.v();
                    return;
                }
                return;
            case 22:
                // Notifies the listener with C(1) only when one is set. A RemoteException is
                // logged and not rethrown.
                x_2 adListener = ((G0_2) this.target).b.b;
                if (adListener != null) {
                    try {
                        adListener.C(1);
                        return;
                    } catch (RemoteException notifyError) {
                        H9.r("Could not notify onAdFailedToLoad event.", notifyError);
                        return;
                    }
                }
                return;
            case 23:
                x_2 adListener2 = ((I0_2) this.target).b;
                if (adListener2 != null) {
                    try {
                        adListener2.C(1);
                        return;
                    } catch (RemoteException notifyError2) {
                        H9.r("Could not notify onAdFailedToLoad event.", notifyError2);
                        return;
                    }
                }
                return;
            case 24:
                // Passes an empty list to E1 when a listener is set. A RemoteException is only
                // logged.
                j8 completionListener = ((J0_2) this.target).b;
                if (completionListener != null) {
                    try {
                        completionListener.E1(Collections.emptyList());
                        return;
                    } catch (RemoteException notifyError3) {
                        H9.r("Could not notify onComplete event.", notifyError3);
                        return;
                    }
                }
                return;
            case 25:
                // The cast target itself may be null, in which case nothing is called.
                ib adCallback = (ib) this.target;
                if (adCallback != null) {
                    try {
                        adCallback.C(1);
                        return;
                    } catch (RemoteException callError) {
                        H9.s("#007 Could not call remote method.", callError);
                        return;
                    }
                }
                return;
            case 26:
                Worker worker = (Worker) this.target;
                // The result of doWork() goes to q.k. Any Throwable from doWork goes to q.l
                // instead, so this branch never lets an error escape run().
                try {
                    worker.q.k(worker.doWork());
                    return;
                } catch (Throwable workError) {
                    worker.q.l(workError);
                    return;
                }
            case 27:
                ((f1.a_2) this.target).f();
                return;
            case 28:
                g.e_2 drawable = (g.e_2) this.target;
                // a(true) changes the drawable's state and invalidateSelf asks for a redraw, so
                // the change is drawn.
                drawable.a(true);
                drawable.invalidateSelf();
                return;
            default:
                // Reached for every kind outside 0 to 28, so such a target must be an o0_2.
                Thread.currentThread();
                ((o0_2) this.target).h();
                return;
        }
    }
}
