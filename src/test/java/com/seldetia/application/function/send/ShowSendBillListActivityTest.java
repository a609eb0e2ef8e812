/*
 * Exercises the delivery note list. The first test opens the route map, the note's products and
 * one product's lot lines. It then checks the intent that ends the delivery with photos, and the
 * hand-over request made when a colleague's code is scanned. The second test sets the 顺丰单 filter
 * and scans a hand-over, then checks that the list is asked for again with the courier filter
 * dropped, IsNoHandle back at 1 and the filter label reset. Both tests share one note whose
 * StoreOutItemId 15 and TransferType 2 send the product lookups to the sales store-out endpoints.
 */
package com.seldetia.application.function.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ixvaza.photolib.SendPhotoActivity;
import com.ixvaza.photolib.SendPhotoEntity;
import com.seldetia.application.R;
import com.seldetia.application.function.out.StockOutTestBase;
import com.seldetia.application.function.out.common.outbill.CommonOutBillDetailActivity;
import com.seldetia.application.util.baidu.TrackShowDemo;
import com.yanzhenjie.zbar.camera.CameraPreview;

import backend.BackendRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The delivery notes (tile 送货单): the route, a hand-over by scanning a colleague's code, a
 * note's products and their lines, and the delivery finished with photos.
 */
public class ShowSendBillListActivityTest extends StockOutTestBase {

    /**
     * BeginAddress holds a nested, escaped JSON object with lat and lng, and EndAddress is an
     * empty object, so only the start point carries coordinates.
     */
    private static final String BILL = "[{\"SendId\":151,\"Id\":151,\"Code\":\"SH151\",\"StoreOutItemId\":15,\"TransferType\":2,"
            + "\"Status\":0,\"SendCode\":\"SH151\",\"CompanyName\":\"示例公司\",\"ServiceName\":\"骨科业务\",\"HospitalName\":\"第十五医院\","
            + "\"BeginAddress\":\"{\\\\\\\"lat\\\\\\\":39.9,\\\\\\\"lng\\\\\\\":116.4}\",\"EndAddress\":\"{}\"}]";

    @Test
    public void routeHandOverProductsAndDelivery() {
        loggedIn("admin");
        rows("api/v2/StoreOut/SendItemFilterForApp/List", BILL);
        rows("api/v2/StoreOut/SalesStoreOutForApp/GroupDetails", "[{\"ProductId\":33,\"ProductNo\":\"P-33\",\"ProductName\":\"创伤钢板\",\"Quantity\":2,\"AllQuantity\":2}]");
        rows("api/v2/StoreOut/SalesStoreOutForApp/Details", "[{\"ProductNo\":\"P-33\",\"ProductName\":\"创伤钢板\",\"LotNo\":\"L-0033\",\"Quantity\":2}]");
        ShowSendBillListActivity notes = (ShowSendBillListActivity) tap("送货单");
        View screen = notes.getWindow().getDecorView();
        waitForText(screen, "第十五医院");

        // the route of the delivery on the map
        click(screen, "查看");
        // 查看 on the list row starts the map screen; only its class is checked.
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TrackShowDemo.class.getName(), route.getComponent().getClassName());

        click(screen, "第十五医院");
        ShowSendBillPandectActivity products = nextScreen(ShowSendBillPandectActivity.class);
        View productScreen = products.getWindow().getDecorView();
        waitForText(productScreen, "创伤钢板");
        // The product lookups are keyed by StoreOutItemId 15, not by the note's own Id 151.
        assertEquals("15", backend.lastRequest("SalesStoreOutForApp/GroupDetails").param("Id"));

        click(productScreen, "创伤钢板");
        CommonOutBillDetailActivity lines = nextScreen(CommonOutBillDetailActivity.class);
        waitForText(lines.getWindow().getDecorView(), "L-0033");
        assertEquals("33", backend.lastRequest("SalesStoreOutForApp/Details").param("productId"));
        // Details needs both the product id 33 and the bill id 15.
        assertEquals("15", backend.lastRequest("SalesStoreOutForApp/Details").param("id"));
        // Finishing the lines screen brings the products screen back to the top, so 送货 is clicked
        // where it is shown.
        lines.finish();

        // 送货: finished with a signed photo, sent to the sales out bill's end of delivery
        click(productScreen, "送货");
        Intent finish = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SendPhotoActivity.class.getName(), finish.getComponent().getClassName());
        // The photo screen gets its target through a parcelable entity. Its Id is the note id 151,
        // and its endsendurl is the sales store-out EndSend path.
        SendPhotoEntity entity = finish.getParcelableExtra("SENDPHOTOENTITY_BUNDLE_KEY");
        assertEquals(151, entity.Id);
        assertEquals("api/v2/StoreOut/SalesStoreOutForApp/EndSend", entity.endsendurl);

        // a colleague hands a delivery over: scan its code
        click(screen, "收货");
        // The scanned text becomes the Code of the Transfer request waited for below.
        assertTrue("the scanner is analysing", CameraPreview.feedScanResult("SH999"));
        waitFor("the hand-over", () -> backend.lastRequest("SendItemFilterForApp/Transfer") != null);
        assertEquals("SH999", backend.lastRequest("SendItemFilterForApp/Transfer").param("Code"));
    }

    @Test
    public void aHandOverUnderTheExpressFilterShowsTheUntreatedNotesAgain() {
        loggedIn("admin");
        rows("api/v2/StoreOut/SendItemFilterForApp/List", BILL);
        ShowSendBillListActivity notes = (ShowSendBillListActivity) tap("送货单");
        View screen = notes.getWindow().getDecorView();
        waitForText(screen, "第十五医院");

        // 筛选: the SF express notes only
        click(notes.findViewById(R.id.tvRightItem2));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "顺丰单");
        // The filter choice shows up as CourieredType 顺丰 on the next list request, with IsNoHandle
        // 3 sent alongside it.
        waitFor("the express notes", () -> "顺丰".equals(backend.lastRequest("SendItemFilterForApp/List").param("CourieredType")));
        assertEquals("3", backend.lastRequest("SendItemFilterForApp/List").param("IsNoHandle"));

        // a hand-over clears the filter: the untreated notes are asked for, under their label
        long asked = backend.requests().stream().filter(r -> r.path.endsWith("SendItemFilterForApp/List")).count();
        // asked was counted before this tap, so the wait below can tell a fresh reload from the
        // filtered request already recorded.
        click(screen, "收货");
        assertTrue("the scanner is analysing", CameraPreview.feedScanResult("SH999"));
        waitFor("the notes again", () -> backend.requests().stream().filter(r -> r.path.endsWith("SendItemFilterForApp/List")).count() > asked);
        BackendRequest again = backend.lastRequest("SendItemFilterForApp/List");
        assertNull(again.param("CourieredType"));
        assertEquals("1", again.param("IsNoHandle"));
        // After the hand-over the courier filter is gone, IsNoHandle is back at 1 and the label
        // reads 未处理, so the request and its label agree.
        assertEquals("未处理", textOf(notes.findViewById(R.id.tvRightItem2)).trim());
    }
}
