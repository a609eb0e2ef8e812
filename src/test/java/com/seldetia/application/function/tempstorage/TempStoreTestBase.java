package com.seldetia.application.function.tempstorage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.bean.MyFunction;
import com.seldetia.application.function.index.myfunctions.MyFunctionsModel;
import com.seldetia.application.util.common.Preferences;
import com.seldetia.application.wiget.SpinnerEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the temp-store write-off, allot and transfer tests share: the logged-in state with the
 * server's grants, the group's tiles of "我的模块" opened as a tap opens them, the rows of the
 * two-pane and card lists, dialogs and toasts. Screens are destroyed after each test, so that their
 * RxBus subscriptions end with it.
 */
public abstract class TempStoreTestBase extends JobTestBase {

    /**
     * Holds every screen built by nextScreen or open, in build order, so that they can be torn
     * down after the test.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();

    @Before
    public void loggedInWithGrants() {
        // Clearing first means the wait below only sees grants fetched by this test, not ones
        // stored by an earlier test.
        Preferences.clear();
        loggedIn("admin");
        CommonApi.getAppPermissions(null);
        // The grants are stored under the user name followed by SERVERFUNCTION. The test goes on
        // only once that value is non-empty.
        waitFor("the grants", () -> !StringUtils.isEmpty(Preferences.getStringValue("admin" + "SERVERFUNCTION")));
    }

    @After
    public void destroyOwnScreens() {
        // Screens are torn down in reverse build order, so later screens, started on top of
        // earlier ones, go first. Screens the test already destroyed are skipped.
        for (int i = built.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = built.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Lets the work posted by the destroy callbacks run before the next test starts.
        idle();
    }

    /** Taps a tile of the group "暂存核销调拨": it registers its tabs and opens BaseTabActivity. */
    protected BaseTabActivity openTile(String name) {
        // The tiles are built from R.raw.function the way "我的模块" builds them, with an empty list
        // passed as the first argument.
        Map<String, List<MyFunction>> groups = new MyFunctionsModel().getFunctionMap(new ArrayList<>(), R.raw.function);
        List<MyFunction> tiles = groups.get("暂存核销调拨");
        assertNotNull("the group is not shown", tiles);
        for (MyFunction tile : tiles) {
            if (tile.getFunctionName().equals(name)) {
                // The tile's own listener runs with a null view, just as a tap runs it. It
                // registers the tabs and starts BaseTabActivity.
                tile.getOnClickListener().onClick(null);
                return nextScreen(BaseTabActivity.class);
            }
        }
        // fail throws, so this return is never reached.
        fail("no tile " + name);
        return null;
    }

    /** Builds and shows the screen the program started last; it is destroyed after the test. */
    protected <T extends Activity> T nextScreen(Class<T> type) {
        // getNextStartedActivity consumes the intent. Two calls in a row therefore take two
        // successive starts, in the order they were made.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started, expected " + type.getSimpleName(), intent);
        // An intent with no component fails just as one for another class does.
        if (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent() + ", expected " + type.getName());
        }
        // setup takes the screen through create, start and resume, so its first requests are under
        // way when it returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        built.add(controller);
        idle();
        return controller.get();
    }

    /** Waits until the program has started a screen. */
    protected static void waitForScreen() {
        // The intent is only peeked, not consumed, so a following nextScreen still takes it.
        waitFor("a screen to start", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /** The texts a screen shows, after a layout pass (the lists make their rows on layout). */
    protected static String shown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // RecyclerView makes no rows without a measure and layout pass, and textOf would then miss
        // the list. 1080×1920 exact is the size used for that pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
        return textOf(root);
    }

    /** The row at this index of the list under root: the right pane of a two-pane list, or the card list. */
    protected static View row(View root, int index) {
        // A two-pane list keeps its rows in rvRight. Any other screen uses the first RecyclerView
        // found depth-first.
        RecyclerView list = root.findViewById(R.id.rvRight);
        if (list == null) list = find(root, RecyclerView.class);
        assertNotNull("no list", list);
        // A 2000×2000 layout creates as many rows as fit. An index past the rows laid out fails
        // instead of returning null.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 2000);
        if (list.getChildCount() <= index) fail("the list shows " + list.getChildCount() + " rows");
        return list.getChildAt(index);
    }

    /**
     * Searches depth-first in child order, starting with the view itself, and returns the first
     * match or null.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static long lastTap;

    /** Shows a screen with the intent that its caller builds; it is destroyed after the test. */
    protected <T extends Activity> T open(Class<T> type, Bundle extras) {
        // This screen was not started by the program, so its intent is built here from the given
        // extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        built.add(controller);
        idle();
        return controller.get();
    }

    /** Long-clicks a row and taps the function with this name in the popup that it shows. */
    protected static void longClickFunction(View row, String function) {
        row.performLongClick();
        // Lets the long-click's popup show before it is read.
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        tap(viewWithText(popup.getContentView(), function));
    }

    /** Picks the item with this text from a drop-down field, as a tap on the field and on the item does. */
    protected static void pick(SpinnerEditText<?> field, String text) {
        tap(field);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no drop-down", popup);
        // The drop-down's content is a ListView. Its items are matched by String.valueOf, so an
        // item's string form must equal the text.
        ListView list = (ListView) popup.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // The click passes the adapter's own view for the row, with i as both position and
                // id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        fail("the drop-down has no " + text);
    }

    /** The input of the create form's condition row with this title. */
    protected static SpinnerEditText<?> condition(Activity form, String title) {
        // The title's TextView and its input share one parent row.
        View row = (View) viewWithText(form.getWindow().getDecorView(), title).getParent();
        return row.findViewById(R.id.spinner_edittext);
    }

    /** The first view under root that shows this text. */
    protected static TextView viewWithText(View root, String text) {
        TextView found = findText(root, text);
        assertNotNull("nothing shows " + text, found);
        return found;
    }

    private static TextView findText(View view, String text) {
        // Only the whole text counts: a view whose text merely contains it does not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
