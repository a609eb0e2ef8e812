package com.seldetia.application.function.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.bean.MyFunction;
import com.seldetia.application.function.index.myfunctions.MyFunctionsModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the invoice, settlement and sales-for-B job tests share: the logged-in user with the grants,
 * the tiles of the 财务管理 group of the "我的模块" menu (res/raw/function.json), the left column of the
 * lists, plain dialogs and the long-press menus.
 */
public abstract class InvoiceTestBase extends JobTestBase {

    protected static final String GROUP = "财务管理";

    /**
     * Runs before each test of every subclass, so each screen opens for admin with admin's grants.
     */
    @Before
    public void loggedInWithGrants() {
        loggedIn("admin");
    }

    /** Taps a tile with tabs: the tile registers its tabs and opens BaseTabActivity. */
    protected static BaseTabActivity openTabTile(String name) {
        return openTile(GROUP, name);
    }

    /** Taps a tile that names its screen: MyFunctionsFragment starts that class with the tile's flag. */
    protected static <T extends Activity> T openActivityTile(String name, Class<T> type) {
        // Reads the group's tiles from res/raw/function.json, so a test uses the same flag the
        // tile carries.
        for (MyFunction tile : new MyFunctionsModel().getFunctionMap(new ArrayList<>(), R.raw.function).get(GROUP)) {
            if (tile.getFunctionName().equals(name)) {
                // A tile that names another screen fails here instead of opening the wrong class.
                assertEquals(type, tile.getAimClass());
                Bundle args = new Bundle();
                // The same extra MyFunctionsFragment puts on the intent when a tile is tapped.
                args.putBoolean("REALHAVEPERMISSION_BUNDLE_KEY", tile.RealHavePermission);
                return show(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtras(args));
            }
        }
        fail("no tile " + name);
        // fail throws, so this null is never returned.
        return null;
    }

    /** Waits until the two-pane list under root shows this many rows (the answer has come and been drawn). */
    protected static void waitForRows(View root, int count) {
        waitFor(count + " rows", () -> rows(root).size() == count);
    }

    /** The texts of the left column of a two-pane list (NestedRecyclerView) under root. */
    protected static String leftColumn(View root) {
        StringBuilder out = new StringBuilder();
        for (View cell : children(root, R.id.rvLeft)) {
            out.append(textOf(cell));
        }
        return out.toString();
    }

    /** The rows of a list under root, after a layout pass. */
    protected static List<View> children(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        assertNotNull("no list", list);
        // Without a measure and layout pass the RecyclerView has no child views yet; only rows
        // that fit in 2000 by 2000 pixels are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Taps a view that the app's fast-click guard does not watch (only the toolbar items, the create
     * forms' button and a few list headers go through FastClickUtils): dialog buttons, check boxes, menus,
     * list rows, a screen's own buttons.
     */
    protected static void click(View view) {
        view.performClick();
        // Runs the work the click posted, so its result can be read right after.
        idle();
    }

    /** The content of the popup shown last (the long-press menus of LongClickShowPop). */
    protected static View latestPopupContent() {
        // Robolectric keeps the last popup shown; an earlier menu is not reachable through it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        return popup.getContentView();
    }

    /** The dialog shown last, of any kind (the invoice screens' own dialogs are plain ones). */
    protected static Dialog lastDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }
}
