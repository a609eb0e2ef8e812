/*
 * Shows the workflow audit log of one bill as a vertical list with a fixed header row. initData
 * reads the bill id, model id and title from the launching intent under the keys that jump writes.
 * initView then styles the list, adds the header and calls getData, which reads mBillId, so the
 * intent must be read first. getData requests the log list and either replaces the adapter's rows
 * or toasts the error message. The adapter trims each audit time before binding four text fields
 * per row.
 */
package com.seldetia.application.function.statisticalform.consignment;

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

public class AuditApprovalProcessActivity extends ToolbarActivity<BasePresenter, BaseModel> {

    @ViewInject(R.id.rv)
    private RecyclerView mRv;

    /**
     * Created with an empty list so initView can attach it and add the header before any data
     * arrives; setNewData later swaps in the fetched rows.
     */
    private Adapter mAdapter = new Adapter(new ArrayList<>());
    /**
     * Sent as the modelId request parameter; initData repeats the same fallback in getIntExtra, so
     * both places must change together.
     */
    private int mModelId = 10;// 默认是10
    /**
     * Zero means no bill was passed, and getData then sends no request at all.
     */
    private int mBillId;
    private String mTitle = "";

    @Override
    protected int getLayoutResID() {
        return R.layout.act_consignment_process;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mBillId = intent.getIntExtra("id", 0);
            mModelId = intent.getIntExtra("MODEL_ID", 10);
            // getStringExtra returns null when the extra is absent, so mTitle can end up null here
            // despite its "" initial value.
            mTitle = intent.getStringExtra("title");
        }
    }

    @Override
    protected void initView() {
        setTitle(mTitle);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // The divider is 1pt, converted to pixels against the 1080 design width set up in
        // getResources.
        mRv.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL,
                R.color.bg_divider_e6e6e6, AdaptScreenUtils.pt2Px(1)));
        mRv.setAdapter(mAdapter);

        // 头部固定样式
        View headerView =
                LayoutInflater.from(this).inflate(R.layout.item_consignment_process, null, false);
        // 流程步骤
        LinearLayoutCompat llItemLayout = headerView.findViewById(R.id.llItemLayout);
        llItemLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        int itemPadding = AdaptScreenUtils.pt2Px(25);
        llItemLayout.setPadding(0, itemPadding, 0, itemPadding);
        // 字体大小
        int childCount = llItemLayout.getChildCount();
        // Only direct TextView children get the 16sp size; views nested deeper keep their layout
        // size.
        for (int i = 0; i < childCount; i++) {
            final View childAt = llItemLayout.getChildAt(i);
            if (childAt instanceof AppCompatTextView) {
                ((AppCompatTextView) childAt).setTextSize(16);
            }
        }
        // Adding the header before any data keeps it above the rows, and the later setNewData call
        // replaces only the data list.
        mAdapter.addHeaderView(headerView);
        getData();
    }

    private void getData() {
        if (mBillId != 0) {
            final Parameter parameter = new Parameter();
            parameter.addParams("applyId", mBillId);
            parameter.addParams("modelId", mModelId);
            Api.getDataList("api/v2/CommApiForApp/GetAllWorkFlowLogAsync", parameter,
                    new MVPApiListener<List<ProcessBean>>() {
                        @Override
                        public void onSuccess(final List<ProcessBean> data) {
                            // Replaces the whole list, so a repeated request shows the new log
                            // rather than appending to the old one.
                            mAdapter.setNewData(data);
                        }

                        @Override
                        public void onFail(final ErrorResult errorResult) {
                            msgToast(errorResult.getErrorMsg());
                        }
                    }, ProcessBean.class);
        }
    }


    @Override
    public Resources getResources() {
        // Every resource lookup in this screen scales pt units to a 1080-wide design, which is
        // what the pt2Px calls above rely on.
        return AdaptScreenUtils.adaptWidth(super.getResources(), 1080);
    }

    /**
     * Writes the three extras under exactly the keys initData reads; renaming one side breaks the
     * other.
     */
    public static void jump(JumpUtil.JumpInterface jumpInterface, String title, int billId, int modelId) {
        final Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("id", billId);
        bundle.putInt("MODEL_ID", modelId);
        JumpUtil.GotoActivity(jumpInterface, bundle, AuditApprovalProcessActivity.class);
    }

    private static class Adapter extends BaseQuickAdapter<ProcessBean, BaseViewHolder> {

        public Adapter(final List<ProcessBean> data) {
            super(R.layout.item_consignment_process, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final ProcessBean item) {
            // The time is shown as text: anything from the last '.' on is dropped, then each 'T'
            // becomes a space, so a value of the form dateTtime.fraction shows as "date time".
            String temp = item.WfAuditTime;
            if (!TextUtils.isEmpty(temp)) {
                if (temp.contains(".")) {
                    // lastIndexOf cuts only from the final dot, so dots earlier in the string are
                    // kept.
                    temp = temp.substring(0, temp.lastIndexOf("."));
                }
                if (temp.contains("T")) {
                    temp = temp.replace("T", " ");
                }
            }
            helper.setText(R.id.tvNodeName, item.InstanceStepName)
                    .setText(R.id.tvSubmitPerson, item.WfUserName)
                    .setText(R.id.tvSubmitTime, temp)
                    .setText(R.id.tvSubmitOpinion, item.WfOpinion);
        }
    }

}
