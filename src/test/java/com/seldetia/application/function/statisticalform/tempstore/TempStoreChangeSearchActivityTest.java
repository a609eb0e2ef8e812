/*
 * Checks the transfer search. The service and hospital lists load first. The picked and ticked
 * source hospital goes out as id 5, along with the code and a fixed Type. Tapping the result opens
 * BaseSimpleSegmentActivity, where the first tab asks for the applied lines and the second tab
 * asks for the audited lines, both by the transfer's Id 41.
 */
package com.seldetia.application.function.statisticalform.tempstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseSimpleSegmentActivity;
import com.seldetia.application.function.statisticalform.StatisticsTestBase;

import backend.BackendRequest;

import org.junit.Test;

/** 转移查找 (我的统计): the search form, the transfers found, and one transfer's applied and audited lines. */
public class TempStoreChangeSearchActivityTest extends StatisticsTestBase {

    private static final String SEARCH = "api/v1/TempStoreChangeQuery/GetSearchResult";
    private static final String APPLIED = "api/v1/TempStoreChangeQuery/GetApplyDetailResult";
    private static final String AUDITED = "api/v1/TempStoreChangeQuery/GetSearchDetailResult";

    @Test
    public void aTransferFromOneHospitalIsFoundWithItsAppliedAndAuditedLines() {
        backend.put("api/v2/CommApiForApp/ListServiceByComapnyId", rowsOf("[{\"Id\":3,\"Name\":\"骨科\"}]"));
        backend.put("api/v1/TempStoreChangeQuery/GetListHospitalOnly", rowsOf("[{\"Id\":5,\"Name\":\"第一医院\"}]"));
        backend.put(SEARCH, rowsOf("[{\"Id\":41,\"Code\":\"ZY041\",\"BillDate\":\"2024-05-03\",\"FromHospital\":\"第一医院\","
                + "\"ToHospital\":\"第二医院\",\"WfStatusName\":\"已审核\"}]"));
        // The two line endpoints are answered with whole bodies that hold a result array, unlike
        // the rowsOf answers above.
        backend.answer(APPLIED, "{\"result\":[{\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\",\"Quantity\":2}]}");
        backend.answer(AUDITED, "{\"result\":[{\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\",\"Quantity\":2,"
                + "\"LotNo\":\"L01\",\"ValidDate\":\"2026-01-01\",\"HospitalPersonName\":\"张医生\"}]}");
        TempStoreChangeSearchActivity form = openTile("转移查找", TempStoreChangeSearchActivity.class);
        waitForRequest("GetListHospitalOnly");
        // The hospital is picked and its row then ticked. The search below sends it as
        // FromHospital with its id, not its name.
        pick(form, "转出医院:", "第一医院");
        check(form, "转出医院:");
        type(form, "    单    号:", "ZY041");
        search(form);

        waitForRequest(SEARCH);
        BackendRequest sent = backend.lastRequest(SEARCH);
        assertEquals("5", sent.param("FromHospital"));
        assertEquals("ZY041", sent.param("Code"));
        // Type is fixed for this form, so the shared query endpoint can tell transfers apart from
        // other searches.
        assertEquals("TempStoreChange", sent.param("Type"));

        TempStoreChangeSearchResultActivity found = opened(TempStoreChangeSearchResultActivity.class);
        String shown = shown(found);
        assertTrue(shown, shown.contains("转移查询结果\n单据号\n单据日期"));
        assertTrue(shown, shown.contains("ZY041\n2024-05-03\n第一医院\n第二医院"));
        tap(row(found, 0));

        BaseSimpleSegmentActivity lines = opened(BaseSimpleSegmentActivity.class);
        waitForRequest(APPLIED);
        assertEquals("41", backend.lastRequest(APPLIED).param("TempStoreChangeItemId"));
        shown = shown(lines);
        // The applied lines show 无 where no value is given, and the lot, date and person columns
        // are not shown.
        assertTrue(shown, shown.contains("GK-01\n骨科螺钉\n无\n2"));
        assertFalse("the applied lines have no lot", shown.contains("L01"));

        ((TabLayout) lines.findViewById(R.id.tl_segment)).getTabAt(1).select();
        // Selecting tab index 1 is what sends the audited request. The request carries the same Id
        // as the applied one.
        waitForRequest(AUDITED);
        assertEquals("41", backend.lastRequest(AUDITED).param("TempStoreChangeItemId"));
        shown = shown(lines);
        assertTrue(shown, shown.contains("批号\n有效期\n暂存人"));
        // The audited lines add the lot, the expiry and the person after the same four applied
        // columns.
        assertTrue(shown, shown.contains("GK-01\n骨科螺钉\n无\n2\nL01\n2026-01-01\n张医生"));
    }
}
