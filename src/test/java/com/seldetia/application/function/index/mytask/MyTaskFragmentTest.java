package com.seldetia.application.function.index.mytask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldetia.application.MainActivity;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.bean.MyTask;
import com.seldetia.application.function.assist.AboutUsActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendRequest;
import backend.StandInBackend;
import cn.bingoogolapple.badgeview.BGABadgeRadioButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * 我的待办 on MainActivity's first tab: the list from api/v1/CommAPI/ListTask, its paging, the badge,
 * and a tap on a task opening the tile of its TargetUrl.
 */
public class MyTaskFragmentTest extends JobTestBase {

    private static final String LIST_TASK = "api/v1/CommAPI/ListTask";

    @Test
    public void aTaskOpensTheTileOfItsTargetWithItsBillCode() throws Exception {
        backendWithTasks(task(1, "/WeChat/LotterySave", "BD001"), task(2, "/Sell/SalesApi", "XS001"));
        loggedIn("admin");
        MainActivity main = show(MainActivity.class);
        RecyclerView tasks = main.findViewById(R.id.rv_task);
        BGABadgeRadioButton tab = main.findViewById(R.id.rbMyTask);
        waitFor("the tasks and the badge", () -> adapter(tasks).getData().size() == 2 && tab.isShowBadge());
        assertTrue(textOf(tasks).startsWith("任务BD001\n审批中\nBD001\n"));
        assertEquals("2", tab.getBadgeViewHelper().getBadgeText());

        tap(tasks, "BD001");
        waitFor("the tile's screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("BD001", started.getStringExtra("bill_code"));
    }

    @Test
    public void aTaskThatNoTileServesCannotJump() throws Exception {
        backendWithTasks(task(1, "/Sell/SalesApi", "XS001"), task(2, "Sell", "XS002"));
        loggedIn("admin");
        MainActivity main = show(MainActivity.class);
        RecyclerView tasks = main.findViewById(R.id.rv_task);
        waitFor("the tasks", () -> adapter(tasks).getData().size() == 2);

        tap(tasks, "XS001");
        waitFor("the toast", () -> "该任务不支持跳转!请到平台上去完成!".equals(toast()));
        // a TargetUrl without /Area/Controller is not posted at all
        tap(tasks, "XS002");
        waitFor("the toast", () -> "该任务不支持跳转!".equals(toast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void theListLoadsThirtyTasksAPageAndRetriesTheSamePageAfterAFailure() throws Exception {
        JSONObject[] all = new JSONObject[65];
        for (int i = 0; i < all.length; i++) {
            all[i] = task(i + 1, "/Sell/SalesApi", String.format("XS%03d", i + 1));
        }
        backendWithTasks(all);
        loggedIn("admin");
        MainActivity main = show(MainActivity.class);
        RecyclerView tasks = main.findViewById(R.id.rv_task);
        BGABadgeRadioButton tab = main.findViewById(R.id.rbMyTask);
        waitFor("the first page", () -> adapter(tasks).getData().size() == 30 && tab.isShowBadge());
        assertEquals("65", tab.getBadgeViewHelper().getBadgeText());

        scrollToEnd(tasks);
        waitFor("the second page", () -> adapter(tasks).getData().size() == 60);
        assertEquals("2", lastPageRequest().param("page"));

        // the third page fails; the retry row asks for the third page again
        backend.answer(LIST_TASK, "{\"errorCode\":500,\"errorMsg\":\"服务器忙\"}");
        scrollToEnd(tasks);
        waitFor("the failure", () -> "服务器忙".equals(toast()));
        assertEquals("3", lastPageRequest().param("page"));
        backend.answer(LIST_TASK, new JSONObject().fluentPut("total", 65)
                .fluentPut("rows", Arrays.asList(all).subList(60, 65)).toJSONString());
        scrollToEnd(tasks);
        tap(tasks, "加载失败，点击重试");
        waitFor("the third page", () -> adapter(tasks).getData().size() == 65);
        assertEquals("3", lastPageRequest().param("page"));
        assertEquals("XS065", ((MyTask) adapter(tasks).getData().get(64)).BillCode);
    }

    private static JSONObject task(int id, String targetUrl, String billCode) {
        return new JSONObject().fluentPut("Id", id).fluentPut("BillName", "任务" + billCode)
                .fluentPut("BillCode", billCode).fluentPut("TargetUrl", targetUrl).fluentPut("TargetVc", "")
                .fluentPut("Submitter", "系统管理员").fluentPut("SubmitTime", "2024-01-01 09:00:00")
                .fluentPut("Opinion", "审批中");
    }

    /** The stand-in with the data file's data but these tasks: it takes its tasks from the data file only. */
    private void backendWithTasks(JSONObject... tasks) throws Exception {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(StandInBackend.DATA_FILE)),
                StandardCharsets.UTF_8));
        data.put("tasks", new JSONArray().fluentAddAll(Arrays.asList(tasks)));
        Path file = Files.createTempFile("tasks", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, data.toJSONString().getBytes(StandardCharsets.UTF_8));
        backend.stop();
        backend = new StandInBackend(file.toString());
        backend.start();
        Api.BASEPATH_STATISTICS = backend.url();
    }

    private static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last request of a list page (the badge asks for one row). */
    private BackendRequest lastPageRequest() {
        List<BackendRequest> pages = backend.requests().stream()
                .filter(r -> r.path.equals(LIST_TASK) && "30".equals(r.param("rows"))).collect(Collectors.toList());
        return pages.get(pages.size() - 1);
    }

    private int badgeRequests() {
        return (int) backend.requests().stream()
                .filter(r -> r.path.equals(LIST_TASK) && "1".equals(r.param("rows"))).count();
    }
}
