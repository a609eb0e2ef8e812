package com.seldetia.application.function.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.bean.MyFunction;
import com.seldetia.application.function.index.myfunctions.MyFunctionsModel;
import com.seldetia.application.util.common.Preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the invoice, settlement and sales-for-B job tests share: the state the login screen leaves
 * (token, user and the grants from api/CommAPI/APPArea), the tiles of the 财务管理 group of the
 * "我的模块" menu (res/raw/function.json) opened as a tap opens them, the rows of the lists and the
 * dialogs. Screens are destroyed after the test, so that their RxBus subscriptions end with it.
 */
public abstract class InvoiceTestBase extends JobTestBase {

    private final List<ActivityController<?>> built = new ArrayList<>();

    @Before
    public void loggedInWithGrants() {
        loggedIn("admin");
        CommonApi.getAppPermissions(null);
        waitFor("the grants", () -> !StringUtils.isEmpty(Preferences.getStringValue("admin" + "SERVERFUNCTION")));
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

    private static MyFunction tile(String name) {
        Map<String, List<MyFunction>> groups = new MyFunctionsModel().getFunctionMap(new ArrayList<>(), R.raw.function);
        List<MyFunction> tiles = groups.get("财务管理");
        assertNotNull("the 财务管理 group is not shown", tiles);
        for (MyFunction tile : tiles) {
            if (tile.getFunctionName().equals(name)) {
                return tile;
            }
        }
        fail("no tile " + name);
        return null;
    }

    /** Taps a tile with tabs: the tile registers its tabs and opens BaseTabActivity. */
    protected BaseTabActivity openTabTile(String name) {
        tile(name).getOnClickListener().onClick(null);
        return nextScreen(BaseTabActivity.class);
    }

    /** Taps a tile that names its screen: MyFunctionsFragment starts that class with the tile's flags. */
    protected <T extends Activity> T openTile(String name, Class<T> type) {
        MyFunction tile = tile(name);
        assertEquals(type, tile.getAimClass());
        Bundle args = new Bundle();
        args.putBoolean("REALHAVEPERMISSION_BUNDLE_KEY", tile.RealHavePermission);
        return build(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtras(args));
    }

    /** The fragment of the tab screen's shown tab. */
    protected static Fragment shownTab(BaseTabActivity tabs) {
        Fragment shown = null;
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint() && fragment.isAdded()) shown = fragment;
        }
        assertNotNull("no tab shown", shown);
        return shown;
    }

    /** Builds and shows the screen the program started last; it is destroyed after the test. */
    protected <T extends Activity> T nextScreen(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started, expected " + type.getSimpleName(), intent);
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

    /** The texts a screen shows, after a layout pass (the lists make their rows on layout). */
    protected static String shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    protected static String shown(View root) {
        // a second pass lays out the rows that a list's adapter added in the first
        for (int i = 0; i < 2; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            idle();
        }
        return textOf(root);
    }

    /** The rows of the right pane of a two-pane list (NestedRecyclerView) under root. */
    protected static List<View> rows(View root) {
        return children(root, R.id.rvRight);
    }

    /** The texts of the left column of a two-pane list (NestedRecyclerView) under root, one a line. */
    protected static String leftColumn(View root) {
        StringBuilder out = new StringBuilder();
        for (View cell : children(root, R.id.rvLeft)) {
            out.append(textOf(cell));
        }
        return out.toString();
    }

    protected static List<View> children(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        assertNotNull("no list", list);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Waits until the two-pane list under root shows this many rows (the answer has come and been drawn). */
    protected static void waitForRows(View root, int count) {
        waitFor(count + " rows", () -> rows(root).size() == count);
    }

    protected static View row(View root, int index) {
        List<View> rows = rows(root);
        if (rows.size() <= index) fail("the list shows " + rows.size() + " rows");
        return rows.get(index);
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /**
     * Taps a view that the app's fast-click guard does not watch (only the toolbar items and a few
     * list headers go through FastClickUtils): dialog buttons, check boxes, menus, a screen's own buttons.
     */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** The content of the popup shown last (the long-press menus of LongClickShowPop). */
    protected static View latestPopupContent() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        return popup.getContentView();
    }

    /** The dialog shown last. */
    protected static Dialog lastDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    protected static void press(DialogAction action) {
        ((MaterialDialog) lastDialog()).getActionButton(action).performClick();
        idle();
    }

    /** The first view under root that shows this text. */
    protected static TextView viewWithText(View root, String text) {
        TextView found = find(root, text);
        assertNotNull("nothing shows " + text, found);
        return found;
    }

    private static TextView find(View view, String text) {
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
