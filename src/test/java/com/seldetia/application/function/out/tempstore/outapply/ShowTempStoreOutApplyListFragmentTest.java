/*
 * Tests the 出库申请 tab of 暂存出库. A draft bill with no lines refuses 提交. Lines are added through 快速出库
 * with a product search and a typed quantity, and the saved bill is then submitted. A second test
 * opens a product's store locations from the same search and checks the arrow of a tapped location
 * header. Detail is answered again before 保存, so the detail screen can show the new line.
 */
package com.seldetia.application.function.out.tempstore.outapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.out.StockOutTestBase;
import com.seldetia.application.wiget.ClickChangeQuantityView;

import org.junit.Test;

/** The temp-store out apply (tile 暂存出库, tab 出库申请): lines added by quick delivery, then submitted. */
public class ShowTempStoreOutApplyListFragmentTest extends StockOutTestBase {

    @Test
    public void quickDeliveryAddsLinesAndTheBillIsSubmitted() {
        loggedIn("admin");
        rows("api/v2/StoreOut/TempOutApplyForApp/List", "[{\"Id\":41,\"Code\":\"ZS041\",\"Status\":0,\"WfStatus\":0,"
                + "\"CompanyId\":1,\"ServiceId\":2,\"HospitalId\":3,\"HospitalName\":\"第三医院\"}]");
        // The bill starts with no lines.
        rows("api/v2/StoreOut/TempOutApplyForApp/Detail", "[]");
        // The product search returns P-12 with 5 in store.
        rows("api/v2/StoreOut/TempOutApplyForApp/SearchProductNo", "[{\"Id\":12,\"ProductId\":12,\"ProductNo\":\"P-12\","
                + "\"ProductName\":\"膝关节假体\",\"StoreQuantity\":5,\"MaxApplyQuantity\":5,\"ServiceId\":2}]");
        BaseTabActivity tab = (BaseTabActivity) tap("暂存出库");
        ShowTempStoreOutApplyListFragment list = tab(tab, "出库申请", ShowTempStoreOutApplyListFragment.class);
        waitForText(list.getView(), "ZS041");
        click(list.getView(), "ZS041");
        ShowTempStoreOutApplyDetailListActivity detail = nextScreen(ShowTempStoreOutApplyDetailListActivity.class);
        View detailScreen = detail.getWindow().getDecorView();

        // a bill without lines is not submitted
        click(detailScreen, "提交");
        // An empty bill is refused on the screen with a toast, and no Submit request is made.
        assertEquals("明细为空不能提交", latestToast());
        assertNull(backend.lastRequest("TempOutApplyForApp/Submit"));

        click(detailScreen, "快速出库");
        AddTempStoreOutApplyDetailActivity add = nextScreen(AddTempStoreOutApplyDetailActivity.class);
        View addScreen = add.getWindow().getDecorView();
        // tv_search runs the product search.
        click(add.findViewById(R.id.tv_search));
        waitForText(addScreen, "膝关节假体");
        ((ClickChangeQuantityView) views(add.findViewById(R.id.rvRight), R.id.cv).get(0)).setText("2");
        // The quantity 2 was typed into the first result's cv view. Detail now answers with that
        // line so the detail screen can show it after saving.
        rows("api/v2/StoreOut/TempOutApplyForApp/Detail", "[{\"Id\":411,\"ProductId\":12,\"ProductNo\":\"P-12\","
                + "\"ProductName\":\"膝关节假体\",\"ApplyQuantity\":2,\"StoreQuantity\":5}]");
        click(addScreen, "保存");
        waitFor("the lines saved", () -> backend.lastRequest("TempOutApplyForApp/AddOrUpdateProduct") != null);
        JSONObject saved = JSON.parseObject(backend.lastRequest("TempOutApplyForApp/AddOrUpdateProduct").body);
        // AddOrUpdateProduct names bill 41 and sends the quantity as the string "2".
        assertEquals(41, saved.getIntValue("StoreOutApplyItemId"));
        assertEquals("2", saved.getJSONArray("Details").getJSONObject(0).getString("Quantity"));

        // Waits for the new line to appear on the detail screen before 提交.
        waitForText(detailScreen, "膝关节假体");
        click(detailScreen, "提交");
        waitFor("the submit", () -> backend.lastRequest("TempOutApplyForApp/Submit") != null);
        // Bill 41 is submitted as storeOutApplyItemId.
        assertEquals("41", backend.lastRequest("TempOutApplyForApp/Submit").param("storeOutApplyItemId"));
    }

    @Test
    public void aCollapsedLocationShowsTheRightArrow() {
        loggedIn("admin");
        rows("api/v2/StoreOut/TempOutApplyForApp/List", "[{\"Id\":42,\"Code\":\"ZS042\",\"Status\":0,\"WfStatus\":0,"
                + "\"CompanyId\":1,\"ServiceId\":2,\"HospitalId\":3,\"HospitalName\":\"第三医院\"}]");
        rows("api/v2/StoreOut/TempOutApplyForApp/Detail", "[]");
        rows("api/v2/StoreOut/TempOutApplyForApp/SearchProductNo", "[{\"Id\":12,\"ProductId\":12,\"ProductNo\":\"P-12\","
                + "\"ProductName\":\"膝关节假体\",\"StoreQuantity\":5,\"MaxApplyQuantity\":5,\"ServiceId\":2}]");
        // One location, A-01, holds the 5 units in a single lot.
        rows("api/v2/StoreOut/TempOutApplyForApp/ShowStoreLocation", "[{\"StoreLocationName\":\"A-01\",\"SumQuantity\":5,"
                + "\"Details\":[{\"Quantity\":5,\"ValidDate\":\"2026-01-01\"}]}]");
        BaseTabActivity tab = (BaseTabActivity) tap("暂存出库");
        ShowTempStoreOutApplyListFragment list = tab(tab, "出库申请", ShowTempStoreOutApplyListFragment.class);
        waitForText(list.getView(), "ZS042");
        click(list.getView(), "ZS042");
        ShowTempStoreOutApplyDetailListActivity detail = nextScreen(ShowTempStoreOutApplyDetailListActivity.class);
        click(detail.getWindow().getDecorView(), "快速出库");
        AddTempStoreOutApplyDetailActivity add = nextScreen(AddTempStoreOutApplyDetailActivity.class);
        View addScreen = add.getWindow().getDecorView();
        click(add.findViewById(R.id.tv_search));
        waitForText(addScreen, "膝关节假体");
        // storecount on the first result opens the location list.
        click(views(add.findViewById(R.id.rvRight), R.id.storecount).get(0));
        waitForText(addScreen, "A-01");

        // the tapped header, before the list redraws it (on a device it fades out over the new one)
        View header = (View) find(addScreen, "A-01").getParent();
        header.performClick();
        AppCompatImageView arrow = header.findViewById(R.id.arrow);
        // After one click on the header, the arrow must be drawn from arrow_right_black, checked
        // through the resource id its drawable was created from.
        assertEquals(R.drawable.arrow_right_black, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }
}
