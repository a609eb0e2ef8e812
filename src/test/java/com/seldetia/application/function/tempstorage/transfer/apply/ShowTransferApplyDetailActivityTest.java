/*
 * Covers a draft 暂存转移's apply screen: adding a line, submitting, refusing an empty submit and
 * saving edited quantities. The first test walks the tile's list into draft 91, adds three of a
 * searched product on the add screen, waits for the lines to reload and submits. The helper draft
 * opens transfer 93 directly from a bundle, which skips the list, so the other two tests start on
 * the detail with the given lines. Requests are then looked up by path to read their params or
 * JSON bodies.
 */
package com.seldetia.application.function.tempstorage.transfer.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.bean.TempStoreChangeApplyItem;
import com.seldetia.application.function.tempstorage.TempStoreTestBase;
import com.seldetia.application.wiget.ClickChangeQuantityView;

import org.junit.Test;

/** 暂存转移 申请: a draft transfer gets a product line and is submitted with its lines. */
public class ShowTransferApplyDetailActivityTest extends TempStoreTestBase {

    private static final String CHANGE = "api/v2/TempStore/TempStoreChangeApi";

    @Test
    public void aDraftTransferGetsALineAndIsSubmitted() {
        // WfStatus 0 is the draft state, whose detail offers both the add icon and the submit
        // button.
        backend.put(CHANGE + "/GetTempStoreChange", rowsOf("[{\"Id\":91,\"Code\":\"ZY091\",\"WfStatus\":0,\"WfStatusName\":\"草稿\",\"BillDate\":\"2024-03-07\","
                + "\"CompanyId\":1,\"CompanyName\":\"示例公司\",\"ServiceId\":2,\"ServiceName\":\"骨科\",\"FromHospitalId\":5,\"FromHospital\":\"市一医院\",\"ToHospital\":\"市二医院\"}]"));
        backend.put(CHANGE + "/GetTempStoreChangeDetail", rowsOf("[{\"Id\":911,\"ProductId\":61,\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\","
                + "\"Quantity\":2,\"LotNo\":\"L1\",\"Mark\":1}]"));
        // The product search answers with one product, which becomes row 0 of the add screen.
        backend.put(CHANGE + "/GetProduct", rowsOf("[{\"Id\":62,\"ProductNo\":\"GB-02\",\"ProductName\":\"骨科钢板\",\"Quantity\":4,\"Mark\":1}]"));

        BaseTabActivity tabs = openTile("暂存转移");
        waitForRequest(CHANGE + "/GetTempStoreChange");
        String list = shown(tabs);
        assertTrue(list, list.contains("ZY091") && list.contains("市二医院"));
        tap(row(tabs.getWindow().getDecorView(), 0));
        ShowTransferApplyDetailActivity detail = nextScreen(ShowTransferApplyDetailActivity.class);
        waitForRequest(CHANGE + "/GetTempStoreChangeDetail");
        // The detail asks for its lines with changeId set to the id of the tapped transfer.
        assertEquals("91", backend.lastRequest("GetTempStoreChangeDetail").param("changeId"));
        String shown = shown(detail);
        assertTrue(shown, shown.contains("暂存转移申请明细") && shown.contains("骨科螺钉"));

        tap(detail, R.id.ivRightItem);
        AddTempStoreChangeApplyDetailActivity add = nextScreen(AddTempStoreChangeApplyDetailActivity.class);
        tap(add, R.id.tv_search);
        waitForRequest(CHANGE + "/GetProduct");
        // The product search is scoped to the transfer through its id 91.
        assertEquals("91", backend.lastRequest(CHANGE + "/GetProduct").param("id"));
        waitFor("the products", () -> shown(add).contains("骨科钢板"));
        ((ClickChangeQuantityView) row(add.getWindow().getDecorView(), 0).findViewById(R.id.cv)).setText("3");
        // The quantity typed into row 0 must reach Details[0], tagged with transfer id 91.
        tap(add, R.id.tvRightItem);
        waitForRequest(CHANGE + "/CreateToDetail");
        JSONObject line = ((JSONObject) backend.lastRequest(CHANGE + "/CreateToDetail").json()).getJSONArray("Details").getJSONObject(0);
        assertEquals(3, line.getIntValue("Quantity"));
        assertEquals(91, line.getIntValue("TempStoreChangeItemId"));
        // Two detail requests, one on opening and one after the add screen, show that the draft
        // reloaded.
        waitFor("the draft to reload", () -> backend.requests().stream()
                .filter(r -> r.path.endsWith("/GetTempStoreChangeDetail")).count() == 2);

        tap(detail, R.id.tvRightButton);
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(CHANGE + "/SubmitEditDetail");
        JSONArray lines = ((JSONObject) backend.lastRequest(CHANGE + "/SubmitEditDetail").json()).getJSONArray("Details");
        assertEquals(911, lines.getJSONObject(0).getIntValue("Id"));
        assertEquals(91, lines.getJSONObject(0).getIntValue("TempStoreChangeItemId"));
        waitFor("the draft to close", detail::isFinishing);
    }

    @Test
    public void anEmptyDraftIsNotSubmitted() {
        // An empty JSON array yields a draft without lines.
        ShowTransferApplyDetailActivity detail = draft("[]");
        tap(detail, R.id.tvRightButton);
        press(dialog(), DialogAction.POSITIVE);
        // Rejection happens after confirmation and without a request, so no submit call may reach
        // the backend.
        assertEquals("明细为空不能提交", toast());
        assertNull(backend.lastRequest(CHANGE + "/SubmitEditDetail"));
    }

    @Test
    public void editedQuantitiesAreSavedWithAllLines() {
        // Two lines of 2 and 5, so lowering the second to 4 makes the total 2 + 4 = 6.
        ShowTransferApplyDetailActivity detail = draft("[{\"Id\":931,\"ProductNo\":\"GK-01\",\"Quantity\":2,\"Mark\":1},"
                + "{\"Id\":932,\"ProductNo\":\"GK-02\",\"Quantity\":5,\"Mark\":2}]");
        edit(detail);
        ((ClickChangeQuantityView) row(detail.getWindow().getDecorView(), 1).findViewById(R.id.tv11)).setText("4");
        // The total is recomputed from the lines as soon as the quantity view changes.
        assertTrue(shown(detail).contains("合计总数:6"));
        // The left button saves, and it sends every line whether edited or not.
        tap(detail, R.id.tvLeftButton);
        waitForRequest(CHANGE + "/EditDetail");
        JSONArray lines = ((JSONObject) backend.lastRequest(CHANGE + "/EditDetail").json()).getJSONArray("Details");
        assertEquals(2, lines.size());
        assertEquals(932, lines.getJSONObject(1).getIntValue("Id"));
        assertEquals(4, lines.getJSONObject(1).getIntValue("Quantity"));
        // The transfer id 93 comes from the bundle's item, because the primed line rows carry no
        // transfer id.
        assertEquals(93, lines.getJSONObject(1).getIntValue("TempStoreChangeItemId"));
    }

    /** Draft transfer 93 with these lines, opened as its list opens it. */
    private ShowTransferApplyDetailActivity draft(String lines) {
        // The lines are primed before opening because the screen asks for them as soon as it
        // starts.
        backend.put(CHANGE + "/GetTempStoreChangeDetail", rowsOf(lines));
        TempStoreChangeApplyItem item = new TempStoreChangeApplyItem();
        item.Id = 93;
        Bundle extras = new Bundle();
        // The item is passed under the same key the list uses, so the screen starts as if a row
        // had been tapped.
        extras.putParcelable("parcelable_bean", item);
        ShowTransferApplyDetailActivity detail = open(ShowTransferApplyDetailActivity.class, extras);
        waitForRequest(CHANGE + "/GetTempStoreChangeDetail");
        shown(detail);
        return detail;
    }
}
