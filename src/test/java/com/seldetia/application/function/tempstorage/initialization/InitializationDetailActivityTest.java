package com.seldetia.application.function.tempstorage.initialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;

import org.junit.Test;

/** 暂存初始化 申请: a draft initialization shows its lines and is sent for audit. */
public class InitializationDetailActivityTest extends JobTestBase {

    private static final String IMPORT = "api/v2/TempStore/TempStoreImportApi";

    @Test
    public void aDraftInitializationIsSubmitted() {
        loggedIn("admin");
        backend.put(IMPORT + "/GetTempStoreImportAsync", rowsOf("[{\"Id\":31,\"Code\":\"CSH031\",\"WfStatus\":0,\"WfStatusName\":\"草稿\","
                + "\"BillDate\":\"2024-03-07\",\"HospitalName\":\"市一医院\",\"UserName\":\"admin\",\"MarkPaymentModelStr\":\"定率寄售\"}]"));
        backend.put(IMPORT + "/GetTempStoreImportDetailAsync", rowsOf("[{\"Id\":311,\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\","
                + "\"Quantity\":3,\"LotNo\":\"L1\",\"Type\":\"2\"}]"));

        BaseTabActivity tabs = openTile("暂存管理", "暂存初始化");
        waitForRequest(IMPORT + "/GetTempStoreImportAsync");
        String list = shown(tabs);
        assertTrue(list, list.contains("CSH031") && list.contains("定率寄售"));
        tap(row(tabs.getWindow().getDecorView(), 0));
        InitializationDetailActivity detail = next(InitializationDetailActivity.class);
        waitForRequest(IMPORT + "/GetTempStoreImportDetailAsync");
        assertEquals("31", backend.lastRequest("GetTempStoreImportDetailAsync").param("ImportId"));
        String shown = shown(detail);
        assertTrue(shown, shown.contains("骨科螺钉") && shown.contains("GK-01"));

        tap(detail, R.id.tvRightButton);
        waitForRequest(IMPORT + "/SubmitAuditAsync");
        assertEquals("31", backend.lastRequest("SubmitAuditAsync").param("Id"));
        waitFor("the detail to close", detail::isFinishing);
    }
}
