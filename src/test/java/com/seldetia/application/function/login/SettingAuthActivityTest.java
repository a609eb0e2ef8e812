/*
 * Robolectric tests of fingerprint login, with a simulated sensor. FingerprintCore.setDevice sets
 * the sensor's state and feedFingerprint delivers a finger, matching or not. The first test turns
 * the setting's switch on, which binds the backend's PSK to the logged-in user, then logs out and
 * checks that a finger makes the login screen send a six-digit passcode in the "token" request.
 * The second test covers the switch refusing, and the third covers a finger bound to one user
 * meeting another user's name. login() picks the login request out of everything the backend
 * recorded.
 */
package com.seldetia.application.function.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.fingerprintrecognition.core.FingerprintCore;
import com.google.android.apps.authenticator.AuthenticatorUtil;
import com.haohao.switchbutton.SwitchButton;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.MainActivity;
import com.seldetia.application.R;
import com.seldetia.application.util.common.Preferences;

import backend.BackendRequest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SettingAuthActivityTest extends JobTestBase {

    /**
     * The secret the backend hands out for api/CommAPI/PSK. The first test only needs it bound,
     * and never compares it directly.
     */
    private static final String PSK = "JBSWY3DPEHPK3PXP";

    /**
     * FingerprintCore's device is set statically, so each test ends with no sensor and no enrolled
     * finger. Without this, the next test would start with whatever device this test left, and the
     * second test's first click relies on "no sensor".
     */
    @After
    public void noFingerprintDevice() {
        FingerprintCore.setDevice(false, false);
    }

    /** 指纹登录: switched on, the PSK is bound; after logging out, a matching finger fills in the code and logs in. */
    @Test
    public void aFingerLogsInWithTheBoundCode() {
        // The first flag is a sensor present and the second is a finger enrolled, matching the two
        // refusals the second test checks.
        FingerprintCore.setDevice(true, true);
        backend.answer("api/CommAPI/PSK", "{\"PSK\":\"" + PSK + "\"}");
        loggedIn("admin");
        MainActivity main = showModules();
        tapTile(main, "指纹登录");
        SettingAuthActivity setting = next(SettingAuthActivity.class);
        ((SwitchButton) setting.findViewById(R.id.switchbutton)).performClick();
        // Binding waits for the PSK answer, so the preference turns on asynchronously rather than
        // on the click itself.
        waitFor("the PSK", () -> Preferences.isAuthenticatorOpen());
        assertEquals("admin", Preferences.getOpenAuthenticatorUserName());
        setting.finish();

        main.findViewById(R.id.tvLoginOut).performClick();
        // Logging out starts the login screen; next() can only take it once it has been started.
        waitFor("the login screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("admin");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        ((EditText) login.findViewById(R.id.se_change_ip)).setText(backend.url());

        // The pin is read before and after the finger because the generated code can change
        // between reads. The passcode sent must equal one of the two.
        String before = AuthenticatorUtil.getUserPin(login, "admin");
        assertTrue(FingerprintCore.feedFingerprint(true));
        String after = AuthenticatorUtil.getUserPin(login, "admin");
        waitFor("the login", () -> login() != null);
        String sent = login().param("passcode");
        // The sent value is the failure message, so a wrong passcode shows what was actually sent.
        assertTrue(sent, sent.matches("\\d{6}") && (sent.equals(before) || sent.equals(after)));
    }

    /** The switch stays off on a device without a sensor or without a finger, and for a second user. */
    @Test
    public void theSwitchStaysOffWithoutAFingerAndForASecondUser() {
        loggedIn("admin");
        MainActivity main = showModules();
        tapTile(main, "指纹登录");
        SettingAuthActivity setting = next(SettingAuthActivity.class);
        SwitchButton button = setting.findViewById(R.id.switchbutton);

        // Right after the @After reset there is no sensor, so this click gets the first refusal.
        button.performClick();
        assertEquals("当前设备不支持指纹识别", toast());
        assertFalse(button.isChecked());

        FingerprintCore.setDevice(true, false);
        button.performClick();
        assertEquals("您还没有录制指纹，请录入！", toast());
        assertFalse(button.isChecked());
        assertTrue("the dialog offers the settings", ShadowDialog.getLatestDialog().isShowing());
        setting.finish();

        // The binding is set up as if a different user had turned it on, while the logged-in user
        // is still admin.
        Preferences.setAuthenticatorOpen(true);
        Preferences.setOpenAuthenticatorUserName("newuser");
        FingerprintCore.setDevice(true, true);
        tapTile(main, "指纹登录");
        setting = next(SettingAuthActivity.class);
        button = setting.findViewById(R.id.switchbutton);
        assertFalse("it is on for another user", button.isChecked());
        button.performClick();
        assertEquals("用户名为(newuser)的账号已经开启了指纹识别", toast());
        assertFalse(button.isChecked());
        // The condition is true at once, so this passes through waitFor a single time before
        // checking that no PSK request followed the refusal.
        waitFor("a moment", () -> true);
        assertNull(backend.lastRequest("api/CommAPI/PSK"));
        assertEquals("newuser", Preferences.getOpenAuthenticatorUserName());
    }

    /** On the login screen a finger logs in only the user it was set up for; a finger that doesn't match does nothing. */
    @Test
    public void aFingerLogsInOnlyItsOwnUser() {
        FingerprintCore.setDevice(true, true);
        Preferences.setAuthenticatorOpen(true);
        Preferences.setOpenAuthenticatorUserName("admin");
        LoginActivity login = show(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("newuser");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        ((EditText) login.findViewById(R.id.se_change_ip)).setText(backend.url());

        // A finger that doesn't match is still fed, but it leaves no toast, no code and no
        // request.
        assertTrue(FingerprintCore.feedFingerprint(false));
        // The finger matches, but the typed name (newuser) differs from the bound one (admin), so
        // the screen refuses instead of filling in et_dynamic_password.
        assertTrue(FingerprintCore.feedFingerprint(true));
        assertEquals("用户名为(admin)的用户已经开启指纹识别!", toast());
        assertEquals("", ((EditText) login.findViewById(R.id.et_dynamic_password)).getText().toString());
        waitFor("a moment", () -> true);
        assertNull(login());
    }

    /** The login request (path "token", not the jwt one). */
    private BackendRequest login() {
        // Returns the first recorded request whose path is exactly "token", or null if none was
        // made yet. Callers wait for it to become non-null.
        for (BackendRequest request : backend.requests()) {
            if (request.path.equals("token")) {
                return request;
            }
        }
        return null;
    }
}
