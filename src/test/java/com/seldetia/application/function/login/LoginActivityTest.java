/*
 * Robolectric tests drive LoginActivity against a stubbed backend. A complete form posts a token
 * request with username, password and passcode. On success the token is saved, the units are
 * stored in ZDB, the server's function list is loaded and MainActivity starts with IS_LOGIN_JUMP.
 * An empty field is refused on the screen with its own toast. An error from the token or
 * permission request keeps the user on the login screen. Other tests cover what the next login
 * restores, trimming of the server address and the two drop-down lists. @Before resets the saved
 * state shared between tests.
 */
package com.seldetia.application.function.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.seldetia.application.JobTestBase;
import com.seldetia.application.MainActivity;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.base.manager.AppStatus;
import com.seldetia.application.base.manager.FunctionCheckManager;
import com.seldetia.application.bean.login.LoginUserBean;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.common.Preferences;

import java.util.ArrayList;
import java.util.List;

import backend.BackendRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends JobTestBase {

    /**
     * Runs before every test, so each one starts with no preferences, token, user name, upgrade
     * dialog or server functions.
     */
    @Before
    public void freshInstall() {
        // Robolectric keeps the app's statics from one test to the next
        Preferences.clear();
        Preferences.clearToken();
        Preferences.setUserName("");
        AppStatus.setShowUpgradeDialog(false);
        FunctionCheckManager.clearServerFunctionList();
    }

    /**
     * Only fills in the four fields; the caller clicks login, so a test can change the form first.
     */
    private LoginActivity fillIn(String user, String password, String code, String server) {
        LoginActivity login = show(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ((EditText) login.findViewById(R.id.et_dynamic_password)).setText(code);
        ((EditText) login.findViewById(R.id.se_change_ip)).setText(server);
        return login;
    }

    /**
     * Returns null while no toast has been shown yet, so waitFor keeps polling until one appears;
     * the text is trimmed before comparing.
     */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : textOf(toast.getView()).trim();
    }

    @Test
    public void aUserLogsInAndTheMainScreenOpens() throws Exception {
        LoginActivity login = fillIn("admin", "123456", "654321", backend.url());
        login.findViewById(R.id.bt_login).performClick();
        waitFor("the main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        // The token request is a form post whose fields map username, password and the dynamic
        // code (passcode).
        BackendRequest token = backend.lastRequest("token");
        assertEquals("admin", token.form.get("username"));
        assertEquals("123456", token.form.get("password"));
        assertEquals("654321", token.form.get("passcode"));
        // The token the backend returned for this user is the one saved.
        assertEquals("standin-admin", Preferences.getToken());
        List<CommonApi.Unit> units = ZDB.getDbManager().findAll(CommonApi.Unit.class);
        // Two units are stored after login, and the first is 盒.
        assertEquals(2, units.size());
        assertEquals("盒", units.get(0).UnitName);
        // The function list is expected to include an entry whose Controller is LotterySave.
        assertTrue(FunctionCheckManager.getServerFunctionList().stream().anyMatch(f -> "LotterySave".equals(f.Controller)));
        assertTrue(next(MainActivity.class).getIntent().getBooleanExtra("IS_LOGIN_JUMP", false));
    }

    @Test
    public void anEmptyFieldIsRefusedWithItsOwnMessage() {
        // Each case empties one field, in the order user, password, code, server; the last column
        // is the toast expected for it.
        String[][] cases = {
                {"", "123456", "654321", backend.url(), "请输入用户名"},
                {"admin", "", "654321", backend.url(), "请输入密码"},
                {"admin", "123456", "", backend.url(), "请输入验证码"},
                {"admin", "123456", "654321", "", "IP地址有误"},
        };
        for (String[] c : cases) {
            // Each case opens a fresh LoginActivity, so no earlier case's text remains in the
            // fields.
            fillIn(c[0], c[1], c[2], c[3]).findViewById(R.id.bt_login).performClick();
            waitFor("the message " + c[4], () -> c[4].equals(lastToast()));
        }
        // None of the empty-field cases reached the backend.
        assertNull(backend.lastRequest("token"));
    }

    @Test
    public void aWrongPasswordShowsTheServersError() {
        fillIn("admin", "wrong", "654321", backend.url()).findViewById(R.id.bt_login).performClick();
        waitFor("the server's error", () -> "用户名或密码错误".equals(lastToast()));
        // After a failed login the token stays empty, no unit list is fetched and no screen is
        // started.
        assertEquals("", Preferences.getToken());
        assertNull(backend.lastRequest("getUnitList"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aRefusedGrantListShowsTheServersErrorAndStaysOnTheLoginScreen() {
        // The token request still succeeds here; the error comes from the permission request, and
        // login stops there.
        backend.answer(CommonApi.COMMON_APP_PERMISSION, "{\"errorCode\":1,\"errorMsg\":\"无权访问\"}");
        fillIn("admin", "123456", "654321", backend.url()).findViewById(R.id.bt_login).performClick();
        waitFor("the server's error", () -> "无权访问".equals(lastToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theNextLoginShowsTheLastUserWithoutAnUnrememberedPassword_andTheServerOverHttps() {
        // The same address with http in place of https.
        String http = backend.url().replace("https://", "http://");
        LoginActivity login = fillIn("newuser", "123456", "654321", backend.url());
        ((CheckBox) login.findViewById(R.id.cb_remember_password)).setChecked(false);
        login.findViewById(R.id.bt_login).performClick();
        waitFor("the main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        // The saved address is switched to the http form before the screen is reopened.
        Preferences.setNowIP(http);
        LoginActivity again = show(LoginActivity.class);
        assertEquals("newuser", ((EditText) again.findViewById(R.id.et_username)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_remember_password)).isChecked());
        // The reopened screen shows the address with https again, even though http was saved.
        assertEquals(backend.url(), ((EditText) again.findViewById(R.id.se_change_ip)).getText().toString());
    }

    @Test
    public void aServerAddressTypedWithSpacesStillLogsIn() {
        // The address loses its last character and gains spaces at both ends; the saved address
        // must still equal backend.url(), so it is trimmed and completed.
        String server = " " + backend.url().substring(0, backend.url().length() - 1) + " ";
        fillIn("admin", "123456", "654321", server).findViewById(R.id.bt_login).performClick();
        waitFor("the main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next(MainActivity.class);
        assertEquals(backend.url(), Preferences.getNowIP());
    }

    /** Opens a field's drop-down list as the user does, by tapping the field, and picks a line. */
    private static String pick(EditText field, int line) {
        field.performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The main looper is idled so that the popup's list has drawn its lines before its text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = textOf(list);
        // Clicks the line at the given position, passing the same number as its id.
        list.performItemClick(null, line, line);
        return shown;
    }

    @Test
    public void theDropDownsPickARememberedUserWithTheirPassword_andClearTheSavedServers() {
        ArrayList<LoginUserBean> users = new ArrayList<>();
        users.add(new LoginUserBean("admin", "123456"));
        users.add(new LoginUserBean("newuser", "abcdef"));
        // Two remembered users, each with a password, are saved before the screen opens.
        Preferences.setLoginUserList(users);
        // Sets the backend as the current server, which then appears in the server drop-down.
        Api.changeBasePath(backend.url());
        LoginActivity login = show(LoginActivity.class);

        EditText user = login.findViewById(R.id.et_username);
        assertEquals("admin\nnewuser\n", pick(user, 1));
        assertEquals("newuser", user.getText().toString());
        assertEquals("abcdef", ((EditText) login.findViewById(R.id.et_password)).getText().toString());

        EditText server = login.findViewById(R.id.se_change_ip);
        assertEquals("https://platform.example/\n" + backend.url() + "\n删除历史记录\n", pick(server, 2));
        assertEquals("https://platform.example/", server.getText().toString());
        assertEquals("[]", Preferences.getSavedIpListJsonStr());
    }
}
