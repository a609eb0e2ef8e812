/*
 * Tests a write-off's order screen in two states. A bill at WfStatus 3, opened from the execute
 * tab (index 1) of "暂存核销", loads its lines from TempSalesApi/ListDetail, hides the center button
 * and executes through TempSalesAccountAuditApi/Execute. A bill at WfStatus 1, opened directly,
 * loads from TempSalesApplyAudit/ListOutDetail, hides the right button and completes through
 * TempSalesApply/Complete. Both screens close after the confirmed request, and the list-based test
 * also checks that the list is requested again.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.function.tempstorage.TempStoreTestBase;

import org.junit.Test;

/** 暂存核销 执行: a write-off's orders are confirmed (status 1) or executed (status 3). */
public class ShowTempSalesOrderListActivityTest extends TempStoreTestBase {

    @Test
    public void anAuditedWriteOffIsExecutedFromTheExecuteTab() {
        backend.put("api/v2/Sell/TempSalesAuditApi", rowsOf("[{\"Id\":41,\"Code\":\"HX041\",\"WfStatus\":3,\"WfStatusName\":\"待执行\","
                + "\"BillDate\":\"2024-03-02\",\"CompanyName\":\"示例公司\",\"HospitalName\":\"市一医院\"}]"));
        backend.put("api/v2/Sell/TempSalesApi/ListDetail", rowsOf("[{\"Id\":411,\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\","
                + "\"Quantity\":2,\"Price\":\"35.50\",\"SysPrice\":\"35.50\",\"Type\":\"选择\"}]"));

        BaseTabActivity tabs = openTile("暂存核销");
        // The execute tab is picked before its list request is awaited, because that tab's list is
        // the one read from TempSalesAuditApi.
        Fragment execute = tab(tabs, 1);
        waitForRequest("api/v2/Sell/TempSalesAuditApi/List");
        shown(tabs);
        tap(row(execute.getView(), 0).findViewById(R.id.llItemInfoLayout));
        ShowTempSalesOrderListActivity orders = nextScreen(ShowTempSalesOrderListActivity.class);
        waitForRequest("api/v2/Sell/TempSalesApi/ListDetail");
        // The lines are requested with the row's Id 41.
        assertEquals("41", backend.lastRequest("api/v2/Sell/TempSalesApi/ListDetail").param("Id"));
        waitFor("the orders", () -> shown(orders).contains("骨科螺钉"));
        // At status 3 only the right (execute) button is offered.
        assertEquals(View.GONE, orders.findViewById(R.id.tvCenterButton).getVisibility());

        tap(orders, R.id.tvRightButton);
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest("api/v2/Sell/TempSalesAccountAuditApi/Execute");
        assertEquals("41", backend.lastRequest("TempSalesAccountAuditApi/Execute").param("Id"));
        waitFor("the screen to close", orders::isFinishing);
        // A second TempSalesAuditApi/List request shows that the list reloads after the screen
        // closes.
        waitFor("the list to reload", () -> backend.requests().stream()
                .filter(r -> r.path.equals("api/v2/Sell/TempSalesAuditApi/List")).count() == 2);
    }

    @Test
    public void aSubmittedWriteOffIsConfirmed() {
        // Two lines; the first has a Price that differs from its SysPrice, and both must appear on
        // screen.
        backend.put("api/Sell/TempSalesApplyAudit/ListOutDetail", rowsOf("["
                + "{\"Id\":421,\"ProductNo\":\"GK-01\",\"Quantity\":2,\"Price\":\"30.00\",\"SysPrice\":\"35.50\",\"Type\":\"替换\"},"
                + "{\"Id\":422,\"ProductNo\":\"GK-02\",\"Quantity\":1,\"Price\":\"120.00\",\"SysPrice\":\"120.00\",\"Type\":\"选择\"}]"));
        TempSales bill = new TempSales();
        bill.Id = 42;
        // WfStatus 1 is what selects the confirm path here; no jump_type extra is put.
        bill.WfStatus = 1;
        Bundle extras = new Bundle();
        extras.putParcelable("parcelable_bean", bill);
        ShowTempSalesOrderListActivity orders = open(ShowTempSalesOrderListActivity.class, extras);
        waitForRequest("api/Sell/TempSalesApplyAudit/ListOutDetail");
        String shown = shown(orders);
        assertTrue(shown, shown.contains("GK-01") && shown.contains("GK-02"));
        assertEquals(View.GONE, orders.findViewById(R.id.tvRightButton).getVisibility());

        tap(orders, R.id.tvCenterButton);
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest("api/Sell/TempSalesApply/Complete");
        assertEquals("42", backend.lastRequest("TempSalesApply/Complete").param("Id"));
        // The bill's own WfStatus is sent back with the completion.
        assertEquals("1", backend.lastRequest("TempSalesApply/Complete").param("WfStatus"));
        waitFor("the screen to close", orders::isFinishing);
    }
}
