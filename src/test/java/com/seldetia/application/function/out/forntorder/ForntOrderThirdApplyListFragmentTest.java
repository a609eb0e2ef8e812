/*
 * Tests the third-party front order list under the 前端订单 tile, tab 订单申请. A submitted order opens
 * its detail lines and offers no 提交, and confirming 撤销 sends the revoke with the order id. A
 * second test checks that going from a create form to the add-detail screen of a draft order
 * closes that create form.
 */
package com.seldetia.application.function.out.forntorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.out.StockOutTestBase;

import org.junit.Test;

/** The third-party front order (tile 前端订单): a submitted order offers only revoke, and is revoked. */
public class ForntOrderThirdApplyListFragmentTest extends StockOutTestBase {

    @Test
    public void submittedOrderIsRevoked() {
        loggedIn("admin");
        rows("api/v2/JKWMS/PreSalesOutApplyThirdForApp/List", "[{\"Id\":111,\"Code\":\"QD111\",\"WfStatusName\":\"已提交\","
                + "\"OutTypeName\":\"前端订单\",\"HospitalName\":\"第十一医院\"}]");
        rows("api/v2/JKWMS/PreSalesOutApplyThirdForApp/Detail", "[{\"Id\":1111,\"ProductNo\":\"P-111\",\"ProductName\":\"导管\",\"ApplyQuantity\":5}]");
        // The tile's screen is cast to BaseTabActivity so its 订单申请 tab can be reached.
        BaseTabActivity tab = (BaseTabActivity) tap("前端订单");
        ForntOrderThirdApplyListFragment list = tab(tab, "订单申请", ForntOrderThirdApplyListFragment.class);
        waitForText(list.getView(), "QD111");
        click(list.getView(), "QD111");
        FrontOrderApplyDetailListActivity detail = nextScreen(FrontOrderApplyDetailListActivity.class);
        View screen = detail.getWindow().getDecorView();
        waitForText(screen, "导管");
        assertNull("a submitted order is not submitted again", find(screen, "提交"));

        click(screen, "撤销");
        // 撤销 asks first, and POSITIVE confirms.
        dialog(DialogAction.POSITIVE);
        waitFor("the revoke", () -> backend.lastRequest("PreSalesOutApplyThirdForApp/Cancel") != null);
        // Order 111 is sent as storeOutApplyItemId.
        assertEquals("111", backend.lastRequest("PreSalesOutApplyThirdForApp/Cancel").param("storeOutApplyItemId"));
    }

    @Test
    public void theCreateFormClosesOnceItsBillIsBeingFilled() {
        loggedIn("admin");
        // The create form is shown before the list's answers are set, and stays behind the screens
        // opened next.
        CreateOrderFrontThirdApplyActivity create = show(CreateOrderFrontThirdApplyActivity.class);
        rows("api/v2/JKWMS/PreSalesOutApplyThirdForApp/List", "[{\"Id\":112,\"Code\":\"QD112\",\"WfStatusName\":\"临时草稿\","
                + "\"OutTypeName\":\"前端订单\",\"HospitalName\":\"第十二医院\"}]");
        rows("api/v2/JKWMS/PreSalesOutApplyThirdForApp/Detail", "[]");
        BaseTabActivity tab = (BaseTabActivity) tap("前端订单");
        ForntOrderThirdApplyListFragment list = tab(tab, "订单申请", ForntOrderThirdApplyListFragment.class);
        waitForText(list.getView(), "QD112");
        click(list.getView(), "QD112");
        FrontOrderApplyDetailListActivity detail = nextScreen(FrontOrderApplyDetailListActivity.class);
        // ivRightItem on the draft's detail opens the add-detail screen, and by then the create
        // form must be finishing.
        click(detail.findViewById(R.id.ivRightItem));
        nextScreen(AddOrderFrontThirdApplyDetailActivity.class);
        assertTrue("the finished create form is closed", create.isFinishing());
    }
}
