package com.seldetia.application.function.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.AppCompatRadioButton;

import com.google.zxing.client.android.CaptureActivity;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.MainActivity;
import com.seldetia.application.MainMenu;
import com.seldetia.application.R;
import com.seldetia.application.function.index.countstore.CountStoreActivity;

import org.junit.Test;

public class ScanSelectActivityTest extends JobTestBase {

    /** 扫码方式: the user picks ZXing, and a list screen's scan button then opens the ZXing scanner. */
    @Test
    public void theChosenScannerIsTheOneAListScreenOpens() {
        loggedIn("admin");
        MainActivity main = MainMenu.open();
        MainMenu.tap(main, "扫码方式");
        ScanSelectActivity select = next(ScanSelectActivity.class);
        AppCompatRadioButton zbar = select.findViewById(R.id.rbZBar);
        AppCompatRadioButton zxing = select.findViewById(R.id.rbZXing);
        assertTrue("ZBar is the default", zbar.isChecked());

        zxing.performClick();
        select.finish();

        MainMenu.tap(main, "货品统计");
        CountStoreActivity count = next(CountStoreActivity.class);
        count.findViewById(R.id.tvCenterButton).performClick();
        assertEquals(CaptureActivity.class.getName(),
                shadowOf(count).getNextStartedActivity().getComponent().getClassName());
    }
}
