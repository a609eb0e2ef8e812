/*
 * Creates a warehouse transfer bill through the 库存调拨 tile's 调拨申请 tab. The answers for the out and
 * in unit lists and the make date are stored before the create screen opens. The test checks that
 * the in units are requested with the chosen out unit and company. Tapping 完成 sends the create,
 * whose JSON body must carry both unit ids and the company. After that the list reloads and the
 * new bill's detail screen opens.
 */
package com.seldetia.application.function.store.transfer.apply;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.out.StockOutTestBase;

import org.junit.Test;

/**
 * The warehouse transfer apply (tile 库存调拨, tab 调拨申请): the out unit and the in unit are
 * asked for under their own names, the bill is created and opened.
 */
public class ShowStoreChangeApplyListFragmentTest extends StockOutTestBase {

    @Test
    public void transferIsCreatedFromTheOutAndInUnits() {
        loggedIn("admin");
        // The answers for every request the create screen makes are stored before 新建 is tapped.
        backend.answer("api/v2/CommApiForApp/GetMakeDate", "{\"Data\":\"2024-03-01\"}");
        // Each unit list holds one row, so the screen's choices are 一库 (Id 21) and 二库 (Id 22)
        // without any picking.
        rows("api/v2/StoreChange/StoreChangeApplyApi/GetServiceOut", "[{\"Id\":21,\"Name\":\"一库\"}]");
        rows("api/v2/StoreChange/StoreChangeApplyApi/GetServiceIn", "[{\"Id\":22,\"Name\":\"二库\"}]");
        BaseTabActivity tab = (BaseTabActivity) tap("库存调拨");
        tab(tab, "调拨申请", ShowStoreChangeApplyListFragment.class);

        click(tab.getWindow().getDecorView(), "新建");
        CreateStoreChangeApplyActivity create = nextScreen(CreateStoreChangeApplyActivity.class);
        // The in unit shows only after the out list has returned, because the in-unit request
        // carries the chosen OutServiceId.
        waitForText(create.getWindow().getDecorView(), "二库");
        // the in units are those the chosen out unit may send to, in the chosen company
        assertEquals("21", backend.lastRequest("StoreChangeApplyApi/GetServiceIn").param("OutServiceId"));
        assertEquals("1", backend.lastRequest("StoreChangeApplyApi/GetServiceIn").param("CompanyId"));
        assertEquals("1", backend.lastRequest("StoreChangeApplyApi/GetServiceOut").param("CompanyId"));

        click(create.getWindow().getDecorView(), "完成");
        waitFor("the create", () -> backend.lastRequest("StoreChangeApplyApi/Create") != null);
        // The create sends a JSON body rather than query parameters, so the raw body is parsed.
        JSONObject sent = JSON.parseObject(backend.lastRequest("StoreChangeApplyApi/Create").body);
        // FromServiceId and ToServiceId are the out and in unit ids, 21 and 22.
        assertEquals("21", sent.getString("FromServiceId"));
        assertEquals("22", sent.getString("ToServiceId"));
        assertEquals("1", sent.getString("CompanyId"));

        // the list reloads and opens the new bill
        nextScreen(ShowStoreTransferApplyDetailActivity.class);
    }
}
