package com.seldetia.application.function.operation;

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
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.bean.MyFunction;
import com.seldetia.application.function.index.myfunctions.MyFunctionsModel;
import com.seldetia.application.function.operation.operationadd.OperationAddDeatilListActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.StandInBackend;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the tests of the operation apply, add-goods and audit screens share: the user logged in as the
 * login screen leaves it, the part's tiles of the "手术管理" group (res/raw/function.json) tapped as the
 * menu taps them, the two-pane lists' rows and the dialogs.
 */
public abstract class OperationApplyTestBase extends JobTestBase {

    protected static final String ADD = "api/SClientOperation/ClientAddProduct";

    /** Opens the add-goods bills (module records of ClientAddProduct) of operation 7 from the 跟台加货 tile. */
    protected OperationAddDeatilListActivity openBills(String bills) {
        backend.put(ADD + "/GetOperationItemList", rowsOf("[{\"Id\":7,\"OperationApplyItemId\":70,\"ApplyCode\":\"SQ001\","
                + "\"OperationItemCode\":\"GT001\",\"BillDate\":\"2024-03-01\",\"CompanyId\":1,\"CompanyName\":\"示例公司\","
                + "\"ServiceId\":2,\"ServiceName\":\"骨科\",\"Operator\":\"王五\"}]"));
        backend.put(ADD, rowsOf(bills));
        BaseTabActivity tabs = openTile("跟台加货");
        waitForRequest(ADD + "/GetOperationItemList");
        shows(tabs, "SQ001", "GT001", "王五");
        tapRow(tabs, 0);
        OperationAddDeatilListActivity screen = next(OperationAddDeatilListActivity.class);
        waitForRequest(ADD + "/GetOperationOutItems");
        return screen;
    }

    /** The part's grants (as the lead's data file is to hold them), on top of the data file's. */
    private static final String[][] GRANTS = {{"Operation", "OperationApply"}, {"SClientOperation", "ClientAddProduct"},
            {"Operation", "OperationTempAudit"}, {"SClientOperation", "LoseProductConfirm"}};

    @Before
    public void loggedInAsAdmin() throws Exception {
        JSONArray grants = JSON.parseObject(new String(Files.readAllBytes(Paths.get(StandInBackend.DATA_FILE)), "UTF-8"))
                .getJSONArray("grants");
        for (String[] grant : GRANTS) {
            JSONObject row = new JSONObject().fluentPut("Area", grant[0]).fluentPut("Controller", grant[1]);
            if (!grants.contains(row)) grants.add(row);
        }
        backend.answer("api/CommAPI/APPArea", grants.toJSONString());
        loggedIn("admin");
    }

    /** Taps a tile of the "手术管理" group: it registers its tabs and opens BaseTabActivity. */
    protected BaseTabActivity openTile(String name) {
        Map<String, List<MyFunction>> groups = new MyFunctionsModel().getFunctionMap(new ArrayList<>(), R.raw.function);
        List<MyFunction> tiles = groups.get("手术管理");
        assertNotNull("the operation group is not shown", tiles);
        for (MyFunction tile : tiles) {
            if (tile.getFunctionName().equals(name)) {
                tile.getOnClickListener().onClick(null);
                return next(BaseTabActivity.class);
            }
        }
        fail("no tile " + name);
        return null;
    }

    /** Switches the tab screen to a tab, as its segment control does, and gives its fragment. */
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

    /** Waits until the program starts a screen, then shows it. */
    protected static <T extends Activity> T nextAfter(Class<T> type) {
        waitFor(type.getSimpleName() + " to be started",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(type);
    }

    /** Waits until a screen has asked the stand-in for this path (the path's end) and shows the answer. */
    protected void waitForRequest(String pathEnd) {
        waitFor("a request to " + pathEnd, () -> backend.lastRequest(pathEnd) != null);
        waitFor("the answer", () -> true);
    }

    /** How often a screen has asked the stand-in for this path (the path's end). */
    protected long asked(String pathEnd) {
        return backend.requests().stream().filter(r -> r.path.endsWith(pathEnd)).count();
    }

    /** The texts a screen shows, after a layout pass (the lists make their rows on layout). */
    protected static String shown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        layout(root);
        return textOf(root);
    }

    /** Waits until a screen shows all these texts (an answer may still be on its way), and gives what it shows. */
    protected static String shows(Activity activity, String... texts) {
        String[] last = {""};
        try {
            waitFor("the screen to show " + String.join(", ", texts), () -> {
                last[0] = shown(activity);
                for (String text : texts) {
                    if (!last[0].contains(text)) return false;
                }
                return true;
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; it shows:\n" + last[0]);
        }
        return last[0];
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    /** The rows of the right pane of a two-pane list under root. */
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

    protected static void longPressAndPick(Activity activity, int index, String entry) {
        longPressAndPick(activity.getWindow().getDecorView(), index, entry);
    }

    protected static View row(Activity activity, int index) {
        return row(activity.getWindow().getDecorView(), index);
    }

    /**
     * Taps a row of a two-pane list as the user does. The row is looked up after the user's pause, so
     * that an answer arriving meanwhile (which rebinds the rows) does not leave the tap on a stale row.
     */
    protected static void tapRow(View root, int index) {
        settle();
        tap(row(root, index));
    }

    protected static void tapRow(Activity activity, int index) {
        tapRow(activity.getWindow().getDecorView(), index);
    }

    /** Waits a user's pause (the app's 0.8 s tap throttle) while the screen takes in what arrives. */
    protected static void settle() {
        long since = System.currentTimeMillis();
        waitFor("a user's pause", () -> System.currentTimeMillis() - since > 850);
    }

    /** Long-presses a row and taps the entry of the pop-up menu it opens. */
    protected static void longPressAndPick(View root, int index, String entry) {
        settle();
        row(root, index).performLongClick();
        idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(popup, entry);
    }

    /** Types a quantity into a row's quantity control (R.id.cv). */
    protected static void quantity(View row, String quantity) {
        ((EditText) row.findViewById(R.id.cv).findViewById(R.id.tv_showquantity)).setText(quantity);
        idle();
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** The dialog shown last. */
    protected static Dialog lastDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** Types an opinion into the audit dialog and presses one of its buttons. */
    protected static void audit(String opinion, DialogAction action) {
        MaterialDialog dialog = (MaterialDialog) lastDialog();
        ((EditText) dialog.findViewById(R.id.opinion)).setText(opinion);
        dialog.getActionButton(action).performClick();
        idle();
    }

    protected static JSONArray rowsOf(String json) {
        return JSON.parseArray(json);
    }

    protected static Intent lastStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
