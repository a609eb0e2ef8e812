/*
 * Takes a draft apply from the tile's list to its detail screen. Editing a quantity and saving
 * posts UpdateQuantitys with the apply's Id and each line's product and new quantity. The center
 * button then submits by Id, and the screen must close.
 */
package com.seldetia.application.function.operation.operationapply;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.operation.OperationApplyTestBase;

import org.junit.Test;

/** 跟台申请: the tile's 申请 tab, an apply's detail screen, its quantities and its submit. */
public class ShowOperationApplyListFragmentTest extends OperationApplyTestBase {

    /**
     * Shared root path that NewCreateOperationApplyActivityTest and
     * ShowOperationAppyDeatilActivityTest import statically, so changing it changes all three
     * tests.
     */
    static final String APPLY = "api/Operation/OperationApply";

    @Test
    public void aDraftApplyIsEditedAndSubmittedFromTheTile() {
        backend.put(APPLY + "/ApplyList", rowsOf("[{\"Id\":7,\"Code\":\"GT001\",\"BillDate\":\"2024-03-01\",\"WfStatus\":0,"
                + "\"WfStatusName\":\"未提交\",\"CompanyId\":1,\"CompanyName\":\"示例公司\",\"ServiceId\":2,\"ServiceName\":\"骨科\"}]"));
        backend.put(APPLY + "/ListDetail", rowsOf("[{\"Id\":71,\"ProductId\":5,\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\","
                + "\"Specification\":\"M3\",\"ProducerName\":\"示例厂家\",\"Quantity\":2,\"Mark\":1,\"ServiceId\":2,"
                + "\"StoreQuantity\":10,\"LockQuantity\":3,\"ApplyQuantity\":2}]"));

        BaseTabActivity tabs = openTile(GROUP, "跟台申请");
        waitForRequest(APPLY + "/ApplyList");
        shows(tabs, "GT001", "未提交", "示例公司");

        tapRow(tabs, 0);
        ShowOperationAppyDeatilActivity detail = next(ShowOperationAppyDeatilActivity.class);
        waitForRequest(APPLY + "/ListDetail");
        // The total is the sum of the line quantities, here a single line of 2.
        shows(detail, "跟台申请单详情", "GK-01", "骨科螺钉", "示例厂家", "合计总数:2");

        // 编辑 → a new quantity → 保存 sends the lines' quantities
        edit(detail);
        // 5 is exactly the free stock of 10 - 3 - 2, the highest value that can be saved.
        quantity(row(detail, 0), "5");
        tap(detail, R.id.tvLeftButton);
        waitForRequest(APPLY + "/UpdateQuantitys");
        JSONObject sent = (JSONObject) JSON.parse(backend.lastRequest(APPLY + "/UpdateQuantitys").body);
        assertEquals(7, sent.getJSONObject("Item").getIntValue("Id"));
        assertEquals(5, sent.getJSONArray("Details").getJSONObject(0).getIntValue("Quantity"));
        // The update identifies the line by ProductId 5, not by the line's Id 71.
        assertEquals(5, sent.getJSONArray("Details").getJSONObject(0).getIntValue("ProductId"));

        tap(detail, R.id.tvCenterButton);
        waitForRequest(APPLY + "/Submit2");
        // The submit sends the apply's Id 7 as a parameter.
        assertEquals("7", backend.lastRequest(APPLY + "/Submit2").param("Id"));
        waitFor("the detail screen to close", detail::isFinishing);
    }
}
