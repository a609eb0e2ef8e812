/*
 * Walks one temp-store recall through audit. The list on the second tab of the 暂存调回 tile shows the
 * seeded row with its hospital and person, and a tap opens the detail, which asks for its lines by
 * the row's Id. Confirming the toolbar dialog posts the audit and closes the screen.
 */
package com.seldetia.application.function.in.tempstoreback.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.in.StockInTestBase;

import org.junit.Test;

/** 暂存调回, tab 审核: the temp-store recalls waiting for audit and the audit of one. */
public class ShowTempStoreBackVerifyDetailActivityTest extends StockInTestBase {

    private static final String AUDIT = "api/TempStore/TempInAudit";

    @Test
    public void theRecallIsAgreed() {
        backend.put(AUDIT, rowsOf("[{\"Id\":141,\"Code\":\"ZT141\",\"BillDate\":\"2024-03-14\",\"WfStatusName\":\"待审核\","
                + "\"UnitIndexName\":\"某医院\",\"StaffIndexName\":\"张医生\"}]"));
        backend.put(AUDIT + "/ListDetail", rowsOf("[{\"Id\":1411,\"ProductNo\":\"GK-18\",\"ProductName\":\"骨科钉\","
                + "\"LotNo\":\"L18\",\"Quantity\":2}]"));

        BaseTabActivity tabs = openTile("暂存调回");
        View list = tab(tabs, 1).getView();
        waitForRequest(AUDIT + "/ListForApp");
        String shown = shown(tabs);
        assertTrue(shown, shown.contains("ZT141") && shown.contains("某医院") && shown.contains("张医生"));
        tap(row(list, 0));
        ShowTempStoreBackVerifyDetailActivity detail = nextScreen(ShowTempStoreBackVerifyDetailActivity.class);
        waitForRequest(AUDIT + "/ListDetail");
        // The detail asks for its lines with a lower-case id parameter that holds the list row's
        // Id, 141.
        assertEquals("141", backend.lastRequest(AUDIT + "/ListDetail").param("id"));
        shown = shown(detail);
        assertTrue(shown, shown.contains("GK-18") && shown.contains("L18"));

        tap(detail, R.id.tvRightItem);
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(AUDIT + "/Audit");
        // Unlike the detail request, the audit is a JSON body: the row's Id goes under
        // StoreInApplyItemId, and Status is sent as a number.
        JSONObject sent = (JSONObject) backend.lastRequest(AUDIT + "/Audit").json();
        assertEquals(141, sent.getIntValue("StoreInApplyItemId"));
        assertEquals(99, sent.getIntValue("Status"));
        waitFor("the detail screen to close", detail::isFinishing);
    }
}
