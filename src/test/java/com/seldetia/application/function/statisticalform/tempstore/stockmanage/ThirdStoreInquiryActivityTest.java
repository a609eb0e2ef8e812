/*
 * Drives the 三方库存查询 form and checks the third-party stock tree it opens. The search answer is
 * stored first. A product number is typed into the form and the search sent, and the request is
 * checked for that number. The tree is then expanded from store room through product name and
 * product number to the detail line. The second test gives two store rooms the same product number
 * and opens them in an interleaved order, to show each node keeps its own details after a branch
 * is closed and reopened.
 */
package com.seldetia.application.function.statisticalform.tempstore.stockmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.seldetia.application.R;
import com.seldetia.application.function.statisticalform.StatisticsTestBase;
import com.seldetia.application.function.statisticalform.tempstore.newthirdstroe.StockInquiryThirdResultNewActivity;

import org.junit.Test;

/** 三方库存查询 (我的统计 → 库存报表): the third party's stock as a tree. */
public class ThirdStoreInquiryActivityTest extends StatisticsTestBase {

    /**
     * The answer is stored under this key before the form opens, and the same key is used to wait
     * for the request and read it back.
     */
    private static final String SEARCH = "api/JKWMS/ThirdStoreList/SearchResult";

    @Test
    public void thirdPartyStockOfOneProductNoIsShownAsATree() {
        // The answer nests store room with location → Details by product name → Details by product
        // number → Details lines. A single line of quantity 4 makes every level above it show 4.
        backend.put(SEARCH, rowsOf("[{\"StoreRoom\":\"三方一库\",\"StoreLocationBarCode\":\"W-07\",\"Quantity\":4,"
                + "\"Details\":[{\"ProductName\":\"髋关节\",\"Quantity\":4,\"Details\":[{\"ProductNo\":\"HJ-02\",\"Quantity\":4,"
                + "\"Details\":[{\"Specification\":\"50mm\",\"ValidDate\":\"2028-03-01\",\"ProducerName\":\"捷迈\",\"LotNo\":\"L07\","
                + "\"BarCode\":\"B007\",\"ServiceName\":\"关节\",\"Status\":\"可用\",\"Quantity\":4}]}]}]}]"));
        ThirdStoreInquiryActivity form = openTile("三方库存查询", ThirdStoreInquiryActivity.class);
        // The text typed into the 货号 row is sent as the ProductNo parameter.
        type(form, "货        号:", "HJ-02");
        search(form);

        waitForRequest(SEARCH);
        assertEquals("HJ-02", backend.lastRequest(SEARCH).param("ProductNo"));
        StockInquiryThirdResultNewActivity tree = opened(StockInquiryThirdResultNewActivity.class);
        RecyclerView list = tree.findViewById(R.id.rcv_content);
        waitFor("the tree", () -> list.getAdapter() != null);
        // The expected text follows the rendered order: title, store room, location barcode,
        // quantity.
        assertTrue(shown(tree), shown(tree).contains("第三方库存查询结果\n三方一库\nW-07\n4"));
        tap(tree.getWindow().getDecorView(), "三方一库");
        tap(tree.getWindow().getDecorView(), "髋关节");
        tap(tree.getWindow().getDecorView(), "HJ-02");
        String shown = shown(tree);
        // The product-number row shows the number, the producer and the quantity, in that order.
        assertTrue(shown, shown.contains("HJ-02\n捷迈\n4"));
        assertTrue(shown, shown.contains("50mm"));
        // The expected text fixes the detail row's rendered field order, so reordering the layout
        // breaks this assertion.
        assertTrue(shown, shown.contains("2028-03-01\nL07\nB007\n可用\n4\n关节"));
    }

    @Test
    public void twoLocationsWithTheSameProductNoEachShowTheirOwnDetails() {
        // Two store rooms each hold HJ-02, with lots L07/B007 and L08/B008, so the same
        // product-number label appears twice in the tree.
        backend.put(SEARCH, rowsOf("[{\"StoreRoom\":\"三方一库\",\"StoreLocationBarCode\":\"W-07\",\"Quantity\":1,"
                + "\"Details\":[{\"ProductName\":\"髋关节\",\"Quantity\":1,\"Details\":[{\"ProductNo\":\"HJ-02\",\"Quantity\":1,"
                + "\"Details\":[{\"Specification\":\"50mm\",\"ProducerName\":\"捷迈\",\"LotNo\":\"L07\",\"BarCode\":\"B007\",\"Quantity\":1}]}]}]},"
                + "{\"StoreRoom\":\"三方二库\",\"StoreLocationBarCode\":\"W-08\",\"Quantity\":1,"
                + "\"Details\":[{\"ProductName\":\"膝关节\",\"Quantity\":1,\"Details\":[{\"ProductNo\":\"HJ-02\",\"Quantity\":1,"
                + "\"Details\":[{\"Specification\":\"52mm\",\"ProducerName\":\"捷迈\",\"LotNo\":\"L08\",\"BarCode\":\"B008\",\"Quantity\":1}]}]}]}]"));
        ThirdStoreInquiryActivity form = openTile("三方库存查询", ThirdStoreInquiryActivity.class);
        type(form, "货        号:", "HJ-02");
        search(form);

        waitForRequest(SEARCH);
        StockInquiryThirdResultNewActivity tree = opened(StockInquiryThirdResultNewActivity.class);
        RecyclerView list = tree.findViewById(R.id.rcv_content);
        waitFor("the tree", () -> list.getAdapter() != null);
        shown(tree);
        // The second room is opened first, so its HJ-02 ends up below the first room's HJ-02 once
        // that branch is opened.
        tap(tree.getWindow().getDecorView(), "三方二库");
        tap(tree.getWindow().getDecorView(), "膝关节");
        tap(tree.getWindow().getDecorView(), "HJ-02");
        tap(tree.getWindow().getDecorView(), "三方一库");
        tap(tree.getWindow().getDecorView(), "髋关节");
        // the first HJ-02 shown is 三方一库's
        tap(tree.getWindow().getDecorView(), "HJ-02");
        // 三方二库 closed and opened again binds its details anew
        tap(tree.getWindow().getDecorView(), "三方二库");
        tap(tree.getWindow().getDecorView(), "三方二库");
        String shown = shown(tree);
        // Both lots show, so each HJ-02 node kept its own details rather than the last ones bound.
        assertTrue(shown, shown.contains("L07\nB007"));
        assertTrue(shown, shown.contains("L08\nB008"));
    }
}
