/*
 * Drives the delivery-note search from the form to the map against a fake backend. The form sends
 * the typed code, and the result list shows the note's fields. Tapping the row asks for the note's
 * GPS points by its SendId and opens TrackShowDemo with them as a LatLng array. The search answer
 * is given as rows through rowsOf. The GPS answer is a whole body in which each LocalGPS is a JSON
 * string nested inside the JSON.
 */
package com.seldetia.application.function.statisticalform.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.seldetia.application.function.statisticalform.StatisticsTestBase;
import com.seldetia.application.util.baidu.TrackShowDemo;

import backend.BackendRequest;

import org.junit.Test;

/** 配送单查找 (我的统计 → 库存报表): the delivery notes found, one note's route on the map. */
public class SendBillSearchActivityTest extends StatisticsTestBase {

    private static final String SEARCH = SendBillSearchActivity.SEARCH_URL;
    private static final String GPS = SendBillSearchResultActivity.MAP_POINT_LIST;

    @Test
    public void aNoteFoundByItsCodeShowsItsRouteWithoutTheUnknownPoints() {
        backend.put(SEARCH, rowsOf("[{\"SendId\":71,\"Code\":\"PS071\",\"StoreOutCode\":\"CK071\",\"HospitalName\":\"第一医院\","
                + "\"ServiceName\":\"骨科\",\"OutTypeName\":\"销售出库\",\"SendUserName\":\"李四\",\"Status\":\"已发货\"}]"));
        // Three points are given: a real one, one at 0,0, and one whose string starts with a
        // newline and a tab. The map gets two points, and its second point is the third one sent,
        // so it has latitude 31.25.
        backend.answer(GPS, "{\"AllGPS\":[{\"LocalGPS\":\"{\\\"lat\\\":\\\"31.23\\\",\\\"lng\\\":\\\"121.47\\\"}\"},"
                + "{\"LocalGPS\":\"{\\\"lat\\\":\\\"0\\\",\\\"lng\\\":\\\"0\\\"}\"},"
                + "{\"LocalGPS\":\"\\n\\t{\\\"lat\\\":\\\"31.25\\\",\\\"lng\\\":\\\"121.50\\\"}\"}]}");
        SendBillSearchActivity form = openTile("配送单查找", SendBillSearchActivity.class);
        enter(form, "单          号:", "PS071");
        search(form);

        waitForRequest(SEARCH);
        BackendRequest sent = backend.lastRequest(SEARCH);
        assertEquals("PS071", sent.param("code"));
        assertNull("the type 全部 is not sent", sent.param("type"));

        SendBillSearchResultActivity found = opened(SendBillSearchResultActivity.class);
        String shown = shownWith(found, "PS071");
        assertTrue(shown, shown.contains("PS071\nCK071\n第一医院\n骨科\n销售出库\n李四\n已发货\n查看"));
        tap(row(found, 0));

        waitForRequest(GPS);
        // The route is asked for by the SendId of the found row, 71. The note code PS071 is not
        // used for this request.
        assertEquals("71", backend.lastRequest(GPS).param("sendId"));
        TrackShowDemo map = opened(TrackShowDemo.class);
        Parcelable[] points = map.getIntent().getParcelableArrayExtra("parcelable_bean_array");
        assertEquals("the 0,0 point is left out", 2, points.length);
        assertEquals(31.25, ((LatLng) points[1]).latitude, 0.0001);
    }
}
