/*
 * Checks that a new third-party recall bill is built from the pickers' answers and posted with
 * them. The backend is seeded with one choice per picker, and the tile's toolbar item opens the
 * form. The form's requests are awaited and a person is picked. The body of the Create request is
 * then checked field by field, and the reloaded list opens the new bill's detail.
 */
package com.seldetia.application.function.in.tempstoreback.third_apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.in.StockInTestBase;

import org.junit.Test;

/** 第三方暂存调回, tab 申请, 新建: a third-party recall bill with its logistics centre. */
public class CreateTempStoreBackActivityTest extends StockInTestBase {

    private static final String RECALLS = "api/v2/JKWMS/ThirdTempReturnForApp";
    private static final String PICKERS = "api/v2/CommApiForApp/";

    @Test
    public void aBillIsMadeWithItsLogisticsCentre() {
        backend.put(RECALLS + "/ListInType", rowsOf("[{\"Id\":14,\"Name\":\"第三方暂存调回\"}]"));
        backend.put(RECALLS + "/GetLogisticsList", rowsOf("[{\"Id\":3,\"Name\":\"华东物流中心\"}]"));
        backend.put(PICKERS + "ListServiceByComapnyId", rowsOf("[{\"Id\":2,\"Name\":\"骨科\"}]"));
        backend.put(PICKERS + "ListHospital", rowsOf("[{\"Id\":8,\"Name\":\"某医院\"}]"));
        backend.put(PICKERS + "ListHospitalPerson", rowsOf("[{\"Id\":9,\"Name\":\"张医生\"}]"));
        backend.answer(PICKERS + "GetMakeDate", "{\"Data\":\"2024-03-14\"}");

        BaseTabActivity tabs = openTile("第三方暂存调回");
        waitForRequest(RECALLS + "/List");
        tap(tabs, R.id.tvRightItem);
        CreateTempStoreBackActivity create = nextScreen(CreateTempStoreBackActivity.class);
        // The form loads its choices by request; picking before ListHospitalPerson has answered
        // would find no 张医生 to pick.
        waitForRequest(RECALLS + "/GetLogisticsList");
        waitForRequest(PICKERS + "ListHospitalPerson");
        shown(create);
        // Only the person is picked by hand. The in-type, hospital and logistics centre each have
        // a single choice, and their Ids 14, 8 and 3 still reach the request.
        pick(create, "暂  存  人:", "张医生");
        String shown = shown(create);
        assertTrue(shown, shown.contains("第三方暂存调回") && shown.contains("华东物流中心") && shown.contains("张医生"));

        tap(create, R.id.tvCreate);
        waitForRequest(RECALLS + "/Create");
        JSONObject sent = (JSONObject) backend.lastRequest(RECALLS + "/Create").json();
        assertEquals("14", sent.getString("InTypeId"));
        assertEquals("8", sent.getString("UnitIndexId"));
        assertEquals("9", sent.getString("StaffIndexId"));
        // The logistics centre is sent as one string: its Id and its Name joined by a dollar sign.
        assertEquals("3$华东物流中心", sent.getString("ThirdLogistics"));
        assertEquals("001", sent.getString("Code"));

        // the list reloads and opens the new bill
        ShowTempStoreApplyDetailListActivity detail = nextScreenAfter(ShowTempStoreApplyDetailListActivity.class);
        assertTrue(shown(detail).contains("暂存调回明细"));
    }
}
