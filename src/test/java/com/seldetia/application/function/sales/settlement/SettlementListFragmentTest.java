/*
 * Walks the hospital settlement bill through three screens against seeded answers: the tab list, a
 * bill's linked orders, and the picker of orders to link. The first test creates a bill from the
 * toolbar form, whose dates match DateUtil's min and max month dates. It then checks that the
 * detail opened afterwards carries the Id the backend recorded for the new bill. The second test
 * checks that saving with nothing checked sends nothing, then removes a linked order and then the
 * bill itself, each after a confirm dialog.
 */
package com.seldetia.application.function.sales.settlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.invoice.InvoiceTestBase;
import com.seldetia.application.util.common.DateUtil;

import org.junit.Test;

/** 医院结算清单: a bill created from the tile's 新建 opens at once, its orders are linked and unlinked, a bill deleted. */
public class SettlementListFragmentTest extends InvoiceTestBase {

    private static final String SETTLEMENT = "api/v2/Sell/SettlementApi";

    @Test
    public void aNewBillOpensAndItsOrdersAreLinked() {
        backend.put(SETTLEMENT, rowsOf("[{\"Id\":81,\"Code\":\"JS001\",\"CompanyName\":\"示例公司\",\"HospitalName\":\"示例医院\",\"Name\":\"一月结算\","
                + "\"StartDateFormat\":\"2024-01-01\",\"EndDateFormat\":\"2024-01-31\",\"Operator\":\"张三\"}]"));
        // One hospital, Id 5, which the form shows and must send as HospitalId.
        backend.put("api/v2/CommApiForApp/ListHospitalByCompany", rowsOf("[{\"Id\":5,\"Name\":\"示例医院\"}]"));
        // No linked orders yet, so the new bill opens empty.
        backend.put(SETTLEMENT + "/ListDetails", rowsOf("[]"));
        backend.put(SETTLEMENT + "/ListSalesApplyDetails", rowsOf("["
                + "{\"Id\":12,\"Code\":\"DD012\",\"HospitalName\":\"示例医院\",\"Quantity\":2,\"Amount\":20.5,\"IsRelatedName\":\"未关联\"},"
                + "{\"Id\":15,\"Code\":\"DD015\",\"HospitalName\":\"示例医院\",\"Quantity\":1,\"Amount\":9.5,\"IsRelatedName\":\"未关联\"},"
                + "{\"Id\":16,\"Code\":\"DD016\",\"HospitalName\":\"示例医院\",\"Quantity\":4,\"Amount\":40,\"IsRelatedName\":\"未关联\"}]"));

        BaseTabActivity tabs = openTabTile("医院结算清单");
        waitForRows(tabs.getWindow().getDecorView(), 1);
        String list = shown(tabs);
        assertTrue(list, list.contains("JS001") && list.contains("一月结算") && list.contains("示例医院") && list.contains("操作"));

        tap(tabs, R.id.tvRightItem);
        CreateSettlementBillActivity create = next(CreateSettlementBillActivity.class);
        waitForRequest("api/v2/CommApiForApp/ListHospitalByCompany");
        waitFor("the hospital", () -> shown(create).contains("示例医院"));
        type(create, "清单名称:", "二月结算");
        String form = shown(create);
        // The form's dates must match DateUtil's getMinMonthDate and getMaxMonthDate, and the
        // start date is sent as StartDate.
        assertTrue(form, form.contains(DateUtil.getMinMonthDate()) && form.contains(DateUtil.getMaxMonthDate()));
        tap(create, R.id.tvCreate);
        waitForRequest(SETTLEMENT + "/Create");
        assertEquals("二月结算", backend.lastRequest(SETTLEMENT + "/Create").param("Name"));
        assertEquals("5", backend.lastRequest(SETTLEMENT + "/Create").param("HospitalId"));
        assertEquals(DateUtil.getMinMonthDate(), backend.lastRequest(SETTLEMENT + "/Create").param("StartDate"));

        // the list reloads and opens the new bill, which closes the form
        SettlementDetailActivity detail = nextAfter(SettlementDetailActivity.class);
        // The created bill is the second record under the settlement path, after the seeded bill
        // 81; its Id must be the one the detail was opened with.
        int id = backend.records(SETTLEMENT).get(1).getIntValue("Id");
        assertEquals(id, detail.getIntent().getIntExtra("id", -1));
        waitFor("the form to close", create::isFinishing);
        waitForRequest(SETTLEMENT + "/ListDetails");
        assertEquals(String.valueOf(id), backend.lastRequest(SETTLEMENT + "/ListDetails").param("SettlementItemId"));

        tap(detail, R.id.tvRightItem);
        AddSettlementDetailActivity add = next(AddSettlementDetailActivity.class);
        waitForRows(add.getWindow().getDecorView(), 3);
        assertEquals(DateUtil.getMinMonthDate(), backend.lastRequest(SETTLEMENT + "/ListSalesApplyDetails").param("BillDateB"));
        // Checks rows 0 and 2 of the picker, orders 12 and 16, leaving order 15 out.
        click(cell(add, 0));
        click(cell(add, 2));
        click(add.findViewById(R.id.tvRightButton));
        waitForRequest(SETTLEMENT + "/CreateDetail");
        // The checked Ids are joined by a vertical bar in row order, giving 12|16.
        assertEquals("12|16", backend.lastRequest(SETTLEMENT + "/CreateDetail").param("ids"));
        assertEquals(String.valueOf(id), backend.lastRequest(SETTLEMENT + "/CreateDetail").param("settlementId"));
        // The second ListDetails request is the bill reloading its orders after the link.
        waitFor("the bill's orders to reload", () -> backend.requests().stream()
                .filter(r -> r.path.endsWith("/ListDetails")).count() == 2);
    }

    @Test
    public void nothingCheckedIsNotLinkedAndALinkedOrderOrABillIsDeletedAfterAsking() {
        backend.put(SETTLEMENT, rowsOf("[{\"Id\":81,\"Code\":\"JS001\",\"CompanyName\":\"示例公司\",\"Name\":\"一月结算\"}]"));
        backend.put(SETTLEMENT + "/ListSalesApplyDetails", rowsOf("[{\"Id\":12,\"Code\":\"DD012\",\"Quantity\":2,\"Amount\":20.5}]"));
        backend.put(SETTLEMENT + "/ListDetails", rowsOf("[{\"Id\":12,\"Code\":\"DD012\",\"Quantity\":2,\"Amount\":20.5,\"IsRelatedName\":\"已关联\"}]"));

        BaseTabActivity tabs = openTabTile("医院结算清单");
        waitForRows(tabs.getWindow().getDecorView(), 1);
        click(row(tabs.getWindow().getDecorView(), 0));
        SettlementDetailActivity detail = next(SettlementDetailActivity.class);
        waitForRows(detail.getWindow().getDecorView(), 1);
        String shown = shown(detail);
        assertTrue(shown, shown.contains("DD012") && shown.contains("20.5"));

        tap(detail, R.id.tvRightItem);
        AddSettlementDetailActivity add = next(AddSettlementDetailActivity.class);
        waitForRows(add.getWindow().getDecorView(), 1);
        // Saving with no box checked shows the toast and sends no CreateDetail.
        click(add.findViewById(R.id.tvRightButton));
        assertEquals("没有可保存的关联订单", toast());
        assertNull(backend.lastRequest(SETTLEMENT + "/CreateDetail"));

        // A long press on the linked order offers 删除; confirming sends DelDetail with the bill's
        // Id 81 and the order's Id 12.
        row(detail.getWindow().getDecorView(), 0).performLongClick();
        click(viewWithText(latestPopupContent(), "删除"));
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(SETTLEMENT + "/DelDetail");
        assertEquals("81", backend.lastRequest(SETTLEMENT + "/DelDetail").param("settlementId"));
        assertEquals("12", backend.lastRequest(SETTLEMENT + "/DelDetail").param("ids"));

        // Back on the tab list, the same long press and confirm delete bill 81 itself, after which
        // the list must show no rows.
        row(tabs.getWindow().getDecorView(), 0).performLongClick();
        click(viewWithText(latestPopupContent(), "删除"));
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(SETTLEMENT + "/Del");
        assertEquals("81", backend.lastRequest(SETTLEMENT + "/Del").param("id"));
        waitForRows(tabs.getWindow().getDecorView(), 0);
    }

    /** The check box of a row of the left column (the order codes). */
    private static View cell(Activity screen, int index) {
        // Picks a row by index among the children of the rvLeft column and returns its cb_select
        // check box.
        return children(screen.getWindow().getDecorView(), R.id.rvLeft).get(index).findViewById(R.id.cb_select);
    }

}
