/*
 * Checks that tapping the demo screen's button labelled 弹出功能条 shows a popup listing 删除 five times.
 */
package com.ixvaza.longclickshowpopwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.seldetia.application.JobTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The long-click popup's demo screen: its button shows the popup with the demo's five buttons.
 */
public class MainActivityTest extends JobTestBase {

    @Test
    public void theButtonShowsThePopup() {
        MainActivity demo = show(MainActivity.class);
        tap(viewWithText(demo.getWindow().getDecorView(), "弹出功能条"));
        // The application's shadow keeps the latest PopupWindow shown. textOf puts a newline after
        // each visible non-empty text, so five 删除 views give five lines.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals("删除\n删除\n删除\n删除\n删除\n", textOf(pop.getContentView()));
    }
}
