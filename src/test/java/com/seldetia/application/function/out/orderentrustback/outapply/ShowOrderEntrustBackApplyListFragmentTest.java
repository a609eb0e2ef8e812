/*
 * Checks the 定率寄售退回 flow, in which a draft bill with no lines gets a product added from a search
 * and is then submitted. The add screen searches products, takes a quantity in the first result's
 * quantity view, and saves. The detail rows are set again before the save, so that the reload of
 * the detail screen after it shows the new line. The save body carries the bill Id and the line
 * quantity, and the submit sends the bill Id after a confirm.
 */
package com.seldetia.application.function.out.orderentrustback.outapply;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.out.StockOutTestBase;
import com.seldetia.application.wiget.ClickChangeQuantityView;

import org.junit.Test;

/** The fixed-rate consignment return (tile 定率寄售退回): a draft gets a line added, then is submitted. */
public class ShowOrderEntrustBackApplyListFragmentTest extends StockOutTestBase {

    @Test
    public void draftGetsALineAndIsSubmitted() {
        loggedIn("admin");
        rows("api/v2/StoreOut/BackToAgentApplyForApp/List", "[{\"Id\":91,\"Code\":\"TH091\",\"Status\":0,\"StatusName\":\"临时草稿\","
                + "\"CompanyId\":1,\"ServiceId\":2,\"AgentId\":4}]");
        // The draft starts with no lines.
        rows("api/v2/StoreOut/BackToAgentApplyForApp/Detail", "[]");
        // One searchable product, with both its stock and its cap at 8, so the quantity 3 fits.
        rows("api/v2/StoreOut/BackToAgentApplyForApp/SearchProductNo", "[{\"Id\":19,\"ProductId\":19,\"ProductNo\":\"P-19\","
                + "\"ProductName\":\"人工晶体\",\"StoreQuantity\":8,\"MaxApplyQuantity\":8}]");
        BaseTabActivity tab = (BaseTabActivity) tap("定率寄售退回");
        ShowOrderEntrustBackApplyListFragment list = tab(tab, "退回申请", ShowOrderEntrustBackApplyListFragment.class);
        waitForText(list.getView(), "TH091");
        click(list.getView(), "TH091");
        ShowOrderEntrustBackApplyDetailListActivity detail = nextScreen(ShowOrderEntrustBackApplyDetailListActivity.class);
        View screen = detail.getWindow().getDecorView();

        // The right title item opens the add screen for this bill.
        click(detail.findViewById(R.id.iv_rightItem_container));
        AddOrderEntrustBackApplyDetailActivity add = nextScreen(AddOrderEntrustBackApplyDetailActivity.class);
        View addScreen = add.getWindow().getDecorView();
        click(add.findViewById(R.id.tv_search));
        waitForText(addScreen, "人工晶体");
        ((ClickChangeQuantityView) views(add.findViewById(R.id.rvRight), R.id.cv).get(0)).setText("3");
        // Set before the save, so the detail screen's reload after it finds the new line.
        rows("api/v2/StoreOut/BackToAgentApplyForApp/Detail", "[{\"Id\":911,\"ProductId\":19,\"ProductNo\":\"P-19\","
                + "\"ProductName\":\"人工晶体\",\"ApplyQuantity\":3}]");
        click(addScreen, "保存");
        waitFor("the line saved", () -> backend.lastRequest("BackToAgentApplyForApp/AddOrUpdateProduct") != null);
        JSONObject saved = JSON.parseObject(backend.lastRequest("BackToAgentApplyForApp/AddOrUpdateProduct").body);
        assertEquals(91, saved.getIntValue("StoreOutApplyItemId"));
        // The quantity is sent as the string "3", so it is read as a string.
        assertEquals("3", saved.getJSONArray("Details").getJSONObject(0).getString("Quantity"));

        // The detail has reloaded with the line before submit is pressed, so the submit covers a
        // bill that has lines.
        waitForText(screen, "人工晶体");
        click(screen, "提交");
        dialog(com.afollestad.materialdialogs.DialogAction.POSITIVE);
        waitFor("the submit", () -> backend.lastRequest("BackToAgentApplyForApp/Submit") != null);
        // The submit carries bill Id 91 as storeOutApplyItemId.
        assertEquals("91", backend.lastRequest("BackToAgentApplyForApp/Submit").param("storeOutApplyItemId"));
    }
}
