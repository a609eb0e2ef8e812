package com.seldetia.application.function.operation;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.operation.operationadd.OperationAddDeatilListActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the tests of the operation apply, add-goods and audit screens share: the user logged in as the
 * login screen leaves it with the data file's grants, its tiles of the "手术管理" group, the rows of its
 * two-pane lists tapped after a user's pause, and its dialogs.
 */
public abstract class OperationApplyTestBase extends JobTestBase {

    /**
     * The group of the tiles these screens are opened from.
     */
    protected static final String GROUP = "手术管理";
    protected static final String ADD = "api/SClientOperation/ClientAddProduct";

    @Before
    public void loggedInAsAdmin() {
        loggedIn("admin");
    }

    /** Opens the add-goods bills (module records of ClientAddProduct) of operation 7 from the 跟台加货 tile. */
    protected OperationAddDeatilListActivity openBills(String bills) {
        // One operation item row for the first list, then the test's own bills as the answer to
        // the add-goods path itself.
        backend.put(ADD + "/GetOperationItemList", rowsOf("[{\"Id\":7,\"OperationApplyItemId\":70,\"ApplyCode\":\"SQ001\","
                + "\"OperationItemCode\":\"GT001\",\"BillDate\":\"2024-03-01\",\"CompanyId\":1,\"CompanyName\":\"示例公司\","
                + "\"ServiceId\":2,\"ServiceName\":\"骨科\",\"Operator\":\"王五\"}]"));
        backend.put(ADD, rowsOf(bills));
        BaseTabActivity tabs = openTile(GROUP, "跟台加货");
        waitForRequest(ADD + "/GetOperationItemList");
        // The row is tapped only once its answer is on screen, and after a user's pause.
        shows(tabs, "SQ001", "GT001", "王五");
        tapRow(tabs, 0);
        OperationAddDeatilListActivity screen = next(OperationAddDeatilListActivity.class);
        // The bill screen is returned only after it has asked for the operation's out items.
        waitForRequest(ADD + "/GetOperationOutItems");
        return screen;
    }

    /** How often the screens have asked the stand-in for this path (the path's end). */
    protected long asked(String pathEnd) {
        // Matches on the end of the path, so a caller may give either the full path or just its
        // last part.
        return backend.requests().stream().filter(r -> r.path.endsWith(pathEnd)).count();
    }

    /** Waits until a screen shows all these texts (an answer may still be on its way), and gives what it shows. */
    protected static String shows(Activity activity, String... texts) {
        // A one-slot array, so the lambda can keep the last screen text for the failure message.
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
            // Adds what the screen showed at the last try to the timeout message.
            throw new AssertionError(e.getMessage() + "; it shows:\n" + last[0]);
        }
        return last[0];
    }

    protected static View row(Activity activity, int index) {
        return row(activity.getWindow().getDecorView(), index);
    }

    /**
     * Taps a row of a two-pane list as the user does. The row is looked up after the user's pause, so
     * that an answer arriving meanwhile (which rebinds the rows) does not leave the tap on a stale row.
     */
    protected static void tapRow(View root, int index) {
        userPause();
        tap(row(root, index));
    }

    protected static void tapRow(Activity activity, int index) {
        tapRow(activity.getWindow().getDecorView(), index);
    }

    /** Long-presses a row and taps the entry of the pop-up menu it opens. */
    protected static void longPressAndPick(Activity activity, int index, String entry) {
        userPause();
        // Waits out the tap throttle first, then idles so the popup menu is showing before its
        // entry is looked up.
        row(activity, index).performLongClick();
        idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(popup, entry);
    }

    /** Waits a user's pause (the app's 0.8 s tap throttle) while the screen takes in what arrives. */
    private static void userPause() {
        long since = System.currentTimeMillis();
        // 850 ms is just over the 0.8 s throttle, so the next tap is not dropped as too quick.
        waitFor("a user's pause", () -> System.currentTimeMillis() - since > 850);
        settle();
    }

    /** The dialog shown last, of any kind. */
    protected static Dialog lastDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** Types an opinion into the audit dialog and presses one of its buttons. */
    protected static void audit(String opinion, DialogAction action) {
        // Fails through dialog() if no material dialog is showing.
        MaterialDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.opinion)).setText(opinion);
        press(dialog, action);
    }

    /** The screen the program started last, left for the test to look at. */
    protected static Intent lastStarted() {
        // Peeks only, so next() can still take the started screen.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }
}
