/*
 * Checks changing tax rates from a draft write-off's detail list. The test seeds two outgoing
 * lines, opens ShowTempSalesDetailListActivity with a TempSales bill, and clicks the span in the
 * first row's tax rate to reach EditRateActivity. Only the line typed 未锁 is listed there.
 * Confirming with nothing ticked raises a toast, and after ticking, the rate sheet's values are
 * posted to CreateOutDetail, one entry per chosen line.
 */
package com.seldetia.application.function.edit_rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.function.tempstorage.TempStoreTestBase;
import com.seldetia.application.function.tempstorage.verification.apply.ShowTempSalesDetailListActivity;

import org.junit.Test;

/** 修改税率 from a draft write-off: only its unlocked lines are offered, and the new rates go back as write-off lines. */
public class EditRateActivityTest extends TempStoreTestBase {

    private static final String SALES = "api/v2/Sell/TempSalesApi";

    @Test
    public void theRatesOfTheUnlockedLinesAreChanged() {
        backend.put(SALES + "/ListOutDetail", rowsOf("["
                + "{\"Id\":311,\"TempStoreId\":501,\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\",\"Quantity\":2,\"UnitPrice\":\"35.50\",\"Type\":\"未锁\",\"TaxRate\":13,\"SalesTaxRate\":13},"
                + "{\"Id\":312,\"TempStoreId\":502,\"ProductNo\":\"GK-02\",\"ProductName\":\"骨科钢板\",\"Quantity\":1,\"UnitPrice\":\"120\",\"Type\":\"选择\",\"TaxRate\":13,\"SalesTaxRate\":13}]"));
        // Only the ids are set. CompanyId 1 is expected back as CompnayId in the posted line.
        TempSales bill = new TempSales();
        bill.Id = 31;
        bill.CompanyId = 1;
        bill.HospitalPersonId = 8;
        Bundle extras = new Bundle();
        extras.putParcelable("parcelable_bean", bill);
        extras.putInt("jump_type", 0);
        ShowTempSalesDetailListActivity detail = open(ShowTempSalesDetailListActivity.class, extras);
        waitForRequest(SALES + "/ListOutDetail");
        shown(detail);

        TextView rate = row(detail.getWindow().getDecorView(), 0).findViewById(R.id.tvTaxRate);
        ((Spanned) rate.getText()).getSpans(0, rate.length(), ClickableSpan.class)[0].onClick(rate);
        EditRateActivity edit = nextScreen(EditRateActivity.class);
        String lines = shown(edit);
        assertTrue(lines, lines.contains("GK-01") && !lines.contains("GK-02"));
        // Confirming before any line is ticked is refused with the toast checked next.
        tap(edit, R.id.tvRightItem);
        assertEquals("请勾选需要修改的明细", toast());
        // Ticking the header checkbox selects the one listed line, 311.
        tap(edit.findViewById(R.id.llHeadContainer).findViewById(R.id.cb_select));
        tap(edit, R.id.tvRightItem);
        // The rate sheet is a DialogFragment found by its tag EditRateDialog.
        View sheet = ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("EditRateDialog")).getView();
        ((EditText) sheet.findViewById(R.id.etTaxRate)).setText("9");
        ((EditText) sheet.findViewById(R.id.etSalesTaxRate)).setText("6");
        tap(sheet.findViewById(R.id.tvFinish));
        waitForRequest(SALES + "/CreateOutDetail");
        JSONArray sent = (JSONArray) backend.lastRequest(SALES + "/CreateOutDetail").json();
        assertEquals(1, sent.size());
        JSONObject line = sent.getJSONObject(0);
        // Id carries the line's TempStoreId 501, while DetailId carries the line's own Id 311.
        assertEquals(501, line.getIntValue("Id"));
        assertEquals(311, line.getIntValue("DetailId"));
        // The typed rates 9 and 6 replace the seeded 13 for both fields.
        assertEquals(9, line.getIntValue("TaxRate"));
        assertEquals(6, line.getIntValue("SalesTaxRate"));
        assertEquals(1, line.getIntValue("CompnayId"));
        assertEquals("操作成功", toast());
    }
}
