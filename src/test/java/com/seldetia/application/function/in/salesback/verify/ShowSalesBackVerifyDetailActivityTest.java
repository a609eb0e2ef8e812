/*
 * Refuses one 销售调回 bill from the tile's audit tab (index 1), fed from the SalesReturnAudit
 * endpoints. The list row opens ShowSalesBackVerifyDetailActivity, and its right item opens the
 * opinion dialog. The negative action posts /Audit as JSON before the detail screen closes.
 */
package com.seldetia.application.function.in.salesback.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.in.StockInTestBase;

import org.junit.Test;

/** 销售调回, tab 审核: a recall bill refused with an opinion. */
public class ShowSalesBackVerifyDetailActivityTest extends StockInTestBase {

    private static final String AUDIT = "api/Sell/SalesReturnAudit";

    @Test
    public void theRecallIsRefused() {
        backend.put(AUDIT, rowsOf("[{\"Id\":101,\"Code\":\"DH101\",\"BillDate\":\"2024-03-10\",\"WfStatusName\":\"待审核\"}]"));
        backend.put(AUDIT + "/ListDetail", rowsOf("[{\"Id\":1011,\"ProductNo\":\"GK-11\",\"ProductName\":\"骨科套管\",\"Quantity\":6}]"));

        BaseTabActivity tabs = openTile("销售调回");
        View list = tab(tabs, 1).getView();
        waitForRequest(AUDIT + "/ListForApp");
        tap(row(list, 0));
        ShowSalesBackVerifyDetailActivity detail = nextScreen(ShowSalesBackVerifyDetailActivity.class);
        waitForRequest(AUDIT + "/ListDetail");
        // The lines must be shown before the audit dialog is opened from the title bar.
        assertTrue(shown(detail).contains("GK-11"));

        tap(detail, R.id.tvRightItem);
        MaterialDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.opinion)).setText("未到货");
        // The negative action is the refusal: it sends Status 0, the bill's Id 101 as
        // StoreInApplyItemId and the typed opinion.
        press(dialog, DialogAction.NEGATIVE);
        waitForRequest(AUDIT + "/Audit");
        JSONObject sent = (JSONObject) backend.lastRequest(AUDIT + "/Audit").json();
        assertEquals(101, sent.getIntValue("StoreInApplyItemId"));
        assertEquals(0, sent.getIntValue("Status"));
        assertEquals("未到货", sent.getString("Opinion"));
        waitFor("the detail screen to close", detail::isFinishing);
    }
}
