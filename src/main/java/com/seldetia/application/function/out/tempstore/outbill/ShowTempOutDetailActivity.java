/*
 * Shows the detail rows for one product group of one outbound bill. The bill and the group come
 * from intent extras that the overview screen sets. The model is asked for rows matching the
 * bill's Id and the group's ProductId, and refills the list that both getters return. Only the
 * right-hand list binds data.
 */
package com.seldetia.application.function.out.tempstore.outbill;

import android.view.View;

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

public class ShowTempOutDetailActivity extends BaseDetailListToolbarActivity<TempstoreOutBillPresenter,
        TempstoreOutBillModel, OutDetail, OutDetail> implements TempstoreOutBillContract.View {

    /**
     * The chosen group, read in initData. The launching screen must supply it, because onReload
     * reads its ProductId without a null check.
     */
    private OutPandect outPandect;
    /**
     * The bill, read under the same key the overview screen uses. Its Id goes into every fetch.
     */
    private OutItem outItem;

    @Override
    protected void initData() {
        super.initData();
        outPandect = getIntent().getParcelableExtra("parcelable_bean_out_pandect");
        outItem = getIntent().getParcelableExtra("parcelable_bean_out_item");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("出库单明细");
    }

    @Override
    protected void afterMVPBind() {
        // Like the overview screen, the rows load once the model is bound.
        super.afterMVPBind();
        onReload(null);
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, OutDetail outDetail, int position) {

    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, OutDetail outDetail, int position) {
        // Binds the whole bean onto the container through ViewUtil. The left list shares the data,
        // but its converter binds nothing.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, outDetail);
    }

    @Override
    protected List<OutDetail> getRightRvList() {
        return mModel.getOutDetailList();
    }

    @Override
    protected List<OutDetail> getLeftRvList() {
        return mModel.getOutDetailList();
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        // Sends the bill's id with the ProductId of the chosen overview row.
        mModel.getOutDetailListFromServer(outItem.Id, outPandect.ProductId, new MVPApiListener<List<OutDetail>>() {
            @Override
            public void onSuccess(List<OutDetail> outDetails) {
                // The model has already cleared and refilled the list that both getters return, so
                // a redraw is enough and outDetails goes unused.
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // The model clears only on success, so on failure the previous rows stay and a
                // toast shows the error message.
                msgToast(errorResult.getErrorMsg());
            }
        });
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
    protected boolean needNestedTitle() {
        return false;
    }

    @Override
    protected void initLeftRvHead(View view) {

    }

    @Override
    protected void initRightRvHead(View view) {

    }
}
