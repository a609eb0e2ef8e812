package com.seldetia.application;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.base.manager.AppStatus;
import com.seldetia.application.base.manager.FunctionCheckManager;
import com.seldetia.application.bean.MyFunction;
import com.seldetia.application.bean.User;
import com.seldetia.application.function.index.myfunctions.MyFunctionsModel;
import com.seldetia.application.util.ACacheUtil;
import com.seldetia.application.util.common.Preferences;
import com.yanzhenjie.zbar.camera.CameraPreview;
import com.zhy.http.okhttp.OkHttpUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.StandInBackend;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the job tests share: the backend stand-in on the loopback (both of the app's base paths point
 * at it), the wait for answers, and the ways the program opens its screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected StandInBackend backend;

    private static long lastTap;
    /** When the last test ended: the test classes outlive a test in the sandbox, as the app's classes do. */
    private static long lastEnd;
    private static final List<ActivityController<?>> built = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // the app's throttles (taps, task jumps) keep the real time in statics: come back as a user would
        pause(lastEnd);
        // Robolectric keeps the app's statics from one test to the next: each test starts as a fresh install
        Preferences.clear();
        Preferences.clearToken();
        Preferences.setUserName("");
        AppStatus.setShowUpgradeDialog(false);
        FunctionCheckManager.clearServerFunctionList();
        App.FORBIDAUTOJUMPMAINACTIVITYY = false;
        CameraPreview.setScanIsShowing(false);
        // the user allows what the app asks for at its first start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // Rx's untimed computation work (the lists' column widths, worked out before their rows are
        // bound) runs at once on the thread that asks for it, so a busy machine can't make it late;
        // timed work keeps Rx's own threads
        RxJavaPlugins.setComputationSchedulerHandler(AtOnce::new);
        backend = new StandInBackend();
        backend.start();
        Api.BASEPATH_STATISTICS = backend.url();
    }

    @After
    public void stopBackend() throws Exception {
        destroyScreens();
        backend.stop();
        lastEnd = System.currentTimeMillis();
    }

    /** Closes the screens built so far, and with them their RxBus subscriptions (as the app closing does). */
    protected static void destroyScreens() {
        for (ActivityController<?> controller : built) {
            controller.pause().stop().destroy();
        }
        built.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A computation scheduler that runs untimed work at once on the calling thread, timed work on Rx's. */
    private static final class AtOnce extends Scheduler {
        private final Scheduler timed;

        AtOnce(Scheduler timed) {
            this.timed = timed;
        }

        @Override
        public Worker createWorker() {
            Worker now = Schedulers.trampoline().createWorker();
            Worker later = timed.createWorker();
            return new Worker() {
                @Override
                public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                    return delay <= 0 ? now.schedule(run) : later.schedule(run, delay, unit);
                }

                @Override
                public void dispose() {
                    now.dispose();
                    later.dispose();
                }

                @Override
                public boolean isDisposed() {
                    return later.isDisposed();
                }
            };
        }
    }

    /** Waits, as a user between two taps, until the app's throttles (800 ms at most) let a tap through. */
    protected static void pause(long since) {
        waitFor("a user's pause", () -> System.currentTimeMillis() - since > 900);
    }

    /**
     * Runs the main looper until the condition holds (10 s at most), letting the network answer and the
     * app's clock run on with the real one, so that delayed work comes due.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Taps a view as the user does. The app drops a tap within 0.8 s of the last one (FastClickUtils, by
     * the real clock), and the last one may be another test's.
     */
    public static void tap(View view) {
        waitFor("0.8 s after the last tap", () -> System.currentTimeMillis() - lastTap > 850);
        view.performClick();
        lastTap = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast (the app's toasts come from utilcode, with their own view), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : textOf(toast.getView()).trim();
    }

    /**
     * The user is logged in to the stand-in as the login screen leaves it: token, user, password (the
     * stand-in's users have 123456), server address, and the user's grants fetched from api/CommAPI/APPArea.
     */
    protected void loggedIn(String userName) {
        Preferences.setNowIP(backend.url());
        Api.changeBasePath(backend.url());
        Preferences.setUserName(userName);
        Preferences.setPassword("123456");
        Preferences.setToken("standin-" + userName);
        ACacheUtil.setUser(new User(userName, "123456"));
        CommonApi.getAppPermissions(null);
        waitFor("the grants", () -> !StringUtils.isEmpty(Preferences.getStringValue(userName + "SERVERFUNCTION")));
    }

    /** Builds and shows the Activity that the program started last, with the intent it was started with. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started, expected " + type.getSimpleName(), intent);
        if (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent + ", expected " + type.getName());
        }
        return show(type, intent);
    }

    protected static <T extends Activity> T show(Class<T> type, Intent intent) {
        return build(type, intent).get();
    }

    /** Builds and shows a screen; it is destroyed after the test. */
    protected static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        built.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    protected static <T extends Activity> T show(Class<T> type) {
        return show(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** MainActivity on its "我的模块" tab, with the tiles that the user's grants show. */
    protected static MainActivity showModules() {
        MainActivity main = show(MainActivity.class);
        main.findViewById(R.id.rbMyModule).performClick();
        waitFor("the tiles", () -> find(main.getWindow().getDecorView(), "辅助功能") != null);
        return main;
    }

    /** Taps the menu tile with this name, as the user does. */
    protected static void tapTile(MainActivity main, String name) {
        tap(main.getWindow().getDecorView(), name);
    }

    /** The first view under root that shows this text. */
    protected static TextView viewWithText(View root, String text) {
        TextView found = find(root, text);
        assertNotNull("nothing shows " + text, found);
        return found;
    }

    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps what shows this text as the user does: the nearest view that listens for clicks. */
    protected static void tap(View root, String text) {
        View view = viewWithText(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /**
     * Taps a tab tile of a group of the "我的模块" menu (res/raw/function.json) as MainActivity's grid does:
     * the tile registers its tabs and opens BaseTabActivity.
     */
    protected static BaseTabActivity openTile(String group, String name) {
        Map<String, List<MyFunction>> groups = new MyFunctionsModel().getFunctionMap(new ArrayList<>(), R.raw.function);
        List<MyFunction> tiles = groups.get(group);
        assertNotNull("the group " + group + " is not shown", tiles);
        for (MyFunction tile : tiles) {
            if (tile.getFunctionName().equals(name)) {
                tile.getOnClickListener().onClick(null);
                return next(BaseTabActivity.class);
            }
        }
        fail("no tile " + name);
        return null;
    }

    /** Switches the tab screen to its index-th tab, as its segment control does, and returns the fragment shown. */
    protected static Fragment tab(BaseTabActivity tabs, int index) {
        tabs.onSegmentControlClick(index);
        idle();
        Fragment shown = null;
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint() && fragment.isAdded()) shown = fragment;
        }
        assertNotNull("no tab shown", shown);
        return shown;
    }

    /** Waits until the program starts a screen, then shows it as next does. */
    protected static <T extends Activity> T nextAfter(Class<T> type) {
        waitFor(type.getSimpleName() + " to be started",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(type);
    }

    /** Waits until the program starts a screen, then fails if its intent would not fit the 1 MB binder buffer. */
    protected static void assertNextStartedFitsTheBinder() {
        waitFor("the next screen to be started",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Parcel parcel = Parcel.obtain();
        shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().writeToParcel(parcel, 0);
        assertTrue(parcel.dataSize() + " bytes", parcel.dataSize() < 1024 * 1024);
        parcel.recycle();
    }

    /** Waits until the screen has asked the stand-in for this path (the path's end) and has handled the answers. */
    protected void waitForRequest(String pathEnd) {
        waitFor("a request to " + pathEnd, () -> backend.lastRequest(pathEnd) != null);
        settle();
    }

    /** Waits until no request is in flight and the main looper has handled the answers. */
    protected static void settle() {
        // quiet for 200 ms: answers handled, and what the screens do with them off the main thread posted back
        long[] quietSince = {System.currentTimeMillis()};
        waitFor("the answers", () -> {
            if (OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() > 0) {
                quietSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quietSince[0] > 200;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The texts a screen shows, after a layout pass (the lists make their rows on layout). */
    protected static String shown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // the lists show their rows once their column widths are worked out, a frame later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
        return textOf(root);
    }

    /** The rows of the right pane of a two-pane list (NestedRecyclerView) under root. */
    protected static List<View> rows(View root) {
        RecyclerView right = root.findViewById(R.id.rvRight);
        assertNotNull("no list", right);
        right.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        right.layout(0, 0, 2000, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < right.getChildCount(); i++) {
            rows.add(right.getChildAt(i));
        }
        return rows;
    }

    protected static View row(View root, int index) {
        List<View> rows = rows(root);
        if (rows.size() <= index) fail("the list shows " + rows.size() + " rows");
        return rows.get(index);
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Scans a code with the in-place camera preview (the app's default scan type) that the screen started. */
    protected static void scan(String code) {
        assertTrue("no camera preview is scanning", CameraPreview.feedScanResult(code));
        idle();
    }

    /** The dialog shown last, as a MaterialDialog. */
    protected static MaterialDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return (MaterialDialog) dialog;
    }

    protected static void press(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        idle();
    }

    /** The row of a create form (BaseCreateActivity) whose title is this text. */
    protected static View condition(Activity activity, String title) {
        View row = viewWithText(activity.getWindow().getDecorView(), title);
        while (row.findViewById(R.id.spinner_edittext) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Types into a create form's field. */
    protected static void type(Activity activity, String title, String text) {
        EditText field = condition(activity, title).findViewById(R.id.spinner_edittext);
        field.requestFocus();
        field.setText(text);
        idle();
    }

    /** Picks an entry of a create form's drop-down field as the user does: tap the field, tap the entry. */
    protected static void pick(Activity activity, String title, String entry) {
        View field = condition(activity, title).findViewById(R.id.spinner_edittext);
        field.performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no drop-down for " + title, popup);
        ListView list = (ListView) popup.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        fail(title + " offers no " + entry);
    }

    /**
     * Taps a detail list's 编辑 and waits until its rows are bound again with their quantity boxes
     * open: the list rebinds them only after its column widths are worked out off the main thread.
     */
    protected static void edit(Activity detail) {
        tap(detail, R.id.tvLeftButton);
        waitFor("the rows to be editable", () -> row(detail.getWindow().getDecorView(), 0)
                .findViewById(R.id.tv_showquantity).isEnabled());
    }

    /** Sets the quantity of a list row's quantity control (R.id.cv) as the user types it. */
    protected static void quantity(View row, String quantity) {
        ((EditText) row.findViewById(R.id.cv).findViewById(R.id.tv_showquantity)).setText(quantity);
        idle();
    }

    protected static JSONArray rowsOf(String json) {
        return JSON.parseArray(json);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a screen shows, in view order. */
    public static String textOf(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
