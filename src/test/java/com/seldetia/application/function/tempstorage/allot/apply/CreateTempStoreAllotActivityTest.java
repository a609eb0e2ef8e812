/*
 * Creates a temp-store allot from its tab screen, with the company, service, hospital, person,
 * date and target company lists stubbed by single rows. Once the target company and the persons
 * have loaded, a person is picked and the form sent; the ids sent are those of the stubbed rows.
 * After the answer, two allot detail screens are started, one of them offering manual input, and
 * the create form closes.
 */
package com.seldetia.application.function.tempstorage.allot.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.tempstorage.TempStoreTestBase;

import org.junit.Test;

/** 暂存调拨 新建: the new allot is sent with its two companies and opens for scanning. */
public class CreateTempStoreAllotActivityTest extends TempStoreTestBase {

    private static final String TRANSFER = "api/v2/TempStore/TempStoreTransferApi";

    @Test
    public void aNewAllotIsCreatedAndOpensForScanning() {
        backend.put("api/v2/CommApiForApp/ListCompany", rowsOf("[{\"Id\":1,\"Name\":\"示例公司\"}]"));
        backend.put("api/v2/CommApiForApp/ListServiceByComapnyId", rowsOf("[{\"Id\":2,\"Name\":\"骨科\"}]"));
        backend.put("api/v2/CommApiForApp/ListHospital", rowsOf("[{\"Id\":5,\"Name\":\"市一医院\"}]"));
        backend.put("api/v2/CommApiForApp/ListHospitalPerson", rowsOf("[{\"Id\":8,\"Name\":\"李医生\"}]"));
        // This answer gives the bill date that the form sends as BillDate.
        backend.answer("api/v2/CommApiForApp/GetMakeDate", "{\"status\":1,\"Data\":\"2024-03-05\",\"ServerDate\":\"2024-03-05\"}");
        // The company to transfer to comes from the allot API itself, not from the common lists.
        backend.put(TRANSFER + "/ListToCompany", rowsOf("[{\"Id\":3,\"Name\":\"示例分公司\"}]"));

        BaseTabActivity tabs = openTile("暂存调拨");
        // The tab screen's right item opens the create form.
        tap(tabs, R.id.tvRightItem);
        CreateTempStoreAllotActivity create = nextScreen(CreateTempStoreAllotActivity.class);
        // The target company is loaded after the form opens, so its name is waited for before
        // sending.
        waitFor("the company to transfer to", () -> shown(create).contains("示例分公司"));
        // The person list fills only after its request answers; picking earlier would find an
        // empty drop-down.
        waitFor("the persons", () -> !condition(create, "暂   存   人:").getItemList().isEmpty());
        pick(condition(create, "暂   存   人:"), "李医生");
        tap(create, R.id.tvCreate);
        waitForRequest(TRANSFER + "/AddTempStoreTransferAsync");
        JSONObject sent = (JSONObject) backend.lastRequest("AddTempStoreTransferAsync").json();
        // Each id sent is the Id of the one stubbed row: company 1, target company 3, hospital 5,
        // person 8.
        assertEquals("1", sent.getString("CompanyId"));
        assertEquals("3", sent.getString("ToCompanyId"));
        assertEquals("5", sent.getString("UnitIndexId"));
        assertEquals("8", sent.getString("StaffIndexId"));
        assertEquals("2024-03-05", sent.getString("BillDate"));

        waitForScreen();
        // Two detail screens are started, one per call; the second is checked for the manual-input
        // button.
        ShowTempStoreAllotRequestDetailListActivity draft = nextScreen(ShowTempStoreAllotRequestDetailListActivity.class);
        ShowTempStoreAllotRequestDetailListActivity scan = nextScreen(ShowTempStoreAllotRequestDetailListActivity.class);
        assertTrue(shown(scan).contains("手动输入"));
        // The create form closes once it has started the detail screens.
        waitFor("the form to close", create::isFinishing);
    }
}
