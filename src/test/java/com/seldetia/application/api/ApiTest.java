package com.seldetia.application.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.MainActivity;
import com.seldetia.application.R;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.manager.ListShowModelManager;
import com.seldetia.application.function.login.LoginActivity;
import com.seldetia.application.util.common.Preferences;
import com.seldetia.application.util.okhttp.Parameter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendRequest;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The request and answer rules of BaseApi that every job rests on, against the backend stand-in.
 */
public class ApiTest extends JobTestBase {

    /** Records what BaseApi hands to a listener. */
    private static class Answer<T> extends MVPApiListener<T> {
        /**
         * Written by the callback and read by waitFor's polling, hence volatile.
         */
        volatile boolean done;
        T result;
        ErrorResult error;

        @Override
        public void onSuccess(T response) {
            result = response;
            done = true;
        }

        @Override
        public void onFail(ErrorResult errorResult) {
            error = errorResult;
            done = true;
        }

        /**
         * Blocks through waitFor until either callback has fired, and returns itself so calls can
         * be chained.
         */
        Answer<T> await() {
            waitFor("the answer", () -> done);
            return this;
        }
    }

    /**
     * Fails with the success value when no error arrived. A null msg skips the message check, for
     * the local errors whose text is not fixed.
     */
    private static void assertFailed(int code, String msg, Answer<?> answer) {
        assertNotNull("expected a failure, got " + answer.result, answer.error);
        assertEquals(code, answer.error.getErrorCode());
        if (msg != null) {
            assertEquals(msg, answer.error.getErrorMsg());
        }
    }

    @Test
    public void errorBodiesReachOnFailWithTheServersMessage() {
        loggedIn("admin");
        // Two failure shapes: an errorCode/errorMsg body keeps that code, while a status-0 body
        // fails with code 0 and its Msg as the message.
        backend.answer("api/v2/Sell/SalesApi/AppListDetail", "{\"errorCode\":5,\"errorMsg\":\"单据不存在\"}");
        backend.answer("api/v2/Sell/SalesApi/Submit", "{\"status\":0,\"Msg\":\"单据已提交\"}");
        backend.answer("api/v2/Sell/SalesApi/Create", "{\"status\":0,\"Msg\":\"数量不能为0\"}");
        backend.answer("api/CommAPI/getUnitList", "{\"errorCode\":2,\"errorMsg\":\"无权限\"}");

        Answer<BaseSuccessResult> get = new Answer<>();
        Api.get("api/v2/Sell/SalesApi/AppListDetail", new Parameter().addParams("Id", 7), get, BaseSuccessResult.class);
        assertFailed(5, "单据不存在", get.await());

        Answer<BaseSuccessResult> post = new Answer<>();
        Api.post("api/v2/Sell/SalesApi/Submit", new Parameter().addParams("Id", 7), post, BaseSuccessResult.class);
        assertFailed(0, "单据已提交", post.await());

        Answer<BaseSuccessResult> json = new Answer<>();
        Api.postJsonStr("api/v2/Sell/SalesApi/Create", "{\"Quantity\":0}", json, BaseSuccessResult.class);
        assertFailed(0, "数量不能为0", json.await());

        Answer<List<BaseBean>> list = new Answer<>();
        Api.getDataList("api/CommAPI/getUnitList", list, BaseBean.class);
        assertFailed(2, "无权限", list.await());

        // other error codes keep the user logged in
        assertEquals("standin-admin", Preferences.getToken());
        // No activity was started, so no login screen was opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void tokenErrors1000And1003ClearTheTokenAndReturnToLogin() {
        loggedIn("admin");
        backend.answer("api/Infomation/CurrentUser", "{\"errorCode\":1000,\"errorMsg\":\"令牌已过期\"}");
        // The main screen asks for the current user, and the 1000 answer clears the saved token,
        // starts login and finishes the main screen.
        MainActivity main = show(MainActivity.class);
        waitFor("the login screen", () -> startedLogin());
        assertEquals("", Preferences.getToken());
        assertTrue("the main screen is closed", main.isFinishing());

        // the login screen is kept when the token fails again while it shows
        LoginActivity login = next(LoginActivity.class);
        // A token is put back so the next request goes out as logged in and can hit the 1003 rule.
        Preferences.setToken("standin-admin");
        backend.answer("api/CommAPI/getUnitList", "{\"errorCode\":1003,\"errorMsg\":\"账号已在别处登录\"}");
        Answer<List<BaseBean>> list = new Answer<>();
        Api.getDataList("api/CommAPI/getUnitList", list, BaseBean.class);
        assertFailed(1003, "账号已在别处登录", list.await());
        assertEquals("", Preferences.getToken());
        assertTrue(startedLogin());
        // Login is started again, yet the login screen already showing is not closed.
        assertFalse(login.isFinishing());
    }

    private static boolean startedLogin() {
        // peekNextStartedActivity does not remove the intent, so this can be polled repeatedly.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return intent != null && intent.getComponent() != null
                && LoginActivity.class.getName().equals(intent.getComponent().getClassName());
    }

    @Test
    public void bodiesThatCannotBeReadFailWithMinus2() {
        loggedIn("admin");
        // Both an HTML page and a JSON object without rows count as unreadable bodies for these
        // calls.
        backend.answer("api/Register/IsRegister", "<html>Service Unavailable</html>");
        backend.answer("api/CommAPI/getUnitList", "{\"total\":0}");

        Answer<BaseSuccessResult> get = new Answer<>();
        Api.get("api/Register/IsRegister", get, BaseSuccessResult.class);
        assertFailed(-2, null, get.await());

        Answer<List<BaseBean>> list = new Answer<>();
        Api.getDataList("api/CommAPI/getUnitList", list, BaseBean.class);
        assertFailed(-2, null, list.await());
    }

    @Test
    public void aTokenAnswerThatCannotBeReadFailsWithMinus2() {
        // The token call needs no login, so this test skips loggedIn.
        backend.answer("api/v1/jwt/token", "<html>Service Unavailable</html>");
        Answer<Token> jwt = new Answer<>();
        Api.getJwtToken("admin", "123456", "", jwt);
        assertFailed(-2, null, jwt.await());
    }

    @Test
    public void httpErrorsTimeoutsAndNoNetworkBecomeLocalErrors() throws Exception {
        loggedIn("admin");
        MockWebServer server = new MockWebServer();
        // Paths containing Slow never get an answer, Missing gets 404, and every other path gets
        // 500 with an HTML body.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("Slow")) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE);
                }
                return new MockResponse().setResponseCode(request.getPath().contains("Missing") ? 404 : 500)
                        .setBody("<html>error</html>");
            }
        });
        // Port 0 lets the system pick a free loopback port.
        server.start(InetAddress.getLoopbackAddress(), 0);
        // The shared client is saved so the shortened timeout can be undone, here and in finally.
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        try {
            Api.BASEPATH = server.url("/").toString();

            Answer<BaseSuccessResult> crash = new Answer<>();
            Api.post("api/v2/Sell/SalesApi/Submit", new Parameter().addParams("Id", 7), crash, BaseSuccessResult.class);
            // HTTP errors keep the status as the code and prefix the message with it.
            assertFailed(500, "500:访问服务端出现异常!", crash.await());
            // a logged-in user is told of it
            assertEquals("访问服务端出现异常! ErrorCode:500", latestToast());

            Answer<List<BaseBean>> missing = new Answer<>();
            Api.getDataList("api/Missing/List", missing, BaseBean.class);
            // A 404 gets the path-not-found text rather than the server-error one.
            assertFailed(404, "404:访问路径不存在!", missing.await());

            // a server that doesn't answer in time (the shared client's read timeout, shortened here)
            OkHttpUtils.initClient(client.newBuilder().readTimeout(300, TimeUnit.MILLISECONDS).build());
            Answer<String> slow = new Answer<>();
            Api.get("api/Slow/List", null, slow, String.class);
            // A read timeout becomes -4.
            assertFailed(-4, null, slow.await());
            OkHttpUtils.initClient(client);

            // no server at the address
            server.shutdown();
            Answer<String> gone = new Answer<>();
            Api.get("api/Gone/List", null, gone, String.class);
            // A refused connection becomes -1.
            assertFailed(-1, null, gone.await());
        } finally {
            // Restores the shared client even if an assertion failed with the short timeout still
            // set.
            OkHttpUtils.initClient(client);
            server.shutdown();
        }
    }

    private static String latestToast() {
        waitFor("a toast", () -> ShadowToast.getLatestToast() != null);
        CharSequence text = ShadowToast.getTextOfLatestToast();
        // Falls back to the text of the toast's custom view when the toast has no plain text.
        return text != null ? text.toString() : textOf(ShadowToast.getLatestToast().getView()).trim();
    }

    @Test
    public void aFormPostSucceedsOnlyWithItsMarkersAndCarriesIdOrData() {
        loggedIn("admin");
        // Three success shapes: okMsg with Id, status 1 with Msg and Data, and Msg alone. The last
        // has neither marker and fails with -3.
        backend.answer("api/v2/Sell/SalesApi/Submit", "{\"okMsg\":\"提交成功\",\"Id\":7}");
        backend.answer("api/v2/Sell/SalesApi/Audit", "{\"status\":1,\"Msg\":\"审核成功\",\"Data\":8}");
        backend.answer("api/v2/Sell/SalesApi/Cancel", "{\"Msg\":\"已取消\"}");

        Answer<BaseSuccessResult> submit = new Answer<>();
        Api.post("api/v2/Sell/SalesApi/Submit", new Parameter().addParams("Id", 7), submit, BaseSuccessResult.class);
        assertNotNull(String.valueOf(submit.await().error), submit.result);
        assertEquals("提交成功", submit.result.getOkMsg());
        assertEquals(7, submit.result.Id);

        Answer<BaseSuccessResult> audit = new Answer<>();
        Api.post("api/v2/Sell/SalesApi/Audit", new Parameter().addParams("Id", 8), audit, BaseSuccessResult.class);
        assertNotNull(String.valueOf(audit.await().error), audit.result);
        assertEquals("审核成功", audit.result.getOkMsg());
        // With no Id in the body, Id keeps -1 while Data carries the 8.
        assertEquals(-1, audit.result.Id);
        assertEquals(Integer.valueOf(8), audit.result.getData());

        Answer<BaseSuccessResult> cancel = new Answer<>();
        Api.post("api/v2/Sell/SalesApi/Cancel", new Parameter().addParams("Id", 9), cancel, BaseSuccessResult.class);
        assertFailed(-3, null, cancel.await());
    }

    @Test
    public void getDataListReadsABareArrayOrRowsAndStripsThousandsCommas() {
        loggedIn("admin");
        // A bare JSON array and a rows object are both read as the list.
        backend.answer("api/CommAPI/getUnitList", "[{\"Id\":1,\"Name\":\"盒\"},{\"Id\":2,\"Name\":\"支\"}]");
        backend.answer(CommonApi.COMMON_LISTPRODUCT,
                "{\"total\":1,\"rows\":[{\"Id\":3,\"Price\":\"1,234.50\",\"Cost\":\"2,469.00\"}]}");

        Answer<List<BaseBean>> units = new Answer<>();
        Api.getDataList("api/CommAPI/getUnitList", units, BaseBean.class);
        assertNotNull(String.valueOf(units.await().error), units.result);
        assertEquals(2, units.result.size());
        assertEquals("支", units.result.get(1).getName());

        Answer<List<CommonApi.CommonProduct>> products = new Answer<>();
        Api.getDataList(CommonApi.COMMON_LISTPRODUCT, new Parameter(), products, CommonApi.CommonProduct.class);
        assertNotNull(String.valueOf(products.await().error), products.result);
        assertEquals(1, products.result.size());
        // "1,234.50" loses its comma and parses to 1234.5 in a numeric field; a String field keeps
        // "2469.00" with the comma stripped.
        assertEquals(1234.50, products.result.get(0).Price, 0.001);
        assertEquals("2469.00", products.result.get(0).Cost);
    }

    @Test
    public void requestsCarryTheParametersAndTokenTheRulesAdd() {
        loggedIn("admin");
        Preferences.setJwtToken("jwt-admin");
        // The current list mode is saved and restored in finally, because UNFINISHED makes every
        // request carry IsNoHandle=1.
        int mode = ListShowModelManager.getNowListShowModelCode();
        ListShowModelManager.setNowListShowModel(ListShowModelManager.LISTSHOWMODE.UNFINISHED);
        try {
            Answer<String> list = new Answer<>();
            Api.get("api/v2/Sell/SalesApi/List", new Parameter().addParams("BillCode", "XS 001").addParams("Memo", null),
                    list, String.class);
            list.await();
            BackendRequest get = backend.lastRequest("api/v2/Sell/SalesApi/List");
            // Each parameter is sent under its own name and under a lower-case-first copy. The
            // null Memo is dropped, and v2 paths get no UserName.
            assertEquals("XS 001", get.query.get("BillCode"));
            assertEquals("XS 001", get.query.get("billCode"));
            assertEquals("1", get.query.get("IsNoHandle"));
            assertEquals("1", get.query.get("isNoHandle"));
            assertFalse(get.query.containsKey("Memo") || get.query.containsKey("memo"));
            assertFalse(get.query.containsKey("UserName"));
            assertEquals("bearer standin-admin", get.header("Authorization"));

            Answer<String> stats = new Answer<>();
            Api.get("api/v1/CommAPI/ListTask", new Parameter().addParams("page", 1), stats, String.class);
            stats.await();
            BackendRequest v1 = backend.lastRequest("api/v1/CommAPI/ListTask");
            // v1 paths add UserName and use the JWT token instead of the login token.
            assertEquals("admin", v1.query.get("UserName"));
            assertEquals("bearer jwt-admin", v1.header("Authorization"));

            Answer<BaseSuccessResult> post = new Answer<>();
            Api.post("api/v2/Sell/SalesApi/Submit", new Parameter().addParams("Id", 7).addParams("Memo", ""),
                    post, BaseSuccessResult.class);
            post.await();
            BackendRequest form = backend.lastRequest("api/v2/Sell/SalesApi/Submit");
            assertEquals("POST", form.method);
            // A form post drops the empty Memo and adds IsNoHandle after Id, with nothing in the
            // query.
            assertEquals("{Id=7, IsNoHandle=1}", form.form.toString());
            assertTrue(form.query.isEmpty());

            Answer<BaseSuccessResult> json = new Answer<>();
            Api.postJsonStr("api/v2/Sell/SalesApi/Create", "{\"Code\":\"XS001\",\"Memo\":\"\"}", json, BaseSuccessResult.class);
            json.await();
            BackendRequest create = backend.lastRequest("api/v2/Sell/SalesApi/Create");
            // The JSON body is sent unchanged, empty Memo included.
            assertEquals("{\"Code\":\"XS001\",\"Memo\":\"\"}", create.body);
            assertTrue(create.header("Content-Type").startsWith("application/json"));
            assertTrue(create.query.isEmpty());

            // the statistics host's token is asked for with the parameters as JSON
            Answer<Token> jwt = new Answer<>();
            Api.getJwtToken("admin", "123456", "", jwt);
            assertNotNull(String.valueOf(jwt.await().error), jwt.result);
            assertEquals("standin-admin", jwt.result.getAccess_token());
            JSONObject sent = JSON.parseObject(backend.lastRequest("api/v1/jwt/token").body);
            assertEquals("admin", sent.getString("UserName"));
            assertEquals("123456", sent.getString("Password"));
        } finally {
            ListShowModelManager.setNowListShowModel(mode);
        }
    }

    @Test
    public void changeBasePathSavesOnlyNewAddresses() {
        // The first built-in address is never added to the saved list.
        String defaultAddress = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.default_ip_list)[0];
        Preferences.setSavedIpListJsonStr("[]");

        Api.changeBasePath(defaultAddress);
        assertEquals("[]", Preferences.getSavedIpListJsonStr());

        Api.changeBasePath("https://erp.example:8443");
        // A trailing slash is appended to the base path, and the address becomes the current IP.
        assertEquals("https://erp.example:8443/", Api.BASEPATH);
        assertEquals("https://erp.example:8443/", Preferences.getNowIP());
        Api.changeBasePath("https://erp.example:8443/");
        Api.changeBasePath("https://test.example/");
        List<BaseBean> saved = JSON.parseArray(Preferences.getSavedIpListJsonStr(), BaseBean.class);
        // The same address given with a slash is not saved twice, so two entries remain, in the
        // order they were added.
        assertEquals(2, saved.size());
        assertEquals("https://erp.example:8443/", saved.get(0).getName());
        assertEquals("https://test.example/", saved.get(1).getName());
    }
}
