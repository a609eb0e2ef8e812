/*
 * Drives the 跟台查找 tile through its three screens: the search form, the result list and one
 * operation's tree of goods. The form sends the typed code and the current month's bounds. The
 * first result row opens the tree, which asks for details by that row's Id. Tapping the nodes
 * opens each level, and every level shows its own header row above its values.
 */
package com.seldetia.application.function.statisticalform.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seldetia.application.function.statisticalform.StatisticsTestBase;
import com.seldetia.application.util.common.DateUtil;

import backend.BackendRequest;

import org.junit.Test;

/** 跟台查找 (我的统计): the search form, the operations found and one operation's tree of goods. */
public class OperationSearchActivityTest extends StatisticsTestBase {

    private static final String SEARCH = "api/v1/Operation/GetOperationAllData";
    private static final String DETAIL = "api/v1/Operation/GetDetailsForApp";

    @Test
    public void anOperationFoundByItsCodeShowsItsOutAndStoredGoods() {
        backend.put(SEARCH, rowsOf("[{\"Id\":81,\"ApplyCode\":\"SQ081\",\"Code\":\"GT081\",\"BillDate\":\"2024-05-06\","
                + "\"ToHospital\":\"第一医院\",\"WfStatusName\":\"已完成\"}]"));
        // Two branches are nested differently: the goods sent out go product, then product number,
        // then lot, while the stored goods go hospital, then product.
        backend.put(DETAIL, rowsOf("[{\"Type\":\"Out\",\"Name\":\"出库\",\"Quantity\":2,\"Details\":["
                + "{\"ProdcutName\":\"骨科螺钉\",\"ProducerName\":\"强生\",\"Quantity\":2,\"Details\":["
                + "{\"ProductNo\":\"GK-01\",\"Specification\":\"4.5mm\",\"Quantity\":2,\"Details\":["
                + "{\"ValidDate\":\"2026-01-01\",\"LotNo\":\"L01\",\"BarCode\":\"B001\",\"Quantity\":2}]}]}]},"
                + "{\"Type\":\"Temp\",\"Name\":\"暂存\",\"Quantity\":1,\"Details\":["
                + "{\"HospitalName\":\"第二医院\",\"HospitalPersonName\":\"张医生\",\"Quantity\":1,\"Details\":["
                + "{\"ProdcutName\":\"骨科钢板\",\"ProducerName\":\"史赛克\",\"Quantity\":1,\"Details\":[]}]}]}]"));
        OperationSearchActivity form = openTile("跟台查找", OperationSearchActivity.class);
        // enter only types and does not tick the row, yet the code is still sent, as the next
        // assertions show.
        enter(form, "跟台单号:", "GT081");
        search(form);

        waitForRequest(SEARCH);
        BackendRequest sent = backend.lastRequest(SEARCH);
        assertEquals("GT081", sent.param("operationItemCode"));
        // No dates are entered, so the form falls back to the first and last day of the current
        // month.
        assertEquals(DateUtil.getMinMonthDate(), sent.param("beginTime"));
        assertEquals(DateUtil.getMaxMonthDate(), sent.param("endTime"));
        // The service row is left unticked, so its parameter is left out entirely rather than sent
        // empty.
        assertNull("the unticked service is not sent", sent.param("serviceId"));

        OperationSearchResultActivity found = opened(OperationSearchResultActivity.class);
        String shown = shown(found);
        assertTrue(shown, shown.contains("跟台查询结果\n申请单号\n跟台单号"));
        assertTrue(shown, shown.contains("SQ081\nGT081\n2024-05-06\n第一医院"));
        // The tree screen is opened from the first result row, whose Id is 81.
        tap(row(found, 0));

        OperationSearchResultTreeActivity tree = opened(OperationSearchResultTreeActivity.class);
        waitForRequest(DETAIL);
        // The details are asked for by the operation's Id, 81, not by its code GT081.
        assertEquals("81", backend.lastRequest(DETAIL).param("operationItemId"));
        // the goods sent out go on by product, the stored ones by hospital first
        tap(tree.getWindow().getDecorView(), "出库");
        // Each tap opens the level below it, so the next node only exists to be tapped once its
        // parent has been opened.
        tap(tree.getWindow().getDecorView(), "骨科螺钉");
        tap(tree.getWindow().getDecorView(), "GK-01");
        tap(tree.getWindow().getDecorView(), "暂存");
        tap(tree.getWindow().getDecorView(), "第二医院");
        shown = shown(tree);
        // The three open levels of the sent-out branch show in order, down to the lot with its
        // barcode and quantity.
        assertTrue(shown, shown.contains("品名\n数量\n出库\n2\n品名\n生产厂家\n数量\n骨科螺钉\n强生\n2\n"
                + "产品编号\n规格\n数量\nGK-01\n4.5mm\n2\n有效期\n批号\n条码\n数量\n2026-01-01\nL01\nB001\n2\n"));
        assertTrue(shown, shown.contains("暂存\n1\n医院\n医生\n数量\n第二医院\n张医生\n1\n品名\n生产厂家\n数量\n骨科钢板\n史赛克\n1"));
    }
}
