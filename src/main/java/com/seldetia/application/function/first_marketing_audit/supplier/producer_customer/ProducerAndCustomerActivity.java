/*
 * Shows the manufacturer and customer name pairs for one record on a single list screen. The
 * activity reads the record id and page type from its intent, builds a RecyclerView with a
 * two-column header, and asks the presenter to load. The model fetches the rows and caches them.
 * On success the activity pulls that cached list from the presenter into the adapter.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.producer_customer;

import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SizeUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;

import org.xutils.view.annotation.ViewInject;

/**
 * 生产厂家、客户
 */
public class ProducerAndCustomerActivity extends ToolbarActivity<ProducerAndCustomerPresenter, ProducerAndCustomerModel> implements ProducerAndCustomerContract.View {

    @ViewInject(R.id.rv)
    RecyclerView mRv;

    //额外信息
    private long mId;//单子id
    private int mPageType = 2;//页面类型

    //内部变量
    private ProducerAndCustomerAdapter mAdapter;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // An intent without these extras leaves the id at -1 and the page type at 2, which the
            // model maps to its type 2 endpoint.
            mId = intent.getLongExtra("id", -1);
            mPageType = intent.getIntExtra("page_type", 2);
        }
    }

    @Override
    protected void initView() {
        setTitle("厂家/客户");
        // The adapter must exist before the request goes out, because the success callback writes
        // straight into mAdapter.
        initRv();
        //请求服务器数据
        mPresenter.getItemListByServer(mId, mPageType);
    }

    private void initRv() {
        mAdapter = new ProducerAndCustomerAdapter(null);
        //设置头部
        View header = LayoutInflater.from(this).inflate(R.layout.item_layout_production_management_range, null);
        // -1 is MATCH_PARENT. The layout params are set by hand because the header was inflated
        // with no parent and so has none of its own.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, SizeUtils.dp2px(45));
        header.setLayoutParams(layoutParams);
        AppCompatTextView tvLeft = header.findViewById(R.id.tvLeft);
        tvLeft.setText("厂家");
        tvLeft.setTextSize(14);
        AppCompatTextView tvRight = header.findViewById(R.id.tvRightTitle);
        tvRight.setText("客户");
        tvRight.setTextSize(14);
        mAdapter.setHeaderView(header);
        //设置RV
        mRv.setLayoutManager(new FixBugLinearLayoutManager(this));
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_just_recyclerview;
    }

    @Override
    public void getItemListSuccess() {
        // Takes the list the model cached in its success callback, not a value passed to this
        // method.
        mAdapter.setNewData(mPresenter.getItemList());
    }

    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }
}
