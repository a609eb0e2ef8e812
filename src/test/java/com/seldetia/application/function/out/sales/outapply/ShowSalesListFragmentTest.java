package com.seldetia.application.function.out.sales.outapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.afollestad.materialdialogs.DialogAction;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.out.StockOutTestBase;

import backend.BackendRequest;

import org.junit.Test;

/** Job 1: the sales-out apply list (tile 销售出库, tab 销售申请), its lines, and the submit. */
public class ShowSalesListFragmentTest extends StockOutTestBase {

    @Test
    public void listOpensTheLinesAndSubmits() {
        loggedIn("admin");
        // the lines as the detail list answers them (exact path: no bill head on top)
        backend.put("api/v2/Sell/SalesApi/AppListDetail", JSON.parseArray("[{\"Id\":71,\"ProductName\":\"骨科螺钉\","
                + "\"ProductNo\":\"GK-01\",\"Quantity\":2,\"Price\":\"1,200.00\",\"TaxRate\":13,\"SalesTaxRate\":13}]"));
        BaseTabActivity tab = (BaseTabActivity) tap("销售出库");
        ShowSalesListFragment list = tab(tab, "销售申请", ShowSalesListFragment.class);
        waitForText(list.getView(), "XS001");

        click(list.getView(), "XS001");
        ShowSalesDetailListActivity detail = nextScreen(ShowSalesDetailListActivity.class);
        waitForText(detail.getWindow().getDecorView(), "骨科螺钉");
        assertEquals("7", backend.lastRequest("SalesApi/AppListDetail").param("Id"));

        click(detail.getWindow().getDecorView(), "提交");
        dialog(DialogAction.POSITIVE);
        waitFor("the submit", () -> backend.lastRequest("SalesApi/Submit") != null);
        BackendRequest submit = backend.lastRequest("SalesApi/Submit");
        assertEquals("7", submit.param("Id"));
        assertNotNull(backend.lastRequest("IsFinanceHospitalAndNoDiscount"));
    }
}
