/*
 * Builds a scrollable table as a FrameLayout: a first column in a vertical RecyclerView beside a
 * horizontal RecyclerView whose single item holds a vertical RecyclerView of content rows, with a
 * header row above both. Horizontal scrolling moves the content block and the main header
 * together, while vertical offsets are summed in amountAxisY and mirrored between the first column
 * and the content list. Column widths come from measuring header texts and every declared field of
 * every data bean on a background thread, stored in two maps keyed by view tag or field name. The
 * UI thread then applies these widths to headers and rows, stretching columns to fill the screen
 * when they are too narrow. Data, layouts and per-row binding all come from the InitHelp given to
 * the constructor, and the header is built and shown only by notifyDataSetChanged.
 */
package com.seldetia.application.wiget.recyclerview;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.DeviceInfoUtil;
import com.seldetia.application.util.common.SystemUtil;
import com.seldetia.application.util.rxjava.RxJavaUtil;
import com.seldetia.application.util.rxjava.bean.CommonRxTask;
import com.seldetia.application.wiget.CheckBoxTextView;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 嵌套左右RecyclerView的综合控件
 * 首列与内容会一起滑动
 * 右侧内容自适应宽度
 *
 * @param <A> 首列集合
 * @param <B> 内容集合
 */
public class NewNestedRecyclerView<A, B> extends FrameLayout {
    /**
     * Appended to every text before it is measured, two spaces for the first column and four for
     * content, so each stored width carries a margin beyond the bare text.
     */
    private static final String leftSpace = "  ";//左侧加上空格 避免宽突变
    private static final String mainSpace = "    ";//右侧加上空格 避免宽突变
    private final int DEFAULT_TEXT_SIZE = 15;//默认显示尺寸-单位:SP
    /**
     * Shared by measuring and styling: header styling sets it to 16 and each row bind resets it to
     * DEFAULT_TEXT_SIZE, so a measurement uses whichever value was set last.
     */
    private int mTextSize = DEFAULT_TEXT_SIZE;//当前显示尺寸-单位:SP
    private Context context;
    private View rootView;
    private RecyclerView rv_main_parent;
    /**
     * Holds exactly one placeholder item whose bind creates the vertical content list, so sideways
     * scrolling moves the whole content block as one piece.
     */
    private CommonAdapter<Integer> mainParentAdapter;
    /**
     * Reassigned each time the parent's single item is bound; bindNestedScroll then attaches the
     * scroll listener to the new instance.
     */
    private RecyclerView rv_main_child;
    private RecyclerView rv_left;
    private CommonAdapter<A> leftAdapter;
    private InitHelp<A, B> initHelp;
    private LinearLayout ll_head_container;
    private View leftHead;
    private View mainHead;
    private int screenWidth;
    /**
     * Row height in pixels, dp2px(52); fastScrollTo turns scroll distances into positions with it,
     * and setDefaultStyle uses it as the minimum cell height.
     */
    private int ItemHeight;
    /**
     * Width given to a cell when none of its tags has an entry in the width map.
     */
    private int defaultWidth;
    /**
     * Column widths in pixels, keyed by view tag or bean field name; entries persist between
     * refreshes and are rewritten by measurement and by reCalSize.
     */
    private Map<String, Float> leftWidthMap = new HashMap<>();
    private Map<String, Float> mainWidthMap = new HashMap<>();
    /**
     * Both counters grow only in setDefaultStyle calls made with itemIsVisible true, which happens
     * only for header styling during a refresh.
     */
    private int willShowCount;//记录将要显示的列的数目
    private int willShowWidth;//记录将要显示列的宽度总和

    /**
     * Created once and shared by the first-column and content adapters; both resolve the clicked
     * position against the content list, since rows of the two lists line up by position.
     */
    private MultiItemTypeAdapter.OnItemClickListener itemClickListener;//条形item的点击事件

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Called from the content list's scroll callback whenever that list can no longer scroll down.
     */
    private OnLoadMoreListener mOnLoadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Created lazily once and reused, so bindNestedScroll can remove and re-add the same instance
     * without stacking registrations.
     */
    private RecyclerView.OnScrollListener mRvMainParentScrollListener;
    private RecyclerView.OnScrollListener mRvMainChildScrollListener;
    private RecyclerView.OnScrollListener mRvLeftScrollListener;

    private NestedRecyclerViewStatusListener nestedRecyclerViewStatusListener;//字宽等后台执行完毕后的监听器
    /**
     * Vertical scroll offset in pixels, increased by both vertical lists' onScrolled and reset to
     * 0 on each refresh; fastScrollTo turns it into a row position plus an offset.
     */
    private int amountAxisY = 0;

    /**
     * Reached only through the public constructor, which sets context and initHelp before any view
     * is built.
     */
    private NewNestedRecyclerView(Context context) {
        super(context);
    }

    public NewNestedRecyclerView(Context context, InitHelp<A, B> initHelp) {
        this(context);
        this.context = context;
        this.initHelp = initHelp;
        initView();
    }

    private void initView() {
        screenWidth = DeviceInfoUtil.getWindowDisplayMetrics(context).widthPixels;
        ItemHeight = SystemUtil.dp2px(52);
        defaultWidth = SystemUtil.dp2px(120);
        // With this as root the layout is attached to the widget and the widget itself is
        // returned, so rootView is this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_new_nestedrecyclerview, this);
        // Adapters are created before the RecyclerViews so the setAdapter calls can use them; at
        // this point the content list does not exist yet, since it is created only when the
        // parent's item is bound.
        initAdapter();
        initRecyclerView();
        bindNestedScroll();
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        initMainAdapter();
        // leftAdapter stays null when the first column is dismissed; later code checks it or
        // needDismissLeftRv before using it.
        if (!initHelp.needDismissLeftRv()) {
            initLeftAdapter();
        }
    }

    private void initMainAdapter() {
        List<Integer> dataList = new ArrayList<>();
        dataList.add(1);
        // The single placeholder element makes the parent show exactly one item.
        mainParentAdapter = new CommonAdapter<Integer>(context, R.layout.item_parent, dataList) {
            @Override
            protected void convert(ViewHolder holder, Integer s, int position) {
                initMainChildRecyclerView(holder);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }
        };
    }

    private void initLeftAdapter() {
        (leftAdapter = new CommonAdapter<A>(context, initHelp.getLeftRvItemLayoutId(), initHelp.getLeftRvList()) {
            @Override
            protected void convert(ViewHolder holder, A a, int position) {
                // Header styling leaves mTextSize at 16; resetting it here makes rows use 15sp.
                if (mTextSize != DEFAULT_TEXT_SIZE) {
                    mTextSize = DEFAULT_TEXT_SIZE;
                }
                initHelp.convertLeftRvItem(holder, a, position);
                // With no group passed, only the row's root view is styled as the first-column
                // cell.
                List<View> setViewArray = getDefaultSetViewArray(null, holder.getConvertView());
                // Odd rows get white and even rows the light grey background, so row 0 is grey and
                // row 1 white; the 8-argument overload passes itemIsVisible false, so binding rows
                // never changes the column counters.
                if (position % 2 == 1) {
                    setDefaultStyle(false, setViewArray, R.color.font_202020, R.color.black,
                            R.color.black, R.color.white, true, false);
                } else {
                    setDefaultStyle(false, setViewArray, R.color.font_202020, R.color.black,
                            R.color.black, R.color.bg_f4f4f4, true, false);
                }
                // Runs after automatic styling, so changes made here are not overwritten by
                // setDefaultStyle.
                initHelp.afterAutoConvertLeft(holder, a, position);
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View convertView) {
                super.onViewHolderCreated(holder, convertView);
                initHelp.afterLeftViewHolderCreated(holder);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }
        }).setOnItemClickListener(getItemClickListener());

    }

    /**
     * Lazily builds the one listener used by both lists and hands the caller the content item at
     * the clicked position.
     */
    private MultiItemTypeAdapter.OnItemClickListener getItemClickListener() {
        if (itemClickListener == null) {
            itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    List<B> list = initHelp.getRightRvList();
                    // Positions outside the content list are ignored, as is a missing or empty
                    // list.
                    if (list == null || list.isEmpty() || position < 0 || position >= list.size()) {
                        return;
                    }
                    B data = list.get(position);
                    initHelp.onContentItemClick(view, holder, position, data);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    List<B> list = initHelp.getRightRvList();
                    if (list == null || list.isEmpty() || position < 0 || position >= list.size()) {
                        // An ignored long click still reports itself as handled by returning true.
                        return true;
                    }
                    B data = list.get(position);
                    return initHelp.onContentItemLongClick(view, holder, position, data);
                }
            };
        }
        return itemClickListener;
    }

    /**
     * 初始化recyclerview
     */
    private void initRecyclerView() {
        initMainParentRecyclerView();
        if (!initHelp.needDismissLeftRv()) {
            initLeftRecyclerView();
        }
    }

    /**
     * 初始化主区recyclerview(parent)
     */
    private void initMainParentRecyclerView() {
        rv_main_parent = (RecyclerView) rootView.findViewById(R.id.rv_main_parent);
        // Horizontal so the one wide item scrolls sideways; the content list inside it scrolls
        // vertically.
        FixBugLinearLayoutManager layoutManager = new FixBugLinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        rv_main_parent.setLayoutManager(layoutManager);
        rv_main_parent.setAdapter(mainParentAdapter);
    }

    /**
     * 初始化主区recyclerview(child)
     *
     * @param holder parent adapter holder
     */
    private void initMainChildRecyclerView(ViewHolder holder) {
        // rv_child lives in the parent's item layout, so this reference changes whenever that item
        // is rebound.
        rv_main_child = holder.getView(R.id.rv_child);
        CommonAdapter<B> adapter = new CommonAdapter<B>(context, initHelp.getRightRvItemLayoutId(), initHelp.getRightRvList()) {
            @Override
            protected void convert(ViewHolder holder, B b, int position) {
                if (mTextSize != DEFAULT_TEXT_SIZE) {
                    mTextSize = DEFAULT_TEXT_SIZE;
                }
                //region 填充动态列表
                List<ItemColumnView> columnViews = initHelp.getItemColumnViews();
                // Cells are rebuilt on every bind from the column definitions: removeAllViews
                // drops the previous set, hidden columns are skipped, CVVIEW columns become
                // ClickChangeQuantityView cells and others become TextView cells holding the
                // column text. The tag copied onto each cell is what setDefaultStyle later uses to
                // look up its width.
                if (columnViews != null && !columnViews.isEmpty()) {
                    View container = holder.getView(R.id.container);
                    if (container instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) container;
                        viewGroup.removeAllViews();
                        for (ItemColumnView columnView : columnViews) {
                            if (!columnView.isVisible()) {//过滤掉不显示检测项,不必添加到该显示区内
                                continue;
                            }
                            View childView;
                            if (columnView.getType() == ItemColumnView.CVVIEW) {
                                childView = LayoutInflater.from(getContext()).inflate(R.layout.column_clickchangeview, viewGroup, false);
                                ClickChangeQuantityView cv = childView.findViewById(R.id.cv);
                                cv.setTag(columnView.mTag);
                            } else {
                                childView = LayoutInflater.from(getContext()).inflate(R.layout.column_textview, viewGroup, false);
                                TextView tv = childView.findViewById(R.id.tv);
                                tv.setTag(columnView.mTag);
                                tv.setText(columnView.mText);
                            }
                            // Wrap-content width is only a start; unless
                            // forbidAutoSetContentListColor is true, setDefaultStyle replaces
                            // these params with the computed width and height.
                            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

                            childView.setLayoutParams(layoutParams);
                            viewGroup.addView(childView);
                        }
                    }
                }
                //endregion
                initHelp.convertRightRvItem(holder, b, position);
                //区域内View默认排色
                if (!initHelp.forbidAutoSetContentListColor()) {
                    //区域内View排版(设置各View 宽 + 背景排色)
                    View container = holder.getView(R.id.container);
                    // Styling follows convertRightRvItem so texts set by the caller are sized and
                    // colored; the zebra rule matches the first column's, so row colors line up
                    // across both lists.
                    if (container instanceof ViewGroup) {
                        ArrayList<View> mainBodyViewArray = getDefaultSetViewArray((ViewGroup) container, null);
                        if (position % 2 == 1) {//刷新背景
                            setDefaultStyle(true, mainBodyViewArray, R.color.font_202020, R.color.black,
                                    R.color.black, R.color.white, true, false);
                        } else {
                            setDefaultStyle(true, mainBodyViewArray, R.color.font_202020, R.color.black,
                                    R.color.black, R.color.bg_f4f4f4, true, false);
                        }
                    }
                }
                // Runs after automatic styling, so anything it sets stays in place.
                initHelp.afterAutoConvertContent(holder, b, position);
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View convertView) {
                super.onViewHolderCreated(holder, convertView);
                initHelp.afterMainViewHolderCreated(holder);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }
        };
        // Same listener as the first column, so clicks on either side report the same content
        // item.
        adapter.setOnItemClickListener(getItemClickListener());
        FixBugLinearLayoutManager layoutManager = new FixBugLinearLayoutManager(context,
                FixBugLinearLayoutManager.VERTICAL, false);
        rv_main_child.setLayoutManager(layoutManager);
        rv_main_child.setAdapter(adapter);
        // Attaches the content scroll listener to the newly created list; the remove-then-add in
        // bindNestedScroll keeps one registration per list.
        bindNestedScroll();
    }

    /**
     * Reports the horizontal parent's state, not that of either vertical list.
     */
    public int getScrollState() {
        return rv_main_parent.getScrollState();
    }

    /**
     * 绑定嵌套滚动效果
     */
    private void bindNestedScroll() {
        // Each list gets its listener only once it exists; removing before adding keeps repeated
        // calls from registering the same listener twice.
        if (rv_left != null && !initHelp.needDismissLeftRv()) {
            if (mRvLeftScrollListener == null) {
                mRvLeftScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Both vertical listeners add into the same amountAxisY, and the other
                        // list is then placed at that absolute offset rather than scrolled by dy.
                        amountAxisY += dy;
                        //同步右部滚动距离
                        fastScrollTo(amountAxisY, rv_main_child, 0, false);
                    }
                };
            }
            rv_left.removeOnScrollListener(mRvLeftScrollListener);
            rv_left.addOnScrollListener(mRvLeftScrollListener);
        }
        if (rv_main_child != null) {
            if (mRvMainChildScrollListener == null) {
                mRvMainChildScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // canScrollVertically(1) is false once the bottom is reached, so
                        // onLoadMore fires on every scroll callback at the bottom and may be
                        // called more than once for one arrival there.
                        boolean recyclerViewCanScroll = recyclerView.canScrollVertically(1);
                        if (!recyclerViewCanScroll && mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        //同步左部滚动距离
                        amountAxisY += dy;
                        if (!initHelp.needDismissLeftRv()) {
                            fastScrollTo(amountAxisY, rv_left, 0, false);
                        }
                    }
                };
            }
            rv_main_child.removeOnScrollListener(mRvMainChildScrollListener);
            rv_main_child.addOnScrollListener(mRvMainChildScrollListener);
        }
        if (rv_main_parent != null) {
            if (mRvMainParentScrollListener == null) {
                mRvMainParentScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        //同步head头scroll距离
                        scrollMainHead(dx);
                    }
                };
            }
            rv_main_parent.removeOnScrollListener(mRvMainParentScrollListener);
            rv_main_parent.addOnScrollListener(mRvMainParentScrollListener);
        }
    }

    /**
     * Shifts the main header's content by the same dx as the parent list so titles stay above
     * their columns; does nothing when the content layout id is not positive.
     */
    private void scrollMainHead(int dx) {
        View mainHead = inflateMainHeadView();
        if (mainHead != null) {
            mainHead.scrollBy(dx, 0);
        }
    }

    /**
     * 快速将recyclerView滑动到指定pos
     *
     * @param dy               Y轴滑动距离
     * @param recyclerView     将要滑动的对象
     * @param futureViewHeight 头部View的高度
     * @param headViewHasHead  是否拥有头部View
     */
    private void fastScrollTo(int dy, RecyclerView recyclerView, int futureViewHeight, boolean headViewHasHead) {
        // Assumes every row is ItemHeight tall: with ItemHeight 156 and dy 400, position is 2 and
        // the offset -88, so row 2 sits 88px above the top. With headViewHasHead, a header of
        // futureViewHeight counts as position 0 once dy passes it; every call here passes false.
        int position = 0;
        if (headViewHasHead && dy >= futureViewHeight) {
            dy -= futureViewHeight;
            position = 1;
        }
        position += dy / ItemHeight;
        dy = dy % ItemHeight;
        // Each list built here uses a LinearLayoutManager subclass, so the cast holds for them.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (null != layoutManager) {
            layoutManager.scrollToPositionWithOffset(position, -dy);
        }
    }

    /**
     * 初始化左侧recyclerview
     */
    private void initLeftRecyclerView() {
        rv_left = (RecyclerView) rootView.findViewById(R.id.rv_left);
        LinearLayoutManager layoutManager = new FixBugLinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        rv_left.setLayoutManager(layoutManager);
        rv_left.setAdapter(leftAdapter);
    }

    /**
     * Counts content rows only.
     */
    public int getItemCount() {
        return initHelp.getRightRvList().size();
    }

    /**
     * 刷新数据
     */
    public void notifyDataSetChanged() {
        notifyDataSetChanged(null);
    }

    /**
     * Rebuilds the header on the UI thread, measures widths in the background, then applies
     * widths, reloads both lists and resets scroll positions. Header texts are measured before
     * content, so content widths are compared against header widths already stored.
     */
    public void notifyDataSetChanged(List<ItemColumnView> columnViews) {
        amountAxisY = 0;//刷新时重设Y轴滑动距离
        initHead();
        RxJavaUtil.executeRxTask(new CommonRxTask<Object>() {
            @Override
            public void doInIOThread() {
                executeLeftHeadWidth();
                executeMainHeadWidth();
                executeContentBestWidthMap();
            }

            @Override
            public void doInUIThread() {
                // itemIsVisible is true here, so header styling adds up willShowCount and
                // willShowWidth. Both counters are reset first, so each refresh counts afresh.
                willShowCount = 0;
                willShowWidth = 0;
                // Header styling with itemIsVisible true is what fills willShowCount and
                // willShowWidth.
                setLeftHeadDefaultStyle(true);//左侧head更新w+h
                setMainHeadDefaultStyle(true);//右侧head更新w+h

                //填满一屏幕
                if (willShowWidth < screenWidth) {
                    reCalSize();
                }

                // The header stays invisible from its first lookup until widths are applied here,
                // so it first appears at its final widths.
                ll_head_container.setVisibility(View.VISIBLE);
                if (mainParentAdapter != null) {
                    mainParentAdapter.notifyDataSetChanged();//右侧recyclerview notifyDataSetChanged
                }
                if (leftAdapter != null) {
                    leftAdapter.notifyDataSetChanged();//左侧recyclerview notifyDataSetChanged
                }
                resetScrollPosition();
                // Cleared again because the reload and position resets can trigger scroll
                // callbacks that add to it.
                amountAxisY = 0;
                if (rv_left != null) {
                    // Only the first column is moved back to the top here.
                    fastScrollTo(0, rv_left, 0, false);
                }
                bindNestedScroll();
                if (nestedRecyclerViewStatusListener != null) {
                    nestedRecyclerViewStatusListener.afterExecutedFieldWidth();//告知监听器字宽重排完毕
                }
            }

        });
    }

    /**
     * Runs only when column definitions exist; it returns both the parent list and the main header
     * to horizontal offset 0 so they stay aligned after columns change.
     */
    private void resetScrollPosition() {
        List<ItemColumnView> columnViews = initHelp.getItemColumnViews();
        if (columnViews != null && !columnViews.isEmpty())//排除空数组情况
        {
            if (rv_main_parent != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv_main_parent.getLayoutManager();
                if (null != layoutManager) {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
            View mainHeadView = inflateMainHeadView();
            if (mainHeadView != null) {
                mainHeadView.scrollTo(0, 0);
            }
        }
    }

    //重新计算列宽
    private void reCalSize() {
        // With no visible column there is nothing to divide, and returning avoids an integer
        // division by zero.
        if (willShowCount == 0)
            return;
        // The integer division happens before the float conversion, so 1080 / 7 gives 154, not
        // 154.29. Every key in both maps receives this width, not only the visible columns.
        float rvRealWidth = screenWidth / willShowCount;
        for (String key : leftWidthMap.keySet()) {
            leftWidthMap.put(key, rvRealWidth);
        }
        for (String key : mainWidthMap.keySet()) {
            mainWidthMap.put(key, rvRealWidth);
        }
        // Re-styles headers with itemIsVisible false so the counters are not increased a second
        // time.
        setLeftHeadDefaultStyle(false);//左侧head更新w+h
        setMainHeadDefaultStyle(false);//右侧head更新w+h
    }

    /**
     * 初始化头布局
     */
    private void initHead() {
        // Looked up once and kept hidden until the first refresh has applied widths.
        if (ll_head_container == null) {
            ll_head_container = (LinearLayout) rootView.findViewById(R.id.ll_head_container);
            ll_head_container.setVisibility(INVISIBLE);
        }
        // The cached head views are re-added on each refresh; removing all children first is
        // required because a view can have only one parent.
        ll_head_container.removeAllViews();
        View leftHeadView = inflateLeftHeadView();
        if (leftHeadView != null) {
            ll_head_container.addView(leftHeadView);
        }
        View mainHeadView = inflateMainHeadView();
        if (mainHeadView != null) {

            //region 装载主区头标题列
            List<ItemColumnView> columnViews = initHelp.getItemColumnViews();
            if (columnViews != null && !columnViews.isEmpty()) {
                // Header columns are rebuilt from the visible column definitions with the same
                // filter as row cells, so header and row cells share order and tags.
                View rootView = mainHeadView.findViewById(R.id.container);
                if (rootView instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) rootView;
                    viewGroup.removeAllViews();
                    for (ItemColumnView columnView : columnViews) {
                        if (!columnView.isVisible()) {//过滤掉不显示检测项,不必添加到该显示区内
                            continue;
                        }
                        View childView = LayoutInflater.from(getContext()).inflate(R.layout.column_textview, null);
                        TextView tv = childView.findViewById(R.id.tv);
                        tv.setText(columnView.mText);
                        tv.setTag(columnView.mTag);
                        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

                        childView.setLayoutParams(layoutParams);
                        viewGroup.addView(childView);
                    }
                }
            }
            //endregion

            initHelp.initRightRvHead(mainHead);//填充内容
            // Both hooks receive the cached mainHead, which inflateMainHeadView has just set, and
            // unlike the left header hooks they run on every refresh.
            initHelp.afterInflaterMainHead(mainHead);//填充完数据后的操作
            ll_head_container.addView(mainHeadView);
        }
    }

    /**
     * Inflates the first-column item layout once as the left header and caches it, running its
     * setup hooks only on that first inflation. A non-positive layout id yields no header; when
     * the first column is dismissed the header is still created but set GONE.
     */
    private View inflateLeftHeadView() {
        if (leftHead == null) {
            int layout = initHelp.getLeftRvItemLayoutId();
            if (layout <= 0) {
                return null;
            }
            leftHead = LayoutInflater.from(context).inflate(layout, null);
            leftHead.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            initHelp.initLeftRvHead(leftHead);
            initHelp.afterInflaterLeftHead(leftHead);
            if (initHelp.needDismissLeftRv()) {
                leftHead.setVisibility(GONE);
            }
        }
        return leftHead;
    }

    /**
     * Uses the content row layout as the main header and caches it; returns null while the layout
     * id is not positive.
     */
    private View inflateMainHeadView() {
        if (mainHead == null) {
            int layout = initHelp.getRightRvItemLayoutId();
            if (layout <= 0) {
                return null;
            }
            mainHead = LayoutInflater.from(context).inflate(layout, null);
            mainHead.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        return mainHead;
    }

    /**
     * 过滤筛选需要设置背景的view 以便综合调整
     *
     * @param viewGroup main端
     * @param headView  left端
     */
    private ArrayList<View> getDefaultSetViewArray(ViewGroup viewGroup, View headView) {
        // Takes the child views ViewUtil returns for viewGroup and appends headView, which may be
        // null; setDefaultStyle and executeHeadBestWidthMap both skip null entries.
        ArrayList<View> viewArray = new ArrayList<>(ViewUtil.getChildViewList(viewGroup));
        viewArray.add(headView);
        return viewArray;
    }

    /**
     * 设置左部表头样式
     */
    private void setLeftHeadDefaultStyle(boolean itemIsVisible) {
        if (leftHead == null) {
            return;
        }
        List<View> setViewArray = getDefaultSetViewArray(null, leftHead);
        // Header text is 16sp; this also leaves mTextSize at 16 until the next row bind resets it.
        mTextSize = 16;
        // Header cells get a white background with icons and check boxes hidden, and are at least
        // ItemHeight tall.
        setDefaultStyle(false, setViewArray, R.color.font_202020, R.color.toolbar_bg,
                R.color.font_202020, R.color.white, false, itemIsVisible, false);
    }

    /**
     * 设置右部栏目
     */
    private void setMainHeadDefaultStyle(boolean itemIsVisible) {
        // With content coloring disabled, the main header is neither styled nor sized, and its
        // columns add nothing to the counters.
        if (initHelp.forbidAutoSetContentListColor()) {
            return;
        }
        if (mainHead == null) {
            return;
        }
        List<View> setViewArray = getDefaultSetViewArray((ViewGroup) mainHead.findViewById(R.id.container), null);
        mTextSize = 16;//列名字体采用16sp
        setDefaultStyle(true, setViewArray, R.color.font_202020, R.color.toolbar_bg, R.color.font_202020,
                R.color.white, false, itemIsVisible, false);
    }

    /**
     * 统一设置view的宽高颜色
     *
     * @param isMain                        是否属于左右哪端,正确执行自动排版
     * @param setViewArray                  待排版的控件集合
     * @param changeTextColor               文字排色(默认黑)
     * @param clickChangeQuantityTextColor  检测值文字排色
     * @param checkBoxChangeTextColor       复选框文字排色
     * @param backgroundColor               背景排色
     * @param isHaveIcon                    是否有左右指示角标
     * @param itemIsVisible                 是否统计可见列的数目与宽度
     * @param fillParent                    高度是否填满父布局
     */
    private void setDefaultStyle(boolean isMain, List<View> setViewArray, int changeTextColor, int clickChangeQuantityTextColor,
                                 int checkBoxChangeTextColor, int backgroundColor, boolean isHaveIcon, boolean itemIsVisible, boolean fillParent) {
        // Styles and sizes each non-null view in turn: text gets mTextSize and centering,
        // first-column text is cut at two lines, and every view gets the background and new layout
        // params.
        for (int i = 0; i < setViewArray.size(); i++) {
            View view = setViewArray.get(i);
            if (view == null) {
                continue;
            }
            if (view instanceof TextView) {
                TextView textView = ((TextView) view);
                textView.setTextSize(mTextSize);
                if (!isMain) {//左部区
                    textView.setMaxLines(2);
                    textView.setEllipsize(TextUtils.TruncateAt.END);//最大两行,多余省略号填出
                } else {
                    // Only content text views are recolored; first-column text keeps the color
                    // from its layout.
                    textView.setTextColor(getResources().getColor(changeTextColor));
                }
                textView.setGravity(Gravity.CENTER);
            } else if (view instanceof ClickChangeQuantityView) {
                ClickChangeQuantityView clickChangeQuantityView = (ClickChangeQuantityView) view;
                clickChangeQuantityView.setTextSize(mTextSize);
                clickChangeQuantityView.setTextColor(getResources().getColor(clickChangeQuantityTextColor));
                // Without icons the quantity arrows are hidden; row cells pass true and keep them.
                if (!isHaveIcon) {
                    clickChangeQuantityView.dismissChangeIcon();
                }
                clickChangeQuantityView.setGravity(Gravity.CENTER);//设置居中
            } else if (view instanceof CheckBoxTextView) {
                CheckBoxTextView checkBoxTextView = (CheckBoxTextView) view;
                checkBoxTextView.setTextSize(mTextSize);
                checkBoxTextView.setTextColor(getResources().getColor(checkBoxChangeTextColor));
                if (!isHaveIcon) {
                    checkBoxTextView.dismissCheckBox();
                }
                if (!isMain) {//左部区
                    checkBoxTextView.setMaxLines(2);
                    checkBoxTextView.setEllipsize(TextUtils.TruncateAt.END);//最大两行,多余省略号填出
                }
                checkBoxTextView.setGravity(Gravity.CENTER);//设置居中
            }
            view.setBackgroundResource(backgroundColor);

            //region 统计各欄位最大寬度
            Map<String, Float> widthMap;
            if (isMain)//右部区
            {
                widthMap = mainWidthMap;
            } else {
                widthMap = leftWidthMap;
            }
            // String.valueOf turns a missing tag into "null", so untagged views share one key. A
            // tag such as "a,b" takes the larger width stored under a and b; when neither is
            // stored, defaultWidth is used.
            String tagStr = String.valueOf(view.getTag());
            String[] tags = tagStr.split(",");
            boolean hasValue = false;
            int width = 0;
            for (String tag : tags) {
                if (widthMap.containsKey(tag)) {
                    Float fieldWidth = widthMap.get(tag);
                    // Rounded to whole pixels, so 153.6 becomes 154.
                    int thisWidth = fieldWidth == null ? 0 : Math.round(widthMap.get(tag));
                    if (thisWidth > width) {
                        width = thisWidth;
                    }
                    hasValue = true;
                }
            }
            if (!hasValue) {
                width = defaultWidth;
            }
            // If dp2px(24) returns 72, a 240px column becomes 384px for a ClickChangeQuantityView.
            if ((view instanceof ClickChangeQuantityView)) {
                width += SystemUtil.dp2px(24) * 2;
            }

            LinearLayout.LayoutParams layoutParams;
            if (fillParent) {
                layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                // Height is never below ItemHeight, the row height fastScrollTo relies on.
                layoutParams = new LinearLayout.LayoutParams(width, Math.max(view.getMinimumHeight(), ItemHeight));
            }
            layoutParams.gravity = Gravity.CENTER;
            // Only visible views count, so GONE or INVISIBLE header cells take no part in the
            // fill-the-screen check.
            if (itemIsVisible && view.getVisibility() == VISIBLE) {
                willShowCount++;
                willShowWidth += width;
            }
            //endregion

            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * 统一设置view的宽高颜色
     *
     * @param changeTextColor              文字排色(默认黑)
     * @param clickChangeQuantityTextColor 检测值文字排色
     * @param checkBoxChangeTextColor      复选框文字排色
     * @param backgroundColor              背景排色
     * @param isHaveIcon                   是否有左右指示角标
     */
    private void setDefaultStyle(boolean isMain, List<View> setViewArray, int changeTextColor, int clickChangeQuantityTextColor,
                                 int checkBoxChangeTextColor, int backgroundColor, boolean isHaveIcon, boolean fillParent) {
        // Fixes itemIsVisible at false, so calls through this overload never change the counters.
        setDefaultStyle(isMain, setViewArray, changeTextColor, clickChangeQuantityTextColor, checkBoxChangeTextColor, backgroundColor, isHaveIcon, false, fillParent);
    }

    /**
     * 遍历控件集合.获取最大集合数据
     *
     * @param setViewArray 待统计的控件集合
     * @param isMain       是否属于左右部区
     *                     <p>
     *                     左右部区内容部分的最长列宽度<字段,Float.最大像素值>
     */
    private void executeHeadBestWidthMap(List<View> setViewArray, boolean isMain) {
        // Measures with a detached TextView at the current mTextSize, whose paint holds the sp
        // size converted to pixels.
        TextView tempTv = new TextView(context);
        tempTv.setTextSize(mTextSize);
        TextPaint paint = tempTv.getPaint();
        String space = isMain ? mainSpace : leftSpace;
        for (int i = 0; i < setViewArray.size(); i++) {
            View view = setViewArray.get(i);
            String text;
            // Only TextView and AutoBindDataView headers are measured; any other view is skipped.
            if (view instanceof TextView) {
                text = ((TextView) view).getText().toString() + space;
            } else if (view instanceof ViewUtil.AutoBindDataView) {
                text = ((ViewUtil.AutoBindDataView) view).getText() + space;
            } else {
                continue;
            }
            float width = paint.measureText(text);

            Map<String, Float> widthMap;
            if (isMain)//右部区
            {
                widthMap = mainWidthMap;
            } else {
                widthMap = leftWidthMap;
            }
            // Each comma-separated tag keeps the largest header width measured for it; header
            // widths are stored without clamping.
            String tagStr = String.valueOf(view.getTag());
            String[] tags = tagStr.split(",");
            for (String tag : tags) {
                if (!widthMap.containsKey(tag)) {
                    widthMap.put(tag, width);
                } else {
                    if (width > widthMap.get(tag)) {
                        widthMap.put(tag, width);
                    }
                }
            }
        }
    }

    /**
     * Values are in dp and converted on each measurement; as non-final statics, changing one
     * affects every instance from its next refresh on.
     */
    public static int MAINMAXWIDTH = 120;//右侧View的最大宽
    public static int LEFTMAXWIDTH = 200;//左侧View的最大宽
    private int leftMaxWidth;//左侧View的最大宽
    private int mainMaxWidth;//右侧View的最大宽
    public final int LEFTMINWIDTH = 40;//左侧View的最小宽
    public final int MAINMINWIDTH = 80;//右侧View的最小宽
    private int leftMinWidth;//左侧View的最小宽
    private int mainMinWidth;//右侧View的最小宽

    /**
     * 遍历控件集合.获取最大集合数据
     * <p>
     * 左右部区内容部分的最长列宽度<字段,Float.最大像素值>
     */
    private void executeContentBestWidthMap() {
        // Limits are recomputed in pixels on each run: first-column cells between LEFTMINWIDTH dp
        // and half the screen width, content cells between MAINMINWIDTH dp and MAINMAXWIDTH dp.
        leftMaxWidth = screenWidth / 2;
        mainMaxWidth = SystemUtil.dp2px(MAINMAXWIDTH);
        leftMinWidth = SystemUtil.dp2px(LEFTMINWIDTH);
        mainMinWidth = SystemUtil.dp2px(MAINMINWIDTH);

        List<B> rightList = initHelp.getRightRvList();
        List<A> leftList = initHelp.getLeftRvList();
        // Content beans fill mainWidthMap and first-column beans fill leftWidthMap, each keyed by
        // field name.
        for (B bean : rightList) {
            executeFieldWidth(bean, mainWidthMap, true);
        }
        for (A bean : leftList) {
            executeFieldWidth(bean, leftWidthMap, false);
        }

    }

    private void executeFieldWidth(Object object, Map<String, Float> widthMap, boolean isMain) {
        String space = isMain ? mainSpace : leftSpace;
        TextView tempTv = new TextView(context);
        tempTv.setTextSize(mTextSize);
        TextPaint paint = tempTv.getPaint();
        // getDeclaredFields covers only fields declared by the bean's own class, not inherited
        // ones; since the key is the field name, a cell gets its measured width only when its tag
        // matches a field name.
        Field[] fieldA = object.getClass().getDeclaredFields();
        for (Field field : fieldA) {
            // Access is opened for the read and put back afterwards.
            boolean accessible = field.isAccessible();
            field.setAccessible(true);
            Object fieldObject = null;
            try {
                fieldObject = field.get(object);
                field.setAccessible(accessible);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // A null value or a failed read is measured as the text "null" plus the spacing.
            String text = fieldObject + space;
            String name = field.getName();
            float width = paint.measureText(text);
            // A new key stores the clamped width; an existing key is replaced only when the raw
            // width exceeds the stored one, and then by the clamped value. With mainMaxWidth 240,
            // a measure of 300 stores 240.
            if (!widthMap.containsKey(name)) {
                widthMap.put(name, getFieldMainWidth(isMain, width));
            } else {
                if (width > widthMap.get(name)) {
                    widthMap.put(name, getFieldMainWidth(isMain, width));
                }
            }
        }
    }

    /**
     * 根据控件像素宽度在指定范围内返回
     *
     * @param isMain 是否属于右部区
     * @param width  测量得到的像素宽度
     */
    private float getFieldMainWidth(boolean isMain, float width) {
        // Applies the minimum then the maximum; with mainMinWidth 160, a content width of 100
        // rises to 160.
        if (isMain) {
            if (width < mainMinWidth) {
                width = mainMinWidth;
            }
            if (width > mainMaxWidth) {
                width = mainMaxWidth;
            }
        } else {
            if (width < leftMinWidth) {
                width = leftMinWidth;
            }
            if (width > leftMaxWidth) {
                width = leftMaxWidth;
            }
        }
        return width;
    }

    /**
     * 遍历左head.获取最大集合数据
     */
    private void executeLeftHeadWidth() {
        // Needs initHead to have created leftHead first; otherwise nothing is measured.
        if (leftHead == null) {
            return;
        }
        List<View> setViewArray = getDefaultSetViewArray(null, leftHead);
        executeHeadBestWidthMap(setViewArray, false);
    }

    /**
     * 遍历右head.获取最大集合数据
     */
    private void executeMainHeadWidth() {
        if (mainHead == null) {
            return;
        }
        List<View> setViewArray = getDefaultSetViewArray((ViewGroup) mainHead.findViewById(R.id.container), null);
        executeHeadBestWidthMap(setViewArray, true);
    }

    /**
     * Only the first listener set is kept; later calls are ignored.
     */
    public void setNestedRecyclerViewStatusListener(NestedRecyclerViewStatusListener nestedRecyclerViewStatusListener) {
        if (this.nestedRecyclerViewStatusListener == null) {
            this.nestedRecyclerViewStatusListener = nestedRecyclerViewStatusListener;
        }
    }

    /**
     * Notified on the UI thread at the end of each refresh, after widths are applied and both
     * lists reloaded.
     */
    public abstract static class NestedRecyclerViewStatusListener {
        public abstract void afterExecutedFieldWidth();
    }

    /**
     * Describes one content column: its cell type, its header text, the tag linking cells to a
     * width key, and whether it is shown. Hidden columns are left out of both header and row
     * cells.
     */
    public static class ItemColumnView implements Parcelable {

        public static final Creator<ItemColumnView> CREATOR = new Creator<ItemColumnView>() {
            @Override
            public ItemColumnView createFromParcel(Parcel source) {
                return new ItemColumnView(source);
            }

            @Override
            public ItemColumnView[] newArray(int size) {
                return new ItemColumnView[size];
            }
        };

        public int getType() {
            return mType;
        }

        /**
         * Returns "" for null or empty text, though the header and row builders read mText
         * directly.
         */
        public String getText() {
            return TextUtils.isEmpty(mText) ? "" : mText;
        }

        public String getTag() {
            return TextUtils.isEmpty(mTag) ? "" : mTag;
        }

        public boolean isVisible() {
            return mVisible;
        }

        public void setVisible(boolean visible) {
            if (mVisible != visible) {
                mVisible = visible;
            }
        }

        /**
         * CVVIEW selects a ClickChangeQuantityView cell; any other type, including the default
         * TEXTVIEW, selects a TextView cell.
         */
        static final int CVVIEW = 0;
        static final int TEXTVIEW = 1;
        private int mType = TEXTVIEW;
        private String mText;
        private String mTag;

        private boolean mVisible = true;

        public ItemColumnView() {
        }

        /**
         * 默认为TextView
         *
         * @param text 内容
         * @param tag  tag值
         */
        public ItemColumnView(String text, String tag) {
            mText = text;
            mTag = tag;
        }

        public ItemColumnView(String text, String tag, boolean visible) {
            mText = text;
            mTag = tag;
            mVisible = visible;
        }

        /**
         * Reads fields in the order writeToParcel writes them; changing one requires changing the
         * other.
         */
        protected ItemColumnView(Parcel in) {
            this.mType = in.readInt();
            this.mText = in.readString();
            this.mTag = in.readString();
            mVisible = in.readByte() != 0;
        }

        public ItemColumnView(int type, String text, String tag, boolean visible) {
            mType = type;
            mText = text;
            mTag = tag;
            mVisible = visible;
        }

        public void setType(int type) {
            mType = type;
        }

        public void setText(String text) {
            mText = text;
        }

        public void setTag(String tag) {
            mTag = tag;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mType);
            dest.writeString(this.mText);
            dest.writeString(this.mTag);
            // The boolean is written as a byte, 1 for visible.
            dest.writeByte(mVisible ? (byte) 1 : (byte) 0);
        }

        @Override
        public String toString() {
            // May return null when no text was set, unlike getText.
            return mText;
        }
    }
}
