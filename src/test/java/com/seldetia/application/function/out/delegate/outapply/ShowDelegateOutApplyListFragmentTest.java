/*
 * Checks the 委托出库 apply flow, in which a draft bill is opened from the 出库申请 tab, a line's quantity
 * is edited and saved, and the bill is submitted. The line's MaxApplyQuantity caps what the
 * quantity view keeps, so a typed value above it is saved as the cap. The save sends the bill Id
 * and the lines as a JSON body, and the submit sends the bill Id as a parameter.
 */
package com.seldetia.application.function.out.delegate.outapply;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.out.StockOutTestBase;
import com.seldetia.application.wiget.ClickChangeQuantityView;

import org.junit.Test;

/**
 * The delegate-out apply (tile 委托出库, tab 出库申请): a line's quantity is edited (held to the
 * most that may be applied for), saved, and the bill submitted.
 */
public class ShowDelegateOutApplyListFragmentTest extends StockOutTestBase {

    @Test
    public void editedQuantityIsHeldToTheMaximumSavedAndSubmitted() {
        loggedIn("admin");
        rows("api/v2/StoreOut/ParkOutApplyForApp/List", "[{\"Id\":71,\"Code\":\"WT071\",\"Status\":0,\"HospitalName\":\"第七医院\"}]");
        // The cap is 6, which sits above the applied 1 and below the 9 typed later.
        rows("api/v2/StoreOut/ParkOutApplyForApp/Detail", "[{\"Id\":711,\"ProductId\":17,\"ProductNo\":\"P-17\",\"ProductName\":\"椎弓根钉\","
                + "\"ApplyQuantity\":1,\"MaxApplyQuantity\":6}]");
        BaseTabActivity tab = (BaseTabActivity) tap("委托出库");
        ShowDelegateOutApplyListFragment list = tab(tab, "出库申请", ShowDelegateOutApplyListFragment.class);
        waitForText(list.getView(), "WT071");
        click(list.getView(), "WT071");
        ShowDelegateOutApplyDetailListActivity detail = nextScreen(ShowDelegateOutApplyDetailListActivity.class);
        View screen = detail.getWindow().getDecorView();
        waitForText(screen, "椎弓根钉");

        // Puts the detail into edit mode, which the quantity view needs before it takes text.
        edit(detail);
        ((ClickChangeQuantityView) views(detail.findViewById(R.id.rvRight), R.id.quantity).get(0)).setText("9");
        click(screen, "保存");
        waitFor("the lines saved", () -> backend.lastRequest("ParkOutApplyForApp/AddOrUpdateProduct") != null);
        JSONObject saved = JSON.parseObject(backend.lastRequest("ParkOutApplyForApp/AddOrUpdateProduct").body);
        assertEquals(71, saved.getIntValue("StoreOutApplyItemId"));
        // Worked case: 9 typed against a cap of 6 is saved as 6.
        assertEquals(6, saved.getJSONArray("Details").getJSONObject(0).getIntValue("Quantity"));

        click(screen, "提交");
        waitFor("the submit", () -> backend.lastRequest("ParkOutApplyForApp/Submit") != null);
        // The submit carries the bill Id 71 as storeOutApplyItemId.
        assertEquals("71", backend.lastRequest("ParkOutApplyForApp/Submit").param("storeOutApplyItemId"));
    }
}
