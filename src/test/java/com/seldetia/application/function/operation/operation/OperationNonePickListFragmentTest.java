/*
 * Checks the not-yet-picked tab from start to finish. The backend stub is loaded with one row, the
 * tile is opened, and tapping that row must start the code screen with the operation's id. A pause
 * and resume of the tab host must then ask the list endpoint a second time and also ask for the
 * transfer list.
 */
package com.seldetia.application.function.operation.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;

import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.operation.OperationTestBase;
import com.seldetia.application.function.scan.ShowCodeActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Shadows;

/** 未取货: the first tab of the 手术取货派送 tile; an operation's pick-up code is shown. */
public class OperationNonePickListFragmentTest extends OperationTestBase {

    /**
     * Path shared by the stub, the request waits and the request count below. It must match the
     * path the fragment requests, or every wait on it times out.
     */
    static final String NONE_PICK = "api/v2/Operation/OperationForApp/NonePickOperationItemList";

    @Test
    public void theCodeToPickUpAnOperationIsShownAndTheListIsAskedAgainOnReturn() {
        backend.put(NONE_PICK, rowsOf("[{\"Id\":12,\"Code\":\"GT012\",\"ApplyCode\":\"SQ012\",\"WfStatusName\":\"待取货\","
                + "\"ServiceName\":\"骨科\",\"BillDateShort\":\"2024-03-02\",\"ServiceUserTrueName\":\"李业务\"}]"));
        BaseTabActivity tabs = openTile(GROUP, "手术取货派送");
        waitForRequest(NONE_PICK);
        String list = shows(tabs, "申请单号", "SQ012", "GT012", "待取货", "李业务");

        tap(row(tabFragment(tabs, OperationNonePickListFragment.class).getView(), 0));
        Intent code = Shadows.shadowOf(tabs).getNextStartedActivity();
        assertEquals(ShowCodeActivity.class.getName(), code.getComponent().getClassName());
        // The extra carries the row's Id 12, not its Code. Since 0 is the fallback, a missing
        // extra fails here.
        assertEquals(12, code.getIntExtra("id", 0));
        // With a default of false, the extra has to be present and true for this to pass.
        assertTrue(code.getBooleanExtra("is_use_id_to_create_code", false));

        // back from the code: the list and the transfers that the location upload follows are asked again
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing and then resuming the host imitates coming back from the code screen, and the
        // resume is what must trigger the new requests.
        instrumentation.callActivityOnPause(tabs);
        instrumentation.callActivityOnResume(tabs);
        // The count must reach exactly 2: one request from opening the tab and one from the
        // resume.
        waitFor("the list asked again", () -> backend.requests().stream().filter(r -> r.path.equals(NONE_PICK)).count() == 2);
        waitForRequest("api/v2/Operation/OperationForApp/GetTransferList");
    }
}
