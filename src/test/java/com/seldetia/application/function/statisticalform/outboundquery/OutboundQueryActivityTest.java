/*
 * Runs the 出库申请查找 search with its defaults and checks the request. It sends the current month's
 * bounds and leaves out the unticked company. It then checks that the answer's two items arrive on
 * the shared sales chart screen as two bar data sets.
 */
package com.seldetia.application.function.statisticalform.outboundquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.BarChart;
import com.seldetia.application.function.statisticalform.StatisticsTestBase;
import com.seldetia.application.function.statisticalform.sales.SalesCountChartShowActivity;
import com.seldetia.application.util.common.DateUtil;

import org.junit.Test;

/** 出库申请查找 (我的统计 → 库存报表): the month's outbound applications counted, shown on the chart screen. */
public class OutboundQueryActivityTest extends StatisticsTestBase {

    private static final String SEARCH = "api/StoreOut/StoreOutServiceApplyItemSearch/SearchResult";

    @Test
    public void theMonthsApplicationsAreShownAsBars() {
        // The two items count 20 and 10, which add up to AllSaleCount 30.
        backend.answer(SEARCH, "{\"AllSaleCount\":30,\"result\":[{\"ItemName\":\"骨科\",\"SaleCount\":20},"
                + "{\"ItemName\":\"关节\",\"SaleCount\":10}]}");
        OutboundQueryActivity form = openTile("出库申请查找", OutboundQueryActivity.class);
        search(form);

        waitForRequest(SEARCH);
        // This search posts a JSON body rather than query parameters, so the body is read as an
        // object.
        JSONObject sent = (JSONObject) backend.lastRequest(SEARCH).json();
        assertEquals(DateUtil.getMinMonthDate(), sent.getString("BillDateB"));
        assertEquals(DateUtil.getMaxMonthDate(), sent.getString("BillDateE"));
        assertFalse("the unticked company is not sent", sent.containsKey("CompanyName"));

        SalesCountChartShowActivity charts = opened(SalesCountChartShowActivity.class);
        shown(charts);
        BarChart bars = find(charts.getWindow().getDecorView(), BarChart.class);
        // There is one data set per item, so the two items give two sets.
        assertEquals(2, bars.getData().getDataSetCount());
        // The first set holds the first item's count, 20.
        assertEquals(20f, bars.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
    }
}
