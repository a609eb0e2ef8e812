package com.seldetia.application.function.distributionaudit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.function.FinanceTestBase;
import com.seldetia.application.function.statisticalform.consignment.AuditApprovalProcessActivity;

import backend.BackendRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 经销垫资查询 (我的统计): the search form, the advances found and one advance's detail. */
public class DistributionSearchActivityTest extends FinanceTestBase {

    /**
     * The end of the search path, which waitForRequest and lastRequest match requests on.
     */
    private static final String SEARCH = "api/v1/PurchaseFunded/SearchPurchaseFunedItem";

    private DistributionSearchActivity openForm() {
        tapTile(true, "经销垫资查询");
        return nextAfter(DistributionSearchActivity.class);
    }

    @Test
    public void runningAdvancesOfACompanyAreFoundAndLookedAt() {
        // The canned advance has WfStatus 7 and WfStatusName 运行中, the status the test picks below.
        backend.put("api/v1/PurchaseFunded", rowsOf("[{\"Id\":51,\"Code\":\"JX051\",\"BillDateS\":\"2024-04-01\","
                + "\"CompanyName\":\"示例公司\",\"ServiceName\":\"骨科\",\"WfStatus\":7,\"WfStatusName\":\"运行中\","
                + "\"CreditOccupancy\":\"500000.00\",\"DebtOccupancy\":\"0.00\",\"StockOccupancy\":\"0.00\","
                + "\"TotalOccupancy\":\"500000.00\",\"YearInterestRate\":\"6.00\",\"BaseDiscount\":\"2.00\","
                + "\"SCFDiscount\":\"1.50\",\"TotalDiscount\":\"3.50\"}]"));
        backend.put("api/v2/SCFBusiness/PurchaseFundedForApp/GetPurchaseFundedHospital", rowsOf("[{\"Id\":1,\"Name\":\"第一医院\"}]"));
        DistributionSearchActivity form = openForm();
        // The company drop-down fills from the backend off the main thread, so the test waits
        // until the field shows the canned company before checking it.
        waitFor("the companies", () -> "示例公司".contentEquals(((android.widget.TextView) condition(form, "平台公司:")
                .findViewById(R.id.spinner_edittext)).getText()));
        check(form, "平台公司:");
        pick(form, "状        态:", "运行中");
        tap(form.findViewById(R.id.tvCreate));

        waitForRequest(SEARCH);
        BackendRequest sent = backend.lastRequest(SEARCH);
        // The search must carry the picked status, CompanyId 1, no producerId and a row limit of
        // 20000.
        assertEquals("7", sent.param("Status"));
        assertEquals("1", sent.param("CompanyId"));
        assertNull(sent.param("producerId"));
        assertEquals("20000", sent.param("rows"));

        // The result list is started only after the answer is handled, so nextAfter waits for it.
        DistributionSearchResultListActivity found = nextAfter(DistributionSearchResultListActivity.class);
        String shown = shown(found);
        assertTrue(shown, shown.contains("经销垫资单据列表") && shown.contains("JX051") && shown.contains("运行中"));

        View row = row(found.getWindow().getDecorView(), 0);
        tap(row.findViewById(R.id.tvProcess));
        // The row's process link opens AuditApprovalProcessActivity, and the test expects its
        // MODEL_ID extra to be 11.
        assertEquals(11, nextAfter(AuditApprovalProcessActivity.class).getIntent().getIntExtra("MODEL_ID", 0));

        // Tapping the row itself, rather than its process link, opens the advance's detail.
        tap(row);
        DistributionAuditDetailActivity detail = nextAfter(DistributionAuditDetailActivity.class);
        // The test waits for 客户信息 before reading the detail. 第一医院 is the canned hospital answer.
        shown = waitForTexts(detail, "客户信息");
        assertTrue(shown, shown.contains("单据状态:\n运行中") && shown.contains("客户信息\n第一医院"));
        assertEquals(View.GONE, detail.findViewById(R.id.tvApproved).getVisibility());
    }

    /** Many advances found (the search asks for up to 20000) reach the list, while the intent stays under the 1 MB binder buffer. */
    @Test
    public void manyAdvancesFoundReachTheListOutsideTheIntent() {
        // Builds 5000 rows, coded JX1 to JX5000, for the result list.
        StringBuilder rows = new StringBuilder("[");
        for (int i = 1; i <= 5000; i++) {
            rows.append(i > 1 ? "," : "").append("{\"Id\":").append(i).append(",\"Code\":\"JX").append(i)
                    .append("\",\"CompanyName\":\"示例公司\",\"ServiceName\":\"骨科\",\"WfStatusName\":\"运行中\",\"TotalOccupancy\":\"500000.00\"}");
        }
        backend.put("api/v1/PurchaseFunded", rowsOf(rows.append("]").toString()));
        DistributionSearchActivity form = openForm();
        tap(form.findViewById(R.id.tvCreate));
        waitForRequest(SEARCH);
        // This peeks at the started intent and must come before nextAfter, which takes it from the
        // queue.
        assertNextStartedFitsTheBinder();

        String shown = shown(nextAfter(DistributionSearchResultListActivity.class));
        assertTrue(shown, shown.contains("JX1") && shown.contains("运行中"));
    }

    @Test
    public void nothingFoundIsSaid() {
        DistributionSearchActivity form = openForm();
        tap(form.findViewById(R.id.tvCreate));
        waitForRequest(SEARCH);
        // With no status picked, the form sends -1.
        assertEquals("-1", backend.lastRequest(SEARCH).param("Status"));
        // An empty answer gives the 暂无数据 toast, and no result list is started.
        waitFor("the answer", () -> "暂无数据".equals(toast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
