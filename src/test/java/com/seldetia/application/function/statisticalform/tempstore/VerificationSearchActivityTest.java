/*
 * Checks the write-off search. The hospital and service lists load first. The picked and ticked
 * hospital goes out by its name, with the typed operator and the month's bill dates. Tapping the
 * result opens a tree that asks for the details by the row's Id, and the tree is opened down to a
 * detail line with its unit price.
 */
package com.seldetia.application.function.statisticalform.tempstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldetia.application.function.statisticalform.StatisticsTestBase;
import com.seldetia.application.util.common.DateUtil;

import backend.BackendRequest;

import org.junit.Test;

/** 核销查询 (我的统计): the search form, the write-offs found and one write-off's tree down to its lines. */
public class VerificationSearchActivityTest extends StatisticsTestBase {

    private static final String SEARCH = "api/v1/TempStoreOut/GetSearchListForAPI";
    private static final String DETAIL = "api/v1/TempStoreOut/GetTempStoreOutDetailsForAPI";

    @Test
    public void writeOffsAtAHospitalAreFoundByItsNameAndOneIsOpened() {
        backend.put("api/v2/CommApiForApp/ListServiceByComapnyId", rowsOf("[{\"Id\":3,\"Name\":\"骨科\"}]"));
        // Two hospitals are given so that picking 第二医院 is not the same as taking the first entry.
        backend.put("api/v2/CommApiForApp/ListHospital", rowsOf("[{\"Id\":5,\"Name\":\"第一医院\"},{\"Id\":6,\"Name\":\"第二医院\"}]"));
        // The quantity key is spelled SumQuantility, exactly as the result list reads it.
        backend.put(SEARCH, rowsOf("[{\"Id\":61,\"Code\":\"HX061\",\"SaleApplyItemCode\":\"DD061\",\"BillDate\":\"2024-05-04\","
                + "\"HospitalName\":\"第二医院\",\"Operator\":\"王五\",\"SumQuantility\":2}]"));
        backend.put(DETAIL, rowsOf("[{\"Name\":\"骨科螺钉\",\"Quantity\":2,\"ProductNoGroup\":[{\"Name\":\"GK-01\",\"Quantity\":2,"
                + "\"detail\":[{\"ValidDate\":\"2026-01-01\",\"LotNo\":\"L01\",\"BarCode\":\"B001\",\"InDate\":\"2024-01-05\","
                + "\"HospitalPersonName\":\"张医生\",\"Quantity\":2,\"UnitPrice\":\"1200.00\"}]}]}]"));
        VerificationSearchActivity form = openTile("核销查询", VerificationSearchActivity.class);
        waitForRequest("ListHospital");
        pick(form, "医院名称:", "第二医院");
        // The hospital is picked and then its row is ticked, and only after that does HospitalName
        // go out.
        check(form, "医院名称:");
        type(form, "    制单人:", "王五");
        search(form);

        waitForRequest(SEARCH);
        BackendRequest sent = backend.lastRequest(SEARCH);
        assertEquals("the hospital goes by the name shown", "第二医院", sent.param("HospitalName"));
        assertEquals("王五", sent.param("Operator"));
        assertEquals(DateUtil.getMinMonthDate(), sent.param("BillDateB"));
        assertEquals(DateUtil.getMaxMonthDate(), sent.param("BillDateE"));

        VerificationSearchResultActivity found = opened(VerificationSearchResultActivity.class);
        String shown = shown(found);
        assertTrue(shown, shown.contains("核销查询结果\n订单号\n核销单号"));
        assertTrue(shown, shown.contains("DD061\nHX061\n2024-05-04\n第二医院"));
        tap(row(found, 0));

        VerificationSearchResultTreeActivity tree = opened(VerificationSearchResultTreeActivity.class);
        waitForRequest(DETAIL);
        // The detail is asked for by the row's Id 61, not by its code HX061.
        assertEquals("61", backend.lastRequest(DETAIL).param("Id"));
        // The tree starts at the product names. It needs two taps, first the name and then the
        // number, to show the detail rows.
        tap(tree.getWindow().getDecorView(), "骨科螺钉");
        tap(tree.getWindow().getDecorView(), "GK-01");
        shown = shown(tree);
        // Each level shows its own header row above its values, and only the detail level has the
        // unit price.
        assertTrue(shown, shown.contains("品名\n数量\n骨科螺钉\n2\n产品编号\n数量\nGK-01\n2\n"
                + "有效期\n批号\n条码\n暂存日期\n暂存人\n数量\n单价\n2026-01-01\nL01\nB001\n2024-01-05\n张医生\n2\n1200.00"));
    }
}
