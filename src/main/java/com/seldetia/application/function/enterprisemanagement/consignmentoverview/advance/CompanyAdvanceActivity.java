/*
 * Shows one year's advance amounts per company, with a tag drawer from BaseTagDrawerLayoutActivity
 * for narrowing the list. initData takes the company list and title from the intent.
 * afterInjectView builds the drawer tags and the list from them, and onConfirmClick narrows the
 * adapter to the companies whose titles match the checked tags. Tapping an item child opens
 * ServiceAndHospitalAdvanceActivity with that company's service and hospital lists.
 * mAllCompanyList stays the full set, and filtering only swaps what the adapter shows.
 */
package com.seldetia.application.function.enterprisemanagement.consignmentoverview.advance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.adapter.consignment.overview.advance_profit.AdvanceProfitAdapter;
import com.seldetia.application.bean.consignment.overview.AdvanceProfitBean;
import com.seldetia.application.function.enterprisemanagement.consignmentoverview.BaseTagDrawerLayoutActivity;
import com.seldetia.application.util.common.StringUtil;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.xutils.view.annotation.ViewInject;

/**
 * 描述：第一层 各大公司的年预付量
 */
public class CompanyAdvanceActivity extends BaseTagDrawerLayoutActivity {

    /**
     * Full company list from the intent; filters build new lists from it and never remove from it,
     * so it can always be restored.
     */
    private CopyOnWriteArrayList<AdvanceProfitBean> mAllCompanyList;
    private AdvanceProfitAdapter mAdapter;
    private String mTitle;

    @ViewInject(R.id.rv)
    private RecyclerView mRvList;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Same key that PreviousYearAdvanceListActivity uses when it sends one year's company
            // list here.
            ArrayList<AdvanceProfitBean> allCompanyList = intent.getParcelableArrayListExtra("parcelable_bean_array_list");
            if (allCompanyList != null) {
                mAllCompanyList = new CopyOnWriteArrayList<>(allCompanyList);
            }
            mTitle = intent.getStringExtra("title");
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.act_just_recyclerview;
    }

    @Override
    protected void afterInjectView() {

        // A caller that sends no title gets the resource string formatted with the current
        // calendar year.
        if (StringUtils.isTrimEmpty(mTitle)) {
            mTitle = StringUtils.getString(R.string.advance_profit_title, String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        }

        setTitle(mTitle);
        setDrawerLayoutTitle("选择分公司");
        // Tags and bean titles both pass once through stringJoinSpace on the same original text,
        // so each tag's text equals its bean's typeTitle, which the matching in onConfirmClick
        // relies on; building the tags before rewriting the titles keeps the function from being
        // applied twice.
        setTagData(mAllCompanyList.stream().map(bean -> new Tag(StringUtil.stringJoinSpace(bean.typeTitle))).collect(Collectors.toList()));
        mAllCompanyList.stream().forEach(bean -> bean.typeTitle = StringUtil.stringJoinSpace(bean.typeTitle));

        mAdapter = new AdvanceProfitAdapter(mAllCompanyList, true);
        mRvList.setLayoutManager(new FixBugLinearLayoutManager(this));
        mRvList.addItemDecoration(new MyDecoration(this, AdaptScreenUtils.pt2Px(10)));
        mAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRvList);
        mRvList.setAdapter(mAdapter);
    }

    @Override
    protected int initGridSpanCount() {
        return 3;
    }

    @Override
    protected void initEvent() {

        // Passes the tapped company's lists on under the keys ServiceAndHospitalAdvanceActivity
        // reads; a null item shows a toast instead.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AdvanceProfitBean advanceProfitBean = mAdapter.getItem(position);
            if (advanceProfitBean != null) {
                Bundle bundle = new Bundle();
                bundle.putString("title", advanceProfitBean.typeTitle);
                bundle.putParcelableArrayList(ServiceAndHospitalAdvanceActivity.SERVICE_LIST, advanceProfitBean.serviceList);
                bundle.putParcelableArrayList(ServiceAndHospitalAdvanceActivity.HOSPITAL_LIST, advanceProfitBean.hospitalList);
                ActivityUtils.startActivity(bundle, ServiceAndHospitalAdvanceActivity.class);
            } else {
                msgToastLong("暂无更多数据");
            }
        });
    }

    @Override
    protected void onConfirmClick(List<Tag> mTagList) {
        // An empty tag list, or one as long as the company list, counts as no filter and shows
        // every company; otherwise, with tags A and B checked among 5 companies, each company
        // titled A or B is kept, duplicates included.
        if (!mTagList.isEmpty() && mTagList.size() != mAllCompanyList.size()) {//不为空且不是全选
            List<String> filterTitleList = mTagList.stream().filter(bean -> bean.isCheck).map(bean -> bean.text).collect(Collectors.toList());
            // Matching runs on the computation scheduler and the new list reaches the adapter on
            // the main thread; errors are only logged, so the previous list stays shown.
            addDisposable(Flowable.just(mAllCompanyList)
                    .subscribeOn(Schedulers.computation())
                    .map(copyOnWriteArrayList -> {
                        CopyOnWriteArrayList<AdvanceProfitBean> list = new CopyOnWriteArrayList<>();
                        for (AdvanceProfitBean serviceProfitBean : copyOnWriteArrayList) {
                            if (filterTitleList.contains(serviceProfitBean.typeTitle)) {
                                list.add(serviceProfitBean);
                            }
                        }
                        return list;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(copyOnWriteArrayList -> mAdapter.setNewData(copyOnWriteArrayList), throwable -> LogUtils.e(throwable)));

        } else {
            mAdapter.setNewData(mAllCompanyList);
        }
    }
}
