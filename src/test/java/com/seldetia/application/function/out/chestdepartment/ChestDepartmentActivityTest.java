/*
 * Checks the 胸科医院订单 flow, from an order to its out bills, then a sync to HIS, then the order's
 * lines. Every screen after the list is loaded by the order Id, 121, which each request carries as
 * itemId. The sync answer's okMsg is shown as a toast.
 */
package com.seldetia.application.function.out.chestdepartment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.seldetia.application.function.out.StockOutTestBase;

import org.junit.Test;

/** The chest-hospital HIS orders (tile 胸科医院订单): an order's out bills, the sync to HIS, the order lines. */
public class ChestDepartmentActivityTest extends StockOutTestBase {

    @Test
    public void orderBillsSyncAndLines() {
        loggedIn("admin");
        rows("api/APII/TJXKHospital/GetTempStoreOutApplyList", "[{\"Id\":121,\"Code\":\"XK121\",\"HospitalApplyCode\":\"H-121\",\"StatusName\":\"已接收\"}]");
        rows("api/APII/TJXKHospital/GetZXStoreOutInfo", "[{\"Id\":1211,\"Code\":\"ZX1211\",\"StoreOutApplyItemCodeZX\":\"YY-1211\",\"StatusName\":\"送货中\"}]");
        rows("api/APII/TJXKHospital/GetApplyDetails", "[{\"Id\":1212,\"HospitalProducerName\":\"厂家乙\",\"HospitalProductName\":\"球囊\",\"ApplyQty\":6,\"SendQty\":2,\"NotSendQty\":4}]");
        // status 1 marks the sync as done, and okMsg is the text of the toast.
        backend.answer("api/APII/TJXKHospital/SynchronousToHis", "{\"status\":1,\"okMsg\":\"同步成功\"}");

        ChestDepartmentActivity orders = (ChestDepartmentActivity) tap("胸科医院订单");
        waitForText(orders.getWindow().getDecorView(), "H-121");
        click(orders.getWindow().getDecorView(), "H-121");
        ChestDepartmentDetailActivity bills = nextScreen(ChestDepartmentDetailActivity.class);
        View screen = bills.getWindow().getDecorView();
        waitForText(screen, "YY-1211");
        // The bills are asked by the order's Id, not by its code or its hospital code.
        assertEquals("121", backend.lastRequest("TJXKHospital/GetZXStoreOutInfo").param("itemId"));

        click(screen, "同步数据库");
        assertEquals("同步成功", latestToast());
        // The sync goes by the order as well, not by the bill shown on this screen.
        assertEquals("121", backend.lastRequest("TJXKHospital/SynchronousToHis").param("itemId"));

        click(screen, "明细");
        ChestDepartmentDetailListActivity lines = nextScreen(ChestDepartmentDetailListActivity.class);
        waitForText(lines.getWindow().getDecorView(), "球囊");
        // The line screen is still keyed by order 121, so the Id passes from screen to screen.
        assertEquals("121", backend.lastRequest("TJXKHospital/GetApplyDetails").param("itemId"));
    }
}
