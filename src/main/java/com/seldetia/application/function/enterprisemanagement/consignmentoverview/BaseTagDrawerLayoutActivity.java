/*
 * Base screen that places a subclass's content layout beside an end-side drawer holding a grid of
 * checkable tags, with confirm, reset and select-all controls. Each Tag keeps a live isCheck and a
 * preIsCheckStatus saved on confirm. Closing the drawer restores the saved state, so only
 * confirmed choices reach onConfirmClick and survive. The select-all box is kept in line with the
 * tags by detaching its listener whenever its state is set from the data. Subclasses supply the
 * layouts and span count, load tags through setTagData, and open the drawer from the toolbar item.
 */
package com.seldetia.application.function.enterprisemanagement.consignmentoverview;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.util.rxjava.ClickTransformer;
import com.seldetia.application.wiget.recyclerview.FixBugGridLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：基础标签布局筛选Activity
 */
public abstract class BaseTagDrawerLayoutActivity extends ToolbarActivity<BasePresenter, BaseModel> {

    @ViewInject(R.id.drawerLayout)
    private DrawerLayout mDrawerLayout;
    @ViewInject(R.id.cbSelect)
    private AppCompatCheckBox mCbSelectAll;
    @ViewInject(R.id.btnConfirm)
    private AppCompatTextView mBtnConfirm;
    @ViewInject(R.id.btnReset)
    private AppCompatTextView mBtnReset;
    @ViewInject(R.id.flContent)
    private FrameLayout mFlContent;
    @ViewInject(R.id.tvTitle)
    private AppCompatTextView mTvDrawerLayoutTitle;
    @ViewInject(R.id.rvTagList)
    private RecyclerView mRvTagList;

    private FixBugGridLayoutManager mFixBugGridLayoutManager;

    private TagAdapter mTagAdapter;

    /**
     * Kept in a field so code that sets the box from tag data can detach the listener and reattach
     * the same instance afterwards.
     */
    private CompoundButton.OnCheckedChangeListener mOnAllCheckedChangeListener;


    @Override
    protected int getLayoutResID() {
        return R.layout.act_base_tag_drawer_layout;
    }

    @Override
    protected void initView() {
        View inflate = LayoutInflater.from(this).inflate(getContentLayoutId(), null);
        mFlContent.addView(inflate);

        x.view().inject(this);

        mFixBugGridLayoutManager = new FixBugGridLayoutManager(this, initGridSpanCount());
        mRvTagList.setLayoutManager(mFixBugGridLayoutManager);
        mRvTagList.addItemDecoration(new MyDecoration(this, AdaptScreenUtils.pt2Px(10)));

        // Starts with no data until a subclass calls setTagData or setTagDataAndSpanCount.
        mTagAdapter = new TagAdapter(null);
        mRvTagList.setAdapter(mTagAdapter);

        // 是否显示重置按钮
        if (!isNeedShowDrawerLayoutResetButton()) {
            setDrawerLayoutResetBtnVisibility(View.GONE);
        }

        // 是否显示全选按钮
        if (!isNeedShowCheckAllCheckBox()) {
            mCbSelectAll.setVisibility(View.GONE);
        }

        // 设置标题栏筛选按钮标题
        setRightItemText("筛选");

        // afterInjectView runs before any listener is wired. initPrivateEvent needs mTagAdapter
        // created above, and initEvent runs last for subclass listeners.
        afterInjectView();

        initPrivateEvent();

        initEvent();
    }

    private void initPrivateEvent() {

        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                if (mTagAdapter != null) {
                    // Runs on every close, whether from confirm, back or a swipe. After a confirm
                    // every tag already matches its saved state, so nothing changes.
                    AtomicBoolean isDirty = new AtomicBoolean(false);
                    // 与上次确认时的状态不一致则回退
                    mTagAdapter.getData().stream()
                            .filter(f -> f.preIsCheckStatus != f.isCheck)
                            .forEach(f -> {
                                isDirty.set(true);
                                f.isCheck = f.preIsCheckStatus;
                            });
                    if (isDirty.get()) {
                        mTagAdapter.notifyDataSetChanged();
                    }

                    if (mCbSelectAll != null) {
                        // 重置全选状态
                        boolean checkAll = mTagAdapter.getData().stream().allMatch(a -> a.isCheck);
                        // Detached while setting the box, so the select-all listener does not push
                        // this value onto every tag. For example, with 2 of 3 tags checked, the
                        // box goes unchecked and shows 全选 without clearing those two.
                        mCbSelectAll.setOnCheckedChangeListener(null);
                        mCbSelectAll.setChecked(checkAll);
                        mCbSelectAll.setText(checkAll ? "反选" : "全选");
                        mCbSelectAll.setOnCheckedChangeListener(mOnAllCheckedChangeListener);
                    }
                }
            }
        });

        // 监听确认筛选点击事件
        addDisposable(RxView.clicks(mBtnConfirm).compose(new ClickTransformer<>()).subscribe(o -> {
            // peek runs for every tag before the filter, so each tag's saved state becomes its
            // current state, checked or not; only checked tags are passed on. The drawer, open at
            // this point, is then closed.
            onConfirmClick(mTagAdapter.getData().stream()
                    .peek(f -> f.preIsCheckStatus = f.isCheck)
                    .filter(f -> f.isCheck)
                    .collect(Collectors.toList()));
            openOrCloseDrawerLayout();
        }));

        if (isNeedShowDrawerLayoutResetButton()) {
            // 监听重置点击事件
            addDisposable(RxView.clicks(mBtnReset).compose(new ClickTransformer<>()).subscribe(o -> {
                // Reset unchecks tags but leaves preIsCheckStatus unchanged, so closing the drawer
                // without confirming brings the earlier selection back.
                AtomicBoolean isDirty = new AtomicBoolean(false);
                mTagAdapter.getData().stream()
                        .filter(f -> f.isCheck)
                        .forEach(f -> {
                            isDirty.set(true);
                            f.isCheck = false;
                        });
                // The listener stays attached here, so if the box was checked this also runs
                // mOnAllCheckedChangeListener. That listener finds no tags left to change and sets
                // the label to 全选.
                mCbSelectAll.setChecked(false);
                if (isDirty.get()) {
                    mTagAdapter.notifyDataSetChanged();
                }
            }));
        }

        // 监听筛选列表的全选点击事件
        // 获取当前状态是全选还是全不选
        boolean checkAll = mTagAdapter.getData().stream().allMatch(a -> a.isCheck);
        mCbSelectAll.setChecked(checkAll);
        // Applies the box state to every tag and redraws only if at least one changed. It alters
        // live state only, so the change is undone on close unless confirmed.
        mOnAllCheckedChangeListener = (buttonView, isChecked) -> {
            AtomicBoolean isDirty = new AtomicBoolean(false);
            // 刷新筛选列表
            mTagAdapter.getData().stream()
                    .filter(f -> isChecked != f.isCheck)
                    .forEach(f -> {
                        isDirty.set(true);
                        f.isCheck = isChecked;
                    });
            if (isDirty.get()) {
                mTagAdapter.notifyDataSetChanged();
            }
            mCbSelectAll.setText(isChecked ? "反选" : "全选");
        };
        mCbSelectAll.setOnCheckedChangeListener(mOnAllCheckedChangeListener);
    }

    protected boolean isNeedShowDrawerLayoutResetButton() {
        return true;
    }

    protected boolean isNeedShowCheckAllCheckBox() {
        return true;
    }

    protected void setDrawerLayoutTitle(String title) {
        // Blank or whitespace-only titles are ignored and the current text is kept.
        if (!StringUtils.isTrimEmpty(title)) {
            mTvDrawerLayoutTitle.setText(title);
        }
    }

    protected void setTagData(List<Tag> data) {
        if (mTagAdapter != null) {
            // Replaces the list and resets the select-all box, but what a later close restores
            // comes from each new tag's own preIsCheckStatus.
            mTagAdapter.setNewData(data);

            if (mCbSelectAll != null) {
                // 重置全选状态
                boolean checkAll = mTagAdapter.getData().stream().allMatch(a -> a.isCheck);
                mCbSelectAll.setOnCheckedChangeListener(null);
                mCbSelectAll.setChecked(checkAll);
                mCbSelectAll.setText(checkAll ? "反选" : "全选");
                mCbSelectAll.setOnCheckedChangeListener(mOnAllCheckedChangeListener);
            }
        }
    }

    /**
     * 设置标签数据以及显示列数
     *
     * @param list 标签数据
     * @param gridSpanCount 标签显示列数
     */
    protected void setTagDataAndSpanCount(List<Tag> list, int gridSpanCount) {
        // A span count of zero or less skips both the span change and the data update.
        if (gridSpanCount > 0) {
            if (mFixBugGridLayoutManager != null) {
                mFixBugGridLayoutManager.setSpanCount(gridSpanCount);
            }
            setTagData(list);
        }

    }

    /**
     * 设置标签列数展示
     *
     * @param gridSpanCount TagList显示的网格列
     */
    protected void setSpanCount(int gridSpanCount) {
        if (gridSpanCount > 0 && mFixBugGridLayoutManager != null) {
            mFixBugGridLayoutManager.setSpanCount(gridSpanCount);
        }
    }

    protected void setDrawerLayoutResetBtnVisibility(int visibility) {
        if (mBtnReset != null) {
            mBtnReset.setVisibility(visibility);
        }
    }

    protected abstract int getContentLayoutId();

    /**
     * Column count for the tag grid, read once in initView; setSpanCount and
     * setTagDataAndSpanCount can change it later.
     */
    protected abstract int initGridSpanCount();

    protected abstract void initEvent();

    protected void onConfirmClick(List<Tag> list) {

    }

    /**
     * Back closes the end drawer first, which also triggers the revert in onDrawerClosed; only
     * when the drawer is closed does back leave the screen.
     */
    @Override
    public void onBackPressed() {
        // 点击后退抽屉打开时优先关闭抽屉
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRightItemClick() {
        openOrCloseDrawerLayout();
    }

    protected void openOrCloseDrawerLayout() {
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            mDrawerLayout.openDrawer(Gravity.END);
        }
    }

    private static class TagAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {

        public TagAdapter(List<Tag> data) {
            super(R.layout.item_layout_tag_check, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Tag item) {
            AppCompatCheckBox tvTag = helper.getView(R.id.tvTag);
            // The listener is replaced before setChecked, so that call writes the item's own value
            // back to it rather than into the item previously bound to this holder.
            tvTag.setOnCheckedChangeListener((buttonView, isChecked) -> item.isCheck = isChecked);
            tvTag.setChecked(item.isCheck);
            // Blank or whitespace-only text shows 无.
            tvTag.setText(StringUtils.isTrimEmpty(item.text) ? "无" : item.text);
        }

    }

    /**
     * Both flags start false, so a tag loaded as checked but never confirmed reverts to unchecked
     * when the drawer closes.
     */
    public static class Tag {
        /**
         * 标签文本
         */
        public String text;
        /**
         * 是否选中
         */
        public boolean isCheck = false;
        /**
         * 原先的选中状态
         */
        public boolean preIsCheckStatus = false;

        public Tag() {

        }

        public Tag(String text) {
            this.text = text;
        }

    }
}
