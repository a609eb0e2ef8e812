/*
 * Shows the audit and approval workflow log for one bill. jump packs a title, a bill id and a
 * model id into a Bundle, and initData reads them back, with 0 as the id default and 10 as the
 * model default. initView sets up the list with a header row, then getData fetches the log entries
 * and replaces the adapter's data with them. getResources scales all resource dimensions to a
 * 1080-wide design.
 */
package com.seldetia.application.function.first_marketing_audit.temp_order;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.consignment.ProcessBean;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.recyclerview.MyDecoration;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 审核审批流程信息
 */
public class TempAndSaleAuditApprovalProcessActivity extends ToolbarActivity<BasePresenter, BaseModel> {

    @ViewInject(R.id.rv)
    private RecyclerView mRv;
    private Adapter mAdapter = new Adapter(new ArrayList<ProcessBean>());
    /**
     * The default of 10 is the same value initData falls back to when the MODEL_ID extra is
     * missing.
     */
    private int mModelId =10,mBillId;
    private String mTitle = "";

    @Override
    protected void initData() {
        // The extra keys read here have to match the ones jump writes into the Bundle.
        Intent intent = getIntent();
        if (intent != null) {
            mBillId = intent.getIntExtra("id", 0);
            mModelId = intent.getIntExtra("MODEL_ID", 10);
            mTitle =intent.getStringExtra("title");
        }
    }

    @Override
    protected void initView() {
        setTitle(mTitle);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new MyDecoration(this, 1, R.color.bg_divider_e6e6e6, AdaptScreenUtils.pt2Px(1)));
        mRv.setAdapter(mAdapter);
        // The header reuses the row layout so its columns line up with the rows. It gets a white
        // background, 25pt vertical padding and 16sp text on its direct AppCompatTextView
        // children.
        View view = LayoutInflater.from(TempAndSaleAuditApprovalProcessActivity.this).inflate(R.layout.item_consignment_process, null, false);
        LinearLayoutCompat llItemLayout = (LinearLayoutCompat) view.findViewById(R.id.llItemLayout);
        llItemLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        int padding = AdaptScreenUtils.pt2Px(25);
        llItemLayout.setPadding(0, padding, 0, padding);
        int childCount = llItemLayout.getChildCount();
        // Only direct children of llItemLayout are checked, so text views nested deeper keep their
        // original size.
        for (int i = 0; i < childCount; i++) {
            View child = llItemLayout.getChildAt(i);
            if (child instanceof AppCompatTextView) {
                AppCompatTextView tv = (AppCompatTextView) child;
                tv.setTextSize(16);
            }
        }
        mAdapter.addHeaderView(view);
        getData();
    }

    private void getData() {
        // If the bill id is 0, either because it is missing or passed as 0, no request is made and
        // only the header is shown.
        if (mBillId != 0) {
            Parameter params = new Parameter();
            params.addParams("applyId", mBillId);
            params.addParams("modelId",mModelId);
            Api.getDataList("api/v2/CommApiForApp/GetAllWorkFlowLogAsync", params, new MVPApiListener<List<ProcessBean>>() {
                @Override
                public void onSuccess(List<ProcessBean> list) {
                    mAdapter.setNewData(list);
                }

                @Override
                public void onFail(ErrorResult error) {
                    msgToast(error.getErrorMsg());
                }
            }, ProcessBean.class);
        }
    }

    @Override
    public Resources getResources() {
        // Scales resource-based dimensions as if the screen were 1080 units wide, and the pt2Px
        // values used in initView are scaled the same way.
        return AdaptScreenUtils.adaptWidth(super.getResources(), 1080);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_consignment_process;
    }

    /**
     * Packs the arguments under the same keys that initData reads, and hands them with this class
     * to JumpUtil to open the screen.
     */
    public static void jump(JumpUtil.JumpInterface activity, String title, int billId, int modelId) {
        Bundle arg = new Bundle();
        arg.putString("title", title);
        arg.putInt("id", billId);
        arg.putInt("MODEL_ID", modelId);
        JumpUtil.GotoActivity(activity, arg, TempAndSaleAuditApprovalProcessActivity.class);
    }

    private static class Adapter extends BaseQuickAdapter<ProcessBean, BaseViewHolder> {
        public Adapter(List<ProcessBean> data) {
            super(R.layout.item_consignment_process, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ProcessBean processBean) {
            // Timestamps lose everything from the last '.' and have their 'T' turned into a space,
            // so xTy.z becomes x y. Empty or null times are shown as they are.
            String time = processBean.WfAuditTime;
            if (!TextUtils.isEmpty(time)) {
                if (time.contains(".")) {
                    time = time.substring(0, time.lastIndexOf("."));
                }
                if (time.contains("T")) {
                    time = time.replace("T", " ");
                }
            }
            baseViewHolder.setText(R.id.tvNodeName, processBean.InstanceStepName)
                    .setText(R.id.tvSubmitPerson, processBean.WfUserName )
                    .setText(R.id.tvSubmitTime,time)
                    .setText(R.id.tvSubmitOpinion,processBean.WfOpinion);
        }
    }
}
