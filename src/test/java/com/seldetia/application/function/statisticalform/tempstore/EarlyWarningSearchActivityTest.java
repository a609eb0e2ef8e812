/*
 * Checks the temp-store expiry warning. Opening the form loads the hospitals, the picked hospital
 * and day range go out, and the result screen lists the items found. With a hospital picked, the
 * form asks the by-hospital endpoint with that hospital's id. With 全部 picked and thirty days, it
 * asks the default endpoint with no hospital. With nothing picked on a fresh form, it asks the
 * by-hospital endpoint with no hospital id.
 */
package com.seldetia.application.function.statisticalform.tempstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.function.statisticalform.StatisticsTestBase;

import backend.BackendRequest;

import org.junit.Test;

/** 暂存有效期预警 (我的统计): a hospital and an expiry range are picked, the items found are listed. */
public class EarlyWarningSearchActivityTest extends StatisticsTestBase {

    /**
     * This endpoint is asked with HospitalId 5 when 第一医院 is picked. It is asked without any
     * HospitalId when no hospital is picked at all.
     */
    private static final String BY_HOSPITAL = "api/v1/TempStore/GetTempStoreWarnSearchByHospital";
    /**
     * This endpoint is asked only in the case where 全部 is picked together with the thirty-day
     * range.
     */
    private static final String DEFAULT = "api/v1/TempStore/GetTempStoreWarnSearch";

    /**
     * Stubs the hospital list before opening, then waits until it has been asked for, so any pick
     * happens after 第一医院 is in the picker.
     */
    private EarlyWarningSearchActivity openForm() {
        backend.put("api/v1/CommAPI/GetHospitalsByUserExtend", rowsOf("[{\"Id\":5,\"Name\":\"第一医院\"}]"));
        EarlyWarningSearchActivity form = openTile("暂存有效期预警", EarlyWarningSearchActivity.class);
        waitForRequest("GetHospitalsByUserExtend");
        return form;
    }

    @Test
    public void itemsOfOneHospitalDueInSixtyDaysAreListed() {
        backend.put(BY_HOSPITAL, rowsOf("[{\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\",\"LotNo\":\"L01\","
                + "\"ValidDate\":\"2024-03-01\",\"Quantity\":2,\"HospitalName\":\"第一医院\",\"MarkType\":1}]"));
        EarlyWarningSearchActivity form = openForm();
        assertTrue(shown(form), shown(form).contains("全部"));
        pick(form.findViewById(R.id.seHospitalName), "第一医院");
        // The sixty-day button is sent as DateType 4.
        tap(form.findViewById(R.id.rb_sixty));
        tap(form.findViewById(R.id.tv_query));

        EarlyWarningSearchResultActivity result = opened(EarlyWarningSearchResultActivity.class);
        waitForRequest(BY_HOSPITAL);
        BackendRequest sent = backend.lastRequest(BY_HOSPITAL);
        assertEquals("5", sent.param("HospitalId"));
        assertEquals("4", sent.param("DateType"));
        String shown = shown(result);
        // 无 stands between the product name and the lot, where the stubbed row gives no value.
        assertTrue(shown, shown.contains("GK-01") && shown.contains("骨科螺钉\n无\nL01\n2024-03-01"));
        // the rows are coloured a hop off the main thread after they are bound
        waitFor("a row of mark type 1 to be red",
                () -> ((TextView) row(result, 0).findViewWithTag("LotNo")).getCurrentTextColor() == Color.RED);
    }

    @Test
    public void allHospitalsThirtyDaysOnIsTheDefaultSearchAndNoHospitalIsNoFilter() {
        EarlyWarningSearchActivity form = openForm();
        pick(form.findViewById(R.id.seHospitalName), "全部");
        tap(form.findViewById(R.id.rb_thirty));
        tap(form.findViewById(R.id.tv_query));
        opened(EarlyWarningSearchResultActivity.class);
        waitForRequest(DEFAULT);
        // Picking 全部 with thirty days goes to the default endpoint, and that endpoint gets no
        // hospital.
        assertNull(backend.lastRequest(DEFAULT).param("HospitalId"));
        // Nothing has gone to the by-hospital endpoint yet, so the later by-hospital request can
        // only come from the reopened form.
        assertNull(backend.lastRequest(BY_HOSPITAL));

        // no hospital picked: the search by hospital without a hospital
        EarlyWarningSearchActivity again = show(EarlyWarningSearchActivity.class);
        // The reopened form reloads its hospitals. The query is tapped only after 全部 is shown, so
        // the search does not run on an empty list.
        waitFor("the hospitals", () -> shown(again).contains("全部"));
        tap(again.findViewById(R.id.tv_query));
        opened(EarlyWarningSearchResultActivity.class);
        waitForRequest(BY_HOSPITAL);
        assertNull(backend.lastRequest(BY_HOSPITAL).param("HospitalId"));
        // No range button was tapped on this form, so DateType 1 is what its default range sends.
        assertEquals("1", backend.lastRequest(BY_HOSPITAL).param("DateType"));
    }
}
