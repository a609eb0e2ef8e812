/*
 * Loads the suggested products for one apply item, lets the user edit each quantity and submits
 * the whole list. After binding, onReload fetches the list by the item's Id into the model, and
 * both columns read mModel.getSelectProductList(). Quantity edits write straight into those list
 * items, so the right-button submit sends the edited values. A successful submit posts
 * UpdateListAction with flag 14 and leaves the screen open.
 */
package com.seldetia.application.function.out.delegate.outapply;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AddSelectedProductActivity extends BaseListToolbarActivity<DelegateApplyPresenter,DelegateOutApplyModel,CommonApi.CommonProduct,CommonApi.CommonProduct> implements DelegateOutApplyContract.View {

   /**
    * The apply item read from the "parcelable_bean" extra; its Id keys both the fetch and the
    * submit.
    */
   private OutApplyItem outApplyItem;
    @Override
    protected void initData() {
        super.initData();
        Intent intent=getIntent();
        outApplyItem=intent.getParcelableExtra("parcelable_bean");

    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        onReload(null);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.suggest_delivery));
        // The centre button is hidden and the right button becomes the submit action.
        mCenterButton.setVisibility(View.GONE);
        mRightButton.setText("提交");
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, CommonApi.CommonProduct item, int position) {
        holder.setText(R.id.tv,item.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, CommonApi.CommonProduct item, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container),R.id.container,item);

        // The quantity editor starts at the item's Quantity and cannot go below 0.
        ClickChangeQuantityView quantityView =holder.getView(com.seldetia.application.yunying.R.id.quantity);
        quantityView.setText(String.valueOf(item.Quantity));
        quantityView.setMinQuantity(0.0);
        quantityView.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
            @Override
            public void onQuantityChanged(String text) {
                // The position is read at change time, not taken from the bind-time parameter,
                // because a recycled holder may now show a different row.
                int position = holder.getAdapterPosition();
                CommonApi.CommonProduct item = getRightRvList().get(position);
                // Writing into the shared model list is what carries the edit into the submit
                // request.
                item.Quantity = Integer.parseInt(text);
            }
        });
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_add_selecte_product;
    }

    @Override
    protected void initLeftRvHead(View headview) {
        TextView textView= (TextView) headview.findViewById(R.id.tv);
        textView.setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View headView) {
        // The header reuses the quantity view as a column title, with its change icons hidden.
        ClickChangeQuantityView quantityView =(ClickChangeQuantityView) headView.findViewById(com.seldetia.application.yunying.R.id.quantity);
        quantityView.dismissChangeIcon();
        quantityView.setText("申请数量");
    }

    @Override
    protected List<CommonApi.CommonProduct> getRightRvList() {
        // Both columns read the same model list, which keeps the rows aligned.
        return mModel.getSelectProductList();
    }

    @Override
    protected List<CommonApi.CommonProduct> getLeftRvList() {
        return mModel.getSelectProductList();
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        // The progress dialog is dismissed in both callbacks, so it closes whether the fetch
        // succeeds or fails.
        showProgressDialog();
        mModel.getSelectProductListFromServer(outApplyItem.Id,new MVPApiListener<List<CommonApi.CommonProduct>>() {
            @Override
            public void onSuccess(List<CommonApi.CommonProduct> data) {
                refreshRecyclerView();
                dismissProgressDialog();

            }

            @Override
            public void onFail(ErrorResult errorResult) {
                dismissProgressDialog();
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    public void onRightBtnClick(View view) {
        super.onRightBtnClick(view);
        showProgressDialog();
        // Every row in the model list is sent, including any the user left at 0.
        mModel.createApplyDetailBySelectProduct(outApplyItem.Id, mModel.getSelectProductList(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult data) {
                msgToast(data.getOkMsg());
                // Flag 14 is posted so that subscribers listening for it can reload.
                RxBus.getInstance().post(new UpdateListAction(14));
                dismissProgressDialog();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                dismissProgressDialog();
                msgToast(errorResult.getErrorMsg());
            }
        });


    }
}
