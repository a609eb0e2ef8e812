/*
 * Shows a set of fragment pages chosen by an integer key from the Intent. The key selects a list
 * of FragmentFunction entries from TabFragmentManager, and each entry carries a page title, its
 * fragment and the right-hand toolbar items. Switching is driven either by the toolbar segment
 * control or by a row of tab TextViews with a sliding underline, and each switch updates the right
 * items, the tab colours, the underline and the pager together. The right item and the second
 * right item cycle through per-page modes that are kept in nowChangeModelIndexMap. Mode changes
 * are announced over RxBus. A pending AutoJumpAction can pick the starting page and pass it a bill
 * code.
 */
package com.seldetia.application.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.base.fragment.BaseFragment;
import com.seldetia.application.base.manager.ListShowModelManager;
import com.seldetia.application.base.manager.TabFragmentManager;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.AutoJumpAction;
import com.seldetia.application.util.rxbus.action.ChangeModelAction;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.wiget.NoScrollViewPager;
import com.seldetia.application.wiget.adapter.BaseTabVpAdapter;
import com.yanzhenjie.zbar.camera.CameraPreview;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class BaseTabActivity extends ToolbarActivity {

    public static final String FRAGMENTFUNCTIONLIST_BUNDLE_KEY = "";
    public static final String TITLE_BUNDLE_KEY = "TITLE_BUNDLE_KEY";

    /**
     * With TITLE, page titles go to the toolbar segment view. With LISTTOP, a row of tab TextViews
     * and an animated underline are built.
     */
    public static final int SEGMENTBUTTON_TYPE_TITLE = 0;
    public static final int SEGMENTBUTTON_TYPE_LISTTOP = 1;

    @ViewInject(R.id.bottom_line_container)
    private FrameLayout mBottomLineContainer;

    @ViewInject(R.id.iv_bottom_line)
    private ImageView mIvBottomLine;

    @ViewInject(R.id.tab_container)
    private LinearLayout mTabContainer;

    @ViewInject(R.id.noScrollVpBaseTab)
    private NoScrollViewPager mNoScrollViewPager;


    /**
     * Loaded in initData from the Intent key and reloaded from the saved key in
     * onRestoreInstanceState. Each entry is one pager page in the same order.
     */
    private ArrayList<FragmentFunction> mFragmentFunctionList;

    /**
     * nowChildFunctionIndex is the page index set by changeFragment; it is the key for that page's
     * entry in nowChangeModelIndexMap.
     */
    private int nowChildFunctionIndex;
    private FragmentFunction nowFragmentFunction;

    /**
     * Tracks the right-item listener of the page the user is on; onRightItemClick calls it with a
     * null view.
     */
    private View.OnClickListener nowRightOnClickListener;

    public int mSegmentButtonType = SEGMENTBUTTON_TYPE_TITLE;

    private int offset = 0;// 动画图片偏移量
    /**
     * num is set by InitTab and must be non-zero before InitBottomLineMoveDistance can fill
     * positionMap.
     */
    private int num = 0;// 标题数量

    /**
     * positionMap maps a page index to the underline's x position; an index with no entry reads as
     * 0.
     */
    private SparseIntArray positionMap = new SparseIntArray();
    private SparseArray<TextView> textViewSparseArray = new SparseArray<>();
    /**
     * Maps a page index to its current position in that page's changeModelTextList, so every page
     * keeps its own mode.
     */
    private SparseIntArray nowChangeModelIndexMap = new SparseIntArray();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the unfinished-list mode is already in place for any setup
        // that runs inside it; onDestroy puts it back to ALL.
        ListShowModelManager.setNowListShowModel(ListShowModelManager.LISTSHOWMODE.UNFINISHED);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListShowModelManager.setNowListShowModel(ListShowModelManager.LISTSHOWMODE.ALL);
    }

    @Override
    protected void initData() {
        super.initData();
        // When the Intent has no key, 1 is used. The same default applies in the save and restore
        // methods.
        mFragmentFunctionList = TabFragmentManager.getFragmentFunctionListByKey(getIntent().getIntExtra(FRAGMENTFUNCTIONLIST_BUNDLE_KEY, 1));
    }

    // 保存数据
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key the activity was opened with is saved, so after recreation the list comes from
        // that same key.
        outState.putInt(FRAGMENTFUNCTIONLIST_BUNDLE_KEY, getIntent().getIntExtra(FRAGMENTFUNCTIONLIST_BUNDLE_KEY, 1));
    }

    // 恢复数据
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The list is rebuilt from the saved key rather than from the Intent.
        mFragmentFunctionList = TabFragmentManager.getFragmentFunctionListByKey(savedInstanceState.getInt(FRAGMENTFUNCTIONLIST_BUNDLE_KEY, 1));
    }

    @Override
    public void initView() {
        // This title is replaced by InitTab when the list has exactly one entry and the type is
        // TITLE.
        setTitle(getIntent().getStringExtra(TITLE_BUNDLE_KEY));

        //Tab
        InitTab();//添加tab

        //iv_bottom_line
        InitBottomLineMoveDistance();

        //跳转（包括带参数）
        int nowPosition = 0;
        // When an auto-jump is pending, each page is checked against it. The local reference keeps
        // the action after the shared one is cleared, so later pages are still compared and the
        // last match decides the starting page.
        AutoJumpAction nowAutoJumpAction;
        if ((nowAutoJumpAction = AutoJumpAction.getNowAutoJumpAction()) != null) {
            for (int i = 0; i < mFragmentFunctionList.size(); i++) {
                BaseTabActivity.FragmentFunction fragmentFunction = mFragmentFunctionList.get(i);
                if (fragmentFunction.TargetUrl != null) {
                    // The page's TargetUrl is compared without case against Area + "/" +
                    // Controller, so Area "Stock" and Controller "In" match a TargetUrl of
                    // "stock/in".
                    if (fragmentFunction.TargetUrl.equalsIgnoreCase(nowAutoJumpAction.Area + "/" + nowAutoJumpAction.Controller)) {
                        if (!TextUtils.isEmpty(nowAutoJumpAction.BillCode)) {
                            // The bill code is added to the fragment's existing arguments, or to a
                            // new Bundle when it has none, so the page can read it under
                            // "bill_code".
                            Bundle bundle = fragmentFunction.ShowFragment.getArguments();
                            if (bundle == null) {
                                bundle = new Bundle();
                            }
                            bundle.putString("bill_code", nowAutoJumpAction.BillCode);
                            fragmentFunction.ShowFragment.setArguments(bundle);
                        }
                        AutoJumpAction.setNowAutoJumpAction(null);
                        nowPosition = i;
                    }
                    // TargetVc is only checked for pages that also have a TargetUrl, because this
                    // test sits inside the TargetUrl check.
                    if (fragmentFunction.TargetVc != null) {
                        if (fragmentFunction.TargetVc.equalsIgnoreCase(nowAutoJumpAction.TargetVc)) {
                            if (!TextUtils.isEmpty(nowAutoJumpAction.BillCode)) {
                                Bundle bundle = fragmentFunction.ShowFragment.getArguments();
                                if (bundle == null) {
                                    bundle = new Bundle();
                                }
                                bundle.putString("bill_code", nowAutoJumpAction.BillCode);
                                fragmentFunction.ShowFragment.setArguments(bundle);
                            }
                            AutoJumpAction.setNowAutoJumpAction(null);
                            nowPosition = i;
                        }
                    }
                }
            }
        }
        // The segment control, pager, underline and tab colours are all moved to the same starting
        // page, because none of them updates the others.
        mSegmentControl.setSelectedIndex(nowPosition);
        changeFragment(nowPosition);
        moveBottomLine(nowPosition);
        changeTab(nowPosition);


        // The right items are set from the starting page here. Later pages set them when the user
        // clicks in onSegmentControlClick or in a tab listener.
        if (mFragmentFunctionList != null) {
            FragmentFunction fragmentFunction = mFragmentFunctionList.get(nowPosition);
            setRightTextOrIcon(fragmentFunction);
            nowRightOnClickListener = mFragmentFunctionList.get(nowPosition).RightTextClickListener;
            changeRightText2(mFragmentFunctionList.get(nowPosition));
        }
    }

    /**
     * The page's own right listener runs first. After that, if the page has modes, a
     * ChangeModelAction is posted with value of the current mode entry parsed as an int. A value
     * that is not a number throws NumberFormatException.
     */
    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        if (nowRightOnClickListener != null) {
            nowRightOnClickListener.onClick(null);
        }

        if (nowFragmentFunction == null) {
            return;
        }

        List<RightItemBean> changeModelTextList = nowFragmentFunction.changeModelTextList;
        if (changeModelTextList == null || changeModelTextList.isEmpty()) {
            return;
        }
        // The stored index is reduced modulo the list size, so an index kept for a longer list
        // still picks a valid entry.
        RightItemBean rightItemBean = changeModelTextList.get(getNowChangeModelIndex(nowChildFunctionIndex) % changeModelTextList.size());
        RxBus.getInstance().post(new ChangeModelAction(Integer.parseInt(rightItemBean.value)));
    }

    @Override
    protected void onRightItem2Click() {
        super.onRightItem2Click();
        if (nowFragmentFunction == null) {
            return;
        }
        // On pages with the unfinished/all toggle, the list mode is advanced, the toggle title is
        // refreshed and the page's fragment is reloaded.
        if (needShowUnFinishOrAllList()) {
            ListShowModelManager.changeToNextListShowModel();
            refreshListShowModelTitle();

            if (nowFragmentFunction != null && nowFragmentFunction.ShowFragment != null) {
                nowFragmentFunction.ShowFragment.onReload(null);
            }

        }

        // This also runs on toggle pages, but it returns at once when the page has no mode list.
        changeRightText2ToNextModel(nowFragmentFunction);
    }

    /**
     * Posts value2 of the current mode, then shows the labels of the next mode and stores its
     * index. With three modes and a stored index of 2, value2 of entry 2 is posted, entry 0's Name
     * and Name2 are shown, and 0 is stored for the page.
     */
    private void changeRightText2ToNextModel(FragmentFunction fragmentFunction) {// 切换到下一个模式
        if (fragmentFunction == null) {
            return;
        }
        List<RightItemBean> changeModelTextList = fragmentFunction.changeModelTextList;
        if (changeModelTextList == null || changeModelTextList.isEmpty()) {
            return;
        }
        int nowIndex = getNowChangeModelIndex(nowChildFunctionIndex);
        RxBus.getInstance().post(new ChangeModelAction(Integer.parseInt(changeModelTextList.get(nowIndex % changeModelTextList.size()).value2)));
        int nextIndex = (nowIndex + 1) % changeModelTextList.size();
        RightItemBean rightItemBean = changeModelTextList.get(nextIndex);
        setRightItem2Text(rightItemBean.Name2);
        setRightItemText(rightItemBean.Name);
        nowChangeModelIndexMap.put(nowChildFunctionIndex, nextIndex);
    }

    /**
     * Shows the labels of the page's stored mode without posting anything. It also writes the
     * index back, which records 0 for a page visited for the first time.
     */
    private void changeRightText2(FragmentFunction fragmentFunction) {// 切换到现在这个模式
        if (fragmentFunction == null) {
            return;
        }
        List<RightItemBean> changeModelTextList = fragmentFunction.changeModelTextList;
        if (changeModelTextList == null || changeModelTextList.isEmpty()) {
            return;
        }
        int nowIndex = getNowChangeModelIndex(nowChildFunctionIndex);
        RightItemBean rightItemBean = changeModelTextList.get(nowIndex % changeModelTextList.size());
        // Null labels are shown as empty text.
        setRightItem2Text(rightItemBean.Name2 == null ? "" : rightItemBean.Name2);
        setRightItemText(rightItemBean.Name == null ? "" : rightItemBean.Name);
        nowChangeModelIndexMap.put(nowChildFunctionIndex, nowIndex);
    }

    public void refreshListShowModelTitle() {
        setRightItem2Text(ListShowModelManager.getNowListShowModelTitle());
    }

    /**
     * Callers must make sure nowFragmentFunction is set, because it is read here without a check.
     */
    protected boolean needShowUnFinishOrAllList() {
        return nowFragmentFunction.needShowChangeListModelTitle;
    }

    /**
     * Builds the page switcher for the current type and attaches the pager adapter. The tab row
     * and underline are hidden unless the type is LISTTOP and there are at least two pages. With a
     * single page and TITLE, that page's title becomes the activity title.
     */
    private void InitTab() {
        if (mFragmentFunctionList == null) {
            return;
        }

        // num has to be set here, before InitBottomLineMoveDistance, which divides the screen
        // width by it.
        num = mFragmentFunctionList.size();

        if (mSegmentButtonType == SEGMENTBUTTON_TYPE_TITLE) {
            if (num > 1) {
                String[] listString = new String[num];
                for (int i = 0; i < num; i++) {
                    listString[i] = mFragmentFunctionList.get(i).Title;
                }
                setSegmentViewText(listString);
            } else if (num == 1) {
                setTitle(mFragmentFunctionList.get(0).Title);
            }
        } else if (mSegmentButtonType == SEGMENTBUTTON_TYPE_LISTTOP) {
            for (int i = 0; i < mFragmentFunctionList.size(); i++) {
                BaseTabActivity.FragmentFunction fragmentFunction = mFragmentFunctionList.get(i);
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.view_tab, mTabContainer, false);
                // The view id equals the page index. changeTab and the click handler rely on this
                // to find the page again.
                textView.setId(i);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                layoutParams.gravity = Gravity.CENTER;
                textView.setLayoutParams(layoutParams);
                textView.setText(fragmentFunction.Title);
                // A tab click runs the same steps as onSegmentControlClick. changeFragment runs
                // last, so it sees the new right listener and tab state.
                textView.setOnClickListener(v -> {
                    setRightTextOrIcon(fragmentFunction);
                    nowRightOnClickListener = fragmentFunction.RightTextClickListener;
                    changeTab(v.getId());
                    moveBottomLine(v.getId());
                    changeFragment(v.getId());
                });
                textViewSparseArray.put(i, textView);
                mTabContainer.addView(textView);
            }
        }

        if (mFragmentFunctionList.size() < 2 || mSegmentButtonType != SEGMENTBUTTON_TYPE_LISTTOP) {
            dismissTab();
        }
        // The adapter gets the same list, so pager positions match list indexes.
        mNoScrollViewPager.setAdapter(new BaseTabVpAdapter(mFragmentFunctionList, getSupportFragmentManager()));
    }

    private void setRightTextOrIcon(BaseTabActivity.FragmentFunction fragmentFunction) {
        setRightItemText(fragmentFunction.RightText);
        setRightItemIcon(fragmentFunction.RightIcon);
    }

    // 消除tab
    private void dismissTab() {
        mTabContainer.setVisibility(View.GONE);
        mBottomLineContainer.setVisibility(View.GONE);
    }


    /**
     * 初始化底部线图片移动距离
     */
    private void InitBottomLineMoveDistance() {
        // A width of zero or no pages leaves positionMap empty, and the underline then always
        // moves to x 0.
        int bottomLineWidth = mIvBottomLine.getLayoutParams().width;
        if (bottomLineWidth == 0 || num == 0) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // With a screen width of 1080, 3 pages and a line width of 120: partWidth is 360, offset
        // is (360 - 120) / 2 = 120, and the positions are 120, 480 and 840, which centres the line
        // under each tab.
        offset = (screenW / num - bottomLineWidth) / 2; // 计算偏移量
        int partWidth = screenW / num;

        for (int i = 0; i < num; i++) {
            positionMap.put(i, partWidth * i + offset);
        }
    }

    /**
     * The x the underline last moved to; each animation starts from here.
     */
    private int bottomLineLastPosition;

    /**
     * 移动底部线
     */
    private void moveBottomLine(int toPosition) {
        // The target x is read from positionMap before toPosition is adjusted, so the adjustment
        // below does not change toX.
        int fromX = bottomLineLastPosition;
        int toX = positionMap.get(toPosition);
        if (toPosition > num) {
            toPosition = 0;
        }
        TranslateAnimation tAnimation = null;
        if (toPosition >= 0) {
            tAnimation = new TranslateAnimation(fromX, toX, 0, 0);
        } else {
            tAnimation = new TranslateAnimation(0, toX = offset, 0, 0);
        }
        // Fill-after keeps the line at its end x, because the animation does not move the view's
        // layout position.
        tAnimation.setFillAfter(true);
        tAnimation.setDuration(300);
        mIvBottomLine.startAnimation(tAnimation);
        bottomLineLastPosition = toX;
    }

    /**
     * 切换内容界面
     */
    private void changeFragment(int index) {
        // The index is stored before the null check, so the right-item handlers key the mode map
        // by the page the user is on.
        nowChildFunctionIndex = index;
        if (mFragmentFunctionList == null) {
            return;
        }
        nowFragmentFunction = mFragmentFunctionList.get(index);
        // The second right item shows the list-mode title on toggle pages, the stored mode's
        // labels on pages with modes, and is cleared otherwise.
        if (needShowUnFinishOrAllList()) {
            setRightItem2Text(ListShowModelManager.getNowListShowModelTitle());
        } else {
            List<RightItemBean> changeModelTextList = nowFragmentFunction.changeModelTextList;
            if (changeModelTextList != null && !changeModelTextList.isEmpty()) {
                changeRightText2(nowFragmentFunction);
            } else {
                setRightItem2Text("");
            }
        }

        mNoScrollViewPager.setCurrentItem(index);
    }

    /**
     * SparseIntArray returns 0 for a missing key, so a page that has never been visited starts at
     * mode 0.
     */
    private int getNowChangeModelIndex(int nowFragmentFunctionIndex) {
        try {
            return nowChangeModelIndexMap.get(nowFragmentFunctionIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 改变字体颜色
     */
    private void changeTab(int position) {
        // textViewSparseArray is only filled in LISTTOP mode, so in TITLE mode this loop does
        // nothing.
        int size = textViewSparseArray.size();
        for (int i = 0; i < size; i++) {
            TextView textView = textViewSparseArray.get(i);
            if (textView.getId() == position) {
                textView.setTextColor(ContextCompat.getColor(BaseTabActivity.this, R.color.white));
            } else {
                textView.setTextColor(ContextCompat.getColor(BaseTabActivity.this, R.color.light_white));
            }
        }
    }

    /**
     * The segment control runs the same steps as a tab click, and the list is null-checked before
     * get.
     */
    @Override
    public void onSegmentControlClick(int index) {
        super.onSegmentControlClick(index);
        if (mFragmentFunctionList != null) {
            FragmentFunction fragmentFunction = mFragmentFunctionList.get(index);
            setRightTextOrIcon(fragmentFunction);
            nowRightOnClickListener = mFragmentFunctionList.get(index).RightTextClickListener;
            changeTab(index);
            moveBottomLine(index);
            changeFragment(index);
        }
    }

    @Override
    public void onBackPressed() {
        // While a scan preview is showing, Back posts a FinishAction for the scan instead of
        // leaving the activity.
        if (CameraPreview.isScanIsShowing()) {
            RxBus.getInstance().post(new FinishAction(FinishAction.SCAN));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_base_tab;
    }

    /**
     * Describes one page. Its constructors set either a right icon or a right text, with an
     * optional listener. RightIcon stays -1 unless the icon constructor sets it.
     * needShowChangeListModelTitle chooses the unfinished/all toggle over the mode list for the
     * second right item.
     */
    public static class FragmentFunction {

        public BaseFragment ShowFragment;
        public String Title;
        public String TargetUrl;
        public String TargetVc;
        public Bundle bundle;

        public int RightIcon = -1;
        public String RightText;
        public View.OnClickListener RightTextClickListener;

        public boolean needShowChangeListModelTitle;
        public List<RightItemBean> changeModelTextList;

        public FragmentFunction(String title, BaseFragment fragment, boolean needShowChangeListModelTitle) {
            ShowFragment = fragment;
            Title = title;
            this.needShowChangeListModelTitle = needShowChangeListModelTitle;
        }

        public FragmentFunction(String title, BaseFragment fragment, int RightIcon, View.OnClickListener rightOnClickListener, boolean needShowChangeListModelTitle) {
            this.RightTextClickListener = rightOnClickListener;
            this.RightIcon = RightIcon;
            this.Title = title;
            ShowFragment = fragment;
            this.needShowChangeListModelTitle = needShowChangeListModelTitle;
        }

        public FragmentFunction(String title, BaseFragment fragment, String RightText, View.OnClickListener rightOnClickListener, boolean needShowChangeListModelTitle) {
            this.RightTextClickListener = rightOnClickListener;
            this.RightText = RightText;
            this.Title = title;
            ShowFragment = fragment;
            this.needShowChangeListModelTitle = needShowChangeListModelTitle;
        }

    }

    /**
     * Name and Name2 are the labels of the first and second right items for one mode. value is
     * posted by the first right item and value2 by the second, and both are parsed as ints.
     */
    public static class RightItemBean {
        public String Name;// 短文字
        public String Name2;// 短文字2
        public String value;// 值
        public String value2;// 值
    }

    /**
     * 打开这个activity
     *
     * @param context          环境
     * @param title            标题
     * @param fragmentFunction fragment预存的key
     */
    public static void gotoBaseTabActivity(Context context, String title, int fragmentFunction) {
        Bundle bundle = new Bundle();
        // The key is stored in the extras that initData and onSaveInstanceState read back.
        bundle.putInt(FRAGMENTFUNCTIONLIST_BUNDLE_KEY, fragmentFunction);
        bundle.putString(TITLE_BUNDLE_KEY, title);
        Intent intent = new Intent();
        intent.setClass(context, BaseTabActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent, bundle);
    }
}
