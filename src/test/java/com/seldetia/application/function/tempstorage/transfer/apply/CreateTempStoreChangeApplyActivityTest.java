/*
 * Creates a 暂存转移 from the tile's 新建 form and checks the request it sends. Each list the form's
 * pickers load is primed with one entry, so each picker holds only that entry. After the receiving
 * person is picked, the create request must carry hospital 5 from GetHospitalBySC, hospital 6 from
 * ListHospital and person 8. The new transfer then opens its detail with the add-goods screen on
 * top, and the form closes.
 */
package com.seldetia.application.function.tempstorage.transfer.apply;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.tempstorage.TempStoreTestBase;

import org.junit.Test;

/** 暂存转移 新建: the transfer is sent with its two units and the receiving person, and opens for adding goods. */
public class CreateTempStoreChangeApplyActivityTest extends TempStoreTestBase {

    private static final String CHANGE = "api/v2/TempStore/TempStoreChangeApi";

    @Test
    public void aNewTransferIsCreatedAndOpensForAddingGoods() {
        // This endpoint is answered raw, outside the rows wrapper, because its date comes in the
        // Data field.
        backend.answer("api/v2/CommApiForApp/GetMakeDate", "{\"status\":1,\"Data\":\"2024-03-08\",\"ServerDate\":\"2024-03-08\"}");
        backend.put("api/v2/CommApiForApp/ListCompany", rowsOf("[{\"Id\":1,\"Name\":\"示例公司\"}]"));
        backend.put("api/v2/CommApiForApp/ListServiceByComapnyId", rowsOf("[{\"Id\":2,\"Name\":\"骨科\"}]"));
        backend.put("api/v2/CommApiForApp/GetHospitalBySC", rowsOf("[{\"Id\":5,\"Name\":\"市一医院\"}]"));
        backend.put("api/v2/CommApiForApp/ListHospital", rowsOf("[{\"Id\":6,\"Name\":\"市二医院\"}]"));
        backend.put("api/v2/CommApiForApp/ListHospitalPerson", rowsOf("[{\"Id\":8,\"Name\":\"王医生\"}]"));

        BaseTabActivity tabs = openTile("暂存转移");
        waitForRequest(CHANGE + "/GetTempStoreChange");
        tap(tabs, R.id.tvRightItem);
        CreateTempStoreChangeApplyActivity create = nextScreen(CreateTempStoreChangeApplyActivity.class);
        // The person picker fills asynchronously, and picking before it has items would find
        // nothing.
        waitFor("the persons", () -> !condition(create, "转  入  人:").getItemList().isEmpty());
        pick(condition(create, "转  入  人:"), "王医生");
        tap(create, R.id.tvCreate);
        waitForRequest(CHANGE + "/AddTempStoreChangeAsync");
        JSONObject sent = (JSONObject) backend.lastRequest("AddTempStoreChangeAsync").json();
        // 5 and 6 come from different lists above, so these ids show which list feeds the source
        // side and which feeds the target side.
        assertEquals("5", sent.getString("FromHospitalId"));
        assertEquals("6", sent.getString("ToHospitalId"));
        assertEquals("8", sent.getString("ToHospitalPersonId"));
        assertEquals("001", sent.getString("Code"));

        waitForScreen();
        // The order matters here: the detail screen starts first and the add-goods screen starts
        // over it.
        nextScreen(ShowTransferApplyDetailActivity.class);
        nextScreen(AddTempStoreChangeApplyDetailActivity.class);
        waitFor("the form to close", create::isFinishing);
    }
}
