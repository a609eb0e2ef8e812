/*
 * Opens the audit tab of the temp-store initialization tile and, from its list, initialization 41
 * waiting for audit. The audit dialog's positive button agrees and sends the opinion with Id 41;
 * its negative button rejects. A reject with no opinion only shows a toast and sends nothing; with
 * an opinion it is sent like an agree. The openAudit helper logs in and stubs the list and the
 * lines before each test, and waits for the lines to be asked for by Id 41.
 */
package com.seldetia.application.function.tempstorage.initialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;

import org.junit.Test;

/** 暂存初始化 审核: an initialization waiting for audit is agreed, or rejected with an opinion. */
public class InitializationAuditDetailActivityTest extends JobTestBase {

    private static final String AUDIT = "api/v2/TempStore/TempStoreImportAuditApi";

    @Test
    public void anInitializationIsAgreed() {
        // Each test starts from the list, as a user does, through the helper.
        InitializationAuditDetailActivity detail = openAudit();
        String shown = shown(detail);
        assertTrue(shown, shown.contains("暂存初始化明细") && shown.contains("骨科钢板"));
        // The second right item opens the audit dialog that holds the opinion field.
        tap(detail, R.id.tvRightItem2);
        MaterialDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.opinion)).setText("数量无误");
        // The positive button agrees with the opinion typed.
        press(dialog, DialogAction.POSITIVE);
        waitForRequest(AUDIT + "/SaveAgreeAsync");
        JSONObject sent = (JSONObject) backend.lastRequest("SaveAgreeAsync").json();
        // The Id is sent as a number in the JSON body, not as a string.
        assertEquals(41, sent.getIntValue("Id"));
        assertEquals("数量无误", sent.getString("WfOpinion"));
        // The detail closes after an agree.
        waitFor("the detail to close", detail::isFinishing);
    }

    @Test
    public void aRejectNeedsAnOpinion() {
        InitializationAuditDetailActivity detail = openAudit();
        tap(detail, R.id.tvRightItem2);
        // With the opinion left empty, the reject is refused on the spot and only a toast shows.
        press(dialog(), DialogAction.NEGATIVE);
        assertEquals("驳回必须填写审核意见!", toast());
        assertNull(backend.lastRequest("SaveRejectAsync"));

        // The dialog is opened again, since the refused reject did not keep it for a second try.
        tap(detail, R.id.tvRightItem2);
        MaterialDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.opinion)).setText("批号不符");
        // The same negative button now sends the reject with its opinion.
        press(dialog, DialogAction.NEGATIVE);
        waitForRequest(AUDIT + "/SaveRejectAsync");
        JSONObject sent = (JSONObject) backend.lastRequest("SaveRejectAsync").json();
        assertEquals(41, sent.getIntValue("Id"));
        assertEquals("批号不符", sent.getString("WfOpinion"));
    }

    /** The 审核 tab of the 暂存初始化 tile, and initialization 41 opened from its list. */
    private InitializationAuditDetailActivity openAudit() {
        // Logs in before the tile is opened.
        loggedIn("admin");
        backend.put(AUDIT + "/GetTempStoreImportAuditAsync", rowsOf("[{\"Id\":41,\"Code\":\"CSH041\",\"WfStatus\":1,\"WfStatusName\":\"待审核\","
                + "\"BillDate\":\"2024-03-07\",\"HospitalName\":\"市一医院\",\"UserName\":\"li\"}]"));
        backend.put(AUDIT + "/GetTempStoreImportDetailAsync", rowsOf("[{\"Id\":411,\"ProductNo\":\"GB-02\",\"ProductName\":\"骨科钢板\","
                + "\"Quantity\":2,\"Type\":\"2\"}]"));
        // The tile is found by its group, then by its name.
        BaseTabActivity tabs = openTile("暂存管理", "暂存初始化");
        // The second tab lists the initializations waiting for audit.
        Fragment audits = tab(tabs, 1);
        waitForRequest(AUDIT + "/GetTempStoreImportAuditAsync");
        assertTrue(shown(tabs).contains("CSH041"));
        // Tapping the first row of the audit tab opens its detail.
        tap(row(audits.getView(), 0));
        InitializationAuditDetailActivity detail = next(InitializationAuditDetailActivity.class);
        waitForRequest(AUDIT + "/GetTempStoreImportDetailAsync");
        // The lines are asked for by the Id 41 of the row tapped, under importId.
        assertEquals("41", backend.lastRequest(AUDIT + "/GetTempStoreImportDetailAsync").param("importId"));
        return detail;
    }
}
