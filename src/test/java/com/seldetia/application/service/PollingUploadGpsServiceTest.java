/*
 * These Robolectric tests drive the GPS polling upload service end to end. Each test stubs the
 * backend lists of delivery notes and dispatches, then opens MainActivity so that it starts the
 * service, and waits for both bill lists to load. It then fires the service's minute tick by hand,
 * feeds a location through LocationClient.feedLocation, and checks what reached the GPS upload
 * endpoint. The tick must come before the fed fix, because the tick decides whether a location is
 * requested, and feedLocation's count is expected to be 0 when no bill is due.
 */
package com.seldetia.application.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.MainActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PollingUploadGpsServiceTest extends JobTestBase {

    /**
     * Upload requests are looked up in the stub backend by this path.
     */
    private static final String UPLOAD = "api/CommAPI/Increase/GPS";

    private MainActivity main;

    @After
    public void stopService() {
        if (main != null) {
            PollingUploadGpsService.stopPollingUploadGPSService(main);
        }
    }

    /** Report location: with delivery notes and dispatches due every minute, a fed location is posted with their ids. */
    @Test
    public void aLocationIsPostedForTheDueBills() throws Exception {
        // GPSTime comes as the string "1" here and as the number 1 below, and both are read as a
        // one-minute interval.
        backend.put("api/v2/StoreOut/SendItemFilterForApp/List", JSON.parseArray("[{\"Id\":21,\"Code\":\"SH001\",\"GPSTime\":\"1\"}]"));
        backend.put("api/v2/Operation/OperationForApp/GetTransferList", JSON.parseArray("[{\"Id\":31,\"Code\":\"CZ001\",\"GPSTime\":1}]"));
        startFromMain(2);

        aMinutePasses();
        // A count of 1 means the tick asked for one location because bills were due.
        assertEquals(1, LocationClient.feedLocation(fix(BDLocation.TypeGpsLocation, 121.47, 31.23)));
        waitFor("the upload", () -> backend.lastRequest(UPLOAD) != null);
        JSONObject gps = JSON.parseObject(backend.lastRequest(UPLOAD).param("gps"));
        assertEquals(121.47, gps.getDoubleValue("lng"), 1e-9);
        assertEquals(31.23, gps.getDoubleValue("lat"), 1e-9);
        // The ids parameter is compared as a set, so the order in which the two bills are joined
        // does not matter.
        assertEquals(new HashSet<>(Arrays.asList("21", "31")), ids());
    }

    /** Each bill is posted in the minutes its interval divides; one without an interval never; nothing due asks for no location. */
    @Test
    public void eachBillIsPostedAtItsOwnInterval() throws Exception {
        // Bill 22 has an empty GPSTime, so it is loaded but never posted.
        backend.put("api/v2/StoreOut/SendItemFilterForApp/List",
                JSON.parseArray("[{\"Id\":21,\"GPSTime\":\"2\"},{\"Id\":22,\"GPSTime\":\"\"}]"));
        backend.put("api/v2/Operation/OperationForApp/GetTransferList", JSON.parseArray("[{\"Id\":31,\"GPSTime\":3}]"));
        // Three bills load here, including the one without an interval.
        startFromMain(3);

        aMinutePasses();
        // Neither 2 nor 3 divides minute 1, so no location is requested.
        assertEquals("minute 1: nothing is due", 0, LocationClient.feedLocation(fix(BDLocation.TypeGpsLocation, 121.47, 31.23)));

        aMinutePasses();
        LocationClient.feedLocation(fix(BDLocation.TypeGpsLocation, 121.47, 31.23));
        waitFor("minute 2", () -> backend.lastRequest(UPLOAD) != null);
        // 2 divides 2 but 3 does not, so only 21 is posted.
        assertEquals(new HashSet<>(Arrays.asList("21")), ids());

        aMinutePasses();
        LocationClient.feedLocation(fix(BDLocation.TypeGpsLocation, 121.47, 31.23));
        // This waits on the ids because the minute-2 upload already makes lastRequest non-null.
        waitFor("minute 3", () -> ids().contains("31"));
        assertEquals(new HashSet<>(Arrays.asList("31")), ids());
    }

    /** A fix that failed, or one at 0,0, posts nothing. */
    @Test
    public void aFailedOrEmptyFixPostsNothing() throws Exception {
        backend.put("api/v2/StoreOut/SendItemFilterForApp/List", JSON.parseArray("[{\"Id\":21,\"GPSTime\":\"1\"}]"));
        startFromMain(1);

        aMinutePasses();
        // The fix is still requested, but its error type keeps it from being posted.
        assertEquals(1, LocationClient.feedLocation(fix(BDLocation.TypeServerError, 121.47, 31.23)));
        aMinutePasses();
        assertEquals(1, LocationClient.feedLocation(fix(BDLocation.TypeNetWorkLocation, 0, 0)));
        waitFor("a moment", () -> true);
        assertNull(backend.lastRequest(UPLOAD));
    }

    /** A bill delivered since (the list of bills on their way comes back empty) is posted no more. */
    @Test
    public void aDeliveredBillIsNotPosted() throws Exception {
        backend.put("api/v2/StoreOut/SendItemFilterForApp/List", JSON.parseArray("[{\"Id\":21,\"GPSTime\":\"1\"}]"));
        startFromMain(1);

        // The empty list replaces the first stub, and the reload on the next line picks it up.
        backend.put("api/v2/StoreOut/SendItemFilterForApp/List", JSON.parseArray("[]"));
        PollingUploadGPSEntity.getSendBillList();
        waitFor("the delivered bill to go", () -> PollingUploadGPSEntity.getNowPollingUploadGpsEntityListByType(PollingUploadGPSEntity.SENDBILL).isEmpty());
        aMinutePasses();
        assertEquals("nothing is due", 0, LocationClient.feedLocation(fix(BDLocation.TypeGpsLocation, 121.47, 31.23)));
    }

    /** MainActivity starts the service, which loads the bills that are on their way. */
    private void startFromMain(int bills) {
        loggedIn("admin");
        main = show(MainActivity.class);
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(PollingUploadGpsService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the started service, so it is created here from the captured
        // intent.
        Robolectric.buildService(PollingUploadGpsService.class, started).create();
        // Both lists load asynchronously, so this waits until their combined size reaches the
        // expected count.
        waitFor("the bills on their way", () -> PollingUploadGPSEntity.getNowPollingUploadGpsEntityListByType(PollingUploadGPSEntity.SENDBILL).size()
                + PollingUploadGPSEntity.getNowPollingUploadGpsEntityListByType(PollingUploadGPSEntity.OPERATION).size() == bills);
    }

    /** The service's minute tick, run now instead of 60 s later. */
    private static void aMinutePasses() throws Exception {
        // get(null) reads the field as static, and the stored future is then run directly as the
        // tick.
        Field future = PollingUploadGpsService.class.getDeclaredField("mScheduledFuture");
        future.setAccessible(true);
        ((Runnable) future.get(null)).run();
        // Idling the main looper runs any work that the tick posted there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BDLocation fix(int type, double lng, double lat) {
        BDLocation location = new BDLocation();
        location.setLocType(type);
        location.setLongitude(lng);
        location.setLatitude(lat);
        return location;
    }

    private HashSet<String> ids() {
        // This throws if no upload has happened yet, which is why callers wait for one first.
        return new HashSet<>(Arrays.asList(backend.lastRequest(UPLOAD).param("ids").split(",")));
    }
}
