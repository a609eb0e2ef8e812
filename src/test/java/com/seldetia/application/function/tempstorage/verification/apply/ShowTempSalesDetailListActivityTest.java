/*
 * Tests the write-off application flow for temp stock. A draft bill is opened from the "暂存核销"
 * list, a line is added from searched temp stock, and the bill is submitted either to the counter
 * through Submit or to the client through SubmitClient. Each test puts canned rows on the backend
 * paths before the screen that reads them opens. It then drives taps and dialog presses and checks
 * the parameters of the requests that reach the backend. The draft helper opens the detail screen
 * directly for bill 31 and waits for its line list, so the last two tests skip the list screen.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSONArray;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.function.tempstorage.TempStoreTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 暂存核销 申请: a draft write-off is opened, gets a line of used temp stock and is submitted to the counter. */
public class ShowTempSalesDetailListActivityTest extends TempStoreTestBase {

    /**
     * Base path for every request in this class; the list, line, search, create and submit calls
     * are this path plus a suffix.
     */
    private static final String SALES = "api/v2/Sell/TempSalesApi";

    @Test
    public void aDraftGetsALineAndIsSubmittedToTheCounter() {
        // One draft row (WfStatus 0) whose Id 31 and HospitalId 5 come back later as parameters of
        // the stock search.
        backend.put(SALES, rowsOf("[{\"Id\":31,\"Code\":\"HX001\",\"WfStatus\":0,\"WfStatusName\":\"草稿\",\"BillDate\":\"2024-03-01\","
                + "\"CompanyId\":1,\"CompanyName\":\"示例公司\",\"ServiceId\":2,\"ServiceName\":\"骨科\",\"HospitalId\":5,\"HospitalName\":\"市一医院\"}]"));
        backend.put(SALES + "/ListOutDetail", rowsOf("[{\"Id\":311,\"TempStoreId\":501,\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\","
                + "\"Quantity\":2,\"UnitPrice\":\"35.50\",\"Price\":\"35.50\",\"Type\":\"未锁\",\"TaxRate\":13,\"SalesTaxRate\":13}]"));
        backend.put(SALES + "/SearchTempStore", rowsOf("[{\"Id\":502,\"ProductNo\":\"GK-02\",\"ProductName\":\"骨科钢板\",\"Quantity\":1,\"Price\":120}]"));

        BaseTabActivity tabs = openTile("暂存核销");
        waitForRequest(SALES + "/List");
        shown(tabs);
        View card = row(tabs.getWindow().getDecorView(), 0);
        // Tapping the info area of the first card is what opens the detail screen for bill 31.
        tap(card.findViewById(R.id.llItemInfoLayout));
        ShowTempSalesDetailListActivity detail = nextScreen(ShowTempSalesDetailListActivity.class);
        waitForRequest(SALES + "/ListOutDetail");
        String shown = shown(detail);
        assertTrue(shown, shown.contains("核对明细") && shown.contains("GK-01") && shown.contains("骨科螺钉"));

        // The right toolbar item opens the add screen, which searches temp stock for this bill as
        // soon as it starts.
        tap(detail, R.id.ivRightItem);
        AddTempSalesDetailActivity add = nextScreen(AddTempSalesDetailActivity.class);
        waitForRequest(SALES + "/SearchTempStore");
        // The search is scoped by the list row's HospitalId 5 and the bill's Id 31, so the detail
        // screen must hand both on to the add screen.
        assertEquals("5", backend.lastRequest(SALES + "/SearchTempStore").param("HospitalId"));
        assertEquals("31", backend.lastRequest(SALES + "/SearchTempStore").param("SalesApplyItemId"));
        assertTrue(shown(add), shown(add).contains("骨科钢板"));
        // The center button and then the right button of the add screen send the searched row 502
        // as a new line of bill 31, inside a JSON array.
        tap(add, R.id.tvCenterButton);
        tap(add, R.id.tvRightButton);
        waitForRequest(SALES + "/CreateOutDetail");
        JSONArray lines = (JSONArray) backend.lastRequest(SALES + "/CreateOutDetail").json();
        assertEquals(502, lines.getJSONObject(0).getIntValue("TempStoreId"));
        assertEquals(31, lines.getJSONObject(0).getIntValue("SalesApplyItemId"));
        // There are two ListOutDetail requests in all: one on opening and one after the add screen
        // returns, so the new line shows without reopening the bill.
        waitFor("the detail list to reload", () -> backend.requests().stream()
                .filter(r -> r.path.endsWith("/ListOutDetail")).count() == 2);

        // Once confirmed, the center button submits to the counter with isCheck false on the first
        // try.
        tap(detail, R.id.tvCenterButton);
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(SALES + "/Submit");
        assertEquals("31", backend.lastRequest(SALES + "/Submit").param("Id"));
        assertEquals("false", backend.lastRequest(SALES + "/Submit").param("isCheck"));
        waitFor("the detail screen to close", detail::isFinishing);
    }

    @Test
    public void aLineWithoutPriceIsNotSubmitted() {
        // A single line whose UnitPrice is "0.00" must block both submit buttons.
        ShowTempSalesDetailListActivity detail = draft("[{\"Id\":311,\"ProductNo\":\"GK-01\",\"Quantity\":2,\"UnitPrice\":\"0.00\",\"Type\":\"未锁\"}]");
        tap(detail, R.id.tvRightButton);
        assertEquals("存在价格为0的明细不能提交,请先删除或者编辑数量!", toast());
        tap(detail, R.id.tvCenterButton);
        assertEquals("存在价格为0的明细不能提交,请先删除或者编辑数量!", toast());
        // Neither button got as far as its confirm dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theServersWarningsAreConfirmedBeforeTheBillGoesToTheClient() {
        ShowTempSalesDetailListActivity detail = draft("[{\"Id\":311,\"ProductNo\":\"GK-01\",\"Quantity\":2,\"UnitPrice\":\"35.50\",\"Type\":\"未锁\"}]");
        // Data "1" on this check makes the screen warn about a supply-chain-finance hospital
        // before sending; the request carries the bill id as salesApplyItemId.
        backend.answer("api/v2/CommApiForApp/IsFinanceHospitalAndNoDiscount", "{\"status\":1,\"Data\":\"1\"}");
        // errorCode 1 with data "true" is a warning that needs confirming, not a failure.
        backend.answer(SALES + "/SubmitClient", "{\"errorCode\":1,\"errorMsg\":\"存在已锁定的暂存,是否继续提交?\",\"data\":\"true\"}");

        tap(detail, R.id.tvRightButton);
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest("IsFinanceHospitalAndNoDiscount");
        assertEquals("31", backend.lastRequest("IsFinanceHospitalAndNoDiscount").param("salesApplyItemId"));
        assertTrue(textOf(dialog().getView()).contains("供应链金融医院"));
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(SALES + "/SubmitClient");
        assertEquals("false", backend.lastRequest(SALES + "/SubmitClient").param("isCheck"));

        // The answer is swapped before the warning is confirmed, so the second SubmitClient, sent
        // with isCheck true, succeeds and its okMsg becomes the toast.
        backend.answer(SALES + "/SubmitClient", "{\"status\":1,\"okMsg\":\"提交成功\"}");
        waitFor("the warning", () -> textOf(dialog().getView()).contains("存在已锁定的暂存"));
        press(dialog(), DialogAction.POSITIVE);
        waitFor("the second submit", () -> "true".equals(backend.lastRequest(SALES + "/SubmitClient").param("isCheck")));
        waitFor("the detail screen to close", detail::isFinishing);
        assertEquals("提交成功", toast());
    }

    /** A draft write-off of bill 31 with these lines, opened as its list opens it. */
    private ShowTempSalesDetailListActivity draft(String lines) {
        // The lines are put in place before opening, because the screen requests them as it
        // starts.
        backend.put(SALES + "/ListOutDetail", rowsOf(lines));
        TempSales bill = new TempSales();
        bill.Id = 31;
        Bundle extras = new Bundle();
        extras.putParcelable("parcelable_bean", bill);
        // jump_type APPLY selects the application mode whose submit buttons these tests tap.
        extras.putInt("jump_type", ShowTempSalesListFragment.APPLY);
        ShowTempSalesDetailListActivity detail = open(ShowTempSalesDetailListActivity.class, extras);
        waitForRequest(SALES + "/ListOutDetail");
        return detail;
    }
}
