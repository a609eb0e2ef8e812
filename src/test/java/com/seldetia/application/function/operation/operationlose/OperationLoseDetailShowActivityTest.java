/*
 * Tests the 缺货处理明细 of a leftover operation. Surplus list 81 is opened from the 遗留手术 tab through
 * the operation's third tab. It is then edited, submitted, handled into temp store or commission,
 * and its photos are shown and reported. aDraftSurplusList sets the backend answers, and
 * openTheSurplusList walks the screens to the list and checks that it was asked for with
 * loseProductId 81. Answers a test changes are set before the screen that asks for them opens. One
 * test drives ShowOperationRelationActivity through its lifecycle to check that leaving while its
 * requests are in flight shows no parse error.
 */
package com.seldetia.application.function.operation.operationlose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.operation.OperationTestBase;
import com.seldetia.application.function.operation.operation.OperationLoseAddDetaileActivity;
import com.seldetia.application.function.operation.operation.OperationLosePhotoActivity;
import com.seldetia.application.function.operation.operation.ResidueOperationListFragment;
import com.seldetia.application.function.operation.operation.ShowOperationRelationActivity;
import com.seldetia.application.function.other.showimage.CommonImageBean;
import com.seldetia.application.function.other.showimage.CommonShowImageListActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** 缺货处理明细 of a leftover operation: a surplus list's lines handled, corrected and submitted. */
public class OperationLoseDetailShowActivityTest extends OperationTestBase {

    /**
     * Path of the surplus list's lines; openTheSurplusList waits on it and checks its
     * loseProductId.
     */
    static final String LOSE_DETAIL = "api/SClientOperation/LoseProduct/LoseDetail";

    /** The leftover operation has one surplus list (81, a draft) with one screw to be used. */
    void aDraftSurplusList() {
        aLeftoverOperation();
        // Surplus list 81 has status 0 (草稿), the draft that the tests edit and submit.
        backend.put(LOSE + "/LoseForApp", rowsOf("[{\"Id\":81,\"Status\":0,\"StatusName\":\"草稿\",\"ServeiceUserTrueName\":\"李业务\","
                + "\"HandleTime\":\"2024-03-05\",\"HandleUserTrueName\":\"王处理\"}]"));
        backend.put(LOSE_DETAIL, rowsOf("[{\"Id\":811,\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\",\"Quantity\":1,\"Mark\":1,"
                + "\"ServiceId\":2,\"LotNo\":\"L1\",\"ValidDate\":\"2026-01-01\",\"Handle\":\"标已用\"}]"));
        // Hospital 11 and person 21 feed the add screen; 21 becomes the HospitalPersonId of a
        // temp-store handover.
        backend.put("api/v2/CommApiForApp/ListHospital", rowsOf("[{\"Id\":11,\"Name\":\"第一医院\"}]"));
        backend.put("api/v2/CommApiForApp/ListHospitalPerson", rowsOf("[{\"Id\":21,\"Name\":\"张医生\"}]"));
    }

    /** 遗留手术 → the operation → 缺货处理明细 → the surplus list. */
    OperationLoseDetailShowActivity openTheSurplusList() {
        aDraftSurplusList();
        BaseTabActivity tabs = residueTab();
        // Taps the first row of the leftover-operation list.
        tap(row(tabFragment(tabs, ResidueOperationListFragment.class).getView(), 0));
        ShowOperationRelationActivity relation = next(ShowOperationRelationActivity.class);
        // Index 2, the third tab, holds the loss lists.
        tapTab(relation.findViewById(R.id.stl_activity_show_operation_relation), 2);
        ListView lists = relation.findViewById(R.id.lv_lose_list);
        // The tab shows the remaining total of 2 and list 81's people and status before its row is
        // clicked.
        shows(relation, "剩余货品合计：2", "李业务", "草稿", "王处理");
        // performItemClick with the first row's view at position 0 opens list 81.
        lists.performItemClick(lists.getChildAt(0), 0, 0);
        OperationLoseDetailShowActivity surplus = next(OperationLoseDetailShowActivity.class);
        // The lines are asked for after the screen starts, so the test waits before checking
        // loseProductId.
        waitForRequest(LOSE_DETAIL);
        assertEquals("81", backend.lastRequest(LOSE_DETAIL).param("loseProductId"));
        return surplus;
    }

    @Test
    public void leavingBeforeTheLossListsAnswerShowsNoError() throws Exception {
        aDraftSurplusList();
        BaseTabActivity tabs = residueTab();
        tap(row(tabFragment(tabs, ResidueOperationListFragment.class).getView(), 0));
        // build returns a controller for the started intent, so the test can pause, resume and
        // destroy this screen itself.
        ActivityController<ShowOperationRelationActivity> relation = build(ShowOperationRelationActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tapTab(relation.get().findViewById(R.id.stl_activity_show_operation_relation), 2);
        shows(relation.get(), "剩余货品合计：2", "草稿");

        // back on the screen, the tab asks for both lists again; the user leaves before they answer
        long asked = backend.requests().stream().filter(r -> r.path.endsWith("LeftDetails")).count();
        // The count is taken before pause().resume(), which makes the tab ask for its lists again;
        // only request paths ending in LeftDetails are counted.
        relation.pause().resume();
        // Loops until at least one new LeftDetails request is recorded and the OkHttp dispatcher
        // has no running call. It polls every 20 ms with no time limit.
        while (backend.requests().stream().filter(r -> r.path.endsWith("LeftDetails")).count() == asked
                || OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() > 0) {
            Thread.sleep(20);
        }
        // The screens are destroyed at that point, and no JSON解析失败! toast may follow.
        destroyScreens();
        assertNotEquals("JSON解析失败!", toast());
    }

    @Test
    public void theSurplusListIsCorrectedAndSubmitted() {
        OperationLoseDetailShowActivity surplus = openTheSurplusList();
        // The draft list offers 编辑 and 提交, and 合计数：1 is the one screw.
        shows(surplus, "缺货处理明细", "合计数：1", "GK-01", "标已用", "编辑", "提交");

        // 编辑: one more screw was used; 保存 sends the line's quantity
        tap(surplus.getWindow().getDecorView(), "编辑");
        // Edit mode is ready once 保存 shows and the first row's plus button is visible; the plus
        // tap below needs both.
        waitFor("the lines to edit", () -> shows(surplus, "保存") != null
                && row(surplus.getWindow().getDecorView(), 0).findViewById(R.id.ic_plus).getVisibility() == View.VISIBLE);
        // One plus on tv1 takes the line from 1 to 2.
        tap(row(surplus.getWindow().getDecorView(), 0).findViewById(R.id.tv1).findViewById(R.id.ic_plus));
        tap(surplus.getWindow().getDecorView(), "保存");
        waitForRequest(LOSE + "/UpdateQuantity");
        JSONArray sent = JSON.parseArray(backend.lastRequest(LOSE + "/UpdateQuantity").body);
        JSONObject corrected = sent.getJSONObject(0);
        assertEquals(811, corrected.getIntValue("Id"));
        assertEquals(2, corrected.getIntValue("Quantity"));
        assertEquals(1, corrected.getIntValue("Mark"));
        assertEquals(2, corrected.getIntValue("ServiceId"));

        // 提交 sends list id 81 as loseItemId and closes the list screen.
        tap(surplus.getWindow().getDecorView(), "提交");
        waitForRequest(LOSE + "/Submit");
        assertEquals("81", backend.lastRequest(LOSE + "/Submit").param("loseItemId"));
        waitFor("the surplus list to close", surplus::isFinishing);
    }

    @Test
    public void aLeftoverScrewIsHandedToATempStoreKeeper() {
        OperationLoseDetailShowActivity surplus = openTheSurplusList();
        // tvRightItem opens the add screen, which asks for hospitals and their people.
        tap(surplus.findViewById(R.id.tvRightItem));
        OperationLoseAddDetaileActivity add = next(OperationLoseAddDetaileActivity.class);
        waitForRequest("api/v2/CommApiForApp/ListHospitalPerson");
        // The hospital request carries OperationItemId 9.
        assertEquals("9", backend.lastRequest("api/v2/CommApiForApp/ListHospital").param("OperationItemId"));
        shows(add, "添加缺货处理明细", "第一医院", "张医生", "骨科螺钉");

        // the hospital's keeper takes one of the two screws into temp store
        ListView lines = add.findViewById(R.id.lv_operation_lose_detail);
        // One plus on the first line's cv_qty hands over one of the two screws.
        tap(lines.getChildAt(0).findViewById(R.id.cv_qty).findViewById(R.id.ic_plus));
        // tv_turn_ts sends ResultType 2 with the selected person 21 and list 81; its detail
        // carries lot L1 and quantity 1.
        tap(add.findViewById(R.id.tv_turn_ts));
        waitForRequest(LOSE + "/LoseList/AddOrUpdateDetail");
        JSONObject sent = (JSONObject) backend.lastRequest(LOSE + "/LoseList/AddOrUpdateDetail").json();
        assertEquals(2, sent.getIntValue("ResultType"));
        assertEquals(21, sent.getIntValue("HospitalPersonId"));
        assertEquals(81, sent.getIntValue("OperationLoseProductId"));
        JSONObject handed = sent.getJSONArray("Details").getJSONObject(0);
        assertEquals("L1", handed.getString("LotNo"));
        assertEquals(1, handed.getIntValue("Quantity"));
    }

    @Test
    public void aSurplusIsHandledOnlyWithSomethingToHandAndTempStoreNeedsAKeeper() {
        OperationLoseDetailShowActivity surplus = openTheSurplusList();
        // This is set after opening but before the add screen asks, so the add screen finds no
        // keeper.
        backend.put("api/v2/CommApiForApp/ListHospitalPerson", rowsOf("[]"));
        tap(surplus.findViewById(R.id.tvRightItem));
        OperationLoseAddDetaileActivity add = next(OperationLoseAddDetaileActivity.class);
        waitForRequest("api/v2/CommApiForApp/ListHospitalPerson");
        shows(add, "骨科螺钉");

        // Temp store without a keeper and commission with nothing selected are both refused with a
        // toast, and nothing is sent.
        tap(add.findViewById(R.id.tv_turn_ts));
        assertEquals("请添加暂存人", toast());
        tap(add.findViewById(R.id.tv_turn_commission));
        assertEquals("请添加明细", toast());
        assertNull(backend.lastRequest(LOSE + "/LoseList/AddOrUpdateDetail"));
    }

    @Test
    public void leftoverScrewsGoOnCommissionWithoutAKeeper() {
        OperationLoseDetailShowActivity surplus = openTheSurplusList();
        backend.put("api/v2/CommApiForApp/ListHospitalPerson", rowsOf("[]"));
        tap(surplus.findViewById(R.id.tvRightItem));
        OperationLoseAddDetaileActivity add = next(OperationLoseAddDetaileActivity.class);
        waitForRequest("api/v2/CommApiForApp/ListHospitalPerson");
        ListView lines = add.findViewById(R.id.lv_operation_lose_detail);
        shown(add);
        // Plus taps run 0→1→2. A third would pass the two screws there are to handle, so a toast
        // refuses it and the quantity stays 2.
        tap(lines.getChildAt(0).findViewById(R.id.cv_qty).findViewById(R.id.ic_plus));
        tap(lines.getChildAt(0).findViewById(R.id.cv_qty).findViewById(R.id.ic_plus));
        tap(lines.getChildAt(0).findViewById(R.id.cv_qty).findViewById(R.id.ic_plus));
        assertEquals("超过需处理的数量", toast());
        // Commission sends ResultType 1, no HospitalPersonId key at all, and the capped quantity
        // 2.
        tap(add.findViewById(R.id.tv_turn_commission));
        waitForRequest(LOSE + "/LoseList/AddOrUpdateDetail");
        JSONObject sent = (JSONObject) backend.lastRequest(LOSE + "/LoseList/AddOrUpdateDetail").json();
        assertEquals(1, sent.getIntValue("ResultType"));
        assertFalse(sent.containsKey("HospitalPersonId"));
        assertEquals(2, sent.getJSONArray("Details").getJSONObject(0).getIntValue("Quantity"));
    }

    @Test
    public void theSurplusListsPhotosAreShownAndReported() {
        // Photos answers with two stored paths for list 81.
        backend.answer(LOSE + "/Photos", "{\"rows\":[\"lose/81/a.jpg\",\"lose/81/b.jpg\"]}");
        OperationLoseDetailShowActivity surplus = openTheSurplusList();
        // 预览 asks for the photos with loseItemId 81 and, once answered, starts the image list
        // screen.
        tap(surplus.getWindow().getDecorView(), "预览");
        waitForRequest(LOSE + "/Photos");
        assertEquals("81", backend.lastRequest(LOSE + "/Photos").param("loseItemId"));
        // The image screen starts only after the answer arrives, so the test waits for it before
        // taking the intent.
        waitFor("the photos", () -> Shadows.shadowOf(surplus).peekNextStartedActivity() != null);
        Intent photos = Shadows.shadowOf(surplus).getNextStartedActivity();
        assertEquals(CommonShowImageListActivity.class.getName(), photos.getComponent().getClassName());
        // The image list gets the paths as CommonImageBean items in answer order, the list id 81,
        // and UploadOrDelete as its delete path.
        ArrayList<CommonImageBean> shownPhotos = photos.getParcelableArrayListExtra("parcelable_bean_array_list");
        assertEquals("lose/81/b.jpg", shownPhotos.get(1).FileName);
        assertEquals(81, photos.getIntExtra("id", 0));
        assertEquals(LOSE + "/UploadOrDelete", photos.getStringExtra("delete_url"));

        // 上报 opens the report screen. Its tvRightItem uploads to UploadOrDelete for list 81, then
        // the screen closes and a success toast shows.
        tap(surplus.getWindow().getDecorView(), "上报");
        OperationLosePhotoActivity report = next(OperationLosePhotoActivity.class);
        tap(report.findViewById(R.id.tvRightItem));
        waitForRequest(LOSE + "/UploadOrDelete");
        assertEquals("81", backend.lastRequest(LOSE + "/UploadOrDelete").param("loseItemId"));
        waitFor("the report screen to close", report::isFinishing);
        assertEquals("照片上传成功!", toast());
    }
}
