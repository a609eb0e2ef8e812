/*
 * Tests the doctor-binding form opened from its tile on MainActivity, with the backend answering
 * the hospital and doctor lists. A scan is simulated by feeding text to the capture screen and
 * handing its result back to the form. The tests check which scanned texts are sent as OpenID and
 * AppID with the chosen doctor, how a server refusal is shown, and that the logo opens the image
 * viewer on a readable image.
 */
package com.seldetia.application.function.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.MainActivity;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.base.manager.FunctionCheckManager;
import com.seldetia.application.function.other.showimage.CommonImageBean;
import com.sellavio.PicViewerActivity;

import java.io.InputStream;
import java.util.ArrayList;

import backend.BackendRequest;
import okhttp3.HttpUrl;
import cn.itguy.zxingportrait.CaptureActivity;
import cn.itguy.zxingportrait.CaptureView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * 绑定医生微信: the tile opens the form, the hospital and doctor pickers load, the doctor's WeChat code is
 * scanned and its ids are sent with the doctor.
 */
public class AboutUsActivityTest extends JobTestBase {

    @Test
    public void bindsTheDoctorToTheScannedWeChatIds() {
        // the statistics host under another name, to tell its requests apart
        Api.BASEPATH_STATISTICS = "https://localhost:" + HttpUrl.get(backend.url()).port() + "/";
        AboutUsActivity about = openFromTile();
        waitFor("the doctors", () -> textOf(about.getWindow().getDecorView()).contains("张医生"));
        // The hospital list is fetched from the statistics address.
        assertEquals("localhost", backend.lastRequest("api/v1/CommAPI/GetHospitalsByUserExtend").host);
        // The doctor list is asked for the first hospital's Id, 11, from the answer put in
        // openFromTile.
        assertEquals("11", backend.lastRequest("api/v2/CommApiForApp/ListHospitalPerson").param("HospitalId"));

        scan(about, "{\"OpenId\":\"o-42\",\"AppId\":\"wx-7\"}");

        waitFor("the binding", () -> "操作成功".equals(toast()));
        BackendRequest sent = backend.lastRequest("api/WeChat/LotterySave/SaveOpenID");
        // PersonID is the Id of the one doctor, 21; OpenID and AppID are the scanned JSON's OpenId
        // and AppId.
        assertEquals("21", sent.param("PersonID"));
        assertEquals("o-42", sent.param("OpenID"));
        assertEquals("wx-7", sent.param("AppID"));
    }

    /** A code that is no JSON, or lacks one id, is refused; so is one after a good code, whose ids are not kept. */
    @Test
    public void refusesCodesWithoutBothIds() {
        AboutUsActivity about = openFromTile();
        waitFor("the doctors", () -> textOf(about.getWindow().getDecorView()).contains("张医生"));

        scan(about, "https://example.invalid/not-a-binding-code");
        waitFor("the refusal", () -> "不是正确的二维码".equals(toast()));

        scan(about, "{\"OpenId\":\"o-42\",\"AppId\":\"wx-7\"}");
        waitFor("the binding", () -> "操作成功".equals(toast()));

        scan(about, "{\"OpenId\":\"o-43\"}");
        waitFor("the refusal", () -> "不是正确的二维码".equals(toast()));
        // Of the three scans only the good one reached the server; the last scan lacks AppId, and
        // the good code's AppId was not reused for it.
        assertEquals(1, backend.requests().stream().filter(r -> r.path.endsWith("SaveOpenID")).count());
    }

    @Test
    public void showsTheServersRefusal() {
        // An errorCode of 1 makes the form show the errorMsg as a toast instead of the success
        // text.
        backend.answer("api/WeChat/LotterySave/SaveOpenID", "{\"errorCode\":1,\"errorMsg\":\"该医生已绑定微信\"}");
        AboutUsActivity about = openFromTile();
        waitFor("the doctors", () -> textOf(about.getWindow().getDecorView()).contains("张医生"));

        scan(about, "{\"OpenId\":\"o-42\",\"AppId\":\"wx-7\"}");

        waitFor("the refusal", () -> "该医生已绑定微信".equals(toast()));
    }

    /** The logo opens the viewer on the image that the screen names by its number. */
    @Test
    public void theLogoShowsTheFollowImage() throws Exception {
        AboutUsActivity about = openFromTile();
        // Taps the view that shows the app's name.
        tap(about.getWindow().getDecorView(), about.getString(R.string.app_name));

        PicViewerActivity viewer = next(PicViewerActivity.class);
        ArrayList<CommonImageBean> images = viewer.getIntent().getParcelableArrayListExtra("parcelable_bean_array_list");
        // The first image's urlNotFile is opened through the viewer's content resolver, and
        // decoding it must give a bitmap.
        Uri uri = Uri.parse(images.get(0).urlNotFile);
        try (InputStream in = viewer.getContentResolver().openInputStream(uri)) {
            assertNotNull("the image at " + uri, BitmapFactory.decodeStream(in));
        }
    }

    private AboutUsActivity openFromTile() {
        // Both lists are set before the form opens, so that its first requests get them.
        backend.put("api/v1/CommAPI/GetHospitalsByUserExtend", JSONArray.parseArray("[{\"Id\":11,\"Name\":\"第一医院\"}]"));
        backend.put("api/v2/CommApiForApp/ListHospitalPerson", JSONArray.parseArray("[{\"Id\":21,\"Name\":\"张医生\"}]"));
        loggedIn("admin");
        MainActivity main = showModules();
        tapTile(main, "绑定医生微信");
        return next(AboutUsActivity.class);
    }

    /** Taps 开始绑定相关信息 and lets the scanner read the text; its answer goes back to the form. */
    private static void scan(AboutUsActivity about, String text) {
        about.findViewById(R.id.tvCreate).performClick();
        // The request for a result is peeked before next takes the started activity, so that its
        // intent is still at hand for receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(about).peekNextStartedActivityForResult();
        CaptureActivity capture = next(CaptureActivity.class);
        // The capture screen must accept the text as a decode result.
        assertTrue(CaptureView.feedDecodeResult(text));
        // Hands the capture's result code and intent back to the form, as the platform would when
        // the scanner finishes.
        shadowOf(about).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }
}
