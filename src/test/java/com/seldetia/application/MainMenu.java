package com.seldetia.application;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.manager.FunctionCheckManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The main screen's module tiles as a logged-in user reaches them: the grants fetched as the login
 * screen fetches them, MainActivity shown, the "我的模块" tab chosen and a tile tapped.
 */
public final class MainMenu {

    private MainMenu() {
    }

    /** Fetches the grants (api/CommAPI/APPArea) as the login does, then shows MainActivity on its module tab. */
    public static MainActivity open() {
        FunctionCheckManager.clearServerFunctionList();
        AtomicBoolean granted = new AtomicBoolean();
        CommonApi.getAppPermissions(new MVPApiListener<String>() {
            @Override
            public void onSuccess(String response) {
                granted.set(true);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                throw new AssertionError(errorResult.getErrorMsg());
            }
        });
        JobTestBase.waitFor("the grants", granted::get);
        MainActivity main = JobTestBase.show(MainActivity.class);
        main.findViewById(R.id.rbMyModule).performClick();
        JobTestBase.waitFor("the tiles", () -> tile(main, "货品统计") != null);
        return main;
    }

    /** Taps the tile with this name, as the user does. */
    public static void tap(MainActivity main, String name) {
        View tile = tile(main, name);
        assertNotNull("no tile " + name, tile);
        JobTestBase.tap(tile);
    }

    private static View tile(MainActivity main, String name) {
        return find(main.getWindow().getDecorView(), name);
    }

    /** The clickable view that holds a TextView showing this text. */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View clickable = view;
            while (clickable != null && !clickable.hasOnClickListeners()) {
                clickable = clickable.getParent() instanceof View ? (View) clickable.getParent() : null;
            }
            return clickable;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
