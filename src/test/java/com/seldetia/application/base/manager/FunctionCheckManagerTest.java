/*
 * Checks which function tiles a user may open once the grants have been fetched from the APPArea
 * endpoint. The grants are loaded through CommonApi, and then tiles are judged by their
 * Controller. The test also shows that clearing the in-memory list and switching the user name
 * makes the check use that user's own saved grants.
 */
package com.seldetia.application.base.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.util.common.Preferences;

import org.junit.Test;

/**
 * Which tiles a user may open: the grants of the server's APPArea answer, as FunctionCheckManager keeps them.
 */
public class FunctionCheckManagerTest extends JobTestBase {

    private static boolean valid(String tile) {
        // Parses the tile's JSON and asks the manager whether it may be shown.
        return FunctionCheckManager.checkFunctionValid(JSON.parseObject(tile));
    }

    @Test
    public void grantsDecideTilesPerUser() {
        loggedIn("admin");
        // Two grants, the second with spaces around its Controller, to show that the match ignores
        // them.
        backend.answer("api/CommAPI/APPArea",
                "[{\"Area\":\"Sell\",\"Controller\":\"SalesApi\"},{\"Area\":\"StoreIn\",\"Controller\":\" PurchaseForApp \"}]");
        // A one-element array, so that the anonymous listener can set the flag that waitFor polls.
        boolean[] saved = {false};
        CommonApi.getAppPermissions(new MVPApiListener<String>() {
            @Override
            public void onSuccess(String response) {
                saved[0] = true;
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // A failed request turns into an assertion error that carries the server's error.
                throw new AssertionError(errorResult.toString());
            }
        });
        waitFor("the grants", () -> saved[0]);

        assertTrue(valid("{\"Controller\":\"SalesApi\"}"));
        assertTrue("case and surrounding spaces don't matter", valid("{\"Controller\":\" salesapi\"}"));
        assertTrue(valid("{\"Controller\":\"PURCHASEFORAPP\"}"));
        assertFalse(valid("{\"Controller\":\"InvoiceApi\"}"));
        // BlockUp wins over a matching grant.
        assertFalse("a blocked tile stays hidden though granted", valid("{\"Controller\":\"SalesApi\",\"BlockUp\":true}"));
        assertTrue("a tile without Controller needs no grant", valid("{\"Name\":\"扫一扫\"}"));
        // IgnoreCheckPermission is read only from the tile itself; InvoiceApi has no grant.
        assertTrue(FunctionCheckManager.checkIgnoreCheckPermission(JSON.parseObject("{\"Controller\":\"InvoiceApi\",\"IgnoreCheckPermission\":true}")));
        assertFalse(FunctionCheckManager.checkIgnoreCheckPermission(JSON.parseObject("{\"Controller\":\"InvoiceApi\"}")));

        // after a logout (the list is cleared) another user has only his own grants ...
        FunctionCheckManager.clearServerFunctionList();
        Preferences.setUserName("nurse");
        // With the list cleared and another name set, the admin's grants no longer apply.
        assertFalse(valid("{\"Controller\":\"SalesApi\"}"));
        // ... and the first user's saved grants are read back
        FunctionCheckManager.clearServerFunctionList();
        Preferences.setUserName("admin");
        // No new request is made here, so the grants must come from what was stored for admin.
        assertTrue(valid("{\"Controller\":\"SalesApi\"}"));
    }
}
