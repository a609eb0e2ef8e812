/*
 * Lets the user reorder a list's columns and move them between a visible and an invisible section
 * by dragging, then returns the new order to the caller. Columns arrive in the intent under
 * "item_column_views" and the defaults under "default_item_column_views". packageData wraps the
 * columns with two header rows whose tag is empty: one opens the visible section and one opens the
 * invisible section. A dropped column takes the visibility of the row just above it, and
 * handleResetVisibleStatus shows the reset button only while the visible columns differ from the
 * defaults. The right toolbar item requires at least four visible columns, strips the headers and
 * sets the result.
 */
package com.seldetia.application.function.listitem;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ViewInject;

public class AdjustColumnOrderActivity extends ToolbarActivity {

    public static final int REQUEST_CODE_ADJUSTCOLUMNORDER = 0X4D;
    /**
     * onRightItemClick always replies with this code, adding the column list only when the layout
     * differs from the defaults.
     */
    public static final int RESULT_CODE_ADJUSTCOLUMNORDER = 0X26;


    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.tvReset)
    TextView mTvReset;

    private ColumnOrderDragAdapter mAdapter;
    /**
     * Working list that the adapter is built on: headers plus columns. packageData clears and
     * refills this same instance, so the adapter sees a reset after notifyDataSetChanged.
     */
    private ArrayList<NestedRecyclerView.ItemColumnView> mAdapterItemColumnViews;
    /**
     * 默认的列表展示
     */
    private ArrayList<NestedRecyclerView.ItemColumnView> mDefaultItemColumnViews;

    @Override
    public void initView() {
        setTitle("调整列顺序");
        setRightItemText("完成");

        Intent intent = getIntent();
        // There is nothing to edit without an intent, so the screen closes at once.
        if (intent == null) {
            finish();
            return;
        }

        ArrayList<NestedRecyclerView.ItemColumnView> list = intent.getParcelableArrayListExtra("item_column_views");

        mDefaultItemColumnViews = intent.getParcelableArrayListExtra("default_item_column_views");

        // An empty or missing list makes packageData finish the screen and leave the working list
        // null, which the next check catches.
        packageData(list);
        if (mAdapterItemColumnViews == null) {
            return;
        }
        mAdapter = new ColumnOrderDragAdapter(mAdapterItemColumnViews);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Refusing any target at position 0 or below, which includes NO_POSITION, keeps
                // the visible-section header first and guarantees every dropped row has a row
                // above it.
                if (target.getAdapterPosition() <= 0) {
                    return false;
                }
                return super.onMove(recyclerView, source, target);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        // Dragging starts from the toggleView handle, which the adapter hides on header rows, so
        // only columns can be picked up; the true flag lets a long press on the handle begin the
        // drag.
        mAdapter.enableDragItem(itemTouchHelper, R.id.toggleView, true);

        mRecyclerView.setLayoutManager(new FixBugLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new MyDecoration(this, 1, R.color.divider_e1e1e1, 1.f));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // pos is at least 1 because onMove blocks position 0. Example: with [visible
                // header, A, B, invisible header, C(hidden)], dropping C at index 2 puts A above
                // it, so C becomes visible.
                boolean currentVisibleStatus = mAdapter.getData().get(pos).isVisible();
                boolean previousVisibleStatus = mAdapter.getData().get(pos - 1).isVisible();
                if (currentVisibleStatus != previousVisibleStatus) {
                    mAdapter.getData().get(pos).setVisible(!currentVisibleStatus);
                }
                handleResetVisibleStatus();
            }
        });

        addDisposable(
                RxView.clicks(mTvReset)
                        .filter(x -> mDefaultItemColumnViews != null && !mDefaultItemColumnViews.isEmpty())
                        .throttleFirst(2, TimeUnit.SECONDS)
                        .doOnNext(x -> packageData(copyColumnViews(mDefaultItemColumnViews)))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(x -> {
                            if (mTvReset != null && mTvReset.getVisibility() != View.GONE) {
                                // After a reset the columns match the defaults, so the button is
                                // hidden without running the comparison.
                                mTvReset.setVisibility(View.GONE);
                            }
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        })
        );
        // Sets the button's starting state from the columns that came in.
        handleResetVisibleStatus();
    }

    /**
     * Returns independent copies of the given columns so that later changes leave the source intact.
     */
    private static ArrayList<NestedRecyclerView.ItemColumnView> copyColumnViews(ArrayList<NestedRecyclerView.ItemColumnView> source) {
        // Writing the list, rewinding to 0 and reading it back through CREATOR builds new objects;
        // recycle runs in finally so the parcel returns to the pool even if reading fails.
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeTypedList(source);
            parcel.setDataPosition(0);
            return parcel.createTypedArrayList(NestedRecyclerView.ItemColumnView.CREATOR);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Compares only the visible non-header columns with the defaults, in order and by text, and
     * toggles the reset button to match.
     */
    private synchronized void handleResetVisibleStatus() {
        if (mDefaultItemColumnViews == null || mDefaultItemColumnViews.isEmpty()) {
            return;
        }
        ArrayList<NestedRecyclerView.ItemColumnView> realtimeColumnViews = new ArrayList<>(mAdapterItemColumnViews);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            realtimeColumnViews.removeIf(itemColumnView -> TextUtils.isEmpty(itemColumnView.getTag()) || !itemColumnView.isVisible());
        } else {
            for (Iterator<NestedRecyclerView.ItemColumnView> iterator = realtimeColumnViews.iterator(); iterator.hasNext();) {
                NestedRecyclerView.ItemColumnView next = iterator.next();
                if (TextUtils.isEmpty(next.getTag()) || !next.isVisible()) {
                    iterator.remove();
                }
            }
        }
        // Different counts already mean a difference: hiding one of five default columns leaves
        // four, so the button is shown without comparing texts.
        if (realtimeColumnViews.size() != mDefaultItemColumnViews.size()) {
            if (mTvReset.getVisibility() != View.VISIBLE) {
                mTvReset.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Stays true only if the text at every index equals the default text at the same index.
        boolean resumeSomparator = true;
        for (int index = 0, size = realtimeColumnViews.size(); index < size; ++index) {
            NestedRecyclerView.ItemColumnView realtimeCv = realtimeColumnViews.get(index);
            NestedRecyclerView.ItemColumnView resetCv = mDefaultItemColumnViews.get(index);
            if (!TextUtils.equals(realtimeCv.getText(), resetCv.getText())) {
                resumeSomparator = false;
                break;
            }
        }
        if (resumeSomparator) {
            if (mTvReset.getVisibility() != View.GONE) {
                mTvReset.setVisibility(View.GONE);
            }
        } else {
            if (mTvReset.getVisibility() != View.VISIBLE) {
                mTvReset.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the working list as the visible header, then the columns in the given order, with
     * the invisible header placed just before the first hidden column.
     */
    private void packageData(ArrayList<NestedRecyclerView.ItemColumnView> columnViews) {
        if (columnViews == null || columnViews.isEmpty()) {
            finish();
            return;
        }
        if (mAdapterItemColumnViews == null) {
            // The extra two slots hold the two headers.
            mAdapterItemColumnViews = new ArrayList<>(columnViews.size() + 2);
        } else if (!mAdapterItemColumnViews.isEmpty()) {
            mAdapterItemColumnViews.clear();
        }
        mAdapterItemColumnViews.add(new NestedRecyclerView.ItemColumnView("可见条目", ""));
        boolean isAddInvisibleTitle = false;
        for (NestedRecyclerView.ItemColumnView columnView : columnViews) {
            if (!columnView.isVisible() && !isAddInvisibleTitle) { // 在第一个不可见控件之前添加一个不可见标题
                isAddInvisibleTitle = true;
                mAdapterItemColumnViews.add(new NestedRecyclerView.ItemColumnView("不可见条目", "", false));
            }
            mAdapterItemColumnViews.add(columnView);
        }
        // When every column is visible, the invisible header goes last; [A, B, C] becomes [visible
        // header, A, B, C, invisible header], so hidden columns always have a section to be
        // dropped into.
        if (!isAddInvisibleTitle) {
            mAdapterItemColumnViews.add(new NestedRecyclerView.ItemColumnView("不可见条目", "", false));
        }
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        // A hidden reset button means the layout equals the defaults, so the reply carries no
        // column list.
        if (mTvReset.getVisibility() == View.GONE) {
            setResult(RESULT_CODE_ADJUSTCOLUMNORDER, new Intent());
            finish();
            return;
        }
        // Headers have an empty tag and are left out of the count.
        int visibleItemCount = 0;
        for (NestedRecyclerView.ItemColumnView itemColumnView : mAdapterItemColumnViews) {
            if (itemColumnView.isVisible() && !TextUtils.isEmpty(itemColumnView.getTag())) {
                ++visibleItemCount;
            }
        }
        // With fewer than four visible columns the screen stays open, so the user can fix the
        // layout.
        if (visibleItemCount < 4) {
            msgToast("可见条目最少4个，请重新调整");
        } else {
            if (mAdapterItemColumnViews != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Headers are removed so the caller receives only columns, hidden ones
                    // included with their visibility flags.
                    mAdapterItemColumnViews.removeIf(itemColumnView -> TextUtils.isEmpty(itemColumnView.getTag()));
                } else {
                    for (Iterator<NestedRecyclerView.ItemColumnView> iterator = mAdapterItemColumnViews.iterator(); iterator.hasNext();) {
                        NestedRecyclerView.ItemColumnView next = iterator.next();
                        if (TextUtils.isEmpty(next.getTag())) {
                            iterator.remove();
                        }
                    }
                }
            }
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("item_column_views", mAdapterItemColumnViews);
            setResult(RESULT_CODE_ADJUSTCOLUMNORDER, intent);
            finish();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_adjust_column_order;
    }

    @Override
    public Resources getResources() {
        // Scales resource metrics so the layout is sized against a screen width of 1080 units.
        return AdaptScreenUtils.adaptWidth(super.getResources(), 1080);
    }
}
