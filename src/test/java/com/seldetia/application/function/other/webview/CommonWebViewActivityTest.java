package com.seldetia.application.function.other.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.util.common.Preferences;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 网页: the screens that show a signed sheet (operation audit, operation sign-for search) are in parts
 * not yet built, so each test starts it with the intent that they build.
 */
public class CommonWebViewActivityTest extends JobTestBase {

    /** Preferences keeps its SharedPreferences in a static field, so one test's values outlive it. */
    @Before
    public void clearPreferences() {
        Preferences.clear();
    }

    /** The sheet shows under its title with the hint; a tap on the hint puts it away for good; back closes. */
    @Test
    public void showsThePageUnderItsTitle() throws Exception {
        // File.toURI().toURL() gives "file:/data/sign/7.pdf", which show_pdf.html takes as its
        // query string.
        String url = "file:///android_asset/show_pdf.html?" + new File("/data/sign/7.pdf").toURI().toURL();
        CommonWebViewActivity web = show(CommonWebViewActivity.class, sheet(url));

        assertEquals("跟台签收图片", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        View hint = web.findViewById(R.id.tvHintInfo);
        assertEquals(View.VISIBLE, hint.getVisibility());

        hint.performClick();
        waitFor("the hint to go", () -> hint.getVisibility() == View.GONE);
        // A new screen with the same intent still hides the hint, so the dismissal is stored, not
        // kept on the first screen.
        CommonWebViewActivity again = show(CommonWebViewActivity.class, sheet(url));
        assertEquals(View.GONE, again.findViewById(R.id.tvHintInfo).getVisibility());

        again.findViewById(R.id.ivBack).performClick();
        waitFor("the screen to close", again::isFinishing);
    }

    /** The hint goes away by itself after 5 s; a screen given no address says so and closes. */
    @Test
    public void hidesTheHintAndRefusesNoAddress() {
        CommonWebViewActivity web = show(CommonWebViewActivity.class, sheet("file:///android_asset/show_pdf.html?file:/data/sign/8.pdf"));
        // Runs the main looper's messages due within 5 s, which includes the delayed hiding of the
        // hint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, web.findViewById(R.id.tvHintInfo).getVisibility());

        // A null url must toast and finish instead of loading anything.
        CommonWebViewActivity none = show(CommonWebViewActivity.class, sheet(null));
        // The toast uses its own view, so its text is read from the view and trimmed.
        assertEquals("url地址为空", textOf(ShadowToast.getLatestToast().getView()).trim());
        assertTrue(none.isFinishing());
    }

    /** What OperationSignForSearchResultDetailActivity.gotoShowPdf sends. */
    private static Intent sheet(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "跟台签收图片");
        return intent;
    }
}
