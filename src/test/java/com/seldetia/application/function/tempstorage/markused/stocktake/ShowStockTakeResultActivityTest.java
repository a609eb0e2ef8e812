package com.seldetia.application.function.tempstorage.markused.stocktake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;

import org.junit.Test;

/** 暂存实盘: the counts kept on the device are uploaded to the server, and the stocktake is finished there. */
public class ShowStockTakeResultActivityTest extends StocktakeTestBase {

    @Test
    public void theCountIsUploadedAndTheStocktakeFinished() throws Exception {
        ShowGroupDetailActivity group = openSheet();
        countOneUsed(group);
        tap(group, R.id.tvRightButton);
        ShowStockTakeResultActivity result = next(ShowStockTakeResultActivity.class);
        String counts = shown(result);
        // The result screen adds the device's count to the server stock. Of 2 held, 1 is used and
        // 1 is still to check.
        assertTrue(counts, counts.contains("合计数:2") && counts.contains("已用:1") && counts.contains("待查:1"));
        tap(result, R.id.tvRightButton);
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(RECORD + "/CreateTempStoreRecordDetail");
        // The upload is an array of lines. Its one line is 711 with used 1, unused 0 and to check
        // 1, which make up its 2.
        JSONObject line = ((JSONArray) backend.lastRequest("CreateTempStoreRecordDetail").json()).getJSONObject(0);
        assertEquals(711, line.getIntValue("Id"));
        assertEquals(1, line.getIntValue("UsedQty"));
        assertEquals(0, line.getIntValue("UnUsedQty"));
        assertEquals(1, line.getIntValue("UnCheckQty"));

        // the server now holds the uploaded counts
        backend.answer(RECORD + "/GetGroupTempStoreListCount", "{\"status\":1,\"rows\":[{\"Key\":71,\"Mn\":711,\"Mx\":711,\"Ctn\":1,\"UpdateTime\":\"2024-03-07 10:00\"}]}");
        // These answers are in place before the next screen opens, since it asks for them as it
        // opens.
        backend.answer(RECORD + "/GetGroupTempStoreListByQty", "{\"status\":1,\"rows\":[{\"ProductId\":61,\"ProductName\":\"骨科螺钉\",\"ProductNo\":\"GK-01\","
                + "\"BarCode\":\"" + CODE + "\",\"LotNo\":\"L1\",\"ValidDate\":\"2026-01-01\",\"Specification\":\"5mm\",\"MarkType\":\"寄售\",\"ServiceId\":2,"
                + "\"SumQTY\":2,\"SumUsedQty\":1,\"SumUnUsedQTY\":0,\"SumUnCheckQTY\":1,\"Detail\":[{\"Id\":711,\"ProductNo\":\"GK-01\",\"Quantity\":2,"
                + "\"UsedQty\":1,\"UnUsedQTY\":0,\"UnCheckQTY\":1,\"AgentId\":1,\"HospitalPersonId\":9,\"InDate\":\"2024-01-01\",\"HospitalDeptName\":\"手术室\",\"Auto\":1}]}]}");
        ShowStockTakeResultAfterUploadToServerActivity uploaded = nextAfter(ShowStockTakeResultAfterUploadToServerActivity.class);
        waitForRequest(RECORD + "/GetGroupTempStoreListByQty");
        waitFor("the uploaded counts", () -> shown(uploaded).contains("GK-01"));
        tap(uploaded, R.id.tvRightItem);
        waitFor("the confirmation", () -> textOf(dialog().getView()).contains("确认完成实盘?"));
        // On this confirmation it is the negative button that goes on to finish the stocktake.
        press(dialog(), DialogAction.NEGATIVE);
        // the reconciled counts go up again first, the line with its lot number (not its count, 2)
        waitFor("the reconciled upload", () -> backend.requests().stream().filter(r -> r.path.endsWith("/CreateTempStoreRecordDetail")).count() == 2);
        JSONObject reconciled = ((JSONArray) backend.lastRequest("CreateTempStoreRecordDetail").json()).getJSONObject(0);
        assertEquals(711, reconciled.getIntValue("Id"));
        assertEquals("L1", reconciled.getString("LotNo"));
        waitForRequest(RECORD + "/ExecuteAsync");
        // This call names the sheet with a lower-case "id".
        assertEquals("71", backend.lastRequest(RECORD + "/ExecuteAsync").param("id"));
        waitFor("the sheet to close", uploaded::isFinishing);
    }
}
