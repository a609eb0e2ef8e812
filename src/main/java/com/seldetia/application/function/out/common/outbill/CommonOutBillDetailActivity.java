/*
 * Shows the lot, expiry and barcode details of one product in an outbound bill as a two-column
 * list. jump packs the overview row, the bill item and the outbound type into the start bundle;
 * initData reads them back, and afterMVPBind starts the first server load. By the time the success
 * callback runs, the model has refilled its detail list. Both columns read that same list, so each
 * left row lines up with its right row.
 */
package com.seldetia.application.function.out.common.outbill;

import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.OutDetail;
import com.seldetia.application.bean.OutItem;
import com.seldetia.application.bean.OutPandect;
import com.seldetia.application.util.ViewUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 出库单某一产品的明细（批号、效期、条码），地址按出库类型取
 */
public class CommonOutBillDetailActivity extends BaseDetailListToolbarActivity<CommonOutBillPresenter, CommonOutBillModel, OutDetail, OutDetail> implements CommonOutBillContract.View {

    private OutPandect outPandect;
    private OutItem outItem;
    private int outType;

    public static void jump(OutPandect outPandect, OutItem outItem, int outType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean_out_pandect", outPandect);
        bundle.putParcelable("parcelable_bean_out_item", outItem);
        bundle.putInt("out_store_type", outType);
        ActivityUtils.startActivity(bundle, CommonOutBillDetailActivity.class);
    }

    @Override
    protected void initData() {
        super.initData();
        outPandect = getIntent().getParcelableExtra("parcelable_bean_out_pandect");
        outItem = getIntent().getParcelableExtra("parcelable_bean_out_item");
        // Without the extra the type defaults to 1, which getOutBillUrl maps to the temp-store
        // addresses through its default branch.
        outType = getIntent().getIntExtra("out_store_type", 1);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("出库单明细");
        hideButtons();
    }

    @Override
    protected void afterMVPBind() {
        // Starts the first load, passing a null view because no button was pressed.
        onReload(null);
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        // outItem.Id is sent as the bill id and outPandect.ProductId as the product id, so both
        // extras must have been given to jump. The address comes from
        // CommonOutBillModel.getOutBillUrl(outType).
        mModel.getOutDetailListFromServer(outType, outItem.Id, outPandect.ProductId, new MVPApiListener<List<OutDetail>>() {
            @Override
            public void onSuccess(List<OutDetail> outDetails) {
                // The model cleared and refilled its detail list before calling back, so only the
                // views need refreshing.
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure this screen only shows a toast and does not touch the list.
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, OutDetail outDetail, int position) {
        holder.setText(R.id.tv, outDetail.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, OutDetail outDetail, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, outDetail);
    }

    @Override
    protected List<OutDetail> getRightRvList() {
        // Both columns return the same list instance, so their row counts and order always match.
        return mModel.getOutDetailList();
    }

    @Override
    protected List<OutDetail> getLeftRvList() {
        return mModel.getOutDetailList();
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_outbill_detail_list;
    }

    @Override
    protected void initLeftRvHead(View view) {
        view.<android.widget.TextView>findViewById(R.id.tv).setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View view) {

    }
}
