/*
 * Tests the upgrade check against the version the backend reports. A newer version opens the
 * upgrade screen from either the login screen or the main screen, and its update button leads to a
 * page for the file address; an equal version opens nothing. A forced upgrade hides the later
 * button, ignores back on both screens, and makes the login refuse with a toast before any token
 * request. freshInstall runs before each test.
 */
package com.seldetia.application.function.updateversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.MainActivity;
import com.seldetia.application.R;
import com.seldetia.application.base.manager.AppStatus;
import com.seldetia.application.function.login.LoginActivity;
import com.seldetia.application.util.common.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UpdateVersionActivityTest extends JobTestBase {

    private static final String APK = "https://files.example/app-1.1.apk";

    @Before
    public void freshInstall() {
        // Robolectric keeps the app's statics from one test to the next
        Preferences.clear();
        // Token, user name and the upgrade-dialog flag are reset too, so each test starts logged
        // out with the flag off.
        Preferences.clearToken();
        Preferences.setUserName("");
        AppStatus.setShowUpgradeDialog(false);
    }

    /** The server's newest version; the app's own is 1.0. */
    private void serverHas(String versionNo, String forced) {
        // A version row with the given number and forced flag ("1" forced, "0" not), pointing at
        // the APK address.
        backend.setVersion(new JSONObject().fluentPut("VersionNoItemId", 3).fluentPut("VersionNo", versionNo)
                .fluentPut("Content", "修复了若干问题").fluentPut("FileAddress", APK)
                .fluentPut("IsForcedUpgrade", forced));
    }

    private static void waitForNextScreen() {
        // This peeks without removing the intent, so next() can still take the started screen.
        waitFor("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    @Test
    public void aNewerVersionOpensTheUpgradeFromTheLoginScreen_andLeadsToItsDownloadPage() {
        serverHas("1.1", "0");
        show(LoginActivity.class);
        waitForNextScreen();
        UpdateVersionActivity update = next(UpdateVersionActivity.class);
        String shown = textOf(update.getWindow().getDecorView());
        assertTrue(shown, shown.contains("1.1") && shown.contains("修复了若干问题"));

        update.findViewById(R.id.tvUpdateNow).performClick();
        VersionWebViewActivity page = next(VersionWebViewActivity.class);
        // The page receives the file address as its url extra.
        assertEquals(APK, page.getIntent().getStringExtra("url"));
        // A non-forced upgrade leaves the page's back button visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ivBack).getVisibility());
    }

    @Test
    public void theMainScreenOpensTheUpgradeOnlyForANewerVersion() {
        loggedIn("admin");
        serverHas("1.0", "0");
        show(MainActivity.class);
        waitFor("the version check", () -> backend.lastRequest("GetVersionNoDetail") != null);
        // This wait's condition holds at once; after it, the check below expects that an equal
        // version started no screen.
        waitFor("a moment", () -> true);
        // getNextStartedActivity removes the intent, so the next check sees only what the second
        // start opens.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // 1.0.1 counts as newer than 1.0 even though their first two parts match.
        serverHas("1.0.1", "0");
        show(MainActivity.class);
        waitFor("the upgrade", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next(UpdateVersionActivity.class);
    }

    @Test
    public void aForcedUpgradeBlocksTheLoginAndCannotBeLeft() {
        serverHas("2.0", "1");
        LoginActivity login = show(LoginActivity.class);
        waitForNextScreen();
        UpdateVersionActivity update = next(UpdateVersionActivity.class);
        assertEquals(View.GONE, update.findViewById(R.id.tvUpdateLater).getVisibility());
        update.onBackPressed();
        // Back does not close a forced upgrade.
        assertFalse(update.isFinishing());

        ((EditText) login.findViewById(R.id.et_username)).setText("admin");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        ((EditText) login.findViewById(R.id.et_dynamic_password)).setText("654321");
        ((EditText) login.findViewById(R.id.se_change_ip)).setText(backend.url());
        // Even with every field filled in, the login is stopped before any request.
        login.findViewById(R.id.bt_login).performClick();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("请升级新版本！", textOf(toast.getView()).trim());
        // No token request means the login never reached the backend.
        assertNull(backend.lastRequest("token"));

        update.findViewById(R.id.tvUpdateNow).performClick();
        VersionWebViewActivity page = next(VersionWebViewActivity.class);
        // A forced upgrade hides the page's back button as well.
        assertEquals(View.GONE, page.findViewById(R.id.ivBack).getVisibility());
        page.onBackPressed();
        // Back on the page is ignored too.
        assertFalse(page.isFinishing());
    }
}
