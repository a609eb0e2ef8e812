/*
 * Lists the product lines of one transfer record, in either apply or audit form. initData reads
 * the record id and a jump_type of TYPE_APPLY or TYPE_AUDIT from the fragment arguments. afterBind
 * subscribes to list-update events and then loads. onReload picks the endpoint by type and parses
 * the raw reply's result array into TempStoreChangeApplyDetail objects. Those objects replace the
 * list that backs both panes. In audit mode, the header and each row also show the person, valid
 * date and lot number columns.
 */
package com.seldetia.application.function.statisticalform.tempstore;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.TempStoreChangeApplyDetail;
import com.seldetia.application.function.tempstorage.transfer.apply.TempStoreTransferApplyModel;
import com.seldetia.application.function.tempstorage.transfer.apply.TempStoreTransferApplyPresenter;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TempStoreChangeSearchResultDetailFragment extends BaseListFragment<TempStoreTransferApplyPresenter, TempStoreTransferApplyModel, TempStoreChangeApplyDetail, TempStoreChangeApplyDetail> {
    /**
     * Backs both panes; replaced in full on each load and released in onDestroy.
     */
    private List<TempStoreChangeApplyDetail> mTempStoreChangeApplyDetails = new ArrayList<>();
    private int mTempStoreChangeItemId;
    /**
     * Holds jump_type; if no arguments are given, it and the item id stay 0, which equals
     * TYPE_APPLY.
     */
    private int mDetailType;

    public static final int TYPE_APPLY = 0;
    public static final int TYPE_AUDIT = 1;

    @Override
    public void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(mTempStoreChangeApplyDetails);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTempStoreChangeItemId = bundle.getInt("id");
            mDetailType = bundle.getInt("jump_type");
        }
    }

    @Override
    public void afterBind() {
        // Only UpdateListAction events flagged SHOWTEMPSTORECHANGEAPPLYLIST reach
        // refreshAndAutoJump, which gets the event's needJump and Id.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).filter(updateListAction ->
                updateListAction.getFlag() == UpdateListAction.SHOWTEMPSTORECHANGEAPPLYLIST
        ).subscribe(action -> refreshAndAutoJump(action.needJump, action.Id));

        // The first load uses the id and type read in initData.
        onReload(null);
    }

    @Override
    public List<TempStoreChangeApplyDetail> getLeftRvList() {
        return mTempStoreChangeApplyDetails;
    }

    @Override
    public List<TempStoreChangeApplyDetail> getRightRvList() {
        return mTempStoreChangeApplyDetails;
    }

    @Override
    public void initLeftRvHead(View leftHeadView) {
        TextView tv = leftHeadView.findViewById(R.id.tv);
        leftHeadView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setText(StringUtils.getString(R.string.product_no));
    }

    @Override
    public void afterInflaterLeftHead(View leftHeadView) {
        super.afterInflaterLeftHead(leftHeadView);
        leftHeadView.setTag("ProductNo");
    }

    @Override
    public void afterLeftViewHolderCreated(ViewHolder leftViewHolder) {
        super.afterLeftViewHolderCreated(leftViewHolder);
        leftViewHolder.getConvertView().setTag("ProductNo");
    }

    @Override
    public void initRightRvHead(View rightHeadView) {
        // Audit-only columns are shown in both the header and each row (see convertRightRvItem),
        // so header and cells stay aligned.
        if (mDetailType == TYPE_AUDIT) {
            rightHeadView.findViewById(R.id.HospitalPersonName).setVisibility(View.VISIBLE);
            rightHeadView.findViewById(com.seldetia.application.yunying.R.id.ValidDate).setVisibility(View.VISIBLE);
            rightHeadView.findViewById(R.id.LotNo).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, TempStoreChangeApplyDetail entity, int position) {
        holder.setText(R.id.tv, entity.ProductNo);
    }


    @Override
    public void convertRightRvItem(ViewHolder holder, TempStoreChangeApplyDetail entity, int position) {
        if (mDetailType == TYPE_AUDIT) {
            holder.setVisible(R.id.HospitalPersonName, true);
            holder.setVisible(com.seldetia.application.yunying.R.id.ValidDate, true);
            holder.setVisible(R.id.LotNo, true);
        }

        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, entity);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder vh, int position, TempStoreChangeApplyDetail entity) {
        super.onContentItemClick(view, vh, position, entity);
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);

        // Both endpoints take the same TempStoreChangeItemId parameter; only the URL depends on
        // the type.
        Parameter parameter = new Parameter().addParams("TempStoreChangeItemId", mTempStoreChangeItemId);
        String url = null;
        switch (mDetailType) {
            case TYPE_APPLY:
                url = "api/v1/TempStoreChangeQuery/GetApplyDetailResult";
                break;
            case TYPE_AUDIT:
                url = "api/v1/TempStoreChangeQuery/GetSearchDetailResult";
                break;
            default:
                break;
        }
        Api.get(url, parameter, new MVPApiListener<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void parseResponseString(String responseString) {
                super.parseResponseString(responseString);

                JSONObject object = JSON.parseObject(responseString);
                JSONArray array = object.getJSONArray("result");

                List<TempStoreChangeApplyDetail> tempStoreChangeApplyList = new ArrayList<>();


                for (int i = 0; i < array.size(); i++) {
                    JSONObject aResult = array.getJSONObject(i);
                    TempStoreChangeApplyDetail entity = aResult.toJavaObject(TempStoreChangeApplyDetail.class);
                    tempStoreChangeApplyList.add(entity);
                }

                // Clearing first makes each reload replace the items instead of appending them;
                // getRightRvList returns the same list as the left pane, so both panes change
                // together.
                getRightRvList().clear();
                getRightRvList().addAll(tempStoreChangeApplyList);
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult error) {
                msgToast(error.getErrorMsg());
            }
        }, Object.class, true);
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.fragment_show_tempstore_change_search_result;
    }
}
