package com.seldetia.application.function.first_marketing_audit.temp_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.bean.MyFunction;
import com.seldetia.application.function.index.myfunctions.MyFunctionsModel;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What the pre-order audit tests add to JobTestBase: their tiles open an Activity, and the out quantities typed in a row. */
public abstract class OrderAuditTestBase extends JobTestBase {

    @Before
    public void loggedInAsAdmin() {
        loggedIn("admin");
    }

    /** Taps a tile of the "首营审批" group that names an Activity, as MainActivity's grid does, and shows that screen. */
    protected static <T extends Activity> T openScreen(String name, Class<T> type) {
        // The groups come from the same raw function list as the home grid, starting from an empty
        // list.
        Map<String, List<MyFunction>> groups = new MyFunctionsModel().getFunctionMap(new ArrayList<>(), R.raw.function);
        List<MyFunction> tiles = groups.get("首营审批");
        assertNotNull("the group 首营审批 is not shown", tiles);
        for (MyFunction tile : tiles) {
            if (tile.getFunctionName().equals(name)) {
                // The tile must name exactly this Activity, so a tile pointing elsewhere fails
                // here instead of opening the wrong screen.
                assertEquals(type, tile.getAimClass());
                // The screen is started directly; the grid itself is never tapped.
                return show(type);
            }
        }
        // fail throws, so the return below is never reached; it only meets Java's rule that the
        // method returns a value.
        fail("no tile " + name);
        return null;
    }

    /** Types a quantity into a row's quantity control with this id. */
    protected static void typeIn(View row, int id, String quantity) {
        ((EditText) row.findViewById(id).findViewById(R.id.tv_showquantity)).setText(quantity);
        // Idling lets anything the typing posts to the main looper run before the next step.
        idle();
    }
}
