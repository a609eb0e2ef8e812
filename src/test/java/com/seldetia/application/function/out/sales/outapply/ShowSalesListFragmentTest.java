/*
 * Checks the 销售出库 apply flow, in which bill XS001 with Id 7 is opened from the 销售申请 tab, its lines
 * are loaded and the bill is submitted. A second test follows a line's tax rate, shown as a
 * clickable span, to the rate screen, ticks one line and sets new rates in EditRateDialog. The
 * rates are sent to EditDetail for the ticked line only. The bill row itself is not set here and
 * comes from the base setup.
 */
package com.seldetia.application.function.out.sales.outapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.afollestad.materialdialogs.DialogAction;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.edit_rate.EditRateActivity;
import com.seldetia.application.function.edit_rate.EditRateDialog;
import com.seldetia.application.wiget.CheckBoxTextView;
import com.seldetia.application.function.out.StockOutTestBase;

import backend.BackendRequest;

import org.junit.Test;

/** The sales-out apply list (tile 销售出库, tab 销售申请), its lines, and the submit. */
public class ShowSalesListFragmentTest extends StockOutTestBase {

    @Test
    public void listOpensTheLinesAndSubmits() {
        loggedIn("admin");
        // the lines as the detail list answers them (exact path: no bill head on top)
        backend.put("api/v2/Sell/SalesApi/AppListDetail", JSON.parseArray("[{\"Id\":71,\"ProductName\":\"骨科螺钉\","
                + "\"ProductNo\":\"GK-01\",\"Quantity\":2,\"Price\":\"1,200.00\",\"TaxRate\":13,\"SalesTaxRate\":13}]"));
        BaseTabActivity tab = (BaseTabActivity) tap("销售出库");
        ShowSalesListFragment list = tab(tab, "销售申请", ShowSalesListFragment.class);
        waitForText(list.getView(), "XS001");

        click(list.getView(), "XS001");
        ShowSalesDetailListActivity detail = nextScreen(ShowSalesDetailListActivity.class);
        waitForText(detail.getWindow().getDecorView(), "骨科螺钉");
        // The lines are asked by bill Id 7, passed as Id.
        assertEquals("7", backend.lastRequest("SalesApi/AppListDetail").param("Id"));

        click(detail.getWindow().getDecorView(), "提交");
        dialog(DialogAction.POSITIVE);
        waitFor("the submit", () -> backend.lastRequest("SalesApi/Submit") != null);
        BackendRequest submit = backend.lastRequest("SalesApi/Submit");
        assertEquals("7", submit.param("Id"));
        // The submit also checks IsFinanceHospitalAndNoDiscount, so that request must be made.
        assertNotNull(backend.lastRequest("IsFinanceHospitalAndNoDiscount"));
    }

    /** The tax rates of the lines ticked on the rate screen (opened from a line's rate) are sent for those lines. */
    @Test
    public void taxRateIsEditedForTheCheckedLines() {
        loggedIn("admin");
        backend.put("api/v2/Sell/SalesApi/AppListDetail", JSON.parseArray("[{\"Id\":71,\"ProductName\":\"骨科螺钉\","
                + "\"ProductNo\":\"GK-01\",\"Quantity\":2,\"Price\":\"1200\",\"TaxRate\":13,\"SalesTaxRate\":13},"
                + "{\"Id\":72,\"ProductName\":\"骨科钢板\",\"ProductNo\":\"GK-02\",\"Quantity\":1,\"Price\":\"800\",\"TaxRate\":13,\"SalesTaxRate\":13}]"));
        BaseTabActivity tab = (BaseTabActivity) tap("销售出库");
        ShowSalesListFragment list = tab(tab, "销售申请", ShowSalesListFragment.class);
        waitForText(list.getView(), "XS001");
        click(list.getView(), "XS001");
        ShowSalesDetailListActivity detail = nextScreen(ShowSalesDetailListActivity.class);
        waitForText(detail.getWindow().getDecorView(), "骨科钢板");

        // the rate of a line is a link to the rate screen
        TextView rate = (TextView) views(detail.findViewById(R.id.rvRight), R.id.tvTaxRate).get(0);
        ((Spanned) rate.getText()).getSpans(0, rate.length(), ClickableSpan.class)[0].onClick(rate);
        EditRateActivity rates = nextScreen(EditRateActivity.class);
        View screen = rates.getWindow().getDecorView();
        waitForText(screen, "GK-02");
        ((CheckBoxTextView) views(rates.findViewById(R.id.rvLeft), R.id.checkbox).get(1)).setChecked(true);
        click(screen, "修改");
        // The dialog is a fragment found by its tag, and its view exists only after it has been
        // laid out, hence the wait.
        EditRateDialog dialog = (EditRateDialog) rates.getSupportFragmentManager().findFragmentByTag("EditRateDialog");
        waitFor("the rate dialog", () -> dialog.getView() != null);
        ((EditText) dialog.getView().findViewById(R.id.etTaxRate)).setText("16");
        ((EditText) dialog.getView().findViewById(R.id.etSalesTaxRate)).setText("9");
        click(dialog.getView().findViewById(R.id.tvFinish));
        waitFor("the rates sent", () -> backend.lastRequest("SalesApi/EditDetail") != null);
        JSONArray sent = JSON.parseArray(backend.lastRequest("SalesApi/EditDetail").body);
        assertEquals(1, sent.size());
        assertEquals(72, sent.getJSONObject(0).getIntValue("Id"));
        assertEquals(16, sent.getJSONObject(0).getIntValue("TaxRate"));
        assertEquals(9, sent.getJSONObject(0).getIntValue("SalesTaxRate"));
    }
}
