package com.seldetia.application.function.listitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.base.manager.TabFragmentManager;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.util.common.Preferences;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView.ItemColumnView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * 调整列顺序: a list screen's header opens the column screen; a column dragged up, another dragged into
 * the hidden part, 完成, and the list shows the new order. The program's lists that open it (the 40
 * BaseListFragment screens calling clickChangeColumnOrder) belong to parts not yet in the build, so the
 * list here is one made as they are, shown in BaseTabActivity as a tile shows them.
 */
public class AdjustColumnOrderActivityTest extends JobTestBase {

    @Test
    public void theListShowsTheColumnsInTheOrderChosen() {
        loggedIn("admin");
        BillListFragment list = openList();
        assertEquals("[单据日期, 单据状态, 公司, 负责人, 备注]", filterColumns(list).toString());

        chooseOrder(list);

        assertEquals("[单据状态, 单据日期, 公司, 负责人]", filterColumns(list).toString());
    }

    /** The order chosen is the user's: another user sees the list's own order; the hidden column stays hidden. */
    @Test
    public void theOrderIsKeptForItsUser() {
        loggedIn("admin");
        chooseOrder(openList());

        // The saved order belongs to admin alone, so another user gets the list's own five.
        loggedIn("newuser");
        assertEquals("[单据日期, 单据状态, 公司, 负责人, 备注]", filterColumns(openList()).toString());

        loggedIn("admin");
        BillListFragment list = openList();
        assertEquals("[单据状态, 单据日期, 公司, 负责人]", filterColumns(list).toString());
        AdjustColumnOrderActivity adjust = openColumns(list);
        // The two section headers are rows of their own. Position 0 is 可见条目, the columns follow,
        // and 不可见条目 comes after the last visible one.
        assertEquals("可见条目\n单据状态\n单据日期\n公司\n负责人\n不可见条目\n备注\n",
                textOf(adjust.findViewById(R.id.rv)));
    }

    /** Fewer than four visible columns are refused; 恢复默认 brings back the list's own order, and the list forgets the one saved. */
    @Test
    public void keepsFourColumnsAndResetsToTheListsOrder() {
        loggedIn("admin");
        BillListFragment list = openList();
        chooseOrder(list);

        AdjustColumnOrderActivity adjust = openColumns(list);
        RecyclerView rv = adjust.findViewById(R.id.rv);
        // After chooseOrder the rows are header, 状态, 日期, 公司, 负责人, 不可见条目, 备注. Dragging 负责人 (4) past
        // the hidden header (5) leaves three visible columns.
        drag(rv, 4, 5);
        tap(adjust.findViewById(R.id.tvRightItem));
        waitFor("the refusal", () -> "可见条目最少4个，请重新调整".equals(toast()));
        // A refused order keeps the column screen open.
        assertFalse(adjust.isFinishing());

        tap(adjust.findViewById(R.id.tvReset));
        // Reset restores all five columns with none hidden, and hides its own button.
        waitFor("the list's own order", () -> textOf(rv).equals("可见条目\n单据日期\n单据状态\n公司\n负责人\n备注\n不可见条目\n"));
        assertEquals(View.GONE, adjust.findViewById(R.id.tvReset).getVisibility());
        done(list, adjust);

        assertEquals("[单据日期, 单据状态, 公司, 负责人, 备注]", filterColumns(list).toString());
        // A list opened afresh also shows the list's own order, so the saved order is gone, not
        // just overridden on screen.
        assertEquals("[单据日期, 单据状态, 公司, 负责人, 备注]", filterColumns(openList()).toString());
    }

    /**
     * The code the tab screen looks its fragments up by. It is given to both putFragmentFunction
     * and gotoBaseTabActivity.
     */
    private static final int KEY = 9016;

    /** A list tile opens its tab screen so (MyFunctionsModel): its fragments kept under the tile's code. */
    private static BillListFragment openList() {
        BillListFragment list = new BillListFragment();
        ArrayList<BaseTabActivity.FragmentFunction> functions = new ArrayList<>();
        functions.add(new BaseTabActivity.FragmentFunction("单据", list, false));
        TabFragmentManager.putFragmentFunction(KEY, functions);
        BaseTabActivity.gotoBaseTabActivity(RuntimeEnvironment.getApplication(), "单据列表", KEY);
        next(BaseTabActivity.class);
        // Waits for the header view, since openColumns taps it.
        waitFor("the list", () -> list.getView() != null && list.getView().findViewById(R.id.tv) != null);
        return list;
    }

    /** Taps the list's header, which opens the column screen. */
    private static AdjustColumnOrderActivity openColumns(BillListFragment list) {
        tap(list.getView().findViewById(R.id.tv));
        return next(AdjustColumnOrderActivity.class);
    }

    /** 单据状态 dragged above 单据日期, 备注 dragged into the hidden part, 完成. */
    private static void chooseOrder(BillListFragment list) {
        // With headers counted, 2 → 1 puts 单据状态 above 单据日期, and 5 → 6 moves 备注 below 不可见条目.
        AdjustColumnOrderActivity adjust = openColumns(list);
        RecyclerView rv = adjust.findViewById(R.id.rv);
        drag(rv, 2, 1);
        drag(rv, 5, 6);
        done(list, adjust);
    }

    /** Taps 完成; the column screen's answer goes back to the list. */
    private static void done(BillListFragment list, AdjustColumnOrderActivity adjust) {
        Activity tab = list.getActivity();
        // Robolectric does not hand a finished activity's result back by itself. The tab screen's
        // start request is taken here and its result delivered by hand.
        ShadowActivity.IntentForResult started = shadowOf(tab).getNextStartedActivityForResult();
        tap(adjust.findViewById(R.id.tvRightItem));
        assertTrue(adjust.isFinishing());
        shadowOf(tab).receiveResult(started.intent, shadowOf(adjust).getResultCode(), shadowOf(adjust).getResultIntent());
        // Lets the queued work from the result run once.
        waitFor("the list", () -> true);
    }

    /** The columns that the list's filter offers: the visible ones, in the list's order. */
    private static List<String> filterColumns(BillListFragment list) {
        SpinnerAdapter adapter = ((AppCompatSpinner) list.getView().findViewById(R.id.spinScreen)).getAdapter();
        List<String> columns = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            columns.add(adapter.getItem(i).toString());
        }
        return columns;
    }

    /** Long-presses a row's handle and drags it onto another row, as the user does. */
    private static void drag(RecyclerView rv, int from, int to) {
        View row = rv.findViewHolderForAdapterPosition(from).itemView;
        View target = rv.findViewHolderForAdapterPosition(to).itemView;
        // The touch goes 10 px in from the row's right edge, at its vertical middle.
        float x = row.getWidth() - 10;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The down event comes first so the drag has a starting point. The long press on the
        // handle then starts the drag.
        row.findViewById(R.id.toggleView).performLongClick();
        // Aims a third of a row past the target's middle in the direction of travel, so the rows
        // trade places. With 60 px rows, that is 20 px past the middle.
        float toY = target.getTop() + target.getHeight() / 2f + (to > from ? target.getHeight() / 3f : -target.getHeight() / 3f);
        for (int i = 1; i <= 10; i++) {
            // Ten moves 20 ms apart, each followed by a pass of the main loop so each step is
            // seen.
            rv.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y + (toY - y) * i / 10, 0));
            waitFor("the move", () -> true);
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x, toY, 0));
        // Waits for the animation to end, so the next drag finds rows at their settled positions.
        waitFor("the drop", () -> !rv.isAnimating());
    }

    /** A list screen as the program's lists are made: the bill number's header on the left opens the
     *  column screen, the columns' filter is shown (its choices are the visible columns, in order). */
    public static class BillListFragment extends BaseListFragment<BasePresenter, BaseModel, Object, Object> {

        /**
         * Never filled, so the list has no rows. Only its header and filter are drawn, and the
         * right-hand layout id 0 is never inflated.
         */
        private final List<Object> bills = new ArrayList<>();

        @Override
        protected ArrayList<ItemColumnView> getDefaultItemColumnViews() {
            ArrayList<ItemColumnView> columns = new ArrayList<>();
            columns.add(new ItemColumnView("单据日期", "BillDate"));
            columns.add(new ItemColumnView("单据状态", "WfStatusName"));
            columns.add(new ItemColumnView("公司", "CompanyName"));
            columns.add(new ItemColumnView("负责人", "StaffName"));
            columns.add(new ItemColumnView("备注", "Note"));
            return columns;
        }

        @Override
        protected boolean isSearchFilterVisible() {
            return true;
        }

        @Override
        public void initLeftRvHead(View leftHeadView) {
            TextView tv = leftHeadView.findViewById(R.id.tv);
            tv.setText("单号");
            // The header tap is what opens the column screen.
            clickChangeColumnOrder(tv);
        }

        @Override
        public void afterBind() {
            refreshRecyclerView();
        }

        @Override
        public void initData() {
        }

        @Override
        public int getLeftRvItemLayoutId() {
            return R.layout.item_singlebox_white;
        }

        @Override
        public int getRightRvItemLayoutId() {
            return 0;
        }

        @Override
        public List<Object> getLeftRvList() {
            return bills;
        }

        @Override
        public List<Object> getRightRvList() {
            return bills;
        }

        @Override
        public void initRightRvHead(View headView) {
        }

        @Override
        public void convertLeftRvItem(ViewHolder holder, Object bill, int position) {
        }

        @Override
        public void convertRightRvItem(ViewHolder holder, Object bill, int position) {
        }
    }
}
