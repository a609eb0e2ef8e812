/*
 * Opens two courier-sent delivery notes from the 送货单 list and checks how their 快递 item branches on
 * the courier type. For the first note, the backend answers an express query sent with its courier
 * code, and the trace screen renders the result. The 顺丰 note instead starts
 * SendExpressCheckActivity with its courier number. Between the two, the trace and note screens
 * are finished so that the list is on top again for the second tap.
 */
package com.seldetia.application.function.send;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.seldetia.application.function.out.StockOutTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Tracking a sent-by-courier delivery (a 送货单 note sent by courier, its 快递 item): a courier
 * with a code is traced through the express lookup; an SF parcel opens SF's own query page.
 */
public class ShowExpressInfoActivityTest extends StockOutTestBase {

    /**
     * Builds one note row with SendId and Id both set to id. Every row shares StoreOutItemId 16
     * and TransferType 3, so each note's products are looked up through the temp-store out
     * GroupDetails.
     */
    private static String note(int id, String no, String type, String code) {
        return "{\"SendId\":" + id + ",\"Id\":" + id + ",\"Code\":\"SH" + id + "\",\"StoreOutItemId\":16,\"TransferType\":3,"
                + "\"Status\":99,\"CompanyName\":\"示例公司\",\"HospitalName\":\"医院" + id + "\",\"CourieredNo\":\"" + no + "\","
                + "\"CourieredType\":\"" + type + "\",\"CourieredCode\":\"" + code + "\"}";
    }

    @Test
    public void parcelIsTracedOrSentToSfsPage() {
        loggedIn("admin");
        // The backend also serves the express lookup, so its request to query is recorded and can
        // be asserted on further down.
        backend.useAsHttpProxy();
        rows("api/v2/StoreOut/SendItemFilterForApp/List", "[" + note(161, "SF0001", "中通", "zhongtong") + ","
                + note(162, "SF7777", "顺丰", "shunfeng") + "]");
        rows("api/v2/StoreOut/TempOutForApp/GroupDetails", "[]");
        ShowSendBillListActivity notes = (ShowSendBillListActivity) tap("送货单");
        View screen = notes.getWindow().getDecorView();
        waitForText(screen, "医院161");

        click(screen, "医院161");
        ShowSendBillPandectActivity courier = nextScreen(ShowSendBillPandectActivity.class);
        // a note handed over from a temp-store out bill (TransferType 3) lists that bill's products
        waitFor("the products", () -> backend.lastRequest("TempOutForApp/GroupDetails") != null);
        // The product lookup is keyed by the note's StoreOutItemId 16, not by its own Id 161.
        assertEquals("16", backend.lastRequest("TempOutForApp/GroupDetails").param("Id"));
        click(courier.getWindow().getDecorView(), "快递");
        ShowExpressInfoActivity trace = nextScreen(ShowExpressInfoActivity.class);
        // 已签收 is waited for as the sign that the trace has rendered. The check after it covers the
        // courier name, the number and the earlier 已揽件 step.
        waitForText(trace.getWindow().getDecorView(), "已签收");
        String shown = textOf(trace.getWindow().getDecorView());
        assertEquals(shown, true, shown.contains("中通") && shown.contains("SF0001") && shown.contains("已揽件"));
        // The lookup is keyed by the note's CourieredCode, not by its displayed CourieredType.
        assertEquals("zhongtong", backend.lastRequest("query").param("type"));
        trace.finish();
        courier.finish();

        click(screen, "医院162");
        ShowSendBillPandectActivity sf = nextScreen(ShowSendBillPandectActivity.class);
        click(sf.getWindow().getDecorView(), "快递");
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SendExpressCheckActivity.class.getName(), page.getComponent().getClassName());
        // The 顺丰 note hands its CourieredNo over as couriered_no.
        assertEquals("SF7777", page.getStringExtra("couriered_no"));
    }
}
