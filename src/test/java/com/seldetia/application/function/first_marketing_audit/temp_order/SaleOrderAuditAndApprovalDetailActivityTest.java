/*
 * Checks that a sales order's audit turns the values typed into a line into an out-apply request.
 * The order list is opened from its tile and the first order is tapped; the detail loads its lines
 * from Detail. Quantity, price and tax rate are typed into the first line, and the preview
 * dialog's submit posts CreateStoreOutApply, whose first detail must carry exactly those values.
 */
package com.seldetia.application.function.first_marketing_audit.temp_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 销售订货审核: a sales order's out quantity, price and tax rate set and an out apply made of it. */
public class SaleOrderAuditAndApprovalDetailActivityTest extends OrderAuditTestBase {

    private static final String AUDIT = "api/v2/StoreOut/PreSalesOutAuditForApp";

    @Test
    public void anOutApplyIsMadeAtThePriceAndTaxSet() {
        // Stubbed before the list opens, alongside the order rows it is loaded with.
        backend.put(AUDIT + "/GetHospital", rowsOf("[{\"Id\":3,\"Name\":\"第一医院\"}]"));
        backend.put(AUDIT, rowsOf("[{\"Id\":97,\"Code\":\"XS097\",\"CompanyId\":7,\"ShortBillDate\":\"2024-05-12\","
                + "\"OutTypeName\":\"销售出库\",\"CompanyName\":\"示例公司\",\"WfStatusName\":\"待审核\"}]"));
        // Detail is answered with a raw body because it carries a footer of totals besides its
        // rows.
        backend.answer(AUDIT + "/Detail", "{\"status\":1,\"total\":1,\"rows\":[{\"ProductId\":8,\"ProductNo\":\"GB-1\","
                + "\"ProductName\":\"骨板\",\"StoreQuantity\":9,\"ApplyQuantity\":3,\"StockOutQuantity\":3,\"AuditPrice\":\"100\","
                + "\"SalesTaxRate\":6}],\"footer\":[{\"ApplyQuantity\":3,\"SendQuantity\":0,\"StockOutQuantity\":3}]}");

        // openScreen also asserts that this tile is wired to this activity.
        SaleOrderAuditAndApprovalListActivity list = openScreen("销售订货审核", SaleOrderAuditAndApprovalListActivity.class);
        waitFor("the order", () -> shown(list).contains("XS097"));
        tap(row(list.getWindow().getDecorView(), 0));
        SaleOrderAuditAndApprovalDetailActivity detail = nextAfter(SaleOrderAuditAndApprovalDetailActivity.class);
        waitFor("the order's lines", () -> shown(detail).contains("骨板"));
        assertTrue(shown(detail), shown(detail).contains("设置售价") && shown(detail).contains("销售税率(%)"));

        View line = row(detail.getWindow().getDecorView(), 0);
        // 2 is typed over the stubbed 3, so the assertion below proves the typed quantity is what
        // gets sent.
        typeIn(line, R.id.tv2, "2");
        // Price 120 and tax 13 likewise replace the loaded 100 and 6.
        typeIn(line, R.id.tv_price, "120");
        typeIn(line, R.id.tv_sale_tax, "13");
        // Preview opens a dialog; nothing is sent until its submit is tapped.
        tap(detail, R.id.tv_preview);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        waitForRequest(AUDIT + "/CreateStoreOutApply");
        // Only the first entry of the details array is checked, matching the single stubbed line.
        JSONObject sent = ((JSONObject) backend.lastRequest(AUDIT + "/CreateStoreOutApply").json()).getJSONArray("details").getJSONObject(0);
        assertEquals(2, sent.getIntValue("AuditQuantity"));
        assertEquals("120", sent.getString("AuditPrice"));
        assertEquals(13, sent.getIntValue("SalesTaxRate"));
        waitFor("the detail to close", detail::isFinishing);
    }
}
