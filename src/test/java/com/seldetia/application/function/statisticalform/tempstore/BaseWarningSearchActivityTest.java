/*
 * Checks the base-warning search. The service list loads first. Picking a service reloads the
 * hospitals, and the picked service, hospital and status go out as ids. The result rows show the
 * stubbed fields, and the Min cell of a row below its lower limit is coloured orange.
 */
package com.seldetia.application.function.statisticalform.tempstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.function.statisticalform.StatisticsTestBase;

import backend.BackendRequest;

import org.junit.Test;

/** 暂存基数预警 (我的统计): the search form and the products found, coloured by their warning state. */
public class BaseWarningSearchActivityTest extends StatisticsTestBase {

    private static final String SEARCH = "api/Product/TempOutWarning/List";

    @Test
    public void productsBelowTheLowerLimitAtOneHospitalAreListed() {
        backend.put("api/v2/CommApiForApp/ListServiceByComapnyId", rowsOf("[{\"Id\":3,\"Name\":\"骨科\"}]"));
        backend.put("api/v2/CommApiForApp/ListHospital", rowsOf("[{\"Id\":5,\"Name\":\"第一医院\"}]"));
        backend.put(SEARCH, rowsOf("[{\"CompanyName\":\"示例公司\",\"HospitalName\":\"第一医院\",\"ServiceName\":\"骨科\","
                + "\"ProductNo\":\"GK-01\",\"Specification\":\"4.5mm\",\"UnUsedQuantity\":1,\"Min\":2,\"Max\":9,\"Status\":1}]"));
        BaseWarningSearchActivity form = openTile("暂存基数预警", BaseWarningSearchActivity.class);
        // The wait uses a count of 0, so it waits for the first hospital list asked for after
        // opening.
        waitForRequest("ListHospital", 0);
        // the service and hospital lists start with "全部", which the form selects
        assertEquals("全部", textOf(condition(form, "  医    院  :").findViewById(R.id.spinner_edittext)).trim());
        // The number of hospital lists asked for so far is kept, so that after the service is
        // picked the test waits for one more. That reload has to finish before 第一医院 can be picked.
        int hospitalLists = asked("ListHospital");
        pick(form, "业务单元:", "骨科");
        waitForRequest("ListHospital", hospitalLists);
        pick(form, "  医    院  :", "第一医院");
        pick(form, "  状    态  :", "小于下限");
        search(form);

        waitForRequest(SEARCH);
        BackendRequest sent = backend.lastRequest(SEARCH);
        assertEquals("1", sent.param("CompanyId"));
        assertEquals("3", sent.param("ServiceId"));
        assertEquals("5", sent.param("HospitalId"));
        // The status 小于下限 is sent as 1.
        assertEquals("1", sent.param("status"));
        // ApplicationType is not set by the test, so the form sends 1 on its own.
        assertEquals("1", sent.param("ApplicationType"));

        BaseWarningSearchResultActivity result = opened(BaseWarningSearchResultActivity.class);
        String shown = shown(result);
        assertTrue(shown, shown.contains("基数预警查询结果\n公司\n医院"));
        assertTrue(shown, shown.contains("示例公司\n第一医院\n骨科\nGK-01\n4.5mm\n1\n2\n9"));
        // the rows are coloured a hop off the main thread after they are bound
        int orange = Color.parseColor("#ffa500");
        // waitFor polls until the Min cell's text colour equals the parsed orange. A single check
        // could run before the rows are coloured.
        waitFor("below the lower limit to be orange",
                () -> ((TextView) row(result, 0).findViewWithTag("Min")).getCurrentTextColor() == orange);
    }
}
