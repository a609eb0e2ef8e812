package com.seldetia.application.function;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.seldetia.application.JobTestBase;
import com.seldetia.application.MainActivity;
import com.seldetia.application.R;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * What the supply-chain finance job tests add to JobTestBase: the user logged in with the grants, the
 * part's tiles on MainActivity's "我的模块" and "我的统计" tabs, waiting for what a screen shows, and
 * the check boxes of the search forms.
 */
public abstract class FinanceTestBase extends JobTestBase {

    @Before
    public void loggedInAsAdmin() {
        loggedIn("admin");
    }

    /** Taps a tile on MainActivity's "我的模块" (statistics false) or "我的统计" tab, as the user does. */
    protected void tapTile(boolean statistics, String name) {
        MainActivity main = show(MainActivity.class);
        main.findViewById(statistics ? R.id.rbMyCount : R.id.rbMyModule).performClick();
        settle();
        // MainActivity started its own screens (the version check...): only what the tile starts counts
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // a tall screen, so that the grid makes every group's tiles
        View root = main.getWindow().getDecorView();
        // The layout pass is redone on every poll, so tiles added since the last poll are measured
        // and found too.
        waitFor("the tile " + name, () -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 8000);
            return textOf(root).contains(name);
        });
        View tile = viewWithText(root, name);
        // The view holding the text may not take clicks itself, so the nearest ancestor with a
        // listener is tapped. Without such an ancestor this ends in an exception.
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        tap(tile);
    }

    /** Waits until the screen shows all these texts (answers come in on the network's time); what it shows then. */
    protected static String waitForTexts(Activity activity, String... texts) {
        waitFor(String.join(", ", texts), () -> {
            String shown = shown(activity);
            for (String text : texts) {
                if (!shown.contains(text)) return false;
            }
            return true;
        });
        // The texts are read once more after the wait, so the caller gets what the screen shows
        // now.
        return shown(activity);
    }

    /** The texts a part of a screen shows, after a layout pass. */
    protected static String shown(View root) {
        // A 1080 by 1920 pass, so views that only lay out their children on layout show their
        // texts.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
        return textOf(root);
    }

    /** Ticks a search form row's check box, as the user does, so that the search goes by that row. */
    protected static void check(Activity form, String title) {
        ((CheckBox) condition(form, title).findViewById(R.id.condition_checkbox)).setChecked(true);
        idle();
    }
}
