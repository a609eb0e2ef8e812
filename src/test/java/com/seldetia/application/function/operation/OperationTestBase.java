package com.seldetia.application.function.operation;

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
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.bean.MyFunction;
import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.bean.local.OperationScanDetail;
import com.seldetia.application.function.index.myfunctions.MyFunctionsModel;
import com.seldetia.application.util.ZDB;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the surgery follow-up tests share: the user logged in with the stand-in's grants, the tiles
 * of the "手术管理" group opened as a tap opens them, the rows of the two-pane lists and the dialogs.
 * The local operation tables are emptied first: xUtils keeps its database open from one test to the
 * next.
 */
public abstract class OperationTestBase extends JobTestBase {

    @Before
    public void loggedInWithEmptyTables() throws Exception {
        loggedIn("admin");
        ZDB.getDbManager().delete(OperationDetail.class);
        ZDB.getDbManager().delete(OperationScanDetail.class);
    }

    /** The tab screen that openTile opened. */
    protected ActivityController<BaseTabActivity> tile;

    /** Taps a tile of the "手术管理" group: the tile registers its tabs and opens BaseTabActivity. */
    protected BaseTabActivity openTile(String name) {
        Map<String, List<MyFunction>> groups = new MyFunctionsModel().getFunctionMap(new ArrayList<>(), R.raw.function);
        List<MyFunction> tiles = groups.get("手术管理");
        assertNotNull("the 手术管理 group is not shown", tiles);
        for (MyFunction function : tiles) {
            if (function.getFunctionName().equals(name)) {
                function.getOnClickListener().onClick(null);
                Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertNotNull("the tile opened nothing", intent);
                this.tile = build(BaseTabActivity.class, intent);
                return this.tile.get();
            }
        }
        fail("no tile " + name);
        return null;
    }

    /** The tab's fragment of this class, shown by the tab screen. */
    protected static <T extends Fragment> T tabFragment(BaseTabActivity tabs, Class<T> type) {
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        fail("no tab " + type.getSimpleName());
        return null;
    }

    /** Taps the i-th tab of a tab strip (a TabLayout: its first child holds the tab views). */
    protected static void tapTab(View tabLayout, int index) {
        tap(((ViewGroup) ((ViewGroup) tabLayout).getChildAt(0)).getChildAt(index));
    }

    /** Waits until the screen has asked the stand-in for this path (the path's end) and shows the answer. */
    protected void waitForRequest(String pathEnd) {
        waitFor("a request to " + pathEnd, () -> backend.lastRequest(pathEnd) != null);
        waitFor("the answer", () -> true);
    }

    /** The texts a screen shows, after a layout pass (the lists make their rows on layout). */
    protected static String shown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
        return textOf(root);
    }

    /** The i-th row of the right pane of the first two-pane list (NestedRecyclerView) under root. */
    protected static View row(View root, int index) {
        RecyclerView right = root.findViewById(R.id.rvRight);
        assertNotNull("no list", right);
        right.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        right.layout(0, 0, 2000, 2000);
        if (right.getChildCount() <= index) fail("the list shows " + right.getChildCount() + " rows");
        return right.getChildAt(index);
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

    /** Taps the entry with this text in the long-press menu shown last. */
    protected static void tapMenu(String text) {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no menu", menu);
        tap(menu.getContentView(), text);
    }

    protected static JSONArray rowsOf(String json) {
        return JSON.parseArray(json);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
