/*
 * Exercises one return bill's detail screen from the 退货入库 apply tab. open(status) stores one bill
 * whose WfStatus and status name follow the argument, gives it one line of quantity 3 and opens it
 * from the list. A draft (0) lets the user edit quantities, and the edit must be saved through
 * /UpdateApplyDetail before /Submit is posted. A submitted bill (1) shows only the revoke button,
 * which posts /Cancel.
 */
package com.seldetia.application.function.in.returngoods.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.in.StockInTestBase;

import backend.BackendRequest;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/** 退货入库, tab 申请: one return bill's lines, their edit, the submit and the revoke. */
public class ShowReturnGoodsApplyDetailListActivityTest extends StockInTestBase {

    private static final String RETURNS = "api/v2/StoreIn/ReturnForApp";

    /**
     * A status of 0 gives the name 草稿 and any other value gives 待审核; the line's MaxQuantity of 5
     * leaves room above its quantity of 3.
     */
    private ShowReturnGoodsApplyDetailListActivity open(int status) {
        backend.put(RETURNS, rowsOf("[{\"Id\":71,\"Code\":\"TH071\",\"BillDate\":\"2024-03-07\",\"WfStatus\":" + status
                + ",\"WfStatusName\":\"" + (status == 0 ? "草稿" : "待审核") + "\",\"CompanyName\":\"示例公司\"}]"));
        backend.put(RETURNS + "/ListDetail", rowsOf("[{\"Id\":711,\"StoreInApplyItemId\":71,\"ProductNo\":\"GK-08\","
                + "\"ProductName\":\"骨科针\",\"Quantity\":3,\"MaxQuantity\":5}]"));
        BaseTabActivity tabs = openTile("退货入库");
        waitForRequest(RETURNS + "/List");
        tap(row(tabs.getWindow().getDecorView(), 0));
        ShowReturnGoodsApplyDetailListActivity detail = nextScreen(ShowReturnGoodsApplyDetailListActivity.class);
        waitForRequest(RETURNS + "/ListDetail");
        return detail;
    }

    @Test
    public void editedQuantitiesAreSavedBeforeTheSubmit() {
        ShowReturnGoodsApplyDetailListActivity detail = open(0);
        // The total label sums the line quantities, so one line of 3 reads 合计总数:3, and after the
        // edit it reads 4.
        waitFor("the lines", () -> shown(detail).contains("GK-08") && shown(detail).contains("合计总数:3"));
        settle();

        edit(detail);
        quantity(row(detail.getWindow().getDecorView(), 0), "4");
        waitFor("the new total", () -> shown(detail).contains("合计总数:4"));
        tap(detail, R.id.tvRightButton);
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(RETURNS + "/Submit");
        // Keeps only the write paths, in the order the backend received them: exactly two writes
        // with the update first proves the edited line was saved once and before the submit.
        List<String> writes = backend.requests().stream().map(r -> r.path)
                .filter(p -> p.endsWith("UpdateApplyDetail") || p.endsWith("Submit")).collect(Collectors.toList());
        assertEquals(2, writes.size());
        assertTrue(writes.get(0).endsWith("UpdateApplyDetail"));
        // The update body is a JSON array of lines; its first entry carries the line Id 711, the
        // new quantity 4 and the bill Id 71.
        JSONObject line = ((JSONArray) backend.lastRequest(RETURNS + "/UpdateApplyDetail").json()).getJSONObject(0);
        assertEquals(711, line.getIntValue("Id"));
        assertEquals(4, line.getIntValue("Quantity"));
        assertEquals(71, line.getIntValue("StoreInApplyItemId"));
        assertEquals("71", backend.lastRequest(RETURNS + "/Submit").param("Id"));
        waitFor("the detail screen to close", detail::isFinishing);
    }

    @Test
    public void aSubmittedBillCanOnlyBeRevoked() {
        ShowReturnGoodsApplyDetailListActivity detail = open(1);
        String shown = shown(detail);
        // For a submitted bill the screen shows 撤销 and hides both 提交 and 编辑; the centre button
        // then revokes without any dialog being pressed.
        assertTrue(shown, shown.contains("撤销") && !shown.contains("提交") && !shown.contains("编辑"));
        tap(detail, R.id.tvCenterButton);
        waitForRequest(RETURNS + "/Cancel");
        BackendRequest cancel = backend.lastRequest(RETURNS + "/Cancel");
        assertEquals("71", cancel.param("Id"));
        waitFor("the detail screen to close", detail::isFinishing);
    }
}
