package com.seldetia.application.function.index.myfunctions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.seldetia.application.MainActivity;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.function.assist.AboutUsActivity;
import com.seldetia.application.function.index.countstore.CountStoreActivity;
import com.seldetia.application.function.statisticalform.consignment.ConsignmentSearchActivity;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.AutoJumpAction;

import java.io.File;

import backend.BackendRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * 我的模块 on MainActivity's second tab: the tiles of res/raw/function.json that the user's grants allow,
 * a tap that opens a tile's screen, logs the use and keeps it in the recently used list.
 */
public class MyFunctionsFragmentTest extends JobTestBase {

    /**
     * The name of admin's recently used cache file, resolved to a path through CacheUtil's files
     * path.
     */
    private static final String RECENT_FILE = "admin_RECENTLY_MODULE_CACHE_FILENAME";

    @Test
    public void aTileOpensItsScreenLogsTheUseAndShowsAsRecentlyUsed() {
        loggedIn("admin");
        MainActivity main = modulesTab();

        // Tapping by text walks up to the nearest view with a click listener, so the tile's own
        // listener handles the tap.
        tap(main.findViewById(R.id.function_rv), "绑定医生微信");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), started.getComponent().getClassName());
        // The started intent must carry REALHAVEPERMISSION_BUNDLE_KEY set to true.
        assertTrue(started.getBooleanExtra("REALHAVEPERMISSION_BUNDLE_KEY", false));
        // The use log goes out off the main thread. Its parameters name the tile by id 102, by
        // name and by its group.
        waitFor("the use log", () -> backend.lastRequest("api/v1/VisitLog/Create") != null);
        BackendRequest log = backend.lastRequest("api/v1/VisitLog/Create");
        assertEquals("102", log.param("FunctionId"));
        assertEquals("绑定医生微信", log.param("FunctionName"));
        assertEquals("模块-辅助功能", log.param("FunctionType"));
        View recent = main.findViewById(R.id.rv_recently_used);
        waitFor("the recently used list", () -> recent.isShown() && textOf(recent).equals("绑定医生微信\n"));
    }

    @Test
    public void onlyTheTilesOfGrantedControllersShow() {
        // the user may use CommAPI only (the name in another case); two tiles have no Controller
        backend.answer("api/CommAPI/APPArea", "[{\"Area\":\"\",\"Controller\":\"commapi\"}]");
        loggedIn("admin");
        MainActivity main = modulesTab();

        // textOf lists the visible texts in view order, so this also fixes which tiles show and
        // their order.
        assertEquals("辅助功能\n货品统计\n扫码方式\n指纹登录\n", textOf(main.findViewById(R.id.function_rv)));
    }

    @Test
    public void theUseCountsSurviveInTheCacheFileAndOrderTheRecentlyUsedList() {
        loggedIn("admin");
        MainActivity main = modulesTab();
        View tiles = main.findViewById(R.id.function_rv);
        tap(tiles, "绑定医生微信");
        // Waits out the app's throttles between taps, as a user's pause would.
        pause(System.currentTimeMillis());
        tap(tiles, "货品统计");
        pause(System.currentTimeMillis());
        tap(tiles, "货品统计");
        assertEquals(CountStoreActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        View recent = main.findViewById(R.id.rv_recently_used);
        // 货品统计, tapped twice, is expected before 绑定医生微信, tapped once.
        waitFor("the recently used list", () -> textOf(recent).equals("货品统计\n绑定医生微信\n"));

        File file = new File(CacheUtil.getInstance().getFilesPath(RECENT_FILE));
        // The file may be written after the list updates, so the test waits until it holds the
        // tile.
        waitFor("the cache file", () -> file.exists() && FileUtil.getStrFromFile(file).contains("货品统计"));
        JSONArray saved = JSON.parseArray(FileUtil.getStrFromFile(file));
        // The file holds a JSON array whose first entry is 货品统计, with useCount 1.
        assertEquals("货品统计", saved.getJSONObject(0).getString("functionName"));
        assertEquals(1, saved.getJSONObject(0).getIntValue("useCount"));

        // the next start shows them before any tap, most used first
        destroyScreens();
        // destroyScreens closes the first MainActivity and its RxBus subscriptions. The new one
        // must show the list from the file before any tap.
        MainActivity again = modulesTab();
        View recentAgain = again.findViewById(R.id.rv_recently_used);
        assertTrue(recentAgain.isShown());
        assertEquals("货品统计\n绑定医生微信\n", textOf(recentAgain));
    }

    @Test
    public void aTaskOfAStatisticsTileOpensItWhileBothPagesAreUp() {
        loggedIn("admin");
        MainActivity main = show(MainActivity.class);
        // Opens the statistics tab on the same MainActivity, so both pages receive the action
        // posted below.
        main.findViewById(R.id.rbMyCount).performClick();
        waitFor("the statistics tiles", () -> textOf(main.getWindow().getDecorView()).contains("寄售垫资查询"));

        // what a tap on a task posts: the module page gets it first and has no such tile
        AutoJumpAction action = new AutoJumpAction("SCFBusiness", "AdvanceFundBusinessApplyApi");
        action.BillCode = "JS001";
        action.TargetVc = "";
        // idle drains the main looper so the subscribers' start is queued before it is read.
        RxBus.getInstance().post(action);
        idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", started);
        assertEquals(ConsignmentSearchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("JS001", started.getStringExtra("bill_code"));
        // No toast may come from the module page lacking the tile.
        assertNull(toast());
    }

    private MainActivity modulesTab() {
        MainActivity main = show(MainActivity.class);
        main.findViewById(R.id.rbMyModule).performClick();
        // The grid exists only after the tab switch, and its tiles follow the fetched grants, so
        // the test waits for both.
        waitFor("the tiles", () -> main.findViewById(R.id.function_rv) != null
                && textOf(main.findViewById(R.id.function_rv)).contains("辅助功能"));
        return main;
    }
}
