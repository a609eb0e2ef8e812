/*
 * Checks the stocktake search. The typed code, a fixed Type and the month's bill dates are sent.
 * The result list shows the stocktake, and tapping it opens a tree that asks for the details by
 * the row's Id. The tree is then opened level by level down to a detail row.
 */
package com.seldetia.application.function.statisticalform.tempstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seldetia.application.function.statisticalform.StatisticsTestBase;
import com.seldetia.application.util.common.DateUtil;

import backend.BackendRequest;

import org.junit.Test;

/** 实盘查找 (我的统计): the search form, the stocktakes found and one stocktake's tree down to its details. */
public class StocktakeSearchActivityTest extends StatisticsTestBase {

    private static final String SEARCH = "api/v1/TempStoreRecordQuery/GetSearchResult";
    private static final String DETAIL = "api/v1/TempStoreRecordQuery/GetAppSearchDetailResult";

    @Test
    public void aStocktakeFoundByItsCodeIsOpenedDownToItsDetails() {
        backend.put(SEARCH, rowsOf("[{\"Id\":31,\"Code\":\"SP031\",\"CompanyName\":\"示例公司\",\"BillDate\":\"2024-05-02\","
                + "\"HospitalName\":\"第一医院\",\"SumQuantity\":3,\"WfStatusName\":\"已审核\"}]"));
        // The details nest four deep: a mark type, the product names under it, the product numbers
        // under those, and the detail rows under each number.
        backend.put(DETAIL, rowsOf("[{\"Name\":\"扫码\",\"Quantity\":3,\"ProductNameGroup\":[{\"Name\":\"骨科螺钉\",\"Quantity\":3,"
                + "\"ProductNoGroup\":[{\"Name\":\"GK-01\",\"Quantity\":3,\"detail\":[{\"ValidDate\":\"2026-01-01\",\"LotNo\":\"L01\","
                + "\"BarCode\":\"B001\",\"InDate\":\"2024-01-05\",\"HospitalPersonName\":\"张医生\",\"Quantity\":3,\"ServiceName\":\"骨科\"}]}]}]}]"));
        StocktakeSearchActivity form = openTile("实盘查找", StocktakeSearchActivity.class);
        type(form, "实盘单号:", "SP031");
        search(form);

        waitForRequest(SEARCH);
        BackendRequest sent = backend.lastRequest(SEARCH);
        assertEquals("SP031", sent.param("Code"));
        // Type is not typed by the user. It is the fixed value that tells this search apart on the
        // shared query endpoint.
        assertEquals("TempStoreRecord", sent.param("Type"));
        assertEquals("the bill dates have no tick box and are always sent", DateUtil.getMinMonthDate(), sent.param("BillDateB"));
        assertEquals(DateUtil.getMaxMonthDate(), sent.param("BillDateE"));
        // BUsedDate and ServiceName are absent because their rows were not ticked, while the bill
        // dates are sent anyway.
        assertNull("unticked rows are not sent", sent.param("BUsedDate"));
        assertNull(sent.param("ServiceName"));

        StocktakeSearchResultActivity found = opened(StocktakeSearchResultActivity.class);
        String shown = shown(found);
        assertTrue(shown, shown.contains("实盘查询结果\n平台公司\n实盘单号"));
        assertTrue(shown, shown.contains("示例公司\nSP031\n2024-05-02\n第一医院"));
        tap(row(found, 0));

        StocktakeSearchResultTreeActivity tree = opened(StocktakeSearchResultTreeActivity.class);
        waitForRequest(DETAIL);
        // The row's Id 31 is sent as TempStoreRecordItemId.
        assertEquals("31", backend.lastRequest(DETAIL).param("TempStoreRecordItemId"));
        assertTrue(shown(tree), shown(tree).contains("标识类型\n数量\n扫码\n3"));
        // Each tap opens the next level. The detail headers and values are shown only after GK-01
        // is tapped, so the three taps must come in this order.
        tap(tree.getWindow().getDecorView(), "扫码");
        tap(tree.getWindow().getDecorView(), "骨科螺钉");
        tap(tree.getWindow().getDecorView(), "GK-01");
        shown = shown(tree);
        assertTrue(shown, shown.contains("有效期\n批号\n条码\n暂存日期\n暂存人\n数量\n业务单元\n"
                + "2026-01-01\nL01\nB001\n2024-01-05\n张医生\n3\n骨科"));
    }
}
