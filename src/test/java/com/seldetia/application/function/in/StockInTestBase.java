package com.seldetia.application.function.in;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.bean.MyFunction;
import com.seldetia.application.function.index.myfunctions.MyFunctionsModel;
import com.seldetia.application.util.FastClickUtils;
import com.seldetia.application.util.common.Preferences;
import com.yanzhenjie.zbar.camera.CameraPreview;
import com.zhy.http.okhttp.OkHttpUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the stock-in job tests share: the state the login screen leaves (token, user and the grants
 * from api/CommAPI/APPArea), the part's tiles of the "我的模块" menu (res/raw/function.json) opened
 * as a tap opens them, the rows of the two-pane lists, the dialogs and the last toast. Screens are
 * destroyed after the test, so that their RxBus subscriptions end with it.
 */
public abstract class StockInTestBase extends JobTestBase {

    @Before
    public void loggedInAsAdmin() {
        loggedIn("admin");
    }

    /** Taps a tile of the stock-in group: the tile registers its tabs and opens BaseTabActivity. */
    protected BaseTabActivity openTile(String name) {
        Map<String, List<MyFunction>> groups = new MyFunctionsModel().getFunctionMap(new ArrayList<>(), R.raw.function);
        List<MyFunction> tiles = groups.get("入库管理");
        assertNotNull("the stock-in group is not shown", tiles);
        for (MyFunction tile : tiles) {
            if (tile.getFunctionName().equals(name)) {
                tile.getOnClickListener().onClick(null);
                return nextScreen(BaseTabActivity.class);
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

    /** Builds and shows the screen the program started last; it is destroyed after the test. */
    protected <T extends Activity> T nextScreen(Class<T> type) {
        return next(type);
    }

    /** Waits until the program starts a screen, then shows it as nextScreen does. */
    protected <T extends Activity> T nextScreenAfter(Class<T> type) {
        waitFor(type.getSimpleName() + " to be started",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextScreen(type);
    }

    /** Waits until the screen has asked the stand-in for this path (the path's end) and has handled the answers. */
    protected void waitForRequest(String pathEnd) {
        waitFor("a request to " + pathEnd, () -> backend.lastRequest(pathEnd) != null);
        settle();
    }

    /** Waits until no request is in flight and the main looper has handled the answers. */
    protected static void settle() {
        waitFor("the answers", () -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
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
}
