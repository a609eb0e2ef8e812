/*
 * Adds to the list-toolbar screen a collapsible header and an optional totals footer. The header
 * shows fields of a Parcelable passed in through the Intent. initData reads the header object, the
 * two field lists and an auto-click flag. initView then fills the header and its detail grid;
 * wrapShowHeadObjBundle writes the same extras under matching keys. The footer is built in
 * initHeadAndFootContainer, and each refreshRecyclerView recomputes the totals by reading fields
 * of the right list's items through reflection. updateLeftButton switches between edit and save
 * modes.
 */
package com.seldetia.application.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.CallSuper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.StringUtil;
import com.seldetia.application.wiget.recyclerview.FixBugGridLayoutManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 功能说明 : toolbar title 基础带recyclerview的子项Act、
 */

public abstract class BaseDetailListToolbarActivity<T extends BasePresenter,
        E extends BaseModel,A,B> extends BaseListToolbarActivity<T,E,A,B> {

    /**需要在头部固定显示的对象字段*/
    private ArrayList<SingleStringMap> fixedShowFieldList;

    /**上一个界面传递过来的领放下的字段*/
    private ArrayList<SingleStringMap> layDownShowFieldList;

    /**上一个界面传递过来的领放下的字段对应的元素存储，做渲染紧UI的使用*/
    private Map<String,String> needShowObjFieldAndValueMap = new HashMap<>();

    /**
     * When true, initView calls onRightItemClick once, after the header has been built.
     */
    private boolean needAutoClickRightItem = false;

    /**上一个界面传递过来的头对象*/
    private Parcelable headObj;

    /**
     * An extInt value that moves a Code or BillDate entry out of the grid and into its own
     * TextView.
     */
    public static final int SHOWSINGLELINE = 1;

    /**
     * initView reads every field set here, so these values must be in place before it runs.
     */
    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // These keys match the ones wrapShowHeadObjBundle writes; an extra that is absent leaves
        // its field null.
        headObj = intent.getParcelableExtra("header_parcelable_bean");
        fixedShowFieldList = intent.getParcelableArrayListExtra("fixed_show_code_info");
        layDownShowFieldList = intent.getParcelableArrayListExtra("lay_down_show_code_info");
        // Defaults to false when the caller did not set the flag.
        needAutoClickRightItem = intent.getBooleanExtra("is_auto_click_right_item",false);
    }

    @Override
    public void initView() {
        super.initView();
        // initLayHeadContent may prepend leftover fixed fields to layDownShowFieldList, so it must
        // run before initLayHeadDetailContent builds the grid and before checkTopIsVisible
        // inspects the lists.
        initLayHeadContent();
        initLayHeadDetailContent();
        checkTopIsVisible();

        if (needAutoClickRightItem) onRightItemClick();
    }

    private void checkTopIsVisible(){
        // The whole header is hidden only when both lists are null or empty.
        if ((fixedShowFieldList == null || fixedShowFieldList.isEmpty()) && (layDownShowFieldList == null || layDownShowFieldList.isEmpty())) {
            mTopContainer.setVisibility(View.GONE);
            return;
        } else {
            // The grid was made visible by initLayHeadDetailContent; this branch collapses it
            // again, but only when the container was not yet visible.
            if(mTopContainer.getVisibility() != View.VISIBLE){
                mTopContainer.setVisibility(View.VISIBLE);
                mRvTopBillDetail.setVisibility(View.GONE);
                mIvMore.setImageResource(R.drawable.arrow_right_black);
            }

        }
        // Each tap toggles between expanded (down arrow) and collapsed (right arrow).
        mTopContainer.setOnClickListener(v -> {
            if(mRvTopBillDetail.getVisibility() != View.VISIBLE){
                mRvTopBillDetail.setVisibility(View.VISIBLE);
                mIvMore.setImageResource(R.drawable.arrow_down_black);
            }else{
                mRvTopBillDetail.setVisibility(View.GONE);
                mIvMore.setImageResource(R.drawable.arrow_right_black);
            }
        });
        // setOnClickListener makes the view clickable, so this line must come after it; the header
        // only responds to taps when there are lay-down entries.
        mTopContainer.setClickable(layDownShowFieldList != null && !layDownShowFieldList.isEmpty());
    }

    /**初始化上部固定显示对象信息*/
    private void initLayHeadContent() {
        // With no fixed fields, the code, date and arrow views are all hidden and nothing is
        // merged into the lay-down list.
        if (fixedShowFieldList == null || fixedShowFieldList.isEmpty()) {
            mTvCode.setVisibility(View.GONE);
            mTvBillDate.setVisibility(View.GONE);
            mIvMore.setVisibility(View.GONE);
            return;
        }
        mTvCode.setVisibility(View.GONE);
        mTvBillDate.setVisibility(View.GONE);
        //取出编号与日期
        List<String> uniqueFieldList = new CopyOnWriteArrayList<>();
        // Entries removed from the list shift the later ones down, and --i makes the loop revisit
        // the same index. For example, with [Code(1), Name, BillDate(1)], Code is removed, i
        // returns to 0 for Name, and BillDate is removed at index 1. The result is [Name] plus two
        // unique keys.
        for (int i = 0; i < fixedShowFieldList.size(); i++) {
            SingleStringMap singleStringMap = fixedShowFieldList.get(i);
            if ((singleStringMap.key.equals("Code") || singleStringMap.key.equals("BillDate"))
                    & singleStringMap.extInt == SHOWSINGLELINE) {
                uniqueFieldList.add(singleStringMap.key);
                fixedShowFieldList.remove(singleStringMap);
                --i;
            }
        }
        //取出的字段在重新存储,当CodeAndDateView 为Gone时候，显示更多按钮
        Map<String, String> needFieldValueMap = ViewUtil.getNeedFieldValueMap(uniqueFieldList, headObj);
        // When no Code or BillDate value was found, only the arrow is hidden here; both text views
        // stay hidden from above.
        if (uniqueFieldList.isEmpty() || needFieldValueMap.isEmpty()) {
            mIvMore.setVisibility(View.GONE);
        } else {
            for (String field : uniqueFieldList) {
                if (needFieldValueMap.containsKey(field)) {
                    if (TextUtils.equals(field, "Code")) {
                        mTvCode.setText(needFieldValueMap.get(field));
                        mTvCode.setVisibility(View.VISIBLE);
                    } else if (TextUtils.equals(field, "BillDate")) {
                        mTvBillDate.setText(needFieldValueMap.get(field));
                        mTvBillDate.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Fixed entries that stayed in the list go in front of the lay-down entries. For example,
        // fixed [Code(1), Name] with lay-down [Remark] gives the grid [Name, Remark], and Code
        // shows in mTvCode.
        if (fixedShowFieldList != null && !fixedShowFieldList.isEmpty()) {
            if (layDownShowFieldList == null) {
                // Creates the list when the caller passed no lay-down extra, so the fixed entries
                // still reach the grid.
                layDownShowFieldList = new ArrayList<>(4);
            }
            layDownShowFieldList.addAll(0, fixedShowFieldList);
        }
    }

    /**
     * 需要初始化领放下具体的RV内容.往下拉出来的
     */
    private void initLayHeadDetailContent() {
        // The grid's cells read their values from needShowObjFieldAndValueMap, so it is filled
        // before the adapter is set.
        if (layDownShowFieldList != null && !layDownShowFieldList.isEmpty()) {
            if(mRvTopBillDetail.getVisibility() != View.VISIBLE){
                mRvTopBillDetail.setVisibility(View.VISIBLE);
            }
            List<String> needFields = new CopyOnWriteArrayList<>();
            for (SingleStringMap singleStringMap : layDownShowFieldList) {
                needFields.add(singleStringMap.key);
            }
            // putAll adds to any entries already in the map and does not replace them.
            needShowObjFieldAndValueMap.putAll(ViewUtil.getNeedFieldValueMap(needFields, headObj));
            initRvTitle(mRvTopBillDetail, layDownShowFieldList);
        } else {
            mRvTopBillDetail.setVisibility(View.GONE);
            mIvMore.setVisibility(View.GONE);
        }
    }

    /**初始化标题更多内容布局，如果 layDownList 为null，则不走此处*/
    private void initRvTitle(RecyclerView rvTitle, final ArrayList<SingleStringMap> needShowList) {
        // Two-column grid: adapter positions 0, 2, 4… fall in the left column and 1, 3, 5… in the
        // right.
        rvTitle.setLayoutManager(new FixBugGridLayoutManager(App.getAppContext(), 2));
        rvTitle.setAdapter(new BaseQuickAdapter<SingleStringMap, BaseViewHolder>(R.layout.item_layout_textview, needShowList) {
            @Override
            protected void convert(BaseViewHolder helper, SingleStringMap item) {
                // A missing value, or the literal text "null", becomes an empty string, so the
                // cell shows only the label item.Value.
                String contentValue = needShowObjFieldAndValueMap.get(item.key);
                if (StringUtils.isEmpty(contentValue) || contentValue.equalsIgnoreCase("null")) {
                    contentValue = "";
                }
                helper.setText(R.id.tv, item.Value + contentValue);
                // 两列布局：右列靠右，左列靠左
                if (helper.getAdapterPosition() % 2 == 1) {
                    if ((helper.itemView) instanceof TextView) {
                        ((TextView) helper.itemView).setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    }
                } else {
                    if ((helper.itemView) instanceof TextView) {
                        ((TextView) helper.itemView).setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                }
            }
        });

    }

    /**
     * @param headAndDetail 添加头和详细列表
     * @param fixedContentList 添加头的具体内容
     * @param detailList 添加详细内容
     * */
    public static Bundle wrapShowHeadObjBundle(Bundle bundle,Parcelable headAndDetail, ArrayList<SingleStringMap> fixedContentList,ArrayList<SingleStringMap> detailList){
        // Writes the header object and field lists under the keys initData reads; it does not set
        // the auto-click flag.
        bundle.putParcelableArrayList("fixed_show_code_info",fixedContentList);
        bundle.putParcelableArrayList("lay_down_show_code_info",detailList);
        bundle.putParcelable("header_parcelable_bean",headAndDetail);
        return bundle;
    }

    /**用于显示 合计 值相关信息的控件*/
    protected TextView showCountReusltView;

    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat llContainerHead, LinearLayoutCompat llContainerFoot, LinearLayoutCompat llContainerFootBody) {
        super.initHeadAndFootContainer(llContainerHead, llContainerFoot, llContainerFootBody);

        // The summary view is added to llContainerFoot once per call; updateTotalCountView assumes
        // this has already run.
        showCountReusltView = new TextView(this);
        // Padding is in pixels and text size in sp, both Android defaults.
        showCountReusltView.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.
                MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showCountReusltView.setGravity(Gravity.CENTER);
        showCountReusltView.setTextColor(ContextCompat.getColor(this, R.color.font_202020));
        showCountReusltView.setTextSize(15);
        showCountReusltView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        showCountReusltView.setPadding(0, 10, 0, 10);
        llContainerFoot.addView(showCountReusltView);
    }

    /**child Override need to refresh count msg*/
    @Override
    public void refreshRecyclerView() {
        // Totals are recomputed after every base refresh, so any data change that triggers a
        // refresh updates the footer.
        super.refreshRecyclerView();
        updateTotalCountView();
    }

    /**
     * When totals are turned off, the footer view is hidden; this uses showCountReusltView
     * directly and expects it to exist.
     */
    protected void updateTotalCountView() {
        if (needShowTotalCount()) {
            refreshShowTotalCountView();
        } else {
            showCountReusltView.setVisibility(View.GONE);
        }
    }

    /**
     * By default the footer sums only the "Quantity" field; subclasses can return more entries.
     */
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> list = new ArrayList<>();
        list.add(getTotalQuantitySingleStringMap("Quantity"));
        return list;
    }

    /**
     * The label "合计总数:" is printed in front of the total in getCountedString.
     */
    protected SingleStringMap getTotalQuantitySingleStringMap(String key){
        return new SingleStringMap(key,"合计总数:",false,true,false);
    }

    /**
     * A price entry that multiplies by quantity reads quantitySA for the same row index. The
     * quantity entry must therefore come earlier in getNeedCountFiledList; otherwise
     * SparseIntArray.get returns 0 and the row adds 0.
     */
    protected SingleStringMap getTotalPriceSingleStringMap(String key,boolean needByQuantity){
        return new SingleStringMap(key, "总金额:",true, false, needByQuantity);

    }

    /**用SingleStringMap.extBoolean1 是否需要保存某一项的数量 ，提供给分摊使用 复制数量 到quantitySA
     * 用SingleStringMap.extBoolean2 是否需要将现有的item进行数量相乘，主要用与计算总金额,注意如需要计算，则同时在上一参数也需要为true*/
    private SparseIntArray quantitySA = new SparseIntArray();

    /**
     * 默认是统计数量，可以重写该方法
     *
     * @return 返回合计总和相关的
     */
    protected String getCountedString() {
        // Each entry yields a tab, its label, its total, then another tab.
        StringBuilder showFatStrBuild = new StringBuilder();
        for (SingleStringMap singleStringMap : getNeedCountFiledList()) {
            showFatStrBuild.append("\t");
            double total = 0;
            // Rows are indexed by their position in getRightRvList, and quantitySA uses that same
            // index as its key.
            for (int i = 0; i< getRightRvList().size();i++) {
                B b = getRightRvList().get(i);
                Class<?> mCurrentClass = b.getClass();
                // getFields returns only public fields, inherited ones included, and they are
                // matched by exact name.
                for (Field f : mCurrentClass.getFields()) {
                    String fieldName = f.getName();
                    if (singleStringMap.key.equals(fieldName)){
                        boolean f_accessFlag = f.isAccessible();
                        f.setAccessible(true);
                        try {
                            Object value = f.get(b);
                            // A null field value adds nothing to the total for that row.
                            if (null==value) {
                                f.setAccessible(f_accessFlag);
                                continue;
                            }
                            // Thousands separators are removed before parsing, so "1,234.5"
                            // becomes 1234.5; any other non-numeric text throws
                            // NumberFormatException, which the catch below handles, and the row
                            // adds nothing to the total.
                            Double needField = Double.valueOf(value.toString().replace(",", ""));
                            // Keeps the integer part of this row's value for later entries. For
                            // example, a quantity of "3" stores 3, and a price of "2.5" with
                            // extBoolean2 then adds 2.5 × 3 = 7.5.
                            if(singleStringMap.extBoolean1){
                                quantitySA.put(i, needField.intValue());
                            }
                            total += singleStringMap.extBoolean2 ? needField * quantitySA.get(i) : needField;

                        } catch (IllegalAccessException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                        f.setAccessible(f_accessFlag);
                        // Only the first field whose name matches is used for each row.
                        break;
                    }
                }
            }
            showFatStrBuild.append(singleStringMap.Value);
            // extBoolean selects between decimal formatting through the StringUtil helpers and an
            // int cast; the cast truncates, so 7.9 prints as 7.
            if (singleStringMap.extBoolean){
                showFatStrBuild.append(StringUtil.num2thousand00(StringUtil.format2Point(total)));
            }else{
                showFatStrBuild.append((int) total);
            }
            showFatStrBuild.append("\t");
        }
        return showFatStrBuild.toString();
    }

    /**
     * 刷新合计需要展示的内容
     * */
    private void refreshShowTotalCountView() {
        String str = getCountedString();
        LogUtils.d("统计的数据是：" + str);
        // Guards against the footer view not having been created yet.
        if (showCountReusltView != null) {
            showCountReusltView.setText(str);
        }
    }

    /**
     * 是否需要统计Num个数
     */
    protected boolean needShowTotalCount() {
        // Off by default, which keeps the footer hidden; subclasses return true to show totals.
        return false;
    }


    /**
     * 需要删除某一项
     * @param position list 总索引值
     * */
    protected void deleteDetailItem(int position) {
    }

    /**
     * The detail list starts outside edit mode.
     */
    private boolean mDetailCanEdit = false;

    public boolean isDetailCanEdit(){
        return mDetailCanEdit;
    }

    /**切换编辑与保存状态，重写该方法时需调用父类*/
    @CallSuper
    protected void updateLeftButton() {
        // Each call flips the mode. Leaving edit mode calls onSaveButtonClick, and the following
        // refresh also recomputes the totals.
        mLeftButton.setVisibility(View.VISIBLE);
        mDetailCanEdit = !mDetailCanEdit;
        mLeftButton.setText(getString(mDetailCanEdit ? R.string.save_string : R.string.edit));
        if(!mDetailCanEdit){
            onSaveButtonClick();
        }
        refreshRecyclerView();
    }

    /**
     * Empty hook run when leaving edit mode; subclasses put their save logic here.
     */
    protected void onSaveButtonClick(){
    }

    /**
     * Empty hook that subclasses may override.
     */
    protected void updateDetailList(MVPApiListener mvpApiListener) {
    }
}
