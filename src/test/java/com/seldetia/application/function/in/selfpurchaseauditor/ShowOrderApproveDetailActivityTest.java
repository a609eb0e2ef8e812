/*
 * Refuses a self-purchase order from the third tab (index 2) of the 经销购货 tile, fed from the
 * SelfPurchaseApprove endpoints. The list row opens ShowOrderApproveDetailActivity, and its right
 * item opens the opinion dialog. The negative action posts /Audit with form parameters before the
 * screen closes.
 */
package com.seldetia.application.function.in.selfpurchaseauditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.in.StockInTestBase;

import org.junit.Test;

/** 经销购货, tab 审批: the self-purchase orders waiting for approval and the approval of one. */
public class ShowOrderApproveDetailActivityTest extends StockInTestBase {

    private static final String APPROVE = "api/StoreIn/SelfPurchaseApprove";

    @Test
    public void theOrderIsRefusedWithAnOpinion() {
        // The rows are stored under the /ListForApp path itself, which is the request this tab
        // makes.
        backend.put(APPROVE + "/ListForApp", rowsOf("[{\"Id\":51,\"Code\":\"ZC051\",\"BillDate\":\"2024-03-05\","
                + "\"WfStatusName\":\"待审批\",\"CompanyName\":\"示例公司\"}]"));
        backend.put(APPROVE + "/ListDetail", rowsOf("[{\"Id\":511,\"ProductNo\":\"GK-05\",\"ProductName\":\"骨科垫片\",\"Quantity\":1}]"));

        BaseTabActivity tabs = openTile("经销购货");
        View list = tab(tabs, 2).getView();
        waitForRequest(APPROVE + "/ListForApp");
        tap(row(list, 0));
        ShowOrderApproveDetailActivity detail = nextScreen(ShowOrderApproveDetailActivity.class);
        waitForRequest(APPROVE + "/ListDetail");
        String shown = shown(detail);
        assertTrue(shown, shown.contains("审批明细") && shown.contains("GK-05"));

        tap(detail, R.id.tvRightItem);
        MaterialDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.opinion)).setText("本月预算已满");
        // The refusal sends Status 0 with the bill Id 51 and the typed opinion, all as parameters
        // rather than a JSON body.
        press(dialog, DialogAction.NEGATIVE);
        waitForRequest(APPROVE + "/Audit");
        assertEquals("51", backend.lastRequest(APPROVE + "/Audit").param("Id"));
        assertEquals("0", backend.lastRequest(APPROVE + "/Audit").param("Status"));
        assertEquals("本月预算已满", backend.lastRequest(APPROVE + "/Audit").param("Opinion"));
        waitFor("the detail screen to close", detail::isFinishing);
    }
}
