/*
 * Drives the 暂存初始化 tile from its list into one initialization's detail and checks the workflow
 * action that the initialization's status offers. The helper open primes the list and detail
 * endpoints with a single row for the given id and status, logs in and opens the tile. It then
 * taps the first row and checks that the detail request names that id before it hands back the
 * screen. Each test taps its action button, checks that the matching request carries the same id
 * and waits for the detail to close.
 */
package com.seldetia.application.function.tempstorage.initialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;

import org.junit.Test;

/** 暂存初始化 申请: a draft initialization shows its lines and is sent for audit; an audited one is executed. */
public class InitializationDetailActivityTest extends JobTestBase {

    /**
     * Common prefix of every initialization endpoint: requests are awaited by prefix plus action,
     * but looked up afterwards by the action name alone.
     */
    private static final String IMPORT = "api/v2/TempStore/TempStoreImportApi";

    @Test
    public void aDraftInitializationIsSubmitted() {
        // Status 0 is the draft state, and its right-hand button sends the initialization for
        // audit.
        InitializationDetailActivity detail = open(31, 0, "草稿");

        tap(detail, R.id.tvRightButton);
        waitForRequest(IMPORT + "/SubmitAuditAsync");
        assertEquals("31", backend.lastRequest("SubmitAuditAsync").param("Id"));
        waitFor("the detail to close", detail::isFinishing);
    }

    @Test
    public void anAuditedInitializationIsExecuted() {
        InitializationDetailActivity detail = open(32, 2, "已审核");
        // In status 2 the label 执行 must sit on the centre button, so the text is found and its
        // view id compared before that button is tapped.
        assertEquals(R.id.tvCenterButton, viewWithText(detail.getWindow().getDecorView(), "执行").getId());

        tap(detail, R.id.tvCenterButton);
        waitForRequest(IMPORT + "/ExecuteAsync");
        assertEquals("32", backend.lastRequest("ExecuteAsync").param("Id"));
        waitFor("the detail to close", detail::isFinishing);
    }

    /** Opens admin's initialization with this status from the tile's list: its detail shows its line. */
    private InitializationDetailActivity open(int id, int wfStatus, String statusName) {
        loggedIn("admin");
        // The code is built from the id, so id 31 lists as CSH031, which the list check below
        // looks for.
        backend.put(IMPORT + "/GetTempStoreImportAsync", rowsOf("[{\"Id\":" + id + ",\"Code\":\"CSH0" + id + "\",\"WfStatus\":" + wfStatus
                + ",\"WfStatusName\":\"" + statusName + "\",\"BillDate\":\"2024-03-07\",\"HospitalName\":\"市一医院\",\"UserName\":\"admin\","
                + "\"MarkPaymentModelStr\":\"定率寄售\"}]"));
        backend.put(IMPORT + "/GetTempStoreImportDetailAsync", rowsOf("[{\"Id\":311,\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\","
                + "\"Quantity\":3,\"LotNo\":\"L1\",\"Type\":\"2\"}]"));

        BaseTabActivity tabs = openTile("暂存管理", "暂存初始化");
        waitForRequest(IMPORT + "/GetTempStoreImportAsync");
        String list = shown(tabs);
        assertTrue(list, list.contains("CSH0" + id) && list.contains("定率寄售"));
        // Row 0 is the one initialization the list endpoint answers with.
        tap(row(tabs.getWindow().getDecorView(), 0));
        InitializationDetailActivity detail = next(InitializationDetailActivity.class);
        waitForRequest(IMPORT + "/GetTempStoreImportDetailAsync");
        // ImportId must echo the tapped row's id, which shows the detail loads the lines of the
        // initialization that was picked.
        assertEquals(String.valueOf(id), backend.lastRequest("GetTempStoreImportDetailAsync").param("ImportId"));
        String shown = shown(detail);
        assertTrue(shown, shown.contains("骨科螺钉") && shown.contains("GK-01"));
        return detail;
    }
}
