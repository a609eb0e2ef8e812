/*
 * Fetches a stock validity warning summary for the stock type named in the "type" intent extra and
 * lists its rows. Tapping one of three count cells on a row fetches the detail for that time
 * bucket. The detail JSON is written to the cache temp file "SEARCHRESULT_TEMP_FILENAME" before
 * EarlyWarningStoreDetailTreeActivity is opened. That activity reads the same file back, so the
 * file is the only data passed between the two screens and must be written before the jump.
 */
package com.seldetia.application.function.statisticalform.tempstore.stockmanage;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.function.statisticalform.tempstore.adapter.EarlyWarningStockResultAdapter;
import com.seldetia.application.function.statisticalform.tempstore.retrofit.EarlyWarningStockBean;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.util.okhttp.Parameter;

import java.io.File;
import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 描述：库存有效期预警 和 暂存预警的结果
 */

public class EarlyWarningStockResultActivity extends ToolbarActivity implements View.OnClickListener, JumpUtil.JumpInterface {

    @ViewInject(R.id.rv)
    private RecyclerView mRv;
    private EarlyWarningStockResultAdapter mAdapter;
    /**
     * Value of the "type" intent extra, or null when the extra is missing; both the summary and
     * the detail request send it unchanged as "type".
     */
    private String mType;

    @Override
    protected void afterMVPBind() {
        mType = getIntent().getStringExtra("type");
        loadData();
    }

    @Override
    protected void initView() {
        setTitle("库存有效期预警");
        setRightItemText("查询");

        mRv.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; loadData later replaces the list with the server rows through setNewData.
        mAdapter = new EarlyWarningStockResultAdapter(new ArrayList());
        mRv.setAdapter(mAdapter);
        // Shows the shared empty layout whenever the adapter holds no rows, including before the
        // first response arrives.
        mAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRv);

        // Each count cell maps to a "target" code for getDetail: within three months sends 1,
        // three to six months sends 2, overdue sends 0. A cell whose count is zero or negative
        // sends no request, so a row with Three = 0 ignores taps on its first cell. Taps on any
        // other child view fall through the switch.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            EarlyWarningStockBean.RowsBean bean = mAdapter.getData().get(position);
            switch (view.getId()) {
                case R.id.tvInThreeMonth:
                    if (bean.Three > 0)
                        getDetail(bean.Id, 1);

                    break;
                case R.id.tvThreeAndSixMonth:
                    if (bean.PassThree > 0)
                        getDetail(bean.Id, 2);
                    break;
                case R.id.tvOverdue:
                    if (bean.Over > 0)
                        getDetail(bean.Id, 0);
                    break;
            }

        });

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_early_warning_stock_result;
    }

    @Override
    protected void onRightItemClick() {
        finish();
    }

    /**
     * Always asks for page 1 with CommonConstant.MODULE_LIST_ROWS rows, so rows beyond the first
     * page never appear.
     */
    private void loadData() {
        showProgressDialog();
        Parameter parameter = new Parameter();

        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        parameter.addParams("type", mType);
        parameter.addParams("page", 1);

        Api.get("api/v1/Store/GetStoreWarnSearchResult", parameter, new MVPApiListener<EarlyWarningStockBean>() {
            @Override
            public void onSuccess(EarlyWarningStockBean o) {
                dismissProgressDialog();
                // Replaces whatever the adapter held with the rows of this response.
                mAdapter.setNewData(o.rows);
            }

            @Override
            public void onFail(ErrorResult e) {
                msgToast(e.getErrorMsg());
            }
        }, EarlyWarningStockBean.class);

    }


    /**
     * id is the row's Id, and valid becomes the "target" bucket code chosen in the click listener.
     */
    private void getDetail(int id, int valid) {
        showProgressDialog();
        Parameter parameter = new Parameter();

        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        parameter.addParams("page", 1);

        parameter.addParams("target", valid);
        parameter.addParams("type", mType);
        parameter.addParams("id", id);

        Api.get("api/v1/Store/GetStoreWarnSearchDetailResultAPI", parameter, new MVPApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) {
                dismissProgressDialog();
                // Passes the raw JSON on unparsed; the tree screen interprets its "rows" array.
                gotoResultShowActivity(o);
            }

            @Override
            public void onFail(ErrorResult e) {
                msgToast(e.getErrorMsg());
            }
        }, JSONObject.class);

    }

    private void gotoResultShowActivity(JSONObject jsonObject) {
        Bundle bundle = new Bundle();

        // Reuses one fixed temp file name, so each detail request overwrites the previous result.
        File file = CacheUtil.getInstance().createTempFile("SEARCHRESULT_TEMP_FILENAME");
        FileUtil.writeStrToFile(jsonObject.toJSONString(), file.getAbsolutePath());
        bundle.putString("title", "暂存查找");

        JumpUtil.GotoActivity(this, bundle, EarlyWarningStoreDetailTreeActivity.class);
    }


    /**
     * Scales resource metrics so that a 1080-pixel design width fills the device screen width.
     */
    @Override
    public Resources getResources() {
        return AdaptScreenUtils.adaptWidth(super.getResources(), 1080);
    }
}
