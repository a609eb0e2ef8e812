/*
 * Shows the items of one transfer application and lets the reviewer approve or reject it. The
 * application arrives as a Parcelable under "parcelable_bean", set by jump and read in initData.
 * initView, the dialog handlers and onReload all use its fields, so it must be read first. The
 * item table's left and right halves share one cached detail list in TransferVerifyModel, which
 * onReload refills. A successful approval or rejection posts update actions that make the review
 * list and the change-apply list reload, then closes this screen.
 */
package com.seldetia.application.function.store.transfer.verify;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.StoreChangeDetailEntity;
import com.seldetia.application.bean.StoreChangeEntity;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ShowStoreTransferVerifyDetailActivity extends BaseDetailListToolbarActivity<TransferVerifyPresenter, TransferVerifyModel, StoreChangeDetailEntity, StoreChangeDetailEntity> implements TransferVerifyContract.View {

    @Override
    protected void initData() {
        super.initData();
        // Must run before initView, which reads WfStatus from this entity.
        storeChangeEntity = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    public void initView() {
        super.initView();
        this.setTitle(getStringByRes(R.string.examine_detail));
        // Only a WfStatus of 1 gets the review toolbar text.
        if (storeChangeEntity.WfStatus == 1) {
            this.setRightItemText(getStringByRes(R.string.examine));
        }
        hideButtons();
        // One listener serves both approve and reject, since both end the same way.
        commonApiListener = new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                dismissProgressDialog();
                // 通知相关列表刷新
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSTORETRANSFERVEIRFYLIST));
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSTORECHANGEAPPLYLIST));
                finish();
            }

            // On failure msgToast dismisses the progress dialog and shows the error message.
            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        };
        // Built once here and shown again on each toolbar tap. Its custom view holds the opinion
        // field that both button handlers read.
        dialog = new MaterialDialog.Builder(this)
                .title(getStringByRes(R.string.examine))
                .customView(R.layout.view_only_edittext, true)
                .positiveText(getStringByRes(R.string.agree))
                .positiveColor(this.getResources().getColor(R.color.red))
                .negativeText(getStringByRes(R.string.refuse))
                .negativeColor(this.getResources().getColor(R.color.blue))
                .neutralText(getStringByRes(R.string.cancel))
                .onPositive((dialog1, which) -> {
                    showProgressDialog();
                    // Appending "" turns the Editable into a String; an empty opinion is allowed
                    // for approval.
                    final EditText edittext = (EditText) dialog1.findViewById(R.id.opinion);
                    mModel.agree(storeChangeEntity.Id, edittext.getText() + "", commonApiListener);
                })
                .onNegative((dialog1, which) -> {
                    final EditText edittext = (EditText) dialog1.findViewById(R.id.opinion);
                    // Rejection requires an opinion. With an empty field only a toast is shown,
                    // and no progress dialog is opened and no request is sent.
                    if ((edittext.getText() + "").equals("")) {
                        msgToast("拒绝必须填写审核意见!");
                    } else {
                        showProgressDialog();
                        mModel.disAgree(storeChangeEntity.Id, edittext.getText() + "", commonApiListener);
                    }
                })
                .build();
    }

    private MaterialDialog dialog;
    private MVPApiListener<BaseSuccessResult> commonApiListener;

    @Override
    protected void afterMVPBind() {
        // Lets other screens request a reload of this item table by posting the detail-list flag.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(actionEntity -> (actionEntity.getFlag() == UpdateListAction.SHOWSTORETRANSFERVERIFYDETAILLIST))
                .subscribe(actionEntity -> onReload(null));
        // First load of the items for this application.
        onReload(null);
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, StoreChangeDetailEntity storeChangeDetailEntity, int position) {
        TextView textView = holder.getView(R.id.tv);
        textView.setText(storeChangeDetailEntity.Name);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, StoreChangeDetailEntity storeChangeDetailEntity, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, storeChangeDetailEntity);
    }

    @Override
    protected void afterInflaterLeftHead(View leftHead) {
        // Tags the left header with "Name", the same field that convertLeftRvItem shows.
        leftHead.setTag("Name");
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder leftHolder) {
        // Each left row gets the same tag as the header.
        leftHolder.getConvertView().setTag("Name");
    }

    @Override
    protected void initLeftRvHead(View view) {
        ((TextView) view.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected List<StoreChangeDetailEntity> getRightRvList() {
        // Same list instance as getLeftRvList, so both halves stay row-aligned.
        return mModel.getStoreChangeVerifyDetailList();
    }

    @Override
    protected List<StoreChangeDetailEntity> getLeftRvList() {
        return mModel.getStoreChangeVerifyDetailList();
    }


    private StoreChangeEntity storeChangeEntity;

    @Override
    public void onReload(View v) {
        // Loads the items by the application's Id. The model swaps its cached list before
        // onSuccess, so refreshRecyclerView picks up the new rows without using the callback
        // argument.
        mModel.getStoreChangeVerifyDetailList(storeChangeEntity.Id, new MVPApiListener<List<StoreChangeDetailEntity>>() {
            @Override
            public void onSuccess(List<StoreChangeDetailEntity> storeChangeEntities) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    protected void onRightItemClick() {
        // Shows the approve / reject / cancel dialog built in initView.
        dialog.show();
    }

    /**
     * Any Parcelable is accepted, but initData reads it back into a StoreChangeEntity field, so
     * callers must pass one.
     */
    public static void jump(Parcelable storeChangeEntity) {

        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", storeChangeEntity);
        ActivityUtils.startActivity(bundle, ShowStoreTransferVerifyDetailActivity.class);
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;

    }

    @Override
    protected int getRightRvItemLayoutId() {
        // Right rows inflate this layout, and convertRightRvItem binds into its container view.
        return R.layout.activity_show_store_change_verify_detail_list;
    }

    @Override
    protected void initRightRvHead(View view) {

    }
}
