/*
 * Stubs the stock search with one room whose goods nest as room, product name, product number and
 * detail rows, then fills the product-number field of the stock inquiry form and searches. It
 * checks the parameters that the search sends, waits for the result screen's list, and taps down
 * the three levels so that the detail rows show.
 */
package com.seldetia.application.function.statisticalform.tempstore.stockmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.seldetia.application.R;
import com.seldetia.application.function.statisticalform.StatisticsTestBase;
import com.seldetia.application.function.statisticalform.tempstore.newstore.StockInquiryResultNewActivity;

import backend.BackendRequest;

import org.junit.Test;

/** 库存查询 (我的统计 → 库存报表): the search form, and the stock found as a tree down to its detail table. */
public class StockInquiryActivityTest extends StatisticsTestBase {

    private static final String SEARCH = "api/v1/Store/GetSearchResultAPI";

    @Test
    public void stockOfOneProductNoIsFoundAndOpenedDownToItsDetails() {
        // The stub's top node sums the quantities below it: 3 = 2 + 1 over the two detail rows of
        // GK-01.
        backend.put(SEARCH, rowsOf("[{\"StoreRoomName\":\"一号库\",\"StoreLocationName\":\"A-01\",\"Quantity\":3,"
                + "\"Namedetail\":[{\"ProductName\":\"骨科螺钉\",\"Quantity\":3,\"Nodetail\":[{\"ProductNo\":\"GK-01\",\"ProducerName\":\"强生\",\"Quantity\":3,"
                + "\"detail\":[{\"Specification\":\"4.5mm\",\"ValidDate\":\"2027-01-01\",\"LotNo\":\"L01\",\"BarCode\":\"B001\",\"Status\":\"在库\","
                + "\"Quantity\":2,\"ServiceName\":\"骨科\",\"MarkType\":\"经销\"},"
                + "{\"Specification\":\"5.0mm\",\"ValidDate\":\"2027-02-01\",\"LotNo\":\"L02\",\"BarCode\":\"B002\",\"Status\":\"在库\","
                + "\"Quantity\":1,\"ServiceName\":\"骨科\",\"MarkType\":\"经销\"}]}]}]}]"));
        StockInquiryActivity form = openTile("库存查询", StockInquiryActivity.class);
        type(form, "货        号:", "GK-01");
        search(form);

        waitForRequest(SEARCH);
        BackendRequest sent = backend.lastRequest(SEARCH);
        assertEquals("GK-01", sent.param("ProductNo"));
        assertNull("an unticked row is not sent", sent.param("Mark"));
        // The page size sent is 20000 whatever the form holds.
        assertEquals("20000", sent.param("rows"));

        StockInquiryResultNewActivity tree = opened(StockInquiryResultNewActivity.class);
        RecyclerView list = tree.findViewById(R.id.rcv_content);
        // The adapter is set only once the answer has arrived, so reading the list before then
        // finds nothing.
        waitFor("the tree", () -> list.getAdapter() != null);
        // The first level shows the title, then the room, location and total of the stub's top
        // node, each text on its own line.
        assertTrue(shown(tree), shown(tree).contains("库存查询结果\n一号库\nA-01\n3"));
        // The taps follow the stub's nesting, so each label is only looked for after the level
        // above it has been opened.
        tap(tree.getWindow().getDecorView(), "一号库");
        tap(tree.getWindow().getDecorView(), "骨科螺钉");
        tap(tree.getWindow().getDecorView(), "GK-01");
        String shown = shown(tree);
        assertTrue(shown, shown.contains("GK-01\n强生\n3"));
        assertTrue(shown, shown.contains("4.5mm\n5.0mm"));
        // Only the first detail row's fields are checked, in the layout's column order, down to
        // its quantity 2 and mark type.
        assertTrue(shown, shown.contains("2027-01-01\nL01\nB001\n在库\n2\n骨科\n经销"));
    }
}
