/*
 * Drives the surplus audit through three screens against the seeded backend: the tab list of
 * operations, one operation's surplus records, and one record's product lines. At each step it
 * checks which Id the next request carries. The shared helper openSurplus leaves the detail screen
 * open and keeps the tab screen and the middle list in fields, so each test can act on the
 * detail's toolbar and then check which screens close. The tests cover agreeing, refusing with a
 * required note, and opening the record's photos.
 */
package com.seldetia.application.function.operation.operationaudit;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.operation.OperationApplyTestBase;
import com.seldetia.application.function.other.showimage.CommonImageBean;
import com.seldetia.application.function.other.showimage.CommonShowImageListActivity;

import java.util.ArrayList;

import org.junit.Test;

/** 盈余审核: an operation's surplus, by sales rep, audited line by line, its photos shown. */
public class OperationLoseAuditFragmentTest extends OperationApplyTestBase {

    /**
     * Every audit endpoint below is this prefix plus a suffix such as /List, /LoseList,
     * /LoseDetail, /Submit or /Cancel.
     */
    private static final String LOSE = "api/SClientOperation/LoseProductConfirm";

    private BaseTabActivity tabs;
    /**
     * Kept so the confirm test can check that the middle list closes along with the detail.
     */
    private OperationLoseAuditListActivity reps;

    /** Opens surplus 52 of operation 51 from the 盈余审核 tab of the 跟台审核 tile. */
    private OperationLoseAuditDetailActivity openSurplus() {
        backend.put(LOSE + "/List", rowsOf("[{\"Id\":51,\"ApplyCode\":\"SQ009\",\"OperationItemCode\":\"GT009\","
                + "\"HospitalName\":\"示例医院\",\"StatusName\":\"待审核\"}]"));
        backend.put(LOSE + "/LoseList", rowsOf("[{\"Id\":52,\"ServeiceUserTrueName\":\"张三\",\"StatusValue\":\"待审核\","
                + "\"SourceTypeName\":\"跟台\",\"Quantity\":3}]"));
        backend.put(LOSE + "/*Detail", rowsOf("[{\"Id\":521,\"ProductNo\":\"GK-05\",\"ProductName\":\"骨钉\",\"Quantity\":3}]"));
        tabs = openTile(GROUP, "跟台审核");
        View surplus = tab(tabs, 1).getView();
        waitForRequest(LOSE + "/List");
        shows(tabs, "SQ009", "GT009");
        tapRow(surplus, 0);

        reps = next(OperationLoseAuditListActivity.class);
        waitForRequest(LOSE + "/LoseList");
        // Tapping operation 51 must pass its Id as operationItemId; likewise the record's Id 52
        // becomes loseProductId below.
        assertEquals("51", backend.lastRequest(LOSE + "/LoseList").param("operationItemId"));
        shows(reps, "审核列表", "张三", "跟台");
        tapRow(reps, 0);

        OperationLoseAuditDetailActivity detail = next(OperationLoseAuditDetailActivity.class);
        waitForRequest(LOSE + "/LoseDetail");
        assertEquals("52", backend.lastRequest(LOSE + "/LoseDetail").param("loseProductId"));
        return detail;
    }

    @Test
    public void aSurplusIsConfirmedAndTheListsClose() {
        OperationLoseAuditDetailActivity detail = openSurplus();
        shows(detail, "审核明细", "GK-05", "骨钉");
        // The toolbar's right item leads to an audit with a note and the positive button, which
        // must send Submit for record 52.
        tap(detail, R.id.tvRightItem);
        audit("已核对", DialogAction.POSITIVE);
        waitForRequest(LOSE + "/Submit");
        assertEquals("52", backend.lastRequest(LOSE + "/Submit").param("loseItemId"));
        assertEquals("已核对", backend.lastRequest(LOSE + "/Submit").param("note"));
        waitFor("the detail to close", detail::isFinishing);
        // the sales reps' list closes too, and the surplus list reloads
        waitFor("the reps' list to close", reps::isFinishing);
        // A count of 2 means the operation list loaded once on opening and once more after the
        // submit.
        waitFor("the list again", () -> asked(LOSE + "/List") == 2);
    }

    @Test
    public void aSurplusIsCancelledWithAReason() {
        OperationLoseAuditDetailActivity detail = openSurplus();
        tap(detail, R.id.tvRightItem);
        // An empty note with the negative button only shows the toast; the test then taps again
        // and refuses with a note, which sends Cancel.
        audit("", DialogAction.NEGATIVE);
        assertEquals("拒绝必须填写审核意见!", toast());
        tap(detail, R.id.tvRightItem);
        audit("不是盈余", DialogAction.NEGATIVE);
        waitForRequest(LOSE + "/Cancel");
        assertEquals("52", backend.lastRequest(LOSE + "/Cancel").param("loseItemId"));
        assertEquals("不是盈余", backend.lastRequest(LOSE + "/Cancel").param("note"));
        waitFor("the detail to close", detail::isFinishing);
    }

    @Test
    public void theSurplusPhotosAreShown() {
        // Answers the photo request with two file names, so the photo screen must receive exactly
        // two beans, the first named a.jpg.
        backend.answer("api/Operation/LoseProduct/Photos", "{\"status\":1,\"okMsg\":\"\",\"rows\":[\"a.jpg\",\"b.jpg\"]}");
        OperationLoseAuditDetailActivity detail = openSurplus();
        tap(detail, R.id.tvRightItem2);
        waitForRequest("LoseProduct/Photos");
        assertEquals("52", backend.lastRequest("LoseProduct/Photos").param("loseItemId"));
        waitFor("the photos screen", () -> lastStarted() != null);
        Intent intent = lastStarted();
        assertEquals(CommonShowImageListActivity.class.getName(), intent.getComponent().getClassName());
        // The list is read either from a bundle extra or straight from the intent, so the check
        // holds whichever way the screen packs it.
        ArrayList<CommonImageBean> photos = intent.getBundleExtra("bundle") != null
                ? intent.getBundleExtra("bundle").getParcelableArrayList("parcelable_bean_array_list")
                : intent.getParcelableArrayListExtra("parcelable_bean_array_list");
        assertEquals(2, photos.size());
        assertEquals("a.jpg", photos.get(0).FileName);
    }
}
