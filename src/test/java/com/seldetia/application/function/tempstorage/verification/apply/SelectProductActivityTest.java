/*
 * Checks the 选择拆分 dialog for the lines of a draft write-off. The screen is opened with a TempSales
 * bill of Id 31 and loads that bill's lines. The first test long-clicks the unlocked line and
 * chooses 选择. It enters a quantity above the line's total and then a zero price, and checks that
 * each is refused with a toast and sends nothing. With valid values, the split is sent as a JSON
 * array of a placeholder, the other chosen line and the new split line. The second test shows that
 * an empty quantity is refused.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.seldetia.application.R;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.function.tempstorage.TempStoreTestBase;

import org.junit.Test;

/** 选择拆分 of a draft write-off: the split's amount and price rules and what a split sends. */
public class SelectProductActivityTest extends TempStoreTestBase {

    /**
     * Prefix for the list request and the UpDateOutDetailType request.
     */
    private static final String SALES = "api/v2/Sell/TempSalesApi";

    @Test
    public void aSplitIsCheckedAndSentAfterThePlaceholderAndTheChosenLines() {
        backend.put(SALES + "/ListOutDetailMarkForOne", rowsOf("["
                + "{\"Id\":311,\"ProductNo\":\"GK-01\",\"Quantity\":3,\"OldQuantity\":3,\"UnitPrice\":\"1,035.50\",\"Type\":\"选择\"},"
                + "{\"Id\":312,\"ProductNo\":\"GK-02\",\"Quantity\":1,\"OldQuantity\":1,\"UnitPrice\":\"20\",\"Type\":\"选择\",\"PaymentModel\":1},"
                + "{\"Id\":313,\"ProductNo\":\"GK-03\",\"Quantity\":4,\"OldQuantity\":4,\"UnitPrice\":\"50\",\"Type\":\"未锁\"}]"));
        // Only the bill's Id is set. It reaches the screen through the parcelable_bean extra and
        // comes back as MainId.
        TempSales bill = new TempSales();
        bill.Id = 31;
        Bundle extras = new Bundle();
        extras.putParcelable("parcelable_bean", bill);
        SelectProductActivity select = open(SelectProductActivity.class, extras);
        waitForRequest(SALES + "/ListOutDetailMarkForOne");
        shown(select);

        longClickFunction(row(select.getWindow().getDecorView(), 2), "选择");
        MaterialDialog split = dialog();
        EditText quantity = split.getCustomView().findViewById(R.id.Quantity);
        EditText price = split.getCustomView().findViewById(R.id.value);
        // A quantity of 5 is more than the line's 4, so the first toast is expected.
        quantity.setText("5");
        press(split, DialogAction.POSITIVE);
        assertEquals("拆分的数量不能大于总数!", toast());
        quantity.setText("2");
        // A price of 0 is refused too, and neither refusal sends anything.
        price.setText("0");
        press(split, DialogAction.POSITIVE);
        assertEquals("价格设置不能小于等于0!", toast());
        assertNull(backend.lastRequest("UpDateOutDetailType"));

        price.setText("30");
        press(split, DialogAction.POSITIVE);
        waitForRequest(SALES + "/UpDateOutDetailType");
        JSONArray sent = (JSONArray) backend.lastRequest(SALES + "/UpDateOutDetailType").json();
        assertEquals(3, sent.size());
        assertEquals(-1, sent.getJSONObject(0).getIntValue("Id"));
        assertEquals(311, sent.getJSONObject(1).getIntValue("Id"));
        // The price "1,035.50" is sent as "1035.50", with the separator removed.
        assertEquals("1035.50", sent.getJSONObject(1).getString("UnitPrice"));
        assertEquals(313, sent.getJSONObject(2).getIntValue("Id"));
        // The split line takes the entered quantity 2 and price 30, and carries the bill's id 31
        // as MainId.
        assertEquals(2, sent.getJSONObject(2).getIntValue("Quantity"));
        assertEquals(30.0, sent.getJSONObject(2).getDoubleValue("UnitPrice"), 0.001);
        assertEquals(31, sent.getJSONObject(2).getIntValue("MainId"));
    }

    @Test
    public void aSplitWithoutAnAmountIsRefused() {
        backend.put(SALES + "/ListOutDetailMarkForOne", rowsOf("[{\"Id\":313,\"ProductNo\":\"GK-03\",\"Quantity\":4,\"OldQuantity\":4,\"UnitPrice\":\"50\",\"Type\":\"未锁\"}]"));
        TempSales bill = new TempSales();
        bill.Id = 31;
        Bundle extras = new Bundle();
        extras.putParcelable("parcelable_bean", bill);
        SelectProductActivity select = open(SelectProductActivity.class, extras);
        waitForRequest(SALES + "/ListOutDetailMarkForOne");
        shown(select);

        longClickFunction(row(select.getWindow().getDecorView(), 0), "选择");
        MaterialDialog split = dialog();
        ((EditText) split.getCustomView().findViewById(R.id.Quantity)).setText("");
        press(split, DialogAction.POSITIVE);
        assertEquals("数量或价格设置不正确!", toast());
        assertNull(backend.lastRequest("UpDateOutDetailType"));
    }
}
