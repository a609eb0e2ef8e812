/*
 * Covers the apply detail screen opened from the 跟台申请 tile through openApply. openApply stubs one
 * list row for apply 7 in a given WfStatus together with its lines, taps the row, and waits for
 * the lines. line builds one line's JSON, setting ProductId to the line's Id plus 100 and carrying
 * the stock figures that decide free stock. The tests add a line through the stock search, block
 * saves and submits above free stock, delete a line, revoke a submitted apply, and delete an apply
 * from the list.
 */
package com.seldetia.application.function.operation.operationapply;

import static com.seldetia.application.function.operation.operationapply.ShowOperationApplyListFragmentTest.APPLY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.operation.OperationApplyTestBase;

import org.junit.Test;

/** An apply's detail screen: lines added from stock, the stock check, line deletes, revoke and the list's delete. */
public class ShowOperationAppyDeatilActivityTest extends OperationApplyTestBase {

    /**
     * Kept in a field so the list-delete test can read the list screen after the tile opens.
     */
    private BaseTabActivity tabs;

    /** Opens the apply from the 跟台申请 tile, as the user does. */
    private ShowOperationAppyDeatilActivity openApply(int wfStatus, String lines) {
        backend.put(APPLY + "/ApplyList", rowsOf("[{\"Id\":7,\"Code\":\"GT001\",\"BillDate\":\"2024-03-01\",\"WfStatus\":"
                + wfStatus + ",\"WfStatusName\":\"状态" + wfStatus + "\",\"CompanyId\":1,\"CompanyName\":\"示例公司\","
                + "\"ServiceId\":2,\"ServiceName\":\"骨科\"}]"));
        // One stub with a * pattern serves the apply's lines.
        backend.put(APPLY + "/*Detail", rowsOf(lines));
        tabs = openTile(GROUP, "跟台申请");
        waitForRequest(APPLY + "/ApplyList");
        tapRow(tabs, 0);
        ShowOperationAppyDeatilActivity detail = next(ShowOperationAppyDeatilActivity.class);
        waitForRequest(APPLY + "/ListDetail");
        return detail;
    }

    /**
     * Example: line(71, "GK-01", 5, 10, 3, 2) gives Id 71, ProductId 171, name 品GK-01, quantity 5,
     * and a free stock of 10 - 3 - 2 = 5.
     */
    private static String line(int id, String no, int quantity, int store, int lock, int apply) {
        return "{\"Id\":" + id + ",\"ProductId\":" + (id + 100) + ",\"ProductNo\":\"" + no + "\",\"ProductName\":\"品" + no
                + "\",\"Quantity\":" + quantity + ",\"Mark\":1,\"ServiceId\":2,\"StoreQuantity\":" + store
                + ",\"LockQuantity\":" + lock + ",\"ApplyQuantity\":" + apply + "}";
    }

    @Test
    public void linesAreAddedFromStockWithTheirLocations() {
        // An empty line list, so the only line later is the one created here.
        ShowOperationAppyDeatilActivity detail = openApply(0, "[]");
        backend.put(APPLY + "/ProductNo", rowsOf("[{\"Id\":55,\"ProductNo\":\"GK-09\",\"Name\":\"骨板\",\"ServiceId\":2,"
                + "\"Mark\":1,\"StoreQuantity\":8,\"LockQuantity\":1,\"UsedCount\":0}]"));
        backend.put("api/SClientOperation/OperationApply/ViewStoreLocation",
                rowsOf("[{\"StoreLocationName\":\"A-01货架\",\"Quantity\":6},{\"StoreLocationName\":\"B-02货架\",\"Quantity\":2}]"));

        // 创建明细 opens the stock search of this apply's company and business unit
        tap(detail, R.id.tvRightItem);
        AddOperationApplyDetailActivity add = next(AddOperationApplyDetailActivity.class);
        tap(add, R.id.tv_search);
        waitForRequest(APPLY + "/ProductNo");
        // The search is scoped by the apply's Id 7 and by CompanyId 1 from the list row.
        assertEquals("7", backend.lastRequest(APPLY + "/ProductNo").param("OperationApplyItemId"));
        assertEquals("1", backend.lastRequest(APPLY + "/ProductNo").param("CompanyId"));
        shows(add, "GK-09");

        // the stock count shows where the stock lies
        tap(row(add, 0).findViewById(R.id.storecount));
        waitForRequest("OperationApply/ViewStoreLocation");
        shows(add, "A-01货架", "B-02货架");
        // Closes the location popup before the row's quantity is set.
        tap(add.getWindow().getDecorView(), "取消");

        quantity(row(add, 0), "3");
        tap(add, R.id.tvRightItem);
        waitForRequest(APPLY + "/CreateDetail2");
        // CreateDetail2 takes a JSON array; its line must link apply 7 to product 55 with a
        // quantity of 3.
        JSONObject sent = JSON.parseArray(backend.lastRequest(APPLY + "/CreateDetail2").body).getJSONObject(0);
        assertEquals(7, sent.getIntValue("OperationApplyItemId"));
        assertEquals(55, sent.getIntValue("ProductId"));
        assertEquals(3, sent.getIntValue("Quantity"));
        // the detail screen, behind, reloads its lines
        waitFor("the lines again", () -> asked(APPLY + "/ListDetail") == 2);
    }

    @Test
    public void moreThanTheFreeStockIsNeitherSavedNorSubmitted() {
        // free stock 10 - 3 locked - 2 applied = 5
        ShowOperationAppyDeatilActivity detail = openApply(0, "[" + line(71, "GK-01", 5, 10, 3, 2) + "]");
        shows(detail, "GK-01");
        edit(detail);
        // 6 is one above the free stock of 5.
        quantity(row(detail, 0), "6");
        tap(detail, R.id.tvLeftButton);
        // The save refusal names the product, while the submit below uses the same rule without a
        // name.
        assertEquals("品GK-01申请数>库存数-库存锁定数-申请锁定数", toast());
        tap(detail, R.id.tvCenterButton);
        assertEquals("申请数>库存数-库存锁定数-申请锁定数", toast());
        // Neither refusal may reach the backend, and the screen must stay open.
        assertNull(backend.lastRequest("UpdateQuantitys"));
        assertNull(backend.lastRequest("Submit2"));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aLineIsDeletedByALongPress() {
        ShowOperationAppyDeatilActivity detail = openApply(0, "[" + line(71, "GK-01", 1, 10, 0, 0) + ","
                + line(72, "GK-02", 1, 10, 0, 0) + "]");
        longPressAndPick(detail, 1, "删除");
        waitForRequest(APPLY + "/DelDetail");
        assertEquals("72", backend.lastRequest(APPLY + "/DelDetail").param("Id"));
        // Waits until the reload drops GK-02 while GK-01 stays.
        waitFor("only the other line to stay", () -> !shown(detail).contains("GK-02") && shown(detail).contains("GK-01"));
    }

    @Test
    public void aSubmittedApplyIsRevoked() {
        // Status 11 is a submitted apply: no submit button, and the right button becomes 撤销.
        ShowOperationAppyDeatilActivity detail = openApply(11, "[" + line(71, "GK-01", 1, 10, 0, 0) + "]");
        assertEquals(View.GONE, detail.findViewById(R.id.tvCenterButton).getVisibility());
        assertEquals("撤销", ((android.widget.TextView) detail.findViewById(R.id.tvRightButton)).getText().toString());
        tap(detail, R.id.tvRightButton);
        waitForRequest(APPLY + "/Cancel");
        // The cancel sends the apply's Id 7.
        assertEquals("7", backend.lastRequest(APPLY + "/Cancel").param("Id"));
        waitFor("the detail screen to close", detail::isFinishing);
    }

    @Test
    public void anApplyIsDeletedFromTheListByALongPress() {
        // Only the list is stubbed, since this test never opens an apply.
        backend.put(APPLY + "/ApplyList", rowsOf("[{\"Id\":7,\"Code\":\"GT001\",\"WfStatus\":0},{\"Id\":8,\"Code\":\"GT002\",\"WfStatus\":0}]"));
        tabs = openTile(GROUP, "跟台申请");
        waitForRequest(APPLY + "/ApplyList");
        longPressAndPick(tabs, 1, "删除");
        waitForRequest(APPLY + "/Del");
        // Row 1 is apply 8, so its Id must be the one sent to Del.
        assertEquals("8", backend.lastRequest(APPLY + "/Del").param("Id"));
        waitFor("only the other apply to stay", () -> !shown(tabs).contains("GT002") && shown(tabs).contains("GT001"));
    }
}
