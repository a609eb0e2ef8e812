package com.seldetia.application;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.util.common.Preferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests of the main screen's jobs share: the state that the login screen leaves (token, user,
 * password, and the grants that it fetches from api/CommAPI/APPArea), screens that are destroyed after
 * the test (so that their RxBus subscriptions end with it), and the text of the last toast.
 */
public abstract class MainScreenTestBase extends JobTestBase {

    private final List<ActivityController<?>> built = new ArrayList<>();

    /** When the last test ended (test classes outlive a test in the sandbox, as the app's classes do). */
    private static long sLastEnd;

    /**
     * Preferences keeps its SharedPreferences in a static field, so one test's values outlive it; and the
     * click and jump throttles keep the real time of the last tap in static fields, so a new test starts
     * as a user would come back: not within a second.
     */
    @Before
    public void newStart() {
        Preferences.clear();
        pause(sLastEnd);
    }

    /** Waits, as a user between two taps, until the throttles of the app (800 ms at most) let a tap through. */
    protected static void pause(long since) {
        waitFor("a user's pause", () -> System.currentTimeMillis() - since > 900);
    }

    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : built) {
            controller.pause().stop().destroy();
        }
        built.clear();
        shadowOf(Looper.getMainLooper()).idle();
        sLastEnd = System.currentTimeMillis();
    }

    /** Logged in as the login screen leaves it: also the password (LoginPresenter) and the user's grants. */
    protected void loggedInWithGrants(String userName, String password) {
        loggedIn(userName);
        Preferences.setPassword(password);
        CommonApi.getAppPermissions(null);
        waitFor("the grants", () -> !StringUtils.isEmpty(Preferences.getStringValue(userName + "SERVERFUNCTION")));
    }

    /** Builds and shows a screen; it is destroyed after the test. */
    protected <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        built.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    protected MainActivity showMain() {
        return build(MainActivity.class, new Intent()).get();
    }

    /** The text of the last toast (utilcode's ToastUtils shows it in a view of its own). */
    protected static String toast() {
        return ShadowToast.getLatestToast() == null ? null : textOf(ShadowToast.getLatestToast().getView()).trim();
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
        view.performClick();
    }
}
