/*
 * Checks the 退货出库 create flow, in which the create screen loads the make date, services and
 * agents, and 完成 sends a Create request. The list then opens the new bill, whose detail request
 * must carry the Id of the record the backend stored for it. Only one service and one agent are
 * offered, so the values sent are those ones.
 */
package com.seldetia.application.function.out.returngoods.apply;

import static org.junit.Assert.assertEquals;

import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.out.StockOutTestBase;

import backend.BackendRequest;

import org.junit.Test;

/** The return to the supplier (tile 退货出库): a bill is created from the chosen conditions and opened. */
public class ShowReturnGoodsOutApplyListFragmentTest extends StockOutTestBase {

    @Test
    public void createdBillIsSentAndOpened() {
        loggedIn("admin");
        // The make date shown on the create screen comes from this answer.
        backend.answer("api/v2/CommApiForApp/GetMakeDate", "{\"Data\":\"2024-03-01\"}");
        rows("api/v2/CommApiForApp/ListServiceByComapnyId", "[{\"Id\":2,\"Name\":\"骨科业务\"}]");
        // With one service and one agent offered, they are the ones sent on create.
        rows("api/v2/CommApiForApp/ListAgentBySC", "[{\"Id\":4,\"Name\":\"代理商甲\"}]");
        BaseTabActivity tab = (BaseTabActivity) tap("退货出库");
        ShowReturnGoodsOutApplyListFragment list = tab(tab, "退货申请", ShowReturnGoodsOutApplyListFragment.class);

        click(tab.getWindow().getDecorView(), "新建");
        CreateReturnGoodsOutApplyActivity create = nextScreen(CreateReturnGoodsOutApplyActivity.class);
        waitForText(create.getWindow().getDecorView(), "代理商甲");
        waitForText(create.getWindow().getDecorView(), "2024-03-01");
        click(create.getWindow().getDecorView(), "完成");
        waitFor("the create", () -> backend.lastRequest("ReturnToAgentApply/Item/Create") != null);
        BackendRequest sent = backend.lastRequest("ReturnToAgentApply/Item/Create");
        // CompanyId 1 is not set in this test and comes from the logged-in setup.
        assertEquals("1", sent.param("CompanyId"));
        assertEquals("2", sent.param("ServiceId"));
        assertEquals("4", sent.param("AgentId"));
        // The create goes out with tofinance false.
        assertEquals("false", sent.param("tofinance"));

        // the list reloads and opens the new bill
        nextScreen(ShowReturnGoodsOutApplyDetailListActivity.class);
        waitFor("the new bill's lines", () -> backend.lastRequest("ReturnToAgentApply/Item/Detail") != null);
        // The lines are asked for the Id of the record created by the Create request, not for an
        // Id set in the test.
        assertEquals(String.valueOf(backend.records("api/Store/ReturnToAgentApply/Item").get(0).getIntValue("Id")),
                backend.lastRequest("ReturnToAgentApply/Item/Detail").param("storeOutApplyItemId"));
    }
}
