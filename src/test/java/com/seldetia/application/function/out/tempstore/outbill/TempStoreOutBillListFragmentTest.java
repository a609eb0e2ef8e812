/*
 * Tests the 出库单 tab of 暂存出库. A bill from the list opens an overview grouped by product, a product
 * opens its lines, and 取货 starts the pick-code screen. Each step's request is checked for the id
 * the screen passed on: bill 31 for the groups and product 9 for the lines. The second test checks
 * that bill 32 is also sent with the lines.
 */
package com.seldetia.application.function.out.tempstore.outbill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.out.StockOutTestBase;
import com.seldetia.application.function.scan.ShowCodeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The temp-store out bills (tile 暂存出库, tab 出库单): overview by product, a product's lines, the pick. */
public class TempStoreOutBillListFragmentTest extends StockOutTestBase {

    @Test
    public void billOverviewLinesAndPick() {
        loggedIn("admin");
        rows("api/v2/StoreOut/TempOutForApp/List", "[{\"Id\":31,\"Code\":\"ZC031\",\"WfStatusName\":\"已审核\",\"HospitalName\":\"第二医院\"}]");
        // GroupDetails gives product 9 for the overview, and Details gives one lot, L2024, for its
        // lines.
        rows("api/v2/StoreOut/TempOutForApp/GroupDetails", "[{\"ProductId\":9,\"ProductNo\":\"P-9\",\"ProductName\":\"髋关节假体\",\"Quantity\":2,\"AllQuantity\":2}]");
        rows("api/v2/StoreOut/TempOutForApp/Details", "[{\"ProductNo\":\"P-9\",\"ProductName\":\"髋关节假体\",\"LotNo\":\"L2024\",\"Quantity\":1}]");
        BaseTabActivity tab = (BaseTabActivity) tap("暂存出库");
        TempStoreOutBillListFragment list = tab(tab, "出库单", TempStoreOutBillListFragment.class);
        waitForText(list.getView(), "第二医院");

        click(list.getView(), "第二医院");
        ShowTempOutPacdectListActivity overview = nextScreen(ShowTempOutPacdectListActivity.class);
        waitForText(overview.getWindow().getDecorView(), "髋关节假体");
        // The overview asks with the bill's Id.
        assertEquals("31", backend.lastRequest("TempOutForApp/GroupDetails").param("Id"));

        click(overview.getWindow().getDecorView(), "髋关节假体");
        ShowTempOutDetailActivity lines = nextScreen(ShowTempOutDetailActivity.class);
        waitForText(lines.getWindow().getDecorView(), "L2024");
        // The lines screen asks with the product's ProductId as productId.
        assertEquals("9", backend.lastRequest("TempOutForApp/Details").param("productId"));

        // 取货: the pick code screen for this bill
        click(overview.getWindow().getDecorView(), "取货");
        // 取货 is tapped on the overview, still open under the lines screen, and the started intent
        // is taken from the application.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowCodeActivity.class.getName(), pick.getComponent().getClassName());
        // The pick screen gets pick_type 3, bill id 31 and is_use_id_to_create_code true; the 0
        // and false defaults make a missing extra fail.
        assertEquals(3, pick.getIntExtra("pick_type", 0));
        assertEquals(31, pick.getIntExtra("id", 0));
        assertTrue(pick.getBooleanExtra("is_use_id_to_create_code", false));
    }

    @Test
    public void aProductsLinesAreAskedForWithItsBill() {
        loggedIn("admin");
        rows("api/v2/StoreOut/TempOutForApp/List", "[{\"Id\":32,\"Code\":\"ZC032\",\"WfStatusName\":\"已审核\",\"HospitalName\":\"第四医院\"}]");
        rows("api/v2/StoreOut/TempOutForApp/GroupDetails", "[{\"ProductId\":9,\"ProductNo\":\"P-9\",\"ProductName\":\"髋关节假体\",\"Quantity\":2,\"AllQuantity\":2}]");
        BaseTabActivity tab = (BaseTabActivity) tap("暂存出库");
        TempStoreOutBillListFragment list = tab(tab, "出库单", TempStoreOutBillListFragment.class);
        waitForText(list.getView(), "第四医院");
        click(list.getView(), "第四医院");
        ShowTempOutPacdectListActivity overview = nextScreen(ShowTempOutPacdectListActivity.class);
        waitForText(overview.getWindow().getDecorView(), "髋关节假体");
        click(overview.getWindow().getDecorView(), "髋关节假体");
        nextScreen(ShowTempOutDetailActivity.class);
        waitForRequest("TempOutForApp/Details");
        // Details also carries the bill's id, here 32.
        assertEquals("32", backend.lastRequest("TempOutForApp/Details").param("id"));
    }
}
