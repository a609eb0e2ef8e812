/*
 * Covers the 暂存实盘 tab of the 暂存管理 tile. The first test creates a stocktake sheet. Each picker's
 * answer is stored ahead of time, and picking the company and then the unit triggers the next
 * list's request, so the picks run in that order. The JSON body sent on create is then checked
 * field by field. The second test loads twenty sheets, asks the list for more, and checks that
 * page 2 is requested and the first page's rows stay on screen.
 */
package com.seldetia.application.function.tempstorage.markused.create_update.head;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;

import org.junit.Test;

/** 暂存实盘 新建: a stocktake sheet is sent with its company, unit, service, department and kind. */
public class CreateTempStoreMarkUsedActivityTest extends JobTestBase {

    /**
     * Prefix shared by the record list, the add request and the paging request.
     */
    private static final String RECORD = "api/v2/TempStore/TempStoreRecordApi";

    @Test
    public void aStocktakeSheetIsCreated() {
        loggedIn("admin");
        backend.answer("api/v2/CommApiForApp/GetMakeDate", "{\"status\":1,\"Data\":\"2024-03-08\",\"ServerDate\":\"2024-03-08\"}");
        backend.put("api/v2/CommApiForApp/ListCompany", rowsOf("[{\"Id\":1,\"Name\":\"示例公司\"}]"));
        backend.put("api/v2/CommApiForApp/ListHospitalByCompany", rowsOf("[{\"Id\":5,\"Name\":\"市一医院\"}]"));
        backend.put("api/v2/CommApiForApp/ListServiceByComapnyAndHosptial", rowsOf("[{\"Id\":2,\"Name\":\"骨科\"}]"));
        backend.put("api/v2/CommApiForApp/ListHospitalDept", rowsOf("[{\"Id\":7,\"Name\":\"手术室\"}]"));

        BaseTabActivity tabs = openTile("暂存管理", "暂存实盘");
        // The tab's list request must land before the right item is tapped, or the new-sheet
        // screen opens over a list still loading.
        waitForRequest(RECORD + "/GetTempStoreRecordAsync");
        tap(tabs, R.id.tvRightItem);
        CreateTempStoreMarkUsedActivity create = next(CreateTempStoreMarkUsedActivity.class);
        // Lets the create screen's start-up requests finish before the first pick.
        settle();
        pick(create, "公        司:", "示例公司");
        // Picking the company requests its hospitals, so the unit picker has no rows until this
        // answer is in.
        waitForRequest("ListHospitalByCompany");
        pick(create, "暂存单位:", "市一医院");
        // Picking the hospital requests its departments, which the 暂存部门 picker needs.
        waitForRequest("ListHospitalDept");
        pick(create, "业务单元:", "骨科");
        pick(create, "暂存部门:", "手术室");
        // The test checks that 递增 is sent as InCrease "1".
        pick(create, "实盘属性:", "递增");
        tap(create, R.id.tvCreate);
        waitForRequest(RECORD + "/AddTempStoreRecordAsync");
        // The add request's body is JSON, so it is read as an object rather than as parameters.
        JSONObject sent = (JSONObject) backend.lastRequest("AddTempStoreRecordAsync").json();
        assertEquals("1", sent.getString("CompanyId"));
        assertEquals("5", sent.getString("HospitalId"));
        assertEquals("2", sent.getString("ServiceId"));
        assertEquals("7", sent.getString("HospitalDepartId"));
        assertEquals("1", sent.getString("InCrease"));
    }

    @Test
    public void aFullPageOfSheetsStaysWhenTheNextPageIsEmpty() {
        loggedIn("admin");
        JSONArray sheets = new JSONArray();
        // Twenty sheets, SP101 to SP120, all with WfStatus 0, make up the first page the list
        // shows.
        for (int i = 1; i <= 20; i++) {
            sheets.add(new JSONObject().fluentPut("Id", i).fluentPut("Code", "SP" + (100 + i)).fluentPut("WfStatus", 0));
        }
        backend.put(RECORD + "/GetTempStoreRecordAsync", sheets);
        BaseTabActivity tabs = openTile("暂存管理", "暂存实盘");
        waitForRequest(RECORD + "/GetTempStoreRecordAsync");
        waitFor("the first page", () -> shown(tabs).contains("单号：SP101"));
        for (Fragment list : tabs.getSupportFragmentManager().getFragments()) {
            // Every fragment of the tab activity is walked, and only the ShowMarkUsedListFragment
            // instances are asked for more.
            if (list instanceof ShowMarkUsedListFragment) ((ShowMarkUsedListFragment) list).onLoadMoreRequested(); // the list's end is reached
        }
        // A page value of 2 shows that paging moved on from page 1.
        waitFor("the second page", () -> "2".equals(backend.lastRequest("GetTempStoreRecordAsync").param("page")));
        settle();
        // After the second page's answer is handled, SP101 is still shown, so the list was not
        // cleared.
        assertTrue(shown(tabs).contains("单号：SP101"));
    }
}
