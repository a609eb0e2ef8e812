/*
 * Exercises the add-goods bill screen reached from the operation's bill list. openBill stubs two
 * lines and opens bill 81 in a chosen status. Status 0 allows submitting and deleting a line, and
 * status 1 hides tvRightItem and offers 撤销. Status 99 hides both buttons and sends no submit.
 */
package com.seldetia.application.function.operation.operationadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.function.operation.OperationApplyTestBase;

import org.junit.Test;

/** An add-goods bill's lines: submitted while new, revoked once submitted, locked when done; a line deleted. */
public class OperationAddDetailActivityTest extends OperationApplyTestBase {

    /** Opens bill 81 in this status from the operation's bill list. */
    private OperationAddDetailActivity openBill(String status) {
        // One stub with a * pattern serves the bill's lines; the two lines have Ids 91 and 92 and
        // quantities 2 and 1.
        backend.put(ADD + "/*Detail", rowsOf("[{\"Id\":91,\"ProductNo\":\"GK-01\",\"ProductName\":\"骨科螺钉\",\"Quantity\":2,"
                + "\"MarkName\":\"普通\",\"ServiceName\":\"骨科\",\"BarCode\":\"690001\"},"
                + "{\"Id\":92,\"ProductNo\":\"GK-02\",\"ProductName\":\"骨板\",\"Quantity\":1}]"));
        OperationAddDeatilListActivity bills = openBills("[{\"Id\":81,\"Type\":\"加货\",\"Status\":\"" + status + "\"}]");
        tapRow(bills, 0);
        OperationAddDetailActivity bill = next(OperationAddDetailActivity.class);
        waitForRequest(ADD + "/OperationOutDetail");
        // The list row's Id 81 must reach the detail request.
        assertEquals("81", backend.lastRequest(ADD + "/OperationOutDetail").param("operationOutItemId"));
        return bill;
    }

    @Test
    public void aNewBillIsSubmitted() {
        OperationAddDetailActivity bill = openBill("0");
        // 合计总数:3 is the sum of the two lines' quantities, 2 + 1.
        shows(bill, "出库明细", "GK-01", "骨科螺钉", "690001", "合计总数:3", "添加明细");
        tap(bill.getWindow().getDecorView(), "提交");
        waitForRequest(ADD + "/SubmitOutItem");
        assertEquals("81", backend.lastRequest(ADD + "/SubmitOutItem").param("operationOutItemId"));
        waitFor("the bill to close", bill::isFinishing);
    }

    @Test
    public void aSubmittedBillIsRevokedAndADoneOneIsLocked() {
        OperationAddDetailActivity bill = openBill("1");
        // tvRightItem is hidden once the bill has been submitted.
        assertEquals(View.GONE, bill.findViewById(R.id.tvRightItem).getVisibility());
        tap(bill.getWindow().getDecorView(), "撤销");
        waitForRequest(ADD + "/CancelOperationOutItem");
        assertEquals("81", backend.lastRequest(ADD + "/CancelOperationOutItem").param("operationOutItemId"));
        waitFor("the bill to close", bill::isFinishing);
        // Closes the first bill's screens before reopening the bill in another status.
        destroyScreens();

        OperationAddDetailActivity done = openBill("99");
        assertEquals(View.GONE, done.findViewById(R.id.tvLeftButton).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.tvRightItem).getVisibility());
        assertNull(backend.lastRequest("SubmitOutItem"));
    }

    @Test
    public void aLineIsDeletedByALongPress() {
        OperationAddDetailActivity bill = openBill("0");
        longPressAndPick(bill, 1, "删除");
        waitForRequest(ADD + "/DeleteDetail");
        // Position 1 is the second line, so its Id 92 is sent, not 91.
        assertEquals("92", backend.lastRequest(ADD + "/DeleteDetail").param("operationOutDetailsId"));
        // Exactly two line requests: one on opening and one after the delete.
        waitFor("the lines again", () -> asked(ADD + "/OperationOutDetail") == 2);
    }
}
