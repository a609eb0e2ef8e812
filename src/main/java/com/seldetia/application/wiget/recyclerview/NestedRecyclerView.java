/*
 * Shows a two-part table: an optional fixed left list and a right list whose columns sit in a
 * horizontal scroller, each under a header row, with all layouts, data and callbacks supplied by
 * an InitHelp. Vertical scrolling is kept in step by one shared pixel counter, amountAxisY, which
 * each list's scroll listener adds to and replays on the other list; horizontal scrolling of the
 * content is copied onto the right header. Column widths live in two maps keyed by field name.
 * notifyDataSetChanged clears them, fills them from header titles and then from every data item's
 * text, and header and row views are then sized by looking up each view's comma-separated tag in
 * those maps. When the summed header width is smaller than the screen, every column gets an equal
 * share instead.
 */
package com.seldetia.application.wiget.recyclerview;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.seldetia.application.R;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.wiget.CheckBoxTextView;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.seldetia.application.wiget.NestedHorizontalScrollView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 嵌套recyclerview视图块
 *
 * @param <A> 左侧recyclerview 数据类型
 * @param <B> 右侧recyclerview 数据类型
 */
public class NestedRecyclerView<A, B> extends LinearLayoutCompat {
    /**
     * Padding appended before measuring header titles and object field values: two spaces for left
     * fields, four for right fields.
     */
    private static final String leftSpace = "  ";
    private static final String mainSpace = "    ";
    public static int LEFTMAXWIDTH = 200; //单位:point
    /**
     * Multiplied by 1.8 and converted from pt to px, this caps a right column's content-derived
     * width.
     */
    public static int MAINMAXWIDTH = 200; //单位:point
    /**
     * Row text size. Head styling raises mTextSize to 16, and each row bind puts it back to this
     * value before styling.
     */
    private final int DEFAULT_TEXT_SIZE = 15; //默认文本尺寸
    public final int LEFTMINWIDTH = 100;
    public final int MAINMINWIDTH = 80;
    private NestedHorizontalScrollView mHSVRightContent;
    private RecyclerView mRvLeft, mRvRight;
    private CommonAdapter<A> mLeftAdapter;
    private CommonAdapter<B> mRightAdapter;
    private MultiItemTypeAdapter.OnItemClickListener mItemClickListener;
    private RecyclerView.OnScrollListener mRvLeftScrollListener, mRvRightScrollListener;
    private LinearLayout mLlHeadContainer;
    private InitHelp<A, B> mInitHelp;
    private Context mContext;
    /**
     * Set to 240pt in px. It is used for any view whose tag matches no key in its width map.
     */
    private int mDefaultWidth; // 默认控件宽度
    private int mScreenWidth; // 以屏幕宽度规划计算控件个数
    /**
     * Shared by setDefaultStyle and the width measuring, so whichever styling ran last decides the
     * size used for measuring.
     */
    private int mTextSize = DEFAULT_TEXT_SIZE; //单位:sp
    /**
     * Both scroll listeners add their dy here, so it holds the single vertical offset that both
     * lists are positioned to. notifyDataSetChanged resets it to 0.
     */
    private int amountAxisY = 0; //recyclerview滑动距离计数,用于两侧recyclerview同时滚动
    /**
     * willShowCount and willShowWidth are zeroed before the head styling pass, summed over visible
     * head views during it, and then compared with the screen width.
     */
    private int willShowCount; //可展示的控件个数统计
    /**
     * Filled first with head title widths, then raised by content widths. Keys come from view
     * tags, JSONObject keys or declared field names.
     */
    private final Map<String, Float> leftWidthMap = new ArrayMap<>(); //左侧字段最佳宽度集合,内容/字段
    private final Map<String, Float> mainWidthMap = new ArrayMap<>(); //右侧字段最佳宽度集合,字段
    private View leftHead, mainHead, mRootView;
    /**
     * Row height from list_title_height, rounded to the nearest pixel. fastScrollTo assumes every
     * row is exactly this tall.
     */
    private int mItemHeight;
    /**
     * Clamp bounds for content widths, recomputed at the start of every content width pass.
     */
    private int leftMaxWidth, mainMaxWidth, leftMinWidth, mainMinWidth;
    private NestedRecyclerViewStatusListener mNestedRecyclerViewStatusListener;
    /**
     * The pending width calculation. It is disposed before a new one starts and when the view is
     * detached.
     */
    private Disposable mCalculationBestWidthDisposable;
    private OnLoadMoreListener mOnLoadMoreListener;
    private int willShowWidth;

    /**
     * Sets only the orientation and the context. Inflating the layout happens in initView, which
     * the other constructor calls.
     */
    public NestedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        this.mContext = context;
    }

    /**
     * 手动创建代码使用
     */
    public NestedRecyclerView(Context context, InitHelp<A, B> initHelp) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        this.mContext = context;
        // mInitHelp must be assigned before initView, because every init step queries it.
        mInitHelp = initHelp;
        initView();
    }

    /**
     * Screen width, row height and default width are read before inflating. The adapters are built
     * before the recycler views because initRecyclerView attaches them.
     */
    private void initView() {
        mScreenWidth = ScreenUtils.getAppScreenWidth();
        mItemHeight = (int) (getResources().getDimension(R.dimen.list_title_height) + 0.5f);
        mDefaultWidth = AdaptScreenUtils.pt2Px(240);
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // later lookups search the whole widget.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_new_nestedrecyclerview, this);
        mHSVRightContent = (NestedHorizontalScrollView) mRootView.findViewById(R.id.hsvRightContent);
        initAdapter();
        initRecyclerView();
        // initRecyclerView has already called bindNestedScroll. Calling it again only re-registers
        // the same listeners, because each listener is removed before it is added.
        bindNestedScroll();
    }

    private void initAdapter() {
        initRightAdapter();
        // When the left list is dismissed, mLeftAdapter stays null; notifyDataSetChanged checks
        // for that.
        if (!mInitHelp.needDismissLeftRv()) initLeftAdapter();
    }

    /**
     * Builds the right adapter. Each bind rebuilds the columns, lets InitHelp fill them, applies
     * striped default styling and sizes, then gives InitHelp a last hook.
     */
    private void initRightAdapter() {
        (mRightAdapter = new CommonAdapter<B>(mContext, mInitHelp.getRightRvItemLayoutId(), mInitHelp.getRightRvList()) {
            @Override
            protected void convert(ViewHolder holder, B item, int position) {
                // Head styling leaves mTextSize at 16. Rows are styled at 15, so each bind
                // restores it before setDefaultStyle reads it.
                if (mTextSize != DEFAULT_TEXT_SIZE) {
                    mTextSize = DEFAULT_TEXT_SIZE;
                }
                //预读取可固定视图
                List<ItemColumnView> rightViews = mInitHelp.getItemColumnViews();
                // The column views are rebuilt from scratch on every bind: old children are
                // removed, and one column is inflated per visible ItemColumnView. Each column is
                // tagged with its field keys so the width lookup can find it.
                if (rightViews != null && !rightViews.isEmpty()) {
                    View container = holder.getView(R.id.container);
                    if (container instanceof ViewGroup) {
                        ViewGroup llContainer = (ViewGroup) container;
                        if (llContainer.getChildCount() > 0) {
                            llContainer.removeAllViews();
                        }
                        for (ItemColumnView itemColumnView : rightViews) {
                            if (!itemColumnView.mVisible) continue;
                            View itemView;
                            // CVVIEW columns get the quantity view layout. Every other type falls
                            // back to a text column showing mText.
                            if (itemColumnView.mType == ItemColumnView.CVVIEW) {
                                itemView = LayoutInflater.from(getContext()).inflate(R.layout.column_clickchangeview, llContainer, false);
                                itemView.<ClickChangeQuantityView>findViewById(R.id.cv).setTag(itemColumnView.mTag);
                            } else {
                                itemView = LayoutInflater.from(getContext()).inflate(R.layout.column_textview, llContainer, false);
                                TextView tv = itemView.findViewById(R.id.tv);
                                tv.setTag(itemColumnView.mTag);
                                tv.setText(itemColumnView.mText);
                            }
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            itemView.setLayoutParams(layoutParams);
                            llContainer.addView(itemView);
                        }
                    }
                }

                // InitHelp fills in the data first. The styling below then overrides text size,
                // colors, background and size of the container's children.
                mInitHelp.convertRightRvItem(holder, item, position);
                if (!mInitHelp.forbidAutoSetContentListColor()) {
                    View container = holder.getView(R.id.container);
                    if (container instanceof ViewGroup) {
                        ViewGroup llContainer = (ViewGroup) container;
                        ArrayList<View> viewArray = getDefaultSetViewArray(llContainer, null);
                        // Odd positions get a white background and even positions bg_f4f4f4, so
                        // position 0 is the tinted stripe.
                        if (position % 2 == 1) {
                            setDefaultStyle(true, viewArray, R.color.font_202020,
                                    R.color.black, R.color.black, R.color.white, true, false);
                        } else {
                            setDefaultStyle(true, viewArray, R.color.font_202020
                                    , R.color.black, R.color.black, R.color.bg_f4f4f4, true, false);
                        }
                    }
                }
                // Runs after the automatic styling, so it can override that styling.
                mInitHelp.afterAutoConvertContent(holder, item, position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                // The holder is marked not recyclable, so RecyclerView does not put it in its pool
                // for reuse at another position.
                holder.setIsRecyclable(false);
                mInitHelp.afterMainViewHolderCreated(holder);
            }
        }).setOnItemClickListener(getItemClickListener());
    }

    /**
     * Builds the left adapter, styled like the right one except that the whole row, not a column
     * container, is sized and given two-line text.
     */
    private void initLeftAdapter() {
        (mLeftAdapter = new CommonAdapter<A>(mContext, mInitHelp.getLeftRvItemLayoutId(), mInitHelp.getLeftRvList()) {
            @Override
            protected void convert(ViewHolder holder, A item, int position) {
                // Restores the row text size after head styling, as in the right adapter.
                if (mTextSize != DEFAULT_TEXT_SIZE) {
                    mTextSize = DEFAULT_TEXT_SIZE;
                }
                mInitHelp.convertLeftRvItem(holder, item, position);

                // The row's root view is added to the list, so its tag selects the width from
                // leftWidthMap. Because isMain is false, text views get at most two lines ending
                // in an ellipsis instead of a text color.
                ArrayList<View> viewArray = getDefaultSetViewArray(null, holder.getConvertView());
                if (position % 2 == 1) {
                    setDefaultStyle(false, viewArray, R.color.font_202020,
                            R.color.black, R.color.black, R.color.white, true, false);
                } else {
                    setDefaultStyle(false, viewArray, R.color.font_202020, R.color.black,
                            R.color.black, R.color.bg_f4f4f4, true, false);
                }
                mInitHelp.afterAutoConvertLeft(holder, item, position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                holder.setIsRecyclable(false);
                mInitHelp.afterLeftViewHolderCreated(holder);
            }
        }).setOnItemClickListener(getItemClickListener());
    }


    private void initRecyclerView() {
        if (!mInitHelp.needDismissLeftRv()) initLeftRecyclerView();

        mRvRight = (RecyclerView) mRootView.findViewById(R.id.rvRight);
        mRvRight.setNestedScrollingEnabled(false);
        mRvRight.setLayoutManager(new FixBugLinearLayoutManager(mContext, LinearLayout.VERTICAL, false));
        mRvRight.setAdapter(mRightAdapter);
        bindNestedScroll();

    }

    /**
     * Lazily builds one listener shared by both adapters. The position is always looked up in the
     * right list, so a click on a left row reports the right-list item at the same position.
     */
    private MultiItemTypeAdapter.OnItemClickListener getItemClickListener() {
        if (mItemClickListener == null)
            mItemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    List<B> listRightRvList = mInitHelp.getRightRvList();
                    // An empty list or an out-of-range position ignores the click.
                    if (listRightRvList == null || listRightRvList.isEmpty() || position < 0 || position >= listRightRvList.size())
                        return;
                    B itemRightData = listRightRvList.get(position);
                    mInitHelp.onContentItemClick(view, holder, position, itemRightData);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    List<B> list = mInitHelp.getRightRvList();
                    // Returning true here marks the long click as handled even though nothing is
                    // done.
                    if (list == null || list.isEmpty() || position < 0 || position >= list.size())
                        return true;
                    B itemRightData = list.get(position);
                    return mInitHelp.onContentItemLongClick(view, holder, position, itemRightData);
                }
            };
        return mItemClickListener;

    }

    /**
     * Each listener is created once and removed before it is added, so repeated calls leave
     * exactly one registration per list. The horizontal listener is simply replaced.
     */
    private void bindNestedScroll() {
        if (mRvLeft != null && !mInitHelp.needDismissLeftRv()) {
            if (mRvLeftScrollListener == null) {
                mRvLeftScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // The left list's dy is added to the shared total, then the right list
                        // jumps to the same absolute offset.
                        amountAxisY += dy;
                        fastScrollTo(amountAxisY, mRvRight);
                    }
                };
            }
            mRvLeft.removeOnScrollListener(mRvLeftScrollListener);
            mRvLeft.addOnScrollListener(mRvLeftScrollListener);
        }
        if (mRvRight != null) {
            if (mRvRightScrollListener == null) {
                mRvRightScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // Load-more fires on each onScrolled callback made while the list cannot
                        // scroll further down, not just once.
                        if (!recyclerView.canScrollVertically(1) && mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        amountAxisY += dy;
                        // The left list is only followed when it is shown.
                        if (!mInitHelp.needDismissLeftRv())
                            fastScrollTo(amountAxisY, mRvLeft);
                    }
                };
            }
            mRvRight.removeOnScrollListener(mRvRightScrollListener);
            mRvRight.addOnScrollListener(mRvRightScrollListener);
        }
        if (mHSVRightContent != null) {
            // The content scroller's horizontal offset is copied to the main head, so header
            // columns move with their content columns.
            mHSVRightContent.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                scrollMainHead(scrollX);
            });
        }

    }


    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    private void scrollMainHead(int scrollX) {
        // Returns the cached head. It is inflated only on first use, and null comes back when no
        // right layout id is set.
        View mainHead = inflateMainHeadView();
        if (mainHead == null) {
            return;
        }
        mainHead.scrollTo(scrollX, 0);
    }

    //根据总滑动距离快速定位滚动位置
    private void fastScrollTo(int amountAxisY, RecyclerView scrollTarget) {
        // Example: with mItemHeight 100 and amountAxisY 250, the target is item 2 with offset -50,
        // so its top sits 50 px above the list top. This matches the real offset only while every
        // row is mItemHeight tall.
        int rvFirstItem = amountAxisY / mItemHeight;
        int rvFirstItemOffset = amountAxisY % mItemHeight;
        LinearLayoutManager layoutManager = (LinearLayoutManager) scrollTarget.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(rvFirstItem, -rvFirstItemOffset);
        }

    }

    private void initLeftRecyclerView() {
        mRvLeft = (RecyclerView) mRootView.findViewById(R.id.rvLeft);
        mRvLeft.setLayoutManager(new FixBugLinearLayoutManager(mContext, LinearLayout.VERTICAL, false));
        mRvLeft.setAdapter(mLeftAdapter);
    }


    public int getItemCount() {
        return mInitHelp.getRightRvList().size();
    }

    public void notifyDataSetChanged() {
        notifyDataSetChanged(null);
    }

    /**
     * Cancels any previous width run, scrolls both lists to the top, rebuilds the head, recomputes
     * widths, then restyles the heads and refreshes both adapters on the main thread.
     */
    public void notifyDataSetChanged(List<ItemColumnView> heads) {
        if (mCalculationBestWidthDisposable != null) {
            if (!mCalculationBestWidthDisposable.isDisposed()) mCalculationBestWidthDisposable.dispose();
            mCalculationBestWidthDisposable = null;
        }
        //recyclerview定位计数恢复默认
        amountAxisY = 0;
        // Jumping both lists to offset 0 keeps them consistent with the reset counter.
        fastScrollTo(0, mRvRight);
        if (!mInitHelp.needDismissLeftRv())
            fastScrollTo(0, mRvLeft);
        // initHead must run before the width pass, because the head views it creates supply the
        // titles and tags that are measured.
        initHead();
        // doOnSubscribe sits below subscribeOn, so its measuring block runs synchronously on the
        // thread that calls subscribe, here the caller of notifyDataSetChanged. Only the emission
        // of 1 passes through the computation scheduler before it is delivered on the main thread.
        mCalculationBestWidthDisposable = Observable.just(1)
                .subscribeOn(Schedulers.computation())
                .doOnSubscribe(disposable -> {
                    // The maps are cleared, then filled from the heads first and the data second.
                    // A content width replaces a head width only when it is larger.
                    leftWidthMap.clear();
                    mainWidthMap.clear();
                    executeLeftHeadWidth();
                    executeMainHeadWidth();
                    executeContentBestWidthMap();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    // The counters are zeroed so the head styling pass with needSetSize true sums
                    // only the current visible head views.
                    willShowCount = 0;
                    willShowWidth = 0;
                    setLeftHeadDefaultStyle(true);
                    setMainHeadDefaultStyle(true);
                    // Example: with a screen width of 1080 px and four visible head columns
                    // summing to 800 px, reCalSize gives every column 270 px.
                    if (willShowWidth < mScreenWidth) {
                        reCalSize();
                    }


                    // The head container starts INVISIBLE when it is first looked up and is shown
                    // only now, after widths are set.
                    mLlHeadContainer.setVisibility(View.VISIBLE);
                    if (mRightAdapter != null) {
                        mRightAdapter.notifyDataSetChanged();
                    }
                    if (mLeftAdapter != null) {
                        mLeftAdapter.notifyDataSetChanged();
                    }
                    //控制滚动容器回到首页
                    resetScrollPosition();
                    // Listeners are registered again. The remove-then-add in bindNestedScroll
                    // keeps one registration per list.
                    bindNestedScroll();
                    if (mNestedRecyclerViewStatusListener != null)
                        mNestedRecyclerViewStatusListener.afterExecutedFieldWidth();
                }, Throwable::printStackTrace);
    }

    /**
     * Horizontal positions are reset only when column views are defined; otherwise neither the
     * scroller nor the head is touched.
     */
    private void resetScrollPosition() {
        List<ItemColumnView> itemColumnViews = mInitHelp.getItemColumnViews();
        if (itemColumnViews == null || itemColumnViews.isEmpty()) return;
        if (mHSVRightContent != null) {
            mHSVRightContent.scrollTo(0, 0);
        }
        View mainHead = inflateMainHeadView();
        if (mainHead != null) {
            mainHead.scrollTo(0, 0);
        }
    }

    /**
     * Overwrites every key in both maps with the same width, including keys that have no visible
     * view, then restyles both heads without counting again. Rows pick up the new widths when the
     * adapters rebind afterwards.
     */
    private void reCalSize() {
        // No visible head column means there is nothing to divide the screen width by.
        if (willShowCount == 0) return;
        float averageWidth = ((float) (mScreenWidth)) / (float) willShowCount;
        for (String key : leftWidthMap.keySet()) {
            leftWidthMap.put(key, averageWidth);
        }
        for (String key : mainWidthMap.keySet()) {
            mainWidthMap.put(key, averageWidth);
        }
        setLeftHeadDefaultStyle(false);
        setMainHeadDefaultStyle(false);

    }

    /**
     * 创建初始化头部视图
     */
    private void initHead() {
        // The head container is looked up only once.
        if (mLlHeadContainer == null) {
            mLlHeadContainer = mRootView.findViewById(R.id.llHeadContainer);
            mLlHeadContainer.setVisibility(INVISIBLE);
        }
        // Removing all children before re-adding the cached heads prevents adding a view that
        // still has a parent, which ViewGroup.addView rejects.
        mLlHeadContainer.removeAllViews();
        View leftHead = inflateLeftHeadView();
        if (leftHead != null)
            mLlHeadContainer.addView(leftHead);

        View mainHead = inflateMainHeadView();
        if (mainHead != null) {
            List<ItemColumnView> itemColumnViews = mInitHelp.getItemColumnViews();
            if (itemColumnViews != null && !itemColumnViews.isEmpty()) {
                View container = mainHead.findViewById(R.id.container);
                if (container instanceof ViewGroup) {
                    ViewGroup llContainer = (ViewGroup) container;
                    if (llContainer.getChildCount() > 0) {
                        llContainer.removeAllViews();
                    }
                    // Head columns are always text views, even for CVVIEW columns. They carry the
                    // same tags as the row columns, so both look up the same entry in
                    // mainWidthMap.
                    for (ItemColumnView item : itemColumnViews) {
                        if (!item.mVisible) continue;
                        // Inflated without a parent, so the layout params are set explicitly
                        // below.
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.column_textview, null);
                        TextView tv = view.findViewById(R.id.tv);
                        tv.setText(item.mText);
                        tv.setTag(item.mTag);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        view.setLayoutParams(layoutParams);
                        llContainer.addView(view);
                    }
                }
            }
            // Unlike the left head's hooks, these two run on every initHead call.
            mInitHelp.initRightRvHead(mainHead);
            mInitHelp.afterInflaterMainHead(mainHead);
            mLlHeadContainer.addView(mainHead);
        }

    }

    /**
     * 创建左侧头部控件
     */
    private View inflateLeftHeadView() {
        // Cached after the first inflation, and built from the left row layout. When the left side
        // is dismissed the head still exists but is GONE, which also keeps it out of
        // willShowCount.
        if (leftHead == null) {
            int leftRvItemLayoutId = mInitHelp.getLeftRvItemLayoutId();
            // A non-positive layout id means no left head is built.
            if (leftRvItemLayoutId <= 0) return null;
            leftHead = LayoutInflater.from(mContext).inflate(leftRvItemLayoutId, null);
            leftHead.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mInitHelp.initLeftRvHead(leftHead);
            mInitHelp.afterInflaterLeftHead(leftHead);
            if (mInitHelp.needDismissLeftRv()) {
                leftHead.setVisibility(GONE);
            }
        }
        return leftHead;
    }

    /**
     * 创建右侧头部控件
     */
    private View inflateMainHeadView() {
        // Built from the right row layout, so its R.id.container holds the header columns that
        // initHead fills.
        if (mainHead == null) {
            int rightRvItemLayoutId = mInitHelp.getRightRvItemLayoutId();
            if (rightRvItemLayoutId <= 0) return null;
            mainHead = LayoutInflater.from(mContext).inflate(rightRvItemLayoutId, null);
            mainHead.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return mainHead;
    }

    /**
     * Combines the child list that ViewUtil returns for parent with itemView appended. itemView
     * may be null, and setDefaultStyle skips null entries.
     */
    private ArrayList<View> getDefaultSetViewArray(ViewGroup parent, View itemView) {
        ArrayList<View> viewArray = new ArrayList<>(ViewUtil.getChildViewList(parent));
        viewArray.add(itemView);
        return viewArray;
    }

    /**
     * Sets mTextSize to 16 for the head. That size stays in effect until a row bind resets it.
     */
    private void setLeftHeadDefaultStyle(boolean needSetSize) {
        if (leftHead == null) return;
        ArrayList<View> viewArray = getDefaultSetViewArray(null, leftHead);
        mTextSize = 16;
        setDefaultStyle(false, viewArray, R.color.font_202020, R.color.toolbar_bg, R.color.font_202020, R.color.white, false, needSetSize, false);
    }

    private void setMainHeadDefaultStyle(boolean needSetSize) {
        // When InitHelp forbids automatic colors, the main head keeps its layout sizes and is not
        // counted in willShowCount.
        if (mInitHelp.forbidAutoSetContentListColor()) {
            return;
        }
        if (mainHead == null) return;
        View container = mainHead.findViewById(R.id.container);
        ArrayList<View> viewArray = getDefaultSetViewArray((ViewGroup) container, null);
        mTextSize = 16;
        setDefaultStyle(true, viewArray, R.color.font_202020, R.color.toolbar_bg, R.color.font_202020, R.color.white, false, needSetSize, false);
    }

    /**
     * Applies text size, color, line limits and background by view type. It then sets a fixed
     * width chosen through the view's tag and, when needSetSize is set, adds visible views to the
     * show counters.
     */
    private void setDefaultStyle(boolean isMain, List<View> viewArray, int textColor, int contentColor, int checkBoxTextColor, int viewBg, boolean isSetChangeResource, boolean needSetSize, boolean fixParentHeight) {
        for (int i = 0; i < viewArray.size(); i++) {
            View item = viewArray.get(i);
            if (item == null) continue;
            // Main text views get the text color. Left text views instead get at most two lines
            // ending in an ellipsis.
            if (item instanceof TextView) {
                TextView tv = (TextView) item;
                tv.setTextSize(mTextSize);
                if (!isMain) {
                    tv.setMaxLines(2);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    tv.setTextColor(getResources().getColor(textColor));
                }
            } else if (item instanceof ClickChangeQuantityView) {
                ClickChangeQuantityView cv = (ClickChangeQuantityView) item;
                cv.setTextSize(mTextSize);
                cv.setTextColor(getResources().getColor(contentColor));
                // The change icons are hidden only when isSetChangeResource is false, which every
                // head call passes while row calls pass true.
                if (!isSetChangeResource)
                    cv.dismissChangeIcon();
                cv.setGravity(Gravity.CENTER);
            } else if (item instanceof CheckBoxTextView) {
                CheckBoxTextView tv = (CheckBoxTextView) item;
                tv.setTextSize(mTextSize);
                tv.setTextColor(getResources().getColor(checkBoxTextColor));
                if (!isMain) {
                    tv.setMaxLines(2);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
            item.setBackgroundResource(viewBg);
            Map<String, Float> widthMap;
            if (isMain) {
                widthMap = mainWidthMap;
            } else {
                widthMap = leftWidthMap;
            }
            boolean hasMatchKey = false;
            int maxWidth = 0;
            // A view without a tag yields the string "null", which usually matches no key and so
            // falls back to mDefaultWidth. Example: tag "price,qty" with widths 150.4 and 210.6
            // rounds to 150 and 211, giving 211.
            String tag = String.valueOf(item.getTag());
            String[] bindFieldArray = tag.split(",");
            for (String field : bindFieldArray) {
                if (widthMap.containsKey(field)) {
                    hasMatchKey = true;
                    Float fWidth = widthMap.get(field);
                    int outWidth = fWidth != null ? Math.round(fWidth) : 0;
                    if (outWidth > maxWidth) {
                        maxWidth = outWidth;
                    }
                }
            }
            if (!hasMatchKey) {
                maxWidth = mDefaultWidth;
            }
            // Quantity views get two extra 48pt widths on top of the text width.
            if (item instanceof ClickChangeQuantityView) {
                maxWidth += (AdaptScreenUtils.pt2Px(48) * 2);
            }

            LinearLayout.LayoutParams layoutParams;
            // Every call in this class passes false here, so views get mItemHeight as their
            // height.
            if (fixParentHeight) {
                layoutParams = new LinearLayout.LayoutParams(maxWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            } else
                layoutParams = new LinearLayout.LayoutParams(maxWidth, mItemHeight);
            layoutParams.gravity = Gravity.CENTER;
            // Only visible views are counted, so a GONE left head adds nothing.
            if (needSetSize && item.getVisibility() == VISIBLE) {
                willShowCount += 1;
                willShowWidth += maxWidth;
            }
            item.setLayoutParams(layoutParams);
        }
    }

    /**
     * Overload used for rows. It never adds to the show counters.
     */
    private void setDefaultStyle(boolean isMain, List<View> viewArray, int textColor, int contentColor,
                                 int checkBoxTextColor, int viewBg, boolean isSetChangeResource, boolean fixParentHeight) {
        setDefaultStyle(isMain, viewArray, textColor, contentColor, checkBoxTextColor, viewBg, isSetChangeResource, false, fixParentHeight);
    }

    /**
     * 计算头部每个字段最佳宽度
     *
     * @param viewArray 头部布局
     * @param isMain    是否为右侧头部
     */
    private void executeHeadBestWidthMap(List<View> viewArray, boolean isMain) {
        // A throwaway TextView supplies a paint at the current mTextSize: 16 after head styling,
        // 15 after a row bind. Titles are therefore measured at whichever size was set last.
        TextView measureTextView = new TextView(mContext);
        measureTextView.setTextSize(mTextSize); //使用当前文本尺寸进行测量
        TextPaint textPaint = measureTextView.getPaint();
        String space = isMain ? mainSpace : leftSpace;
        for (View item : viewArray) {
            String title = "";
            // Only text views and AutoBindDataView supply a title. Other views are skipped, and
            // their tags get widths from content alone.
            if (item instanceof TextView) {
                title = ((TextView) item).getText().toString();
            } else if (item instanceof ViewUtil.AutoBindDataView) {
                title = ((ViewUtil.AutoBindDataView) item).getText();
            } else {
                continue;
            }
            title += space;
            float itemWidth = textPaint.measureText(title);
            Map<String, Float> widthMap;
            if (isMain) {
                widthMap = mainWidthMap;
            } else {
                widthMap = leftWidthMap;
            }
            String bindRvItemFields = String.valueOf(item.getTag());
            String[] bindFieldArray = bindRvItemFields.split(",");
            // A comma-separated tag lets one title set the width of several fields. Each field
            // keeps its largest measured width, and head widths are not clamped.
            for (String bindField : bindFieldArray) {
                if (!widthMap.containsKey(bindField)) {
                    widthMap.put(bindField, itemWidth);
                } else {
                    if (itemWidth > widthMap.get(bindField))
                        widthMap.put(bindField, itemWidth);
                }
            }
        }
    }

    /**
     * 计算列表内容每个字段的最佳宽度
     */
    private void executeContentBestWidthMap() {
        // Example: on a 1080 px wide screen, leftMaxWidth is 720 px.
        leftMaxWidth = (int) (ScreenUtils.getAppScreenWidth() / 1.5f); //左侧view最大宽度 为屏幕宽度/1.5
        mainMaxWidth = AdaptScreenUtils.pt2Px(MAINMAXWIDTH * 1.8f); //右侧view最大宽度 为MAINMAXWIDTH*1.8 point
        leftMinWidth = AdaptScreenUtils.pt2Px(130);
        mainMinWidth = AdaptScreenUtils.pt2Px(104);
        List<B> mainData = mInitHelp.getRightRvList();
        // Each item can only widen a field, so the final map holds the widest clamped value per
        // field across all items.
        for (B bean : mainData) {
            executeFieldWidth(bean, mainWidthMap, true);
        }

        List<A> leftData = mInitHelp.getLeftRvList();
        for (A bean : leftData) {
            executeFieldWidth(bean, leftWidthMap, false);
        }
    }

    private void executeFieldWidth(Object bean, Map<String, Float> widthMap, boolean isMain) {
        String space = isMain ? mainSpace : leftSpace;
        // A new measuring TextView is created for every item.
        TextView measureTextView = new TextView(mContext);
        measureTextView.setTextSize(mTextSize); //使用当前文本尺寸进行测量
        TextPaint textPaint = measureTextView.getPaint();
        // JSONObject items are measured per key by their optString value, without padding. Other
        // objects are read by reflection over fields declared on their own class, not inherited
        // ones, and get padding appended.
        if (bean instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) bean;
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.optString(key);
                float contentWidth = textPaint.measureText(value);
                if (!widthMap.containsKey(key)) {
                    widthMap.put(key, getFieldMainWidth(isMain, contentWidth));
                } else {
                    if (contentWidth > widthMap.get(key))
                        widthMap.put(key, getFieldMainWidth(isMain, contentWidth));
                }
            }
        } else {
            Field[] fields = bean.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Accessibility is forced on for the read and then restored.
                boolean isAccessible = field.isAccessible();
                field.setAccessible(true);
                Object valueUnKnown = null;
                try {
                    valueUnKnown = field.get(bean);
                    field.setAccessible(isAccessible);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // A null field value, or a read that failed, is measured as the text "null" plus
                // padding.
                String value = valueUnKnown + space;
                String key = field.getName();
                float contentWidth = textPaint.measureText(value);
                // The raw width is compared with the stored, already clamped width, and only the
                // clamped value is stored.
                if (!widthMap.containsKey(key)) {
                    widthMap.put(key, getFieldMainWidth(isMain, contentWidth));
                } else {
                    if (contentWidth > widthMap.get(key))
                        widthMap.put(key, getFieldMainWidth(isMain, contentWidth));
                }
            }
        }
    }

    /**
     * Clamps a content width into the left or right bounds. Example: with leftMinWidth 260 px and
     * leftMaxWidth 720 px, 90 becomes 260 and 900 becomes 720.
     */
    private float getFieldMainWidth(boolean isMain, float contentWidth) {
        if (isMain) {
            if (contentWidth < mainMinWidth) {
                contentWidth = mainMinWidth;
            }
            if (contentWidth > mainMaxWidth) {
                contentWidth = mainMaxWidth;
            }
        } else {
            if (contentWidth < leftMinWidth) {
                contentWidth = leftMinWidth;
            }
            if (contentWidth > leftMaxWidth) {
                contentWidth = leftMaxWidth;
            }
        }
        return contentWidth;
    }


    /**
     * 计算左侧头部各字段最佳宽度
     */
    private void executeLeftHeadWidth() {
        // Without a left head there are no left titles, so left widths come from content only.
        if (leftHead == null) return;
        List<View> viewArray = getDefaultSetViewArray(null, leftHead);
        executeHeadBestWidthMap(viewArray, false);

    }

    /**
     * 计算右侧头部各字段最佳宽度
     */
    private void executeMainHeadWidth() {
        // Measures the columns inside the head's container, not the head view itself.
        if (mainHead == null) return;
        View container = mainHead.findViewById(R.id.container);
        List<View> viewArray = getDefaultSetViewArray((ViewGroup) container, null);
        executeHeadBestWidthMap(viewArray, true);
    }

    public void setNestedRecyclerViewStatusListener(NestedRecyclerViewStatusListener nestedRecyclerViewStatusListener) {
        // Only the first non-null listener is kept; later calls are ignored.
        if (mNestedRecyclerViewStatusListener == null)
            mNestedRecyclerViewStatusListener = nestedRecyclerViewStatusListener;
    }

    public boolean isScrolling() {
        // Reflects only the right list's scroll state.
        return mRvRight.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
    }

    /**
     * Describes one right-hand column: its title text, a comma-separated field tag used for the
     * width lookup, and a visibility flag. Invisible columns are skipped in both the head and the
     * rows.
     */
    public static class ItemColumnView implements Parcelable {
        static final int CVVIEW = 0;
        static final int TEXTVIEW = 1;
        /**
         * New columns default to a text column unless a type is passed.
         */
        private int mType = TEXTVIEW;
        private boolean mVisible = true;
        private String mText, mTag;

        public ItemColumnView() {
        }


        public ItemColumnView(String text, String tag) {
            mText = text;
            mTag = tag;
        }

        public ItemColumnView(String text, String tag, boolean visible) {
            mText = text;
            mTag = tag;
            mVisible = visible;
        }

        public ItemColumnView(int type, String text, String tag, boolean visible) {
            mType = type;
            mText = text;
            mTag = tag;
            mVisible = visible;
        }

        /**
         * Reads in the same order writeToParcel writes: type, text, tag, then visibility as a
         * byte.
         */
        protected ItemColumnView(Parcel in) {
            mType = in.readInt();
            mText = in.readString();
            mTag = in.readString();
            mVisible = in.readByte() != 0;
        }

        public int getType() {
            return mType;
        }

        /**
         * Null and empty text both come back as an empty string, while toString returns mText
         * unchanged.
         */
        public String getText() {
            if (TextUtils.isEmpty(mText))
                return "";
            return mText;
        }


        public String getTag() {
            if (TextUtils.isEmpty(mTag))
                return "";
            return mTag;
        }


        public boolean isVisible() {
            return mVisible;
        }

        public void setVisible(boolean visible) {
            if (mVisible != visible)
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
        public String toString() {
            return mText;
        }

        public static final Creator<ItemColumnView> CREATOR = new Creator<ItemColumnView>() {
            @Override
            public ItemColumnView createFromParcel(Parcel in) {
                return new ItemColumnView(in);
            }

            @Override
            public ItemColumnView[] newArray(int size) {
                return new ItemColumnView[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order must match the Parcel constructor's read order.
            dest.writeInt(mType);
            dest.writeString(mText);
            dest.writeString(mTag);
            dest.writeByte(mVisible ? (byte) 1 : 0);
        }
    }

    /**
     * Called on the main thread after each width pass has restyled the heads and notified the
     * adapters.
     */
    public static abstract class NestedRecyclerViewStatusListener {
        public abstract void afterExecutedFieldWidth();
    }

    /**
     * Invoked from the right list's scroll listener while that list cannot scroll further down.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing here stops the pending main-thread callback from touching heads and adapters
        // after the view is detached.
        if (mCalculationBestWidthDisposable != null) {
            if (!mCalculationBestWidthDisposable.isDisposed()) mCalculationBestWidthDisposable.dispose();
            mCalculationBestWidthDisposable = null;
        }
    }
}
