/*
 * Tests the exchange form reached from a write-off's bill view in SPECIALJUMP mode. The form loads
 * producers, product names, products and agents. Picking a product requests its price and
 * barcodes, and saving is refused until a lot number is given. A valid save posts one JSON line to
 * CreateChangeDetail that combines the picked product, the only agent, the listed barcode and the
 * bill's Id, and then the form closes.
 */
package com.seldetia.application.function.tempstorage.verification.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.function.tempstorage.TempStoreTestBase;

import org.junit.Test;

/** HH from a write-off's bill view: an exchange line is filled in, checked and created. */
public class VerificationExchangeAndMakeUpGoodsActivityTest extends TempStoreTestBase {

    private static final String CLIENT = "api/Sell/ClientTempSalesApply";

    @Test
    public void anExchangeLineIsCheckedAndCreated() {
        // In SPECIALJUMP mode the bill view reads its lines from this path.
        backend.put("api/v2/Sell/TempSalesAuditApi/ListDetail", rowsOf("[{\"Id\":1,\"ProductNo\":\"GK-01\",\"Quantity\":2,\"Price\":\"10\",\"Type\":\"选择\"}]"));
        backend.put(CLIENT + "/ListProducerOnly", rowsOf("[{\"Id\":3,\"Name\":\"骨科器械厂\"}]"));
        backend.put(CLIENT + "/ListProductNameOnly", rowsOf("[{\"Id\":4,\"Name\":\"骨科钢板\"}]"));
        backend.put(CLIENT + "/ListProductOnly", rowsOf("[{\"ProductId\":61,\"ProductNo\":\"GB-01\",\"ProductName\":\"骨科钢板\"},"
                + "{\"ProductId\":62,\"ProductNo\":\"GB-02\",\"ProductName\":\"骨科钢板\"}]"));
        backend.put(CLIENT + "/ListAgentOnly", rowsOf("[{\"Id\":9,\"Name\":\"示例供应商\",\"TaxRate\":13}]"));
        // Unlike the other paths, the price list is answered as raw JSON whose rows hold one bare
        // number.
        backend.answer(CLIENT + "/ListPriceOnly", "{\"total\":1,\"rows\":[88.5]}");
        backend.put(CLIENT + "/ListProductBarCode", rowsOf("[{\"Id\":\"6901\",\"Name\":\"6901234567890\"}]"));
        TempSales sales = new TempSales();
        sales.Id = 51;
        sales.CompanyId = 1;
        sales.ServiceId = 2;
        sales.HospitalId = 5;
        sales.TaxRate = 13;
        Bundle extras = new Bundle();
        extras.putParcelable("parcelable_bean", sales);
        extras.putInt("jump_type", VerificationVerifyDetailActivity.SPECIALJUMP);
        VerificationVerifyDetailActivity bill = open(VerificationVerifyDetailActivity.class, extras);
        waitForRequest("TempSalesAuditApi/ListDetail");
        shown(bill);
        // The right toolbar item of the bill view opens the exchange form.
        tap(bill, R.id.tvRightItem);

        VerificationExchangeAndMakeUpGoodsActivity exchange = nextScreen(VerificationExchangeAndMakeUpGoodsActivity.class);
        // The form is read only after its agent list has been requested.
        waitForRequest(CLIENT + "/ListAgentOnly");
        shown(exchange);
        // With one producer listed, the producer field still reads "全部", and the product field
        // defaults to the first product, GB-01.
        assertEquals("全部", exchange.seProducer.getText().toString());
        assertEquals("GB-01", exchange.seProductno.getText().toString());
        pick(exchange.seProductno, "GB-02");
        waitFor("the product's price", () -> exchange.seUnitprice.getText().trim().equals("88.5"));
        waitFor("the product's barcodes", () -> !exchange.seBarcode.getItemList().isEmpty());
        // The price request carries the picked product's ProductId 62, not its ProductNo.
        assertEquals("62", backend.lastRequest(CLIENT + "/ListPriceOnly").param("productId"));

        tap(exchange.findViewById(R.id.tv_save));
        // Without a lot number the save stops at a toast and sends nothing.
        assertEquals("请填写批号", toast());
        assertNull(backend.lastRequest(CLIENT + "/CreateChangeDetail"));
        exchange.seLot.setText("L2024");
        exchange.seValideDate.setText("2026-01-31");
        tap(exchange.findViewById(R.id.tv_save));
        waitForRequest(CLIENT + "/CreateChangeDetail");
        JSONObject sent = (JSONObject) backend.lastRequest(CLIENT + "/CreateChangeDetail").json();
        assertEquals(62, sent.getIntValue("ProductId"));
        assertEquals(9, sent.getIntValue("AgentId"));
        // This form sends Type as 2.
        assertEquals(2, sent.getIntValue("Type"));
        assertEquals(51, sent.getIntValue("SalesApplyItemId"));
        assertEquals("L2024", sent.getString("LotNo"));
        // The barcode sent is the Name of the barcode row, not its Id "6901".
        assertEquals("6901234567890", sent.getString("ProductBarCode"));
        waitFor("the form to close", exchange::isFinishing);
    }
}
