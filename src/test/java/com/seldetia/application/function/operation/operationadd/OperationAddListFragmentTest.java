/*
 * Walks through the operation's add-goods bill list, which openBills opens for operation item 7.
 * tvRightItem opens a note dialog, and its submit creates a bill. The product screen that follows
 * searches stock and saves quantities as lines of the new bill. The list behind must then reload
 * and show both bills, and a long press deletes a bill and reloads the list.
 */
package com.seldetia.application.function.operation.operationadd;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.function.operation.OperationApplyTestBase;

import org.junit.Test;

/** 跟台加货: an operation's add-goods bills, a new one made with its products. */
public class OperationAddListFragmentTest extends OperationApplyTestBase {

    @Test
    public void anAddGoodsBillIsMadeWithItsProducts() {
        OperationAddDeatilListActivity bills = openBills("[{\"Id\":81,\"Type\":\"加货\",\"Status\":\"1\",\"StatusName\":\"已提交\","
                + "\"CreateTime\":\"2024-03-01 09:00\",\"Note\":\"第一次\",\"PickUser\":\"赵六\"}]");
        // The list must be requested with item 7 as OperationItemId.
        assertEquals("7", backend.lastRequest(ADD + "/GetOperationOutItems").param("OperationItemId"));
        shows(bills, "出库单列表", "已提交", "赵六");

        // 创建加货单: a note, then 确定
        tap(bills, R.id.tvRightItem);
        Dialog dialog = lastDialog();
        ((EditText) dialog.findViewById(R.id.edit_note)).setText("再加两块骨板");
        tap(dialog.findViewById(R.id.submit));
        waitForRequest(ADD + "/AddOutItem");
        JSONObject sent = JSON.parseObject(backend.lastRequest(ADD + "/AddOutItem").body);
        assertEquals(7, sent.getIntValue("OperationItemId"));
        assertEquals("再加两块骨板", sent.getString("Note"));
        // Index 1 is the record the add created after bill 81 at index 0. Its id must link the
        // lines saved below.
        int billId = backend.records(ADD).get(1).getIntValue("Id");

        // the new bill's products: searched in the operation's stock, then saved
        backend.put("api/Operation/OperationApply/ProductNo", rowsOf("[{\"Id\":55,\"ProductNo\":\"GK-09\",\"Name\":\"骨板\","
                + "\"ServiceId\":2,\"Mark\":1,\"StoreQuantity\":8,\"MaxQty\":8}]"));
        OperationAddAddDetailActivity add = nextAfter(OperationAddAddDetailActivity.class);
        tap(add, R.id.tv_search);
        waitForRequest("OperationApply/ProductNo");
        // The search is scoped by apply item 70, not by operation item 7.
        assertEquals("70", backend.lastRequest("OperationApply/ProductNo").param("operationApplyItemId"));
        shows(add, "GK-09");
        quantity(row(add, 0), "2");
        tap(add, R.id.tvRightItem);
        waitForRequest(ADD + "/AddOutDetail");
        // AddOutDetail takes a JSON array of lines, and only the first line is checked.
        JSONObject line = JSON.parseArray(backend.lastRequest(ADD + "/AddOutDetail").body).getJSONObject(0);
        assertEquals(billId, line.getIntValue("OperationOutItemId"));
        assertEquals(55, line.getIntValue("ProductId"));
        assertEquals(2, line.getIntValue("Quantity"));
        // the bill list behind shows the new bill
        waitFor("the bills again", () -> asked(ADD + "/GetOperationOutItems") >= 3);
        // The stub now holds both bills, so the list must render two rows.
        waitFor("two bills", () -> rows(bills.getWindow().getDecorView()).size() == 2);
    }

    @Test
    public void aBillIsDeletedByALongPress() {
        OperationAddDeatilListActivity bills = openBills("[{\"Id\":81,\"Type\":\"加货\",\"Status\":\"0\",\"StatusName\":\"未提交\"}]");
        longPressAndPick(bills, 0, "删除");
        waitForRequest(ADD + "/DelOutItem");
        assertEquals("81", backend.lastRequest(ADD + "/DelOutItem").param("operationOutItemId"));
        // Exactly two list requests: the first load and the reload after the delete.
        waitFor("the bills again", () -> asked(ADD + "/GetOperationOutItems") == 2);
    }
}
