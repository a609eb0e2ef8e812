/*
 * Lists previous years' advance profits passed in by the caller and lets the user drill into one
 * year's companies. initData copies the intent list and appends a fixed suffix to each typeTitle.
 * initView binds the adapter and wires item child clicks to open CompanyAdvanceActivity with that
 * year's companyList.
 */
package com.seldetia.application.function.enterprisemanagement.consignmentoverview.advance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.seldetia.application.R;
import com.seldetia.application.adapter.consignment.overview.advance_profit.AdvanceProfitAdapter;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.consignment.overview.AdvanceProfitBean;
import com.seldetia.application.wiget.recyclerview.MyDecoration;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 往年垫资收益列表
 */
public class PreviousYearAdvanceListActivity extends ToolbarActivity<BasePresenter, BaseModel> {

    @ViewInject(R.id.rv)
    RecyclerView mRvList;
    /**
     * Stays null if the intent carries nothing under the list key.
     */
    private CopyOnWriteArrayList<AdvanceProfitBean> mList;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_just_recyclerview;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            ArrayList<AdvanceProfitBean> advanceProfitBeanArrayList = intent.getParcelableArrayListExtra("parcelable_bean_array_list");
            if (advanceProfitBeanArrayList != null) {
                mList = new CopyOnWriteArrayList<>(advanceProfitBeanArrayList);
                // The suffix is written into the beans themselves, so the title shown here is also
                // the title sent on to CompanyAdvanceActivity.
                mList.stream()
                    .forEach(bean -> bean.typeTitle = bean.typeTitle.concat("年垫资收益"));
            }
        }
    }

    @Override
    protected void initView() {

        setTitle("往年垫资收益");
        AdvanceProfitAdapter mAdapter = new AdvanceProfitAdapter(mList, true);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRvList);
        mRvList.addItemDecoration(new MyDecoration(this, AdaptScreenUtils.pt2Px(10)));
        mRvList.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AdvanceProfitBean advanceProfitBean = mAdapter.getItem(position);
            // Only years that have a companyList open the next screen. Because a title is sent,
            // CompanyAdvanceActivity uses it instead of its current-year default. The list goes
            // under the key its initData reads.
            if (advanceProfitBean != null && advanceProfitBean.companyList != null) {
                Bundle bundle = new Bundle();
                bundle.putString("title", advanceProfitBean.typeTitle);
                bundle.putParcelableArrayList("parcelable_bean_array_list", advanceProfitBean.companyList);
                ActivityUtils.startActivity(bundle, CompanyAdvanceActivity.class);
            } else {
                msgToastLong("暂无更多数据");
            }
        });
    }
}
