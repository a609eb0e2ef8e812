package com.seldetia.application.function.in;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.bean.MyFunction;
import com.seldetia.application.function.index.myfunctions.MyFunctionsModel;
import com.seldetia.application.util.FastClickUtils;
import com.seldetia.application.util.common.Preferences;
import com.yanzhenjie.zbar.camera.CameraPreview;
import com.zhy.http.okhttp.OkHttpUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the stock-in job tests share: the state the login screen leaves (token, user and the grants
 * from api/CommAPI/APPArea), the part's tiles of the "我的模块" menu (res/raw/function.json) opened
 * as a tap opens them, the rows of the two-pane lists, the dialogs and the last toast. Screens are
 * destroyed after the test, so that their RxBus subscriptions end with it.
 */
public abstract class StockInTestBase extends JobTestBase {

    /**
     * Every stock-in test starts with the state a login as admin leaves, so the tiles and grants
     * are there before any screen opens.
     */
    @Before
    public void loggedInAsAdmin() {
        // The grants come from api/CommAPI/APPArea, so a tile missing from them can't be opened.
        loggedIn("admin");
    }

    /** Taps a tile of the stock-in group. */
    protected BaseTabActivity openTile(String name) {
        // All tiles these tests open sit in the 入库管理 group of the menu.
        return openTile("入库管理", name);
    }

    /**
     * Used where the screen starts straight from a tap.
     */
    protected <T extends Activity> T nextScreen(Class<T> type) {
        return next(type);
    }

    /**
     * Used where the screen starts only once a request has been answered, as after a create or a
     * list reload.
     */
    protected <T extends Activity> T nextScreenAfter(Class<T> type) {
        return nextAfter(type);
    }
}
