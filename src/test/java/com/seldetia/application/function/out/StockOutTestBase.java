package com.seldetia.application.function.out;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.bean.MyFunction;
import com.seldetia.application.function.index.myfunctions.MyFunctionsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the stock-out tests share: the tiles as the main screen builds them from res/raw/function.json
 * ("出库管理"), with the grants fetched as the login fetches them; and the few ways a user acts on the
 * screens.
 */
public abstract class StockOutTestBase extends JobTestBase {

    /** Lets the requests a screen sends after the last step (a list reloading) be answered before the stand-in stops. */
    @After
    public void lastAnswers() {
        // Hard cap: the wait ends after 3 s even if requests keep coming.
        long end = System.currentTimeMillis() + 3_000;
        // Arrays, because the lambda may only capture effectively final locals.
        int[] seen = {-1};
        long[] quietSince = {System.currentTimeMillis()};
        waitFor("the last answers", () -> {
            int now = backend.requests().size();
            if (now != seen[0]) {
                seen[0] = now;
                quietSince[0] = System.currentTimeMillis();
            }
            // Done after 300 ms with no new request. With requests at 0, 100 and 250 ms, it ends a
            // little after 550 ms.
            return System.currentTimeMillis() - quietSince[0] > 300 || System.currentTimeMillis() > end;
        });
    }

    /** Taps the tile with this name: a tab tile opens BaseTabActivity, a tile with a Class its Activity. */
    protected Activity tap(String name) {
        AtomicBoolean granted = new AtomicBoolean();
        // The grants are fetched before the tiles are built, in the same order as at login.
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
        waitFor("the grants", granted::get);
        Map<String, List<MyFunction>> groups = new MyFunctionsModel().getFunctionMap(new ArrayList<>(), R.raw.function);
        List<MyFunction> tiles = groups.get("出库管理");
        assertNotNull("no group 出库管理", tiles);
        for (MyFunction tile : tiles) {
            // Tiles match by exact name, and the first match wins.
            if (!tile.getFunctionName().equals(name)) continue;
            if (tile.getOnClickListener() != null) {
                // The listener is given no view; a tile with a listener is taken to open
                // BaseTabActivity.
                tile.getOnClickListener().onClick(null);
                BaseTabActivity tab = nextScreen(BaseTabActivity.class);
                // The condition holds at once; the call is made only for what waitFor does before
                // it checks.
                waitFor("the tab's list", () -> true);
                return tab;
            }
            // asSubclass throws ClassCastException if the tile's class is not an Activity.
            return show(tile.getAimClass().asSubclass(Activity.class));
        }
        fail("no tile " + name);
        // Never reached, because fail throws.
        return null;
    }

    /** The screen the program started last, after its first load. */
    protected static <T extends Activity> T nextScreen(Class<T> type) {
        // Waits until a start is recorded, so next() does not look before the program has started
        // the screen.
        waitFor("a screen to be started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        T activity = next(type);
        waitFor("its first answer", () -> true);
        return activity;
    }

    /** Picks the tab with this title and returns its fragment. */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F tab(BaseTabActivity activity, String title, Class<F> type) {
        click(activity.getWindow().getDecorView(), title);
        waitFor("the tab " + title, () -> visible(activity, type) != null);
        return (F) visible(activity, type);
    }

    private static Fragment visible(BaseTabActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Several fragments of one type can be attached; only the one with a view and the
            // user-visible hint is the selected tab.
            if (type.isInstance(fragment) && fragment.getView() != null && fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Static, so the 0.8 s spacing also holds between tests in the same class loader.
     */
    private static long lastTap;

    /** Clicks the clickable view that holds the text (a list row, a tab, a toolbar item). */
    protected static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        // Climbs from the text to the nearest ancestor with a click listener; if there is none, it
        // ends at the root and clicks that.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** Clicks a view as the user taps it. */
    protected static void click(View view) {
        // a tap within 0.8 s of the last one is dropped (FastClickUtils, by the real clock)
        waitFor("0.8 s after the last tap", () -> System.currentTimeMillis() - lastTap > 850);
        view.performClick();
        // Stamped after the click, so the next tap waits from when this one was made.
        lastTap = System.currentTimeMillis();
        waitFor("a moment", () -> true);
    }

    protected static View find(View view, String text) {
        // Views that are not VISIBLE are skipped with their children, so a hidden button counts as
        // absent.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until the screen shows this text, and the answers still on their way are handled. */
    protected static void waitForText(View root, String text) {
        waitFor("the text " + text, () -> textOf(root).contains(text));
        settle();
    }

    /** Presses a button of the confirm dialog shown last. */
    protected static MaterialDialog dialog(DialogAction action) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // Throws ClassCastException if the latest dialog is not a MaterialDialog.
        MaterialDialog materialDialog = (MaterialDialog) dialog;
        materialDialog.getActionButton(action).performClick();
        waitFor("a moment", () -> true);
        return materialDialog;
    }

    /** The text of the toast shown last (utilcode's ToastUtils shows its own view). */
    protected static String latestToast() {
        waitFor("a toast", () -> ShadowToast.getLatestToast() != null);
        CharSequence text = ShadowToast.getTextOfLatestToast();
        // getTextOfLatestToast is null for a toast with its own view, so the text is then read
        // from that view.
        return text != null ? text.toString() : textOf(ShadowToast.getLatestToast().getView()).trim();
    }

    /** Seeds the rows a list path answers (the exact path: no bill head on top). */
    protected void rows(String path, String json) {
        // The json is parsed here, so malformed seed data fails when seeded, not when the screen
        // loads.
        backend.put(path, com.alibaba.fastjson.JSON.parseArray(json));
    }

    /** The views with this id under root, in view order (a list's header first, then its rows). */
    protected static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        collectViews(root, id, found);
        return found;
    }

    private static void collectViews(View view, int id, List<View> found) {
        // Depth-first pre-order, and root itself counts if its id matches.
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectViews(group.getChildAt(i), id, found);
            }
        }
    }
}
