/*
 * Walks the 暂存核销 tile from its list through the 新建 screen to a batch write-off. The conditions
 * screen picks up the single company and its single hospital. The detail search then lists the
 * used temp stock for that hospital. Confirming creates write-offs for both rows in one
 * BatchCreate request, which carries the company id, the department check flag and each row's
 * stock id and price.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.tempstorage.TempStoreTestBase;

import org.junit.Test;

/** 暂存核销: the tile's 申请 tab, its 新建 screen and the batch create of write-offs from used temp stock. */
public class CreateVerificationActivityTest extends TempStoreTestBase {

    private static final String SALES = "api/v2/Sell/TempSalesApi";

    @Test
    public void writeOffsAreCreatedInABatchFromUsedTempStock() {
        backend.put("api/v2/CommApiForApp/ListCompany", rowsOf("[{\"Id\":1,\"Name\":\"示例公司\"}]"));
        backend.put("api/v2/CommApiForApp/ListHospitalByCompany", rowsOf("[{\"Id\":5,\"Name\":\"市一医院\"}]"));
        backend.put(SALES, rowsOf("[{\"Id\":31,\"Code\":\"HX001\",\"WfStatus\":0,\"WfStatusName\":\"草稿\",\"BillDate\":\"2024-03-01\","
                + "\"CompanyName\":\"示例公司\",\"ServiceName\":\"骨科\",\"HospitalName\":\"市一医院\"}]"));
        // Two stock rows, 2 at 35.5 and 1 at 120, which both end up in the batch.
        backend.put(SALES + "/SearchTempStore", rowsOf("[{\"Id\":501,\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\",\"Quantity\":2,\"Price\":35.5},"
                + "{\"Id\":502,\"ProductNo\":\"GK-02\",\"ProductName\":\"骨科钢板\",\"Quantity\":1,\"Price\":120}]"));

        BaseTabActivity tabs = openTile("暂存核销");
        waitForRequest(SALES + "/List");
        String list = shown(tabs);
        assertTrue(list, list.contains("HX001") && list.contains("市一医院"));

        tap(tabs, R.id.tvRightItem);
        CreateVerificationActivity create = nextScreen(CreateVerificationActivity.class);
        tap(create, R.id.tvRightItem);
        BatchCreateTemporaryWriteOffActivity batch = nextScreen(BatchCreateTemporaryWriteOffActivity.class);
        // The hospital list is loaded by company, so its request shows both conditions are filled.
        waitForRequest("ListHospitalByCompany");
        String conditions = shown(batch);
        assertTrue(conditions, conditions.contains("示例公司") && conditions.contains("市一医院"));

        tap(batch, R.id.tvCreate);
        BatchCreateTemporaryWriteOffDetailActivity detail = nextScreen(BatchCreateTemporaryWriteOffDetailActivity.class);
        waitForRequest(SALES + "/SearchTempStore");
        // Hospital 5, the only one offered, scopes the stock search.
        assertEquals("5", backend.lastRequest(SALES + "/SearchTempStore").param("HospitalId"));
        String rows = shown(detail);
        assertTrue(rows, rows.contains("GK-01") && rows.contains("骨科钢板"));

        // The right button, then the right item, in this order, leads to the confirmation whose
        // positive button sends the batch.
        tap(detail, R.id.tvRightButton);
        tap(detail, R.id.tvRightItem);
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(SALES + "/BatchCreate");
        JSONObject sent = (JSONObject) backend.lastRequest(SALES + "/BatchCreate").json();
        assertEquals("1", sent.getString("CompanyId"));
        // CheckDept is read back as the string true.
        assertEquals("true", sent.getString("CheckDept"));
        JSONArray details = sent.getJSONArray("Details");
        // Both searched rows are sent, in the order they were listed.
        assertEquals(2, details.size());
        assertEquals(501, details.getJSONObject(0).getIntValue("TempStoreId"));
        // Stock 501's price 35.5 becomes UnitPrice unchanged, and the tolerance only absorbs
        // floating-point error.
        assertEquals(35.5, details.getJSONObject(0).getDoubleValue("UnitPrice"), 0.001);
        // Creating the batch closes both the detail screen and the conditions screen.
        waitFor("the screens to close", () -> detail.isFinishing() && batch.isFinishing());
    }
}
