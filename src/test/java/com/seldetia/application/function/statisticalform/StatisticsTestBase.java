package com.seldetia.application.function.statisticalform;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.seldetia.application.JobTestBase;
import com.seldetia.application.MainActivity;
import com.seldetia.application.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendRequest;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * What the statistics job tests share: the user logged in with the grants, the part's tiles on
 * MainActivity's "我的统计" tab, the search forms' rows (BaseCreateActivity) and the two-pane lists.
 */
public abstract class StatisticsTestBase extends JobTestBase {

    /**
     * Every statistics test starts logged in as admin.
     */
    @Before
    public void loggedInAsAdmin() {
        loggedIn("admin");
    }

    /** Taps a tile of MainActivity's "我的统计" tab as the user does, and shows the screen it opens. */
    protected <T extends Activity> T openTile(String name, Class<T> type) {
        MainActivity main = show(MainActivity.class);
        tap(main.findViewById(R.id.rbMyCount));
        // a tall screen, so that the grid makes the tiles of every group
        waitFor("the tile " + name, () -> shown(main.getWindow().getDecorView(), 6000).contains(name));
        // MainActivity starts its own screens (the version check...): only what the tile starts counts
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        tap(main.getWindow().getDecorView(), name);
        return opened(type);
    }

    /** Waits until the program starts a screen, and shows it with the intent it was started with. */
    protected static <T extends Activity> T opened(Class<T> type) {
        // peek, not get, so that next() still finds and takes the started intent.
        waitFor(type.getSimpleName() + " to be started",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(type);
    }

    /** How often a screen has asked the stand-in for this path (its end). */
    protected int asked(String pathEnd) {
        int n = 0;
        for (BackendRequest request : backend.requests()) {
            if (request.path.endsWith(pathEnd)) n++;
        }
        return n;
    }

    /** Waits until a screen has asked for this path more than `before` times and has handled the answer. */
    protected void waitForRequest(String pathEnd, int before) {
        waitFor("a new request to " + pathEnd, () -> asked(pathEnd) > before);
        settle();
    }

    /** The row of a search form whose title is this text. */
    protected static View condition(Activity form, String title) {
        View row = viewWithText(form.getWindow().getDecorView(), title);
        // Climbs from the title to the nearest ancestor that holds a spinner_edittext. A title
        // outside any form row climbs to the top of the window and fails there.
        while (row.findViewById(R.id.spinner_edittext) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Ticks a form row's check box, so that the search goes by that row. */
    protected static void check(Activity form, String title) {
        ((CheckBox) condition(form, title).findViewById(R.id.condition_checkbox)).setChecked(true);
        // Idled so that whatever the check change posts has run before the search.
        idle();
    }

    /** Types into a form row and ticks it. */
    protected static void type(Activity form, String title, String text) {
        // The text is entered first, then the row is ticked.
        enter(form, title, text);
        check(form, title);
    }

    /** Types into a form row that has no tick box. */
    protected static void enter(Activity form, String title, String text) {
        ((EditText) condition(form, title).findViewById(R.id.spinner_edittext)).setText(text);
    }

    /** Picks an entry of a form row's drop-down as the user does: tap the field, tap the entry. */
    protected static void pick(Activity form, String title, String entry) {
        pick(condition(form, title).findViewById(R.id.spinner_edittext), entry);
    }

    /** Picks an entry of a drop-down field (SpinnerEditText); the entries may come with a server's answer. */
    protected static void pick(View field, String entry) {
        // Retried until it succeeds, because the entries may only arrive with a server answer.
        // Each try opens the field, looks for the entry, and closes the popup if the entry is
        // missing.
        waitFor("a drop-down offering " + entry, () -> {
            field.performClick();
            idle();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup == null || !popup.isShowing()) return false;
            ListView list = (ListView) popup.getContentView();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Entries match by String.valueOf, so a bean entry must show the text looked for.
                if (entry.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    // The view passed is made by the adapter, and both position and id are i.
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                    idle();
                    return true;
                }
            }
            // Dismissed so that the next try's click opens a fresh popup, which
            // getLatestPopupWindow then returns.
            popup.dismiss();
            idle();
            return false;
        });
    }

    /** Taps a search form's query button. */
    protected static void search(Activity form) {
        tap(form.findViewById(R.id.tvCreate));
    }

    /** The texts a screen shows once they hold this part (a list fills itself after its answer). */
    protected static String shownWith(Activity activity, String part) {
        waitFor("\"" + part + "\" shown", () -> shown(activity).contains(part));
        return shown(activity);
    }

    /** The texts a screen shows after a layout pass (lists make their rows on layout). */
    protected static String shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    protected static String shown(View root) {
        // The default is 1080 by 1920 px.
        return shown(root, 1920);
    }

    protected static String shown(View root, int height) {
        // Laid out at exactly this size. Only rows that fit the height are made, which is why
        // openTile asks for 6000.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
        idle();
        return textOf(root);
    }

    /** The rows of the right pane of a two-pane list (NestedRecyclerView) under root. */
    protected static List<View> rows(View root) {
        RecyclerView right = root.findViewById(R.id.rvRight);
        assertNotNull("no list", right);
        // A RecyclerView makes children only for rows that fit, so the pane is given a large fixed
        // size. Rows beyond 2000 px are still not returned.
        right.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        right.layout(0, 0, 3000, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < right.getChildCount(); i++) {
            rows.add(right.getChildAt(i));
        }
        return rows;
    }

    protected static View row(Activity screen, int index) {
        List<View> rows = rows(screen.getWindow().getDecorView());
        // Fails with the number of rows shown, rather than with an index error.
        if (rows.size() <= index) fail("the list shows " + rows.size() + " rows");
        return rows.get(index);
    }

    /** The first view of this type under root, or null. */
    protected static <V extends View> V find(View root, Class<V> type) {
        // Depth first: root itself, then its children in order, returning the first match.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits out a chart's animation, then taps it at this point as a finger does. */
    protected static void tapChart(View chart, float x, float y) {
        // Down and up come 50 ms apart at the same point, so the chart sees a tap, not a drag. The
        // 400 ms afterwards let it handle the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
