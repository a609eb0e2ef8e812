package com.seldetia.application;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.base.manager.AppStatus;
import com.seldetia.application.base.manager.FunctionCheckManager;
import com.seldetia.application.util.common.Preferences;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StandInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
        // the user allows what the app asks for at its first start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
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
