/*
 * Checks how a stocktake sheet's device counts reach the server and how the stocktake is finished
 * there. After one barcode is counted, the result screen totals the counts and uploads them as one
 * JSON line per detail. The canned answers are then swapped for what the server holds after the
 * upload, and the post-upload screen loads them. Finishing sends a second, reconciled upload and
 * then ExecuteAsync for the sheet. The second test filters that screen to one product and shows
 * that finishing still uploads the lines of every product.
 */
package com.seldetia.application.function.tempstorage.markused.stocktake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 暂存实盘: the counts kept on the device are uploaded to the server, and the stocktake is finished there. */
public class ShowStockTakeResultActivityTest extends StocktakeTestBase {

    @Test
    public void theCountIsUploadedAndTheStocktakeFinished() throws Exception {
        ShowGroupDetailActivity group = openSheet();
        // One barcode is counted as used out of the sheet's quantity of 2.
        countOneUsed(group);
        tap(group, R.id.tvRightButton);
        ShowStockTakeResultActivity result = next(ShowStockTakeResultActivity.class);
        String counts = shown(result);
        // The totals hold together: 合计数 2 is 1 used plus 1 left to check, with none unused.
        assertTrue(counts, counts.contains("合计数:2") && counts.contains("已用:1") && counts.contains("待查:1"));
        // The right button uploads, but only after its dialog is confirmed with the positive
        // button.
        tap(result, R.id.tvRightButton);
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(RECORD + "/CreateTempStoreRecordDetail");
        JSONObject line = ((JSONArray) backend.lastRequest("CreateTempStoreRecordDetail").json()).getJSONObject(0);
        assertEquals(711, line.getIntValue("Id"));
        assertEquals(1, line.getIntValue("UsedQty"));
        assertEquals(0, line.getIntValue("UnUsedQty"));
        assertEquals(1, line.getIntValue("UnCheckQty"));

        // the server now holds the uploaded counts
        backend.answer(RECORD + "/GetGroupTempStoreListCount", "{\"status\":1,\"rows\":[{\"Key\":71,\"Mn\":711,\"Mx\":711,\"Ctn\":1,\"UpdateTime\":\"2024-03-07 10:00\"}]}");
        backend.answer(RECORD + "/GetGroupTempStoreListByQty", "{\"status\":1,\"rows\":[{\"ProductId\":61,\"ProductName\":\"骨科螺钉\",\"ProductNo\":\"GK-01\","
                + "\"BarCode\":\"" + CODE + "\",\"LotNo\":\"L1\",\"ValidDate\":\"2026-01-01\",\"Specification\":\"5mm\",\"MarkType\":\"寄售\",\"ServiceId\":2,"
                + "\"SumQTY\":2,\"SumUsedQty\":1,\"SumUnUsedQTY\":0,\"SumUnCheckQTY\":1,\"Detail\":[{\"Id\":711,\"ProductNo\":\"GK-01\",\"Quantity\":2,"
                + "\"UsedQty\":1,\"UnUsedQTY\":0,\"UnCheckQTY\":1,\"AgentId\":1,\"HospitalPersonId\":9,\"InDate\":\"2024-01-01\",\"HospitalDeptName\":\"手术室\",\"Auto\":1}]}]}");
        // nextAfter waits for the post-upload screen, which opens once the upload's answer has
        // been handled.
        ShowStockTakeResultAfterUploadToServerActivity uploaded = nextAfter(ShowStockTakeResultAfterUploadToServerActivity.class);
        waitForRequest(RECORD + "/GetGroupTempStoreListByQty");
        waitFor("the uploaded counts", () -> shown(uploaded).contains("GK-01"));
        tap(uploaded, R.id.tvRightItem);
        waitFor("the confirmation", () -> textOf(dialog().getView()).contains("确认完成实盘?"));
        // Pressing the negative button on 确认完成实盘? leads on to the reconciled upload and then to
        // ExecuteAsync, as the next steps check.
        press(dialog(), DialogAction.NEGATIVE);
        // the reconciled counts go up again first, the line with its lot number (not its count, 2)
        waitFor("the reconciled upload", () -> backend.requests().stream().filter(r -> r.path.endsWith("/CreateTempStoreRecordDetail")).count() == 2);
        JSONObject reconciled = ((JSONArray) backend.lastRequest("CreateTempStoreRecordDetail").json()).getJSONObject(0);
        assertEquals(711, reconciled.getIntValue("Id"));
        // The reconciled line carries lot L1 from the server's answer.
        assertEquals("L1", reconciled.getString("LotNo"));
        waitForRequest(RECORD + "/ExecuteAsync");
        // ExecuteAsync takes the sheet id 71 under a lower-case id parameter.
        assertEquals("71", backend.lastRequest(RECORD + "/ExecuteAsync").param("id"));
        // The screen closes itself once the stocktake has been executed.
        waitFor("the sheet to close", uploaded::isFinishing);
    }

    @Test
    public void aProductFilterStillFinishesWithEveryProductsCounts() throws Exception {
        ShowGroupDetailActivity group = openSheet();
        countOneUsed(group);
        tap(group, R.id.tvRightButton);
        ShowStockTakeResultActivity result = next(ShowStockTakeResultActivity.class);
        shown(result);
        tap(result, R.id.tvRightButton);
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(RECORD + "/CreateTempStoreRecordDetail");

        // the server holds the uploaded counts and a second product of the sheet, GK-02
        backend.answer(RECORD + "/GetGroupTempStoreListCount", "{\"status\":1,\"rows\":[{\"Key\":71,\"Mn\":711,\"Mx\":711,\"Ctn\":1,\"UpdateTime\":\"2024-03-07 10:00\"}]}");
        backend.answer(RECORD + "/GetGroupTempStoreListByQty", "{\"status\":1,\"rows\":[{\"ProductId\":61,\"ProductName\":\"骨科螺钉\",\"ProductNo\":\"GK-01\","
                + "\"BarCode\":\"" + CODE + "\",\"LotNo\":\"L1\",\"ValidDate\":\"2026-01-01\",\"Specification\":\"5mm\",\"MarkType\":\"寄售\",\"ServiceId\":2,"
                + "\"SumQTY\":2,\"SumUsedQty\":1,\"SumUnUsedQTY\":0,\"SumUnCheckQTY\":1,\"Detail\":[{\"Id\":711,\"ProductNo\":\"GK-01\",\"Quantity\":2,"
                + "\"UsedQty\":1,\"UnUsedQTY\":0,\"UnCheckQTY\":1,\"AgentId\":1,\"HospitalPersonId\":9,\"InDate\":\"2024-01-01\",\"HospitalDeptName\":\"手术室\",\"Auto\":1}]},"
                + "{\"ProductId\":62,\"ProductName\":\"骨科钢板\",\"ProductNo\":\"GK-02\",\"BarCode\":\"GB02\",\"LotNo\":\"L2\",\"ValidDate\":\"2026-01-01\","
                + "\"Specification\":\"6mm\",\"MarkType\":\"寄售\",\"ServiceId\":2,\"SumQTY\":1,\"SumUsedQty\":0,\"SumUnUsedQTY\":0,\"SumUnCheckQTY\":1,"
                + "\"Detail\":[{\"Id\":712,\"ProductNo\":\"GK-02\",\"Quantity\":1,\"UsedQty\":0,\"UnUsedQTY\":0,\"UnCheckQTY\":1,\"AgentId\":1,"
                + "\"HospitalPersonId\":9,\"InDate\":\"2024-01-01\",\"HospitalDeptName\":\"手术室\",\"Auto\":0}]}]}");
        ShowStockTakeResultAfterUploadToServerActivity uploaded = nextAfter(ShowStockTakeResultAfterUploadToServerActivity.class);
        waitForRequest(RECORD + "/GetGroupTempStoreListByQty");
        // Both product numbers must be on screen before filtering, or the filter's removal of
        // GK-02 would prove nothing.
        waitFor("both products", () -> shown(uploaded).contains("GK-01") && shown(uploaded).contains("GK-02"));

        // only GK-01 is shown
        tap(viewWithText(uploaded.getWindow().getDecorView(), "全部"));
        ListView products = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The loop finds the GK-01 row and clicks it with a real row view, the same way a tap on
        // that row would.
        for (int i = 0; i < products.getAdapter().getCount(); i++) {
            if ("GK-01".equals(String.valueOf(products.getAdapter().getItem(i)))) {
                products.performItemClick(products.getAdapter().getView(i, null, products), i, i);
            }
        }
        // GK-02 leaving the screen shows the filter took effect.
        waitFor("the filtered list", () -> !shown(uploaded).contains("GK-02"));

        tap(uploaded, R.id.tvRightItem);
        waitFor("the confirmation", () -> textOf(dialog().getView()).contains("确认完成实盘?"));
        press(dialog(), DialogAction.NEGATIVE);
        // The reconciled upload is awaited by counting requests, since it is the second to this
        // path.
        waitFor("the reconciled upload", () -> backend.requests().stream().filter(r -> r.path.endsWith("/CreateTempStoreRecordDetail")).count() == 2);
        JSONArray lines = (JSONArray) backend.lastRequest("CreateTempStoreRecordDetail").json();
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < lines.size(); i++) {
            ids.add(lines.getJSONObject(i).getIntValue("Id"));
        }
        assertEquals(new HashSet<>(Arrays.asList(711, 712)), ids);
    }
}
