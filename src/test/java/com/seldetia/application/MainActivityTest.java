/*
 * Drives MainActivity under Robolectric against the test backend. A new user's login leads to the
 * registration agreement, and a registered user gets none. A refused registration keeps the
 * agreement open, and the back key doesn't close it. The drawer's logout clears the token and
 * returns to the login screen. Each test starts from cleared preferences and reads dialogs and
 * toasts through Robolectric's shadows, and the logout tests check whether a signout request
 * reached the backend.
 */
package com.seldetia.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.seldetia.application.api.Api;
import com.seldetia.application.base.manager.AppStatus;
import com.seldetia.application.function.login.LoginActivity;
import com.seldetia.application.util.common.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends JobTestBase {

    @Before
    public void freshInstall() {
        // Robolectric keeps the app's statics from one test to the next
        Preferences.clear();
        // The token and user name are emptied as well, and the upgrade dialog is switched off, so
        // that a setting left by an earlier test doesn't change what the screen shows.
        Preferences.clearToken();
        Preferences.setUserName("");
        AppStatus.setShowUpgradeDialog(false);
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown; otherwise the toast view's text, trimmed so that it
        // can be compared exactly.
        return toast == null ? null : textOf(toast.getView()).trim();
    }

    private static Dialog agreement() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only if it has a positive button; any other dialog
        // gives null.
        return dialog != null && dialog.findViewById(R.id.positive) != null ? dialog : null;
    }

    @Test
    public void aNewUserAcceptsTheAgreement() {
        LoginActivity login = show(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("newuser");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        ((EditText) login.findViewById(R.id.et_dynamic_password)).setText("654321");
        ((EditText) login.findViewById(R.id.se_change_ip)).setText(backend.url());
        login.findViewById(R.id.bt_login).performClick();
        // The login's success shows as a started activity, which next then opens as MainActivity.
        waitFor("the main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next(MainActivity.class);

        waitFor("the agreement", () -> agreement() != null && agreement().isShowing());
        Dialog dialog = agreement();
        assertTrue(textOf(dialog.getWindow().getDecorView()).contains("同意"));
        dialog.findViewById(R.id.positive).performClick();
        waitFor("the agreement to close", () -> !dialog.isShowing());
        // Accepting must have posted the registration, and the server's success is shown as a
        // toast.
        assertEquals("POST", backend.lastRequest("api/Register/Register").method);
        assertEquals("注册成功", lastToast());
    }

    @Test
    public void aRegisteredUserSeesNoAgreement_andARefusedOneKeepsItOpen() {
        loggedIn("admin");
        show(MainActivity.class);
        waitFor("the register check", () -> backend.lastRequest("IsRegister") != null);
        // The register check has been sent, but its answer may still be on its way; this wait
        // gives it a turn before the dialog is checked to be absent.
        waitFor("a moment", () -> true);
        assertNull(agreement());

        // From here the backend says admin is not registered and refuses the registration with an
        // error message.
        backend.answer("api/Register/IsRegister", "{\"Register\":0}");
        backend.answer("api/Register/Register", "{\"errorCode\":1,\"errorMsg\":\"注册失败\"}");
        // A new MainActivity makes the register check again, now against the changed answers.
        MainActivity main = show(MainActivity.class);
        waitFor("the agreement", () -> agreement() != null && agreement().isShowing());
        Dialog dialog = agreement();
        dialog.findViewById(R.id.positive).performClick();
        waitFor("the server's error", () -> "注册失败".equals(lastToast()));
        // A full back press, down then up, is sent to the dialog, and then to the activity; the
        // agreement must stay open and the activity must not finish.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        main.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theDrawerLogsOut() {
        loggedIn("admin");
        MainActivity main = show(MainActivity.class);
        // the drawer's slide runs only where it is drawn, which the host doesn't do: its views are read as they are
        main.findViewById(R.id.ivLeftMenu).performClick();
        waitFor("the user's name in the drawer",
                () -> "系统管理员".equals(((TextView) main.findViewById(R.id.tvUsername)).getText().toString()));
        main.findViewById(R.id.tvLoginOut).performClick();
        waitFor("the login screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next(LoginActivity.class);
        // The signout request carries the token stored by loggedIn as a bearer Authorization
        // header.
        assertEquals("bearer standin-admin", backend.lastRequest("signout").headers.get("Authorization"));
        assertEquals("", Preferences.getToken());
        assertTrue(main.isFinishing());
    }

    @Test
    public void onAnExemptHostTheLogoutSendsNoSignout() {
        loggedIn("admin");
        MainActivity main = show(MainActivity.class);
        // a local test server of the company's: its address has 192.168 in it
        Api.BASEPATH = backend.url() + "192.168/";
        main.findViewById(R.id.tvLoginOut).performClick();
        // No wait is needed here: the click starts the login screen at once.
        next(LoginActivity.class);
        assertEquals("", Preferences.getToken());
        assertTrue(main.isFinishing());
        // The wait gives a signout request time to arrive, so that its absence means something.
        waitFor("a moment", () -> true);
        assertNull(backend.lastRequest("signout"));
    }
}
