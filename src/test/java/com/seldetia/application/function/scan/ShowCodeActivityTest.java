package com.seldetia.application.function.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.SplashActivity;
import com.seldetia.application.bean.User;
import com.seldetia.application.util.ACacheUtil;

import java.time.Duration;

import backend.BackendRequest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ShowCodeActivityTest extends JobTestBase {

    private static final String SEND = "api/v2/StoreOut/SalesStoreOutForApp/CreateSend";

    private ActivityController<ShowCodeActivity> screen;

    /** Destroyed as the system destroys a finished screen: it lets the splash screen go on to the next one again. */
    @After
    public void destroyScreen() {
        if (screen != null) {
            screen.destroy();
        }
    }

    /** Show a pick code: a sales-out bill's code carries its id; at the first location the delivery is started with it. */
    @Test
    public void thePickCodeStartsTheDeliveryWithTheLocation() {
        loggedInAdmin();
        backend.answer(SEND, "{\"okMsg\":\"已开始配送\",\"Data\":1}");
        // as the out-bill screens start it for a sales-out bill (out type 0)
        ShowCodeActivity show = open(pickIntent(2, 7, "XC0007"));
        waitFor("the bar code and the QR code", () -> drawn(show, R.id.iv_code) && drawn(show, R.id.iv_qrcode));

        String code = ((TextView) show.findViewById(R.id.tv_code)).getText().toString();
        assertTrue(code, code.startsWith(ShowCodeActivity.getEncodeString("admin***")));
        assertTrue(code, code.endsWith(ShowCodeActivity.getEncodeString("***7")));
        assertEquals("XC0007", ((TextView) show.findViewById(R.id.tv_billCode)).getText().toString());

        assertEquals(1, LocationClient.feedLocation(fix(121.47, 31.23)));
        waitFor("the delivery start", show::isFinishing);
        BackendRequest sent = backend.lastRequest(SEND);
        assertEquals("7", sent.param("id"));
        assertEquals("XC0007", sent.param("outCode"));
        JSONObject gps = JSON.parseObject(sent.param("gps"));
        assertEquals(121.47, gps.getDoubleValue("lng"), 1e-9);
        assertEquals(31.23, gps.getDoubleValue("lat"), 1e-9);
    }

    /** Until the server has the delivery the screen sends again every 3 s; a CanCreate answer closes it. */
    @Test
    public void theScreenSendsAgainUntilTheServerHasTheDelivery() {
        loggedInAdmin();
        backend.answer(SEND, "{\"okMsg\":\"未拣货\",\"Data\":0}");
        // as the delivery note screen starts it
        ShowCodeActivity.forSendBill(RuntimeEnvironment.getApplication(), 8, true, ShowCodeActivity.PICKTYEP.SALESOUT);
        ShowCodeActivity show = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        LocationClient.feedLocation(fix(121.47, 31.23));
        waitFor("the first send", () -> sends() == 1);
        assertEquals("8", backend.lastRequest(SEND).param("id"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor("the second send", () -> sends() == 2);
        assertFalse(show.isFinishing());

        backend.answer(SEND, "{\"okMsg\":\"可以配送\",\"Data\":0,\"CanCreate\":1}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor("the screen to close", show::isFinishing);
    }

    /** A dispatch with nothing to pick (pick type 5) is named by the device's id, in the code and in the JSON sent. */
    @Test
    public void aDispatchWithoutPickIsNamedByTheDevice() {
        loggedInAdmin();
        String send = "api/v2/Finance/OutForAppNew/CreateSendForUUID";
        backend.answer(send, "{\"status\":1,\"Msg\":\"ok\",\"Data\":{\"UpdateGps\":1}}");
        // as the dispatch list starts it for the bills chosen there
        Bundle bundle = new Bundle();
        bundle.putInt("pick_type", 5);
        bundle.putBoolean("is_need_uuid_to_create_code", true);
        ShowCodeActivity show = open(new Intent(RuntimeEnvironment.getApplication(), ShowCodeActivity.class).putExtras(bundle));
        waitFor("the bar code and the QR code", () -> drawn(show, R.id.iv_code) && drawn(show, R.id.iv_qrcode));

        LocationClient.feedLocation(fix(121.47, 31.23));
        waitFor("the delivery start", show::isFinishing);
        JSONObject sent = JSON.parseObject(backend.lastRequest(send).body);
        String uuid = sent.getString("uuid");
        assertFalse(uuid.isEmpty());
        String code = ((TextView) show.findViewById(R.id.tv_code)).getText().toString();
        assertTrue(code, code.endsWith(ShowCodeActivity.getEncodeString("***" + uuid)));
        assertEquals(121.47, JSON.parseObject(sent.getString("gps")).getDoubleValue("lng"), 1e-9);
    }

    /** A return to the agent (out type 2, pick type 4) starts its delivery at the send endpoint, not at the check. */
    @Test
    public void aReturnToTheAgentStartsTheDelivery() {
        loggedInAdmin();
        String send = "api/BackToAgent/StoreOut/CheckSend";
        backend.answer(send, "{\"okMsg\":\"已开始配送\",\"Data\":1}");
        ShowCodeActivity show = open(pickIntent(ShowCodeActivity.PICKTYEP.ORDERENTRUSTBACK, 9, "TH0009"));
        LocationClient.feedLocation(fix(121.47, 31.23));
        waitFor("the delivery start", show::isFinishing);
        assertEquals("9", backend.lastRequest(send).param("id"));
    }

    /** Opened again after it was closed once, the code screen still keeps the splash from jumping on. */
    @Test
    public void aCodeScreenOpenedAgainStillKeepsTheSplashFromJumping() {
        loggedInAdmin();
        open(pickIntent(ShowCodeActivity.PICKTYEP.COMMON, 7, "XC0007"));
        screen.destroy();
        open(pickIntent(ShowCodeActivity.PICKTYEP.COMMON, 7, "XC0007"));
        // the fix both screens wait for
        LocationClient.feedLocation(fix(121.47, 31.23));
        assertTrue(show(SplashActivity.class).isFinishing());
    }

    /** A send that fails after the user left the screen (the location came late) is not sent again. */
    @Test
    public void aFailedSendAfterTheScreenClosedIsNotSentAgain() {
        loggedInAdmin();
        backend.answer(SEND, "{\"errorMsg\":\"服务器忙\"}");
        open(pickIntent(2, 7, "XC0007"));
        screen.destroy();
        screen = null;
        LocationClient.feedLocation(fix(121.47, 31.23));
        waitForRequest(SEND);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        assertEquals(1, sends());
    }

    /** Opened without extras, as the operation lists' 取货码 opens it, the screen shows the user's code. */
    @Test
    public void thePickupCodeWithoutABillShowsTheUsersCode() {
        loggedInAdmin();
        ShowCodeActivity show = open(new Intent(RuntimeEnvironment.getApplication(), ShowCodeActivity.class));
        LocationClient.feedLocation(fix(121.47, 31.23));
        waitFor("the bar code and the QR code", () -> drawn(show, R.id.iv_code) && drawn(show, R.id.iv_qrcode));
        String code = ((TextView) show.findViewById(R.id.tv_code)).getText().toString();
        assertTrue(code, code.startsWith(ShowCodeActivity.getEncodeString("admin***")));
    }

    private ShowCodeActivity open(Intent intent) {
        screen = Robolectric.buildActivity(ShowCodeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /** As the login leaves it: besides the token and user name, the user in the ACache. */
    private void loggedInAdmin() {
        loggedIn("admin");
        ACacheUtil.setUser(new User("admin", "123456"));
    }

    private static Intent pickIntent(int pickType, int id, String outCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("pick_type", pickType);
        bundle.putInt("id", id);
        bundle.putString("out_code", outCode);
        bundle.putBoolean("is_use_id_to_create_code", true);
        return new Intent(RuntimeEnvironment.getApplication(), ShowCodeActivity.class).putExtras(bundle);
    }

    private static boolean drawn(ShowCodeActivity show, int id) {
        Drawable drawable = ((ImageView) show.findViewById(id)).getDrawable();
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null;
    }

    private static BDLocation fix(double lng, double lat) {
        BDLocation location = new BDLocation();
        location.setLocType(BDLocation.TypeGpsLocation);
        location.setLongitude(lng);
        location.setLatitude(lat);
        return location;
    }

    private int sends() {
        int n = 0;
        for (BackendRequest request : backend.requests()) {
            if (request.path.equals(SEND)) {
                n++;
            }
        }
        return n;
    }
}
