/*
 * Shows a list of companies with overdue figures and lets the user narrow it by period tags picked
 * in a side drawer. initData copies the Intent's parcelable list into mAllCompanyList.
 * afterInjectView builds the tags from the first company's detail names, rewrites every name
 * through StringUtil.stringJoinSpace and binds the adapter. onConfirmClick either restores the
 * full list or filters it on a computation thread and posts the result to the adapter on the main
 * thread. Tapping a row child opens ServiceAndHospitalOverdueInfoActivity with that company's name
 * and its service and hospital lists.
 */
package com.seldetia.application.function.enterprisemanagement.consignmentoverview.overdue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.adapter.consignment.overview.overdue.OverdueInfoAdapter;
import com.seldetia.application.bean.consignment.overview.OverdueInterestWithNameBean;
import com.seldetia.application.bean.consignment.overview.OverdueItem;
import com.seldetia.application.function.enterprisemanagement.consignmentoverview.BaseTagDrawerLayoutActivity;
import com.seldetia.application.util.common.StringUtil;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.xutils.view.annotation.ViewInject;

public class CompanyOverdueInfoActivity extends BaseTagDrawerLayoutActivity {


    @ViewInject(R.id.rv)
    private RecyclerView mRvList;
    /**
     * Full, unfiltered company list, which stays null when the Intent lacks the extra. Filtering
     * never modifies it and builds new lists instead, so confirming with no tags or all tags can
     * show it again unchanged.
     */
    private CopyOnWriteArrayList<OverdueInterestWithNameBean> mAllCompanyList;
    private OverdueInfoAdapter mAdapter;


    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The launching screen must put the list under this exact key.
            ArrayList<OverdueInterestWithNameBean> allCompanyList = intent.getParcelableArrayListExtra("parcelable_bean_array_list");
            if (null != allCompanyList) {
                mAllCompanyList = new CopyOnWriteArrayList<>(allCompanyList);
            }
        }
    }

    @Override
    protected void afterInjectView() {
        setTitle("当前逾期信息");
        setDrawerLayoutTitle("选择时间段");
        if (mAllCompanyList != null && !mAllCompanyList.isEmpty()) {
            OverdueInterestWithNameBean bean = mAllCompanyList.get(0);
            if (bean.details != null) {
                // Tag labels are the item names of the first company's details only; the other
                // companies' items are matched against these labels purely by text in
                // onConfirmClick.
                List<Tag> tags = bean.details.stream().map(item -> new Tag(item.getItemName())).collect(Collectors.toList());
                setTagData(tags);
            }
            // Names are rewritten in place on the shared beans before binding, so the filtered
            // copies built in onConfirmClick carry the rewritten names too.
            mAllCompanyList.stream().forEach(bean1 -> bean1.name = StringUtil.stringJoinSpace(bean1.name));
        }
        // The adapter is built even when mAllCompanyList is null or empty, and the empty view set
        // below covers that case.
        mAdapter = new OverdueInfoAdapter(mAllCompanyList, true);
        mRvList.setLayoutManager(new FixBugLinearLayoutManager(this));
        mRvList.addItemDecoration(new MyDecoration(this, AdaptScreenUtils.pt2Px(10)));
        mAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRvList);
        mRvList.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        // Only clicks on child views of a row are handled. When getItem yields null, a toast is
        // shown instead of navigating.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            OverdueInterestWithNameBean item = mAdapter.getItem(position);
            if (item != null) {
                Bundle bundle = new Bundle();
                bundle.putString("title", item.name);
                // These keys are the target screen's own constants, which it reads back in its
                // initData together with "title".
                bundle.putParcelableArrayList(ServiceAndHospitalOverdueInfoActivity.SERVICE_LIST, item.serviceList);
                bundle.putParcelableArrayList(ServiceAndHospitalOverdueInfoActivity.HOSPITAL_LIST, item.hospitalList);
                ActivityUtils.startActivity(bundle, ServiceAndHospitalOverdueInfoActivity.class);
            } else {
                msgToastLong("暂无更多数据");
            }
        });
    }

    @Override
    protected void onConfirmClick(List<Tag> allTagList) {
        OverdueInterestWithNameBean bean = mAllCompanyList.get(0);
        // Example: with three period tags, passing zero tags or all three shows the full list
        // without filtering, while passing two of them runs the filter below.
        if (allTagList.isEmpty() || (bean != null && bean.details != null && allTagList.size() == bean.details.size())) {
            mAdapter.setNewData(mAllCompanyList);
        } else {
            // The base class passes only the checked tags, so the size check above already
            // compares the checked subset; they become the filter keys.
            List<String> collect = allTagList.stream().filter(tag -> tag.isCheck).map(tag -> tag.text).collect(Collectors.toList());
            // The filter runs on the computation scheduler. Its result replaces the adapter data
            // on the main thread, and errors are only logged.
            addDisposable(Flowable.just(mAllCompanyList)
                    .subscribeOn(Schedulers.computation())
                    .map(beans -> {
                        CopyOnWriteArrayList<OverdueInterestWithNameBean> temp = new CopyOnWriteArrayList<>();
                        for (OverdueInterestWithNameBean bean1 : beans) {
                            ArrayList<OverdueItem> p = new ArrayList<>();
                            if (bean1.details != null) {
                                for (OverdueItem item : bean1.details) {
                                    if (collect.contains(item.getItemName())) {
                                        // An item is kept when its period is selected and either
                                        // its occupied fund balance or its overdue interest
                                        // differs from the exact string "0.00". So "0", "0.0" or
                                        // null count as non-zero here.
                                        if (!StringUtils.equals(item.getOccupyFundBalance(), "0.00") || !StringUtils.equals(item.getOverdueInterest(), "0.00")) {
                                            p.add(item);
                                        }
                                    }
                                }
                            }
                            // A company with no matching non-zero items is left out entirely; kept
                            // companies get a new bean holding the name, the service and hospital
                            // lists, and the filtered details.
                            if (!p.isEmpty()) {
                                OverdueInterestWithNameBean temp1 = new OverdueInterestWithNameBean();
                                temp1.name = bean1.name;
                                temp1.serviceList = bean1.serviceList;
                                temp1.hospitalList = bean1.hospitalList;
                                temp1.details = p;
                                temp.add(temp1);
                            }
                        }
                        return temp;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> mAdapter.setNewData(list), e -> LogUtils.e(e))
            );
        }

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.act_just_recyclerview;
    }

    @Override
    protected int initGridSpanCount() {
        return 1;
    }

    /**
     * Neither a check-all box nor a reset button is requested from the base drawer, so a confirm
     * with a chosen subset is the only way to change the list.
     */
    @Override
    protected boolean isNeedShowCheckAllCheckBox() {
        return false;
    }


    @Override
    protected boolean isNeedShowDrawerLayoutResetButton() {
        return false;
    }
}
