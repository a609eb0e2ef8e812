/*
 * Shows the workflow audit log for one bill as a list. initData reads the bill id, model id and
 * title from the launching intent. initView then builds the list with a styled header row and
 * calls getData, which requests the log entries from the server and hands them to the adapter. The
 * static jump helper packs the same three extras under the keys initData reads, so the key strings
 * in both places must stay in step. Each row shortens the raw audit time string before showing it,
 * and getResources scales every resource to a 1080-wide design.
 */
package com.seldetia.application.function.statisticalform.distributionaudit;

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
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.recyclerview.MyDecoration;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class DistributionAuditProcessActivity extends ToolbarActivity<BasePresenter,BaseModel>{

    @ViewInject(R.id.rv)
    private RecyclerView mRv;


    /**
     * Stays 0 when there is no intent or no "id" extra, and getData then sends no request at all.
     */
    private int mBillId;
    private Adapter mAdapter = new Adapter(new ArrayList<ProcessBean>());

    /**
     * The field default and the getIntExtra fallback are both 10, so a missing MODEL_ID extra
     * still sends modelId 10.
     */
    private int mModelId = 10;
    private String mTitle = "";

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if(intent != null){
            mBillId = intent.getIntExtra("id",0);
            mModelId = intent.getIntExtra("MODEL_ID",10);
            // getStringExtra yields null when the extra is absent, and that null replaces the
            // empty-string default before setTitle uses it.
            mTitle = intent.getStringExtra("title");
        }

    }


    @Override
    protected void initView() {
        setTitle(mTitle);

        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new MyDecoration(this,1, R.color.bg_divider_e6e6e6, AdaptScreenUtils.pt2Px(1)));
        mRv.setAdapter(mAdapter);

        // The header inflates the same layout as every row, so its columns line up with the data
        // rows below it.
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_consignment_process,null,false);
        LinearLayoutCompat linearLayout = headerView.findViewById(R.id.llItemLayout);

        linearLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.white));

        // 25pt is converted to pixels for the current screen and used as top and bottom padding
        // only, which makes the header taller than a row.
        int spa = AdaptScreenUtils.pt2Px(25);
        linearLayout.setPadding(0,spa,0,spa);

        // Only direct children of llItemLayout are checked, so a text view nested deeper keeps its
        // layout size instead of 16sp.
        int count = linearLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = linearLayout.getChildAt(i);
            if(view instanceof AppCompatTextView){
                ((AppCompatTextView) view).setTextSize(16);
            }
        }

        mAdapter.addHeaderView(headerView);

        // Runs after the adapter is attached, so setNewData in the callback updates the list
        // already on screen.
        getData();
    }

    private void getData(){
        if(mBillId == 0){
            return;
        }
        Parameter p = new Parameter();
        p.addParams("applyId",mBillId);
        p.addParams("modelId",mModelId);
        // Only the first MODULE_LIST_ROWS entries come back, because no page parameter is sent.
        p.addParams("rows",CommonConstant.MODULE_LIST_ROWS);
        Api.getDataList("api/v2/CommApiForApp/GetAllWorkFlowLogAsync",p, new MVPApiListener<List<ProcessBean>>() {
            @Override
            public void onSuccess(List<ProcessBean> consignmentProcessNodeBeenList) {
                // setNewData replaces the whole row list; the header view is held apart from the
                // data, so it stays in place.
                mAdapter.setNewData(consignmentProcessNodeBeenList);
            }

            @Override
            public void onFail(ErrorResult r) {
                msgToast(r.getErrorMsg());
            }
        }, ProcessBean.class);
    }

    private static class Adapter extends BaseQuickAdapter<ProcessBean,BaseViewHolder> {

        public Adapter(List<ProcessBean> data) {
            super(R.layout.item_consignment_process, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProcessBean item) {

            // The cut at the last dot runs before the "T" replacement. For example, a value ending
            // in "T08:30:15.123" loses ".123" and then ends in " 08:30:15". Empty or null values
            // skip both steps.
            String s = item.WfAuditTime;
            if(!TextUtils.isEmpty(s)){
                if(s.contains(".")){
                    s = s.substring(0,s.lastIndexOf("."));
                }
                if(s.contains("T")){
                    s = s.replace("T"," ");
                }
            }

            helper.setText(R.id.tvNodeName, item.InstanceStepName)
            .setText(R.id.tvSubmitPerson, item.WfUserName)
            .setText(R.id.tvSubmitTime, s)
            .setText(R.id.tvSubmitOpinion, item.WfOpinion);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_consignment_process;
    }


    @Override
    public Resources getResources() {
        // Every resource lookup goes through this, so pt sizes such as pt2Px(25) are computed
        // against a 1080-wide design.
        return AdaptScreenUtils.adaptWidth(super.getResources(), 1080);
    }


    /**
     * 跳转
     * @param jump
     * @param title
     * @param id 单据id
     */
    public static void jump(JumpUtil.JumpInterface jump,String title,int id,int modelId){
        // The keys "title", "id" and "MODEL_ID" must match the ones initData reads.
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putInt("id",id);
        bundle.putInt("MODEL_ID",modelId);
        JumpUtil.GotoActivity(jump,bundle, DistributionAuditProcessActivity.class);
    }
}
