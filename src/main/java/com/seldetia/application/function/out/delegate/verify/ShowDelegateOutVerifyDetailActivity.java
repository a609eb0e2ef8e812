/*
 * Shows the detail lines of one delegated outbound apply and lets the user audit it. The apply
 * arrives as the "parcelable_bean" intent extra. Its Id drives the detail load in onReload, which
 * runs once MVP binding is done. The toolbar's right item opens an audit dialog built in initView:
 * agreeing posts to Submit and refusing posts to Cancel. Either success notifies other lists over
 * RxBus and closes the screen.
 */
package com.seldetia.application.function.out.delegate.verify;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.OutApplyDetail;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ShowDelegateOutVerifyDetailActivity extends BaseDetailListToolbarActivity<DelegateOutVerifyPresenter, DelegateOutVerifyModel, OutApplyDetail, OutApplyDetail> implements DelegateOutVerifyContract.View{
    /**
     * The apply being audited. onReload and both audit calls read its Id, so the intent must carry
     * this extra.
     */
    private OutApplyItem outVerify;
    /**
     * Built once in initView and reused on every press of the right toolbar item.
     */
    MaterialDialog dialog;
    @Override
    protected void initData() {
        outVerify = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("审核明细");
        setRightItemText("审核");
        hideButtons();
        dialog = new MaterialDialog.Builder(this)
                .title("审核")
                .customView(R.layout.view_only_edittext, true)
                .positiveText("同意")
                .positiveColor(getResources().getColor(R.color.red))
                .negativeText("拒绝")
                .negativeColor(getResources().getColor(R.color.blue))
                .neutralText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Agreeing accepts any opinion, including an empty one. The progress
                        // dialog shown here is dismissed in both callbacks of auditSubmit.
                        showProgressDialog();
                        EditText et = (EditText) dialog.findViewById(R.id.opinion);
                        String opinion =""+ et.getText().toString();
                        auditSubmit(opinion);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,@NonNull DialogAction which) {
                        EditText et = (EditText) dialog.findViewById(R.id.opinion);
                        String opinion =""+ et.getText().toString();
                        // Refusing requires an opinion: an empty box only shows a toast, and no
                        // progress dialog or request follows.
                        if(opinion.equals("")){
                            msgToast("拒绝必须填写审核意见!");
                        }else {
                            showProgressDialog();
                            auditCancel(opinion);
                        }
                    }
                })
                .build();
    }

    private void auditSubmit(String opinion)
    {
        // Submit and Cancel differ only in their path. Both send the apply Id and the opinion as
        // "note", with no separate result code.
        Parameter parameter = new Parameter()
                .addParams("storeOutApplyItemId",outVerify.Id)
                .addParams("note",opinion);
        Api.post("api/v2/SClientStoreOut/ParkOutApplyCheckForApp/Submit",parameter,new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                dismissProgressDialog();
                // Posts two list updates, one with flag 56 and one with DELEGATEOUTAPPLY.
                // ShowDelegateOutApplyListFragment filters on DELEGATEOUTAPPLY, so that list
                // reloads before this screen finishes.
                RxBus.getInstance().post(new UpdateListAction(56));
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.DELEGATEOUTAPPLY));
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                dismissProgressDialog();
                msgToast(errorResult.getErrorMsg());
            }
        },BaseSuccessResult.class);
    }

    private void auditCancel(String opinion)
    {
        Parameter parameter = new Parameter()
                .addParams("storeOutApplyItemId",outVerify.Id)
                .addParams("note",opinion);
        Api.post("api/v2/SClientStoreOut/ParkOutApplyCheckForApp/Cancel",parameter,new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                dismissProgressDialog();
                // Sends the same notifications and exits the same way as a submit, so both
                // outcomes refresh the same lists.
                RxBus.getInstance().post(new UpdateListAction(56));
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.DELEGATEOUTAPPLY));
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                dismissProgressDialog();
                msgToast(errorResult.getErrorMsg());
            }
        },BaseSuccessResult.class);
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // Loads the detail lines as soon as the model is bound. onReload dereferences outVerify,
        // so initData must already have set it.
        onReload(null);
    }

    @Override
    public List<OutApplyDetail> getLeftRvList() {
        return mModel.getOutVerifyDetailList();
    }

    @Override
    public List<OutApplyDetail> getRightRvList() {
        // Both panes read the same detail list, so the rows at each position belong to the same
        // product line.
        return mModel.getOutVerifyDetailList();
    }

    @Override
    public void initLeftRvHead(View view) {
        TextView ProductNo = view.findViewById(R.id.tv);
        ProductNo.setText(getStringByRes(R.string.product_no));
    }

    @Override
    public void initRightRvHead(View view) {

    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OutApplyDetail list_item_data, int position) {
        TextView tv = holder.getView(R.id.tv);
        tv.setText(list_item_data.ProductNo);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OutApplyDetail list_item_data, int position) {
        View item_container = holder.getView(R.id.container);
        ViewUtil.viewAutoBindData(item_container,R.id.container,list_item_data);

        // This id comes from a different R class than the other ids here. The cell is set from
        // ApplyQuantity after ViewUtil's binding, so this text is the one that shows.
        TextView tv_quantity = holder.getView(com.seldetia.application.yunying.R.id.quantity);
        tv_quantity.setText(String.valueOf(list_item_data.ApplyQuantity));

    }

    @Override
    protected void afterAutoConvertContent(ViewHolder holder, OutApplyDetail list_item_data, int position) {
        super.afterAutoConvertContent(holder, list_item_data, position);
        // These three cells are hidden in every row, and afterInflaterMainHead hides the same
        // three in the header, keeping header and row columns aligned.
        holder.setVisible(R.id.Money,false);
        holder.setVisible(R.id.StoreQuantity,false);
        holder.setVisible(R.id.ServiceName,false);
    }

    @Override
    protected void afterInflaterMainHead(View mainHeadView) {
        super.afterInflaterMainHead(mainHeadView);
        // Hides the same three cells that afterAutoConvertContent hides in each row.
        mainHeadView.findViewById(R.id.Money).setVisibility(View.GONE);
        mainHeadView.findViewById(R.id.StoreQuantity).setVisibility(View.GONE);
        mainHeadView.findViewById(R.id.ServiceName).setVisibility(View.GONE);
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.activity_show_outverify_detail_list;
    }

    @Override
    public void onReload(View v) {
        // On success the model has already cleared and refilled the list that getLeftRvList and
        // getRightRvList return, so refreshRecyclerView only needs to redraw.
        mModel.getVerifyDetailListFromServer(outVerify.Id, new MVPApiListener<List<OutApplyDetail>>() {
            @Override
            public void onSuccess(List<OutApplyDetail> outVerifyList) {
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
        super.onRightItemClick();
        // Opens the dialog built in initView, after the superclass handler has run.
        dialog.show();
    }
}
