/*
 * Searches the stock-range warnings for one state and checks the status and page size that the
 * search sends. The result list gets two rows with different Status values, and each row's product
 * number is expected in a colour picked by that Status.
 */
package com.seldetia.application.function.statisticalform.tempstore.stockmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.function.statisticalform.StatisticsTestBase;

import backend.BackendRequest;

import org.junit.Test;

/** 库存基数预警 (我的统计 → 库存报表): the rows of one state found, each coloured by its state. */
public class StorageWarningSearchActivityTest extends StatisticsTestBase {

    private static final String SEARCH = "api/Product/StoreRangeWarn/Search";

    @Test
    public void rowsBelowTheLowerLimitAreFoundAndShownInOrange() {
        // The first row is 1 below its lower limit 3 with Status 1; the second has none left with
        // Status 0.
        backend.put(SEARCH, rowsOf("[{\"CompanyName\":\"示例公司\",\"HospitalName\":\"第一医院\",\"ServiceName\":\"骨科\","
                + "\"ProductNo\":\"GK-01\",\"Specification\":\"4.5mm\",\"UnUsedQuantity\":1,\"Min\":3,\"Max\":9,\"Status\":1},"
                + "{\"CompanyName\":\"示例公司\",\"HospitalName\":\"第二医院\",\"ServiceName\":\"骨科\","
                + "\"ProductNo\":\"GK-02\",\"Specification\":\"5.0mm\",\"UnUsedQuantity\":0,\"Min\":2,\"Max\":6,\"Status\":0}]"));
        StorageWarningSearchActivity form = openTile("库存基数预警", StorageWarningSearchActivity.class);
        // Picking this state is sent as status 1.
        pick(form, "状        态:", "小于下限");
        search(form);

        waitForRequest(SEARCH);
        BackendRequest sent = backend.lastRequest(SEARCH);
        assertEquals("1", sent.param("status"));
        assertEquals("20000", sent.param("rows"));

        StorageWarningSearchResultActivity found = opened(StorageWarningSearchResultActivity.class);
        String shown = shownWith(found, "GK-01");
        // The row shows the hospital, service, product number, specification, unused quantity 1,
        // lower limit 3 and upper limit 9.
        assertTrue(shown, shown.contains("第一医院\n骨科\nGK-01\n4.5mm\n1\n3\n9"));
        TextView below = (TextView) viewWithText(row(found, 0), "GK-01");
        TextView none = (TextView) viewWithText(row(found, 1), "GK-02");
        // The colours are waited for, not read at once: Status 1 gives #ffa500 and Status 0 gives
        // red.
        waitFor("the rows coloured", () -> below.getCurrentTextColor() == Color.parseColor("#ffa500")
                && none.getCurrentTextColor() == Color.RED);
    }
}
