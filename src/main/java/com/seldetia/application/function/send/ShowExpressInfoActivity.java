/*
 * Shows the tracking history for one shipment. initData reads the company name, company code and
 * waybill number from the intent; initView checks them, fills the header, binds an adapter to a
 * local list and queries the express info, appending any returned entries. The adapter gives the
 * first row dark text and a filled circle and every other row grey text and an outlined circle,
 * and onDestroy recycles the backing list.
 */
package com.seldetia.application.function.send;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.KuaiDi100Bean;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 查看快递物流信息
 */
public class ShowExpressInfoActivity extends ToolbarActivity<BasePresenter, BaseModel> {

    @ViewInject(R.id.rvExpressInfo)
    RecyclerView mRvExpressInfo;
    @ViewInject(R.id.tvExpressCompany)
    TextView mTvExpressCompany;
    @ViewInject(R.id.tvExpressNo)
    TextView mTvExpressNo;

    /**
     * Backing list handed to the adapter by reference; the adapter's addData fills it.
     */
    private ArrayList<KuaiDi100Bean.DataBean> mDataBeans;
    private String mExpressNo;
    private String mExpressCompanyName;
    private String mExpressCompanyNo;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(mDataBeans);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_show_express_info;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // With no intent the fields stay null, and initView then finishes the activity.
        if (null != intent) {
            mExpressCompanyName = intent.getStringExtra("couriered_company_name");
            mExpressCompanyNo = intent.getStringExtra("couriered_company_no");
            mExpressNo = intent.getStringExtra("couriered_no");
        }
    }

    @Override
    public void initView() {
        setTitle("快递查询结果");
        // Only the company name and the number are checked; an empty company code still reaches
        // the query.
        if (TextUtils.isEmpty(mExpressCompanyName) || TextUtils.isEmpty(mExpressNo)) {
            msgToast("物流公司或快递单号为空");
            finish();
            return;
        }
        mTvExpressCompany.setText(mExpressCompanyName);
        mTvExpressNo.setText(mExpressNo);
        if (null == mDataBeans) {
            // The capacity of 20 is only a sizing hint.
            mDataBeans = new ArrayList<>(20);
        }
        final Adapter mAdapter = new Adapter(mDataBeans);
        mRvExpressInfo.setLayoutManager(new FixBugLinearLayoutManager(this));
        // The empty view shows until entries arrive, and stays if none come back.
        mAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRvExpressInfo);
        mRvExpressInfo.setAdapter(mAdapter);
        Api.queryExpressInfo(mExpressCompanyNo, mExpressNo, new MVPApiListener<KuaiDi100Bean>() {
            @Override
            public void onSuccess(KuaiDi100Bean bean) {
                // A null data field leaves the list empty and the empty view visible.
                if (null != bean.data) {
                    mAdapter.addData(bean.data);
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToastLong(errorResult.getErrorMsg());
            }
        });

    }


    private static class Adapter extends BaseQuickAdapter<KuaiDi100Bean.DataBean, BaseViewHolder> {

        Adapter(List<KuaiDi100Bean.DataBean> data) {
            super(R.layout.item_express_info, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, KuaiDi100Bean.DataBean item) {
            // Both branches set the colour and the icon, so a reused holder does not keep the
            // first row's styling.
            AppCompatImageView mIvLight = helper.getView(R.id.circle);
            // Position 0 is the first entry in the list.
            if (helper.getAdapterPosition() == 0) {
                int colorPrimary = ContextCompat.getColor(helper.itemView.getContext(), R.color.font_202020);
                helper.setTextColor(R.id.tvMsg, colorPrimary).setTextColor(R.id.tvUpdateContent, colorPrimary);

                mIvLight.setImageResource(R.drawable.circle);
            } else {
                int colorPrimary = ContextCompat.getColor(helper.itemView.getContext(), R.color.font_hint_909090);
                helper.setTextColor(R.id.tvMsg, colorPrimary).setTextColor(R.id.tvUpdateContent, colorPrimary);
                mIvLight.setImageResource(R.drawable.line_circle);
            }
            // Each row shows the entry's context text and its time.
            helper.setText(R.id.tvMsg, item.context)
                    .setText(R.id.tvUpdateContent, item.time);
        }
    }
}
