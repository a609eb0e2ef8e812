/*
 * Drives the 暂存查找 search form against a canned backend and checks the result tree it opens. Each
 * test stores the search answer first, opens the tile, waits for the company list, fills the form
 * and searches. The first test checks the query the form sends, then expands the tree from mark
 * through product name and product number down to the detail table. The second test puts two marks
 * with the same product number in one answer and opens them in an interleaved order. Its
 * assertions show that each product-number node keeps its own detail lines, including after a
 * branch is closed and reopened.
 */
package com.seldetia.application.function.statisticalform.tempstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.seldetia.application.R;
import com.seldetia.application.function.statisticalform.StatisticsTestBase;
import com.seldetia.application.function.statisticalform.tempstore.newtemp.TempStoreSearchResultNewTreeActivity;

import backend.BackendRequest;

import org.junit.Test;

/** 暂存查找 (我的统计): the search form, and the stock found as a tree down to its detail table. */
public class TempStoreSearchActivityTest extends StatisticsTestBase {

    /**
     * The answer is stored under this path before the form opens, and the same key is used to wait
     * for the sent request and read it back.
     */
    private static final String SEARCH = "api/v1/TempStore/GetTempStoreSearchnewAppTempStoreSearch";

    @Test
    public void storedStockOfOneMarkIsFoundAndOpenedDownToItsDetails() {
        // The answer nests mark → ProductNameGroup → ProductNoGroup → detail. The two detail lines
        // of quantity 2 and 1 add up to the 3 carried at every level above them.
        backend.put(SEARCH, rowsOf("[{\"Id\":1,\"Name\":\"强生\",\"Quantity\":3,\"ProductNameGroup\":["
                + "{\"Id\":2,\"Name\":\"骨科螺钉\",\"Quantity\":3,\"ProductNoGroup\":["
                + "{\"Id\":3,\"Name\":\"GK-01\",\"Quantity\":3,\"detail\":["
                + "{\"Specification\":\"4.5mm\",\"LotNo\":\"L01\",\"ValidDate\":\"2026-01-01\",\"BarCode\":\"B001\","
                + "\"Status\":\"未用\",\"HospitalName\":\"第一医院\",\"Quantity\":2,\"MarkType\":\"经销\"},"
                + "{\"Specification\":\"5.0mm\",\"LotNo\":\"L02\",\"ValidDate\":\"2026-02-01\",\"BarCode\":\"B002\","
                + "\"Status\":\"未用\",\"HospitalName\":\"第一医院\",\"Quantity\":1,\"MarkType\":\"经销\"}]}]}]}]"));
        TempStoreSearchActivity form = openTile("暂存查找", TempStoreSearchActivity.class);
        // The company row can only be ticked once the company list has loaded; checking it earlier
        // would find no row to tick.
        waitForRequest("ListCompany");
        check(form, "平台公司:");
        pick(form, "类        型:", "集团寄售");
        check(form, "类        型:");
        search(form);

        waitForRequest(SEARCH);
        BackendRequest sent = backend.lastRequest(SEARCH);
        // The ticked company is sent as CompanyId 1 and the 集团寄售 type as Mark 2. The page size is
        // fixed at 20000, so the whole tree comes back in one answer.
        assertEquals("1", sent.param("CompanyId"));
        assertEquals("2", sent.param("Mark"));
        assertNull("an unticked row is not sent", sent.param("Static"));
        assertEquals("20000", sent.param("rows"));

        TempStoreSearchResultNewTreeActivity tree = opened(TempStoreSearchResultNewTreeActivity.class);
        RecyclerView list = tree.findViewById(R.id.rcv_content);
        // The adapter is set only after the answer has been parsed, so reading the screen before
        // that would show an empty list.
        waitFor("the tree", () -> list.getAdapter() != null);
        // The expected text follows the rendered order: title, mark name, then the summed quantity
        // 3.
        assertTrue(shown(tree), shown(tree).contains("暂存查找结果\n强生\n3"));
        // Each tap opens one level, and a child's label exists only after its parent is open, so
        // these taps must run top-down.
        tap(tree.getWindow().getDecorView(), "强生");
        tap(tree.getWindow().getDecorView(), "骨科螺钉");
        tap(tree.getWindow().getDecorView(), "GK-01");
        String shown = shown(tree);
        assertTrue(shown, shown.contains("规格\n有效期\n批号\n条码"));
        // The expected text follows the table's rendered order, so moving a column in the layout
        // breaks these assertions even when the data is right.
        assertTrue(shown, shown.contains("4.5mm\n5.0mm\n2026-01-01\nL01\nB001\n未用\n第一医院"));
        assertTrue(shown, shown.contains("2026-02-01\nL02\nB002"));
    }

    @Test
    public void twoMarksWithTheSameProductNoEachShowTheirOwnDetails() {
        // Two marks each hold one product numbered GK-01, with different detail lines: L01/B001
        // under the first and L09/B009 under the second.
        backend.put(SEARCH, rowsOf("[{\"Id\":1,\"Name\":\"强生\",\"Quantity\":1,\"ProductNameGroup\":["
                + "{\"Id\":2,\"Name\":\"骨科螺钉\",\"Quantity\":1,\"ProductNoGroup\":[{\"Id\":3,\"Name\":\"GK-01\",\"Quantity\":1,"
                + "\"detail\":[{\"Specification\":\"4.5mm\",\"LotNo\":\"L01\",\"BarCode\":\"B001\",\"Quantity\":1}]}]}]},"
                + "{\"Id\":4,\"Name\":\"捷迈\",\"Quantity\":1,\"ProductNameGroup\":["
                + "{\"Id\":5,\"Name\":\"骨科钢板\",\"Quantity\":1,\"ProductNoGroup\":[{\"Id\":6,\"Name\":\"GK-01\",\"Quantity\":1,"
                + "\"detail\":[{\"Specification\":\"6.0mm\",\"LotNo\":\"L09\",\"BarCode\":\"B009\",\"Quantity\":1}]}]}]}]"));
        TempStoreSearchActivity form = openTile("暂存查找", TempStoreSearchActivity.class);
        waitForRequest("ListCompany");
        // No type is picked here, so the search runs with the form's default choices.
        search(form);

        waitForRequest(SEARCH);
        TempStoreSearchResultNewTreeActivity tree = opened(TempStoreSearchResultNewTreeActivity.class);
        RecyclerView list = tree.findViewById(R.id.rcv_content);
        waitFor("the tree", () -> list.getAdapter() != null);
        shown(tree);
        // The second mark's branch is opened first. Its GK-01 then sits below the first mark's
        // GK-01 once that branch is opened above it.
        tap(tree.getWindow().getDecorView(), "捷迈");
        tap(tree.getWindow().getDecorView(), "骨科钢板");
        tap(tree.getWindow().getDecorView(), "GK-01");
        tap(tree.getWindow().getDecorView(), "强生");
        tap(tree.getWindow().getDecorView(), "骨科螺钉");
        // the first GK-01 shown is 强生's
        tap(tree.getWindow().getDecorView(), "GK-01");
        // 捷迈 closed and opened again binds its details anew
        tap(tree.getWindow().getDecorView(), "捷迈");
        tap(tree.getWindow().getDecorView(), "捷迈");
        String shown = shown(tree);
        // Both detail lines show, so neither GK-01 node displays the other's details.
        assertTrue(shown, shown.contains("L01\nB001"));
        assertTrue(shown, shown.contains("L09\nB009"));
    }
}
