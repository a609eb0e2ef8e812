package com.seldetia.application.function;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.MainActivity;
import com.seldetia.application.R;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.base.manager.FunctionCheckManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the supply-chain finance job tests share: the state the login screen leaves (token, user, the
 * grants of api/CommAPI/APPArea), the part's tiles on MainActivity's "我的模块" and "我的统计" tabs,
 * the rows of the two-pane lists and the dialogs. Screens are destroyed after the test, so that their
 * RxBus subscriptions end with it.
 */
public abstract class FinanceTestBase extends JobTestBase {

    private final List<ActivityController<?>> built = new ArrayList<>();

    @Before
    public void loggedInWithGrants() {
        loggedIn("admin");
        CommonApi.getAppPermissions(null);
        waitFor("the grants", () -> !FunctionCheckManager.getServerFunctionList().isEmpty());
    }

    @After
    public void destroyScreens() {
        for (int i = built.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = built.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        idle();
    }

    /** Taps a tile on MainActivity's "我的模块" (statistics false) or "我的统计" tab, as the user does. */
    protected void tapTile(boolean statistics, String name) {
        MainActivity main = build(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        tap(main.findViewById(statistics ? R.id.rbMyCount : R.id.rbMyModule));
        waitFor("the tile " + name, () -> textOf(main.getWindow().getDecorView()).contains(name));
        View tile = viewWithText(main.getWindow().getDecorView(), name);
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        // MainActivity started its own screens (the version check...): only what the tile starts counts
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        tap(tile);
    }

    /** The fragment of the tab screen's shown tab. */
    protected static Fragment shownTab(Activity tabs) {
        Fragment shown = null;
        for (Fragment fragment : ((android.support.v4.app.FragmentActivity) tabs).getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint() && fragment.isAdded()) shown = fragment;
        }
        assertNotNull("no tab shown", shown);
        return shown;
    }

    /** Builds and shows the screen the program started last; it is destroyed after the test. */
    protected <T extends Activity> T nextScreen(Class<T> type) {
        waitFor(type.getSimpleName() + " to be started",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent() + ", expected " + type.getName());
        }
        return build(type, intent);
    }

    protected <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        built.add(controller);
        idle();
        return controller.get();
    }

    /** Waits until the screen has asked the stand-in for this path (the path's end) and shows the answer. */
    protected void waitForRequest(String pathEnd) {
        waitFor("a request to " + pathEnd, () -> backend.lastRequest(pathEnd) != null);
        waitFor("the answer", () -> true);
    }

    /** Waits until the screen shows all these texts (answers come in on the network's time); what it shows then. */
    protected static String waitForTexts(Activity activity, String... texts) {
        waitFor(String.join(", ", texts), () -> {
            String shown = shown(activity);
            for (String text : texts) {
                if (!shown.contains(text)) return false;
            }
            return true;
        });
        return shown(activity);
    }

    /** The texts a screen shows, after a layout pass (the lists make their rows on layout). */
    protected static String shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    protected static String shown(View root) {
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
        right.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        right.layout(0, 0, 3000, 2000);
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

    /** The row of a search form (BaseCreateActivity) whose title is this text. */
    protected static View condition(Activity form, String title) {
        View row = viewWithText(form.getWindow().getDecorView(), title);
        while (row.findViewById(R.id.spinner_edittext) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Ticks a form row's check box, as the user does, so that the search goes by that row. */
    protected static void check(Activity form, String title) {
        ((CheckBox) condition(form, title).findViewById(R.id.condition_checkbox)).setChecked(true);
        idle();
    }

    /** Types into a form row and ticks it. */
    protected static void type(Activity form, String title, String text) {
        ((EditText) condition(form, title).findViewById(R.id.spinner_edittext)).setText(text);
        check(form, title);
    }

    /** Picks an entry of a form row's drop-down as the user does: tap the field, tap the entry. */
    protected static void pick(Activity form, String title, String entry) {
        condition(form, title).findViewById(R.id.spinner_edittext).performClick();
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

    /** The first view under root that shows this text. */
    protected static TextView viewWithText(View root, String text) {
        TextView found = find(root, text);
        assertNotNull("nothing shows " + text, found);
        return found;
    }

    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static JSONArray rowsOf(String json) {
        return JSON.parseArray(json);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
