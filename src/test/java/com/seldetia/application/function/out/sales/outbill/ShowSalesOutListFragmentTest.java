/*
 * Checks the 出库单 tab of 销售出库 by browsing it: one out bill is set on the backend and its hospital,
 * status and bill-number label must all appear in the list.
 */
package com.seldetia.application.function.out.sales.outbill;

import static org.junit.Assert.assertTrue;

import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.out.StockOutTestBase;

import org.junit.Test;

/** The sales-out bills (tile 销售出库, tab 出库单): browse. */
public class ShowSalesOutListFragmentTest extends StockOutTestBase {

    @Test
    public void showsTheOutBills() {
        loggedIn("admin");
        rows("api/v2/StoreOut/SalesStoreOutForApp/List", "[{\"Id\":5,\"Code\":\"CK005\",\"BillDate\":\"2024-02-01\","
                + "\"WfStatusName\":\"已出库\",\"CompanyName\":\"示例公司\",\"HospitalName\":\"第一医院\"}]");
        BaseTabActivity tab = (BaseTabActivity) tap("销售出库");
        ShowSalesOutListFragment list = tab(tab, "出库单", ShowSalesOutListFragment.class);
        waitForText(list.getView(), "CK005");
        String shown = textOf(list.getView());
        // 出库单号 is the row's label text, so its presence shows the bill row has been laid out, not
        // just that the code was found.
        assertTrue(shown, shown.contains("第一医院") && shown.contains("已出库") && shown.contains("出库单号"));
    }
}
