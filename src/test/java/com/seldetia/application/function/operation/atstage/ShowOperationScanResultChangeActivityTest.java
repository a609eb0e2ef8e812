/*
 * Tests the 转销售 path of an open operation: one kit screw is scanned, 结束扫描 opens the result screen,
 * and that screen's left button opens the pricing screen each test starts from. From there, tax
 * rates are set on a separate rate screen whose result is handed back by hand. A sale needs a
 * price and a drawn signature before anything is sent, and the tests read the requests recorded by
 * backend. A sale goes out as OperationToSalesCheck, and if the server refuses that check,
 * OperationToSale is never sent. Intents passed between screens go through a Parcel first.
 */
package com.seldetia.application.function.operation.atstage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.function.operation.OperationTestBase;
import com.seldetia.application.function.operation.operation.ShowOperationScanResultOptimizeActivity1;
import com.seldetia.application.function.operation.operation.SignatureToSaleActivity;

import java.util.ArrayList;

import backend.BackendRequest;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** 转销售 on the scan result: prices and tax rates set for the used products, signed for, and sold. */
public class ShowOperationScanResultChangeActivityTest extends OperationTestBase {

    /**
     * Path prefix shared by the sale's two requests; callers append OperationToSalesCheck or
     * OperationToSale.
     */
    static final String TEMP = "api/SClientOperation/Temp/Item/";

    /**
     * Kept as fields, not locals, so the first test can wait at its end for the scan and result
     * screens to close along with the sale's own screens.
     */
    private OperationAtStageScanActivity scan;
    private ShowOperationScanResultOptimizeActivity1 result;

    /** One screw of the kit scanned, 结束扫描, and 转销售 on the result. */
    ShowOperationScanResultChangeActivity pricesOfOneUsedScrew() {
        // Only KIT_CODE_1 is scanned, so the kit total of 2 stands against 1 scanned, as the first
        // test checks; tvRightButton is 结束扫描.
        scan = openTheScanOfTheOperation();
        scanOne(scan, KIT_CODE_1);
        tap(scan.findViewById(R.id.tvRightButton));
        result = next(ShowOperationScanResultOptimizeActivity1.class);
        // The result screen's left button opens the pricing screen that is returned.
        tap(result.findViewById(R.id.tvLeftButton));
        return next(ShowOperationScanResultChangeActivity.class);
    }

    @Test
    public void theUsedProductsArePricedTaxedSignedForAndSold() {
        anOpenOperation(3);
        ShowOperationScanResultChangeActivity prices = pricesOfOneUsedScrew();
        // shows returns the screen's text for the next check; 跟台箱合计：2 against 扫码合计：1 means one of
        // the two was scanned.
        String shown = shows(prices, "价格设定", "GK-01", "骨科螺钉", "跟台箱合计：2           扫码合计：1");
        // Only the scanned screw is offered for pricing; the other product, 骨科钢板, must not be
        // listed.
        assertFalse(shown, shown.contains("骨科钢板"));

        // the sales tax rate opens the rate screen, where the line gets 13 % and 9 %
        View line = row(prices.getWindow().getDecorView(), 0);
        TextView salesRate = line.findViewById(R.id.cv_sales_tax_rate);
        // A line starts with a sales tax rate of 0.0. The rate text holds a ClickableSpan, so the
        // next line clicks its first span directly instead of tapping the view.
        assertEquals("0.0", salesRate.getText().toString());
        ((Spanned) salesRate.getText()).getSpans(0, salesRate.length(), ClickableSpan.class)[0].onClick(salesRate);
        // The span starts the rate screen for a result; the captured IntentForResult keeps the
        // intent that receiveResult needs later.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(prices).getNextStartedActivityForResult();
        assertEquals(ShowOperationScanResultChangeTaxRateActivity.class.getName(), started.intent.getComponent().getClassName());
        // The rate screen is built from a parcelled copy of that intent; the 20.0 it shows is the
        // same value later sent as the sold Price.
        ShowOperationScanResultChangeTaxRateActivity rates = show(ShowOperationScanResultChangeTaxRateActivity.class, parcelled(started.intent));
        shown = shows(rates, "修改税率", "GK-01", "20.0");
        ListView checks = rates.findViewById(R.id.left_container_listview);
        // Checking the first line's cb_left selects it, and tvRightItem then opens the rate
        // dialog, read here as the latest dialog.
        tap(checks.getChildAt(0).findViewById(R.id.cb_left));
        tap(rates.findViewById(R.id.tvRightItem));
        View rateDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) rateDialog.findViewById(R.id.edit_sale_tax_rate)).setText("13");
        ((EditText) rateDialog.findViewById(R.id.edit_tax_rate)).setText("9");
        // txt_ok applies both typed rates to the checked line, so the rate screen now shows 13.0.
        tap(rateDialog.findViewById(R.id.txt_ok));
        shows(rates, "13.0");
        // The back arrow finishes the rate screen with its result, and receiveResult hands the
        // result code and a parcelled result intent to the pricing screen.
        tap(navigation(rates));
        Shadows.shadowOf(prices).receiveResult(started.intent, Shadows.shadowOf(rates).getResultCode(), parcelled(Shadows.shadowOf(rates).getResultIntent()));
        // Both rates, 13.0 and 9.0, have reached the pricing line.
        shown = shows(prices, "13.0", "9.0");

        // 签名: the customer signs, and the used screw is sold at 20 with its rates
        tap(prices.findViewById(R.id.tvRightItem));
        // A stroke has to be drawn before send_btn; the third test shows that a send with an empty
        // board is refused.
        SignatureToSaleActivity sign = next(SignatureToSaleActivity.class);
        draw(sign.findViewById(R.id.board_view));
        tap(sign.findViewById(R.id.send_btn));
        // Waiting for OperationToSale lets both recorded requests be read below.
        waitForRequest(TEMP + "OperationToSale");
        JSONObject sale = JSON.parseObject(backend.lastRequest(TEMP + "OperationToSalesCheck").body);
        // The sale names temp item 55 and lists the scanned screw with quantity 1, price 20 and
        // the two rates set above; the delta of 0 makes the double comparisons exact.
        assertEquals(55, sale.getIntValue("OperationTempItemId"));
        JSONObject sold = sale.getJSONArray("Details").getJSONObject(0);
        assertEquals(KIT_CODE_1, sold.getString("BarCode"));
        assertEquals(1, sold.getIntValue("Quantity"));
        assertEquals(20.0, sold.getDoubleValue("Price"), 0);
        assertEquals(13.0, sold.getDoubleValue("SalesTaxRate"), 0);
        assertEquals(9.0, sold.getDoubleValue("TaxRate"), 0);
        // The upload carries one file and, in its jsonStr field, the same JSON that the check was
        // sent.
        BackendRequest upload = backend.lastRequest(TEMP + "OperationToSale");
        assertEquals(1, upload.files.size());
        assertEquals(sale, JSON.parseObject(upload.param("jsonStr")));
        // All four screens, back to the scan, close once the sale is done.
        waitFor("the sale's screens to close", () -> sign.isFinishing() && prices.isFinishing() && result.isFinishing() && scan.isFinishing());
    }

    @Test
    public void aLineIsSignedForOnlyWithAPriceAndZeroRatesAreConfirmed() {
        anOpenOperation(3);
        // The lookup is answered with the screw at Price 0, so its pricing line has no price.
        backend.put(ITEMS + "/LookDetail", rowsOf("[{\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\",\"Quantity\":2,"
                + "\"BarCode\":\"" + KIT_CODE_1 + "\",\"LotNo\":\"L1\",\"ValidDate\":\"2026-01-01\",\"Mark\":\"1\",\"MarkType\":\"跟台\","
                + "\"ServiceId\":\"2\",\"InDate\":\"2024-03-01\",\"SourceType\":\"0\",\"UnitCost\":10,\"SysBakId\":\"0\",\"AgentId\":\"0\",\"Price\":0}]"));
        ShowOperationScanResultChangeActivity prices = pricesOfOneUsedScrew();
        // With no price, tvRightItem only shows a toast naming the product number GK-01, and no
        // screen is started.
        tap(prices.findViewById(R.id.tvRightItem));
        assertEquals("GK-01未填写价格，请填写价格后进行签名转销售！！！", toast());
        assertNull(Shadows.shadowOf(prices).getNextStartedActivity());

        // The price is typed into the tv_showquantity field nested inside cv_price.
        View line = row(prices.getWindow().getDecorView(), 0);
        ((EditText) line.findViewById(R.id.cv_price).findViewById(R.id.tv_showquantity)).setText("25");
        // The line is now priced, but both rates are still 0, so a confirmation comes first;
        // POSITIVE goes on to the signature screen.
        tap(prices.findViewById(R.id.tvRightItem));
        assertTrue(textOf(dialog().getView()).contains("存在销售税率为0或者供应商税率为0的货，确认是否提交"));
        press(dialog(), DialogAction.POSITIVE);
        // The signature screen gets the lines as a JSON string in the Details extra, here carrying
        // the typed 25.
        Intent sign = Shadows.shadowOf(prices).getNextStartedActivity();
        assertEquals(SignatureToSaleActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals(25.0, JSON.parseObject(sign.getStringExtra("Details")).getJSONArray("Details").getJSONObject(0).getDoubleValue("Price"), 0);
    }

    @Test
    public void aSaleIsSentOnlyWhenSignedAndNotWhenTheServerRefusesIt() {
        anOpenOperation(3);
        // The check is answered with errorCode 1 and an errorMsg, so the server refuses this sale.
        backend.answer(TEMP + "OperationToSalesCheck", "{\"errorCode\":1,\"errorMsg\":\"该客户已停用\"}");
        ShowOperationScanResultChangeActivity prices = pricesOfOneUsedScrew();
        tap(prices.findViewById(R.id.tvRightItem));
        // The rates are still 0, so the zero-rate confirmation has to be passed first.
        press(dialog(), DialogAction.POSITIVE);
        SignatureToSaleActivity sign = next(SignatureToSaleActivity.class);
        // A send with an empty board is refused on the screen with a toast, and no check request
        // is made.
        tap(sign.findViewById(R.id.send_btn));
        assertEquals("未签名或签名未达要求", toast());
        assertNull(backend.lastRequest(TEMP + "OperationToSalesCheck"));

        draw(sign.findViewById(R.id.board_view));
        tap(sign.findViewById(R.id.send_btn));
        // With a stroke drawn the check goes out. Its errorMsg is shown as the toast,
        // OperationToSale is never sent, and the signature and pricing screens stay open.
        waitForRequest(TEMP + "OperationToSalesCheck");
        waitFor("the refusal", () -> "该客户已停用".equals(toast()));
        assertNull(backend.lastRequest(TEMP + "OperationToSale"));
        assertFalse(sign.isFinishing() || prices.isFinishing());
    }

    @Test
    public void aRateLeftEmptyKeepsTheLinesRate() {
        anOpenOperation(3);
        ShowOperationScanResultChangeActivity prices = pricesOfOneUsedScrew();
        TextView salesRate = row(prices.getWindow().getDecorView(), 0).findViewById(R.id.cv_sales_tax_rate);
        ((Spanned) salesRate.getText()).getSpans(0, salesRate.length(), ClickableSpan.class)[0].onClick(salesRate);
        // This is the same route to the rate screen as in the first test, but only the sales rate
        // will be typed.
        Intent started = Shadows.shadowOf(prices).getNextStartedActivityForResult().intent;
        ShowOperationScanResultChangeTaxRateActivity rates = show(ShowOperationScanResultChangeTaxRateActivity.class, parcelled(started));
        ListView checks = rates.findViewById(R.id.left_container_listview);
        tap(checks.getChildAt(0).findViewById(R.id.cb_left));
        tap(rates.findViewById(R.id.tvRightItem));
        // only the sales tax rate is typed; the supplier's rate is left empty
        View rateDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) rateDialog.findViewById(R.id.edit_sale_tax_rate)).setText("13");
        tap(rateDialog.findViewById(R.id.txt_ok));
        tap(navigation(rates));
        // The lines come back in the list extra as an ArrayList of OperationDetail. The empty
        // supplier field leaves TaxRate at 0.0, while SalesTaxRate takes the typed 13.
        OperationDetail line = ((ArrayList<OperationDetail>) Shadows.shadowOf(rates).getResultIntent().getSerializableExtra("list")).get(0);
        assertEquals(13.0, line.SalesTaxRate, 0);
        assertEquals(0.0, line.TaxRate, 0);
    }

    /** The intent as the other screen gets it on a device: written to a parcel and read back (the list in it is a copy). */
    static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // setDataPosition(0) rewinds the parcel after writing, so createFromParcel reads from
            // the start of the written data.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            // recycle runs in finally, so the pooled Parcel is given back even if reading throws.
            parcel.recycle();
        }
    }

    /** The toolbar's back arrow. */
    static View navigation(android.app.Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Returns the first ImageButton child of the toolbar, the kind of view the back arrow is
        // drawn in; an ImageButton placed ahead of it would be returned instead.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
        // A toolbar with no ImageButton child fails the test here with a message.
        throw new AssertionError("no back arrow");
    }

    /** A signature: one long stroke across the board. */
    static void draw(View board) {
        // All events share the down time now, and their event times run from now+x up to now+700,
        // so the stroke moves forward in time.
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 100, 0));
        // x runs 40, 60, …, 600, giving 29 moves at y = 100 + x % 80. So y goes 140, 160, 100,
        // 120, 140… in a zigzag, and the stroke covers more of the board than a straight line.
        for (int x = 40; x <= 600; x += 20) {
            board.dispatchTouchEvent(MotionEvent.obtain(now, now + x, MotionEvent.ACTION_MOVE, x, 100 + (x % 80), 0));
        }
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + 700, MotionEvent.ACTION_UP, 600, 100, 0));
    }
}
