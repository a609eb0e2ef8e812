/*
 * Lists the per-product groups of one outbound bill and links the bill list to the detail screen.
 * The bill arrives as an intent extra. Its Id drives the group fetch, first once the model is
 * bound and then on each reload. Both list getters return the model's single cached list, so the
 * success callback only redraws. Tapping a group forwards that group and the bill to the detail
 * screen, and the toolbar's right item opens ShowCodeActivity for the whole bill.
 */
package com.seldetia.application.function.out.tempstore.outbill;

import android.os.Bundle;
import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.OutItem;
import com.seldetia.application.bean.OutPandect;
import com.seldetia.application.function.scan.ShowCodeActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ShowTempOutPacdectListActivity extends BaseDetailListToolbarActivity<TempstoreOutBillPresenter,
        TempstoreOutBillModel, OutPandect, OutPandect> implements TempstoreOutBillContract.View {

    /**
     * Set from the extra in initData and read by onReload, the row click and the right item, so
     * the launching screen must supply it.
     */
    private OutItem outItem;

    @Override
    protected void initData() {
        super.initData();
        outItem = getIntent().getParcelableExtra("parcelable_bean_out_item");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("出库单总览");
        // Clicks on this item reach onRightItemClick.
        setRightItemText("取货");
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        onReload(null);
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, OutPandect outPandect, int position) {

    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, final OutPandect outPandect, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, outPandect);
        // outPandect is final so the anonymous listener can capture it, and each row forwards its
        // own group.
        holder.setOnClickListener(R.id.container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // These keys must match the ones ShowTempOutDetailActivity reads in initData, or
                // that screen gets null beans.
                bundle.putParcelable("parcelable_bean_out_pandect", outPandect);
                bundle.putParcelable("parcelable_bean_out_item", outItem);
                JumpUtil.GotoActivity(ShowTempOutPacdectListActivity.this, bundle, ShowTempOutDetailActivity.class);
            }
        });
    }

    @Override
    protected List<OutPandect> getRightRvList() {
        return mModel.getOutPandectList();
    }

    @Override
    protected List<OutPandect> getLeftRvList() {
        return mModel.getOutPandectList();
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        mModel.getOutPandectListFromServer(outItem.Id, new MVPApiListener<List<OutPandect>>() {
            @Override
            public void onSuccess(List<OutPandect> outPandects) {
                // The model has already refilled the list behind both getters, so only a redraw is
                // needed.
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // The model clears only on success, so a failed reload leaves the earlier groups
                // shown.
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
        return R.layout.activity_out_pandect_list;
    }

    @Override
    protected void initLeftRvHead(View view) {

    }

    @Override
    protected void initRightRvHead(View view) {

    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        Bundle bundle = new Bundle();
        // Extras for ShowCodeActivity: pick_type fixed at 3, the bill's Id and Code, and
        // is_use_id_to_create_code set to true. How they are used is decided by that screen.
        bundle.putInt("pick_type", 3);
        bundle.putInt("id", outItem.Id);
        bundle.putString("out_code", outItem.Code);
        bundle.putBoolean("is_use_id_to_create_code", true);
        JumpUtil.GotoActivity(this, bundle, ShowCodeActivity.class);
    }
}
