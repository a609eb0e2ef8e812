/*
 * Shows the detail lines of one sales out application passed in the intent, and lets the user
 * agree to it or refuse it through a dialog. initData reads the application from the intent, then
 * afterMVPBind loads its detail lines by Id, and both panes draw from the same model list. A
 * decision goes through agreeOrDisagree. On success it posts refresh events for two list screens
 * and closes; on a failure whose data is "true" it asks for confirmation and sends the decision
 * again with force set.
 */
package com.seldetia.application.function.out.sales.verify;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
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
import com.seldetia.application.bean.OutApplyDetail;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowSalesOutVerifyDetailActivity extends BaseDetailListToolbarActivity<ShowSalesOutVerifyPresenter, ShowSalesOutVerifyModel, OutApplyDetail, OutApplyDetail> implements ShowSalesOutVerifyContract.View {
    /**
     * Comes from the intent extra in initData, so the activity must be started through jump;
     * onReload and agreeOrDisagree both read its Id.
     */
    private OutApplyItem mTempStoreTransferVerifyItem;
    /**
     * Built once in initView and reused every time the toolbar item is tapped.
     */
    private MaterialDialog mMaterialDialog;

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        // Two columns are summed in the total row: quantity through the base helper, and price
        // under the total-amount label.
        List<SingleStringMap> list = new ArrayList<>();
        list.add(getTotalQuantitySingleStringMap("Quantity"));
        list.add(new SingleStringMap("Price","总金额:",true,false,true));
        return list;

    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_salesdetail_list;
    }

    @Override
    protected void initData() {
        super.initData();
        // The key must match the one jump uses, or this stays null.
        mTempStoreTransferVerifyItem = getIntent().getParcelableExtra("parcelable_bean");

    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.examine_detail));
        // The toolbar action text is set only when checkCanAudit allows auditing, matching the
        // check in onRightItemClick.
        if(checkCanAudit()){
            setRightItemText(getStringByRes(R.string.examine));
        }

        hideButtons();
        // Positive agrees, negative refuses and neutral cancels; the custom layout holds the
        // EditText R.id.opinion that both handlers read.
        mMaterialDialog = new MaterialDialog.Builder(this).title(getStringByRes(R.string.examine))
                .customView(R.layout.view_only_edittext, true)
                .positiveText(getStringByRes(R.string.agree))
                .positiveColor(getResources().getColor(R.color.red))
                .negativeText(getStringByRes(R.string.refuse))
                .negativeColor(getResources().getColor(R.color.blue))
                .neutralText(getStringByRes(R.string.cancel))
                .onPositive((dialog, which) -> {
                    EditText editText = (EditText) dialog.findViewById(R.id.opinion);
                    // The opinion is read at click time, and the first attempt always sends force
                    // as false.
                    agreeOrDisagree(editText.getText().toString(), true, false);
                }).onNegative((dialog, which) -> {
                    EditText editText = (EditText) dialog.findViewById(R.id.opinion);
                    // A refusal with an empty opinion is stopped inside agreeOrDisagree before any
                    // request is made.
                    agreeOrDisagree(editText.getText().toString(), false, false);
                }).build();

    }

    @Override
    protected void afterMVPBind() {
        // Loading waits for binding because onReload calls through mModel.
        onReload(null);
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, OutApplyDetail item, int position) {
        TextView leftTitle = holder.getView(R.id.tv);
        leftTitle.setText(item.ProductNo);

    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, OutApplyDetail item, int position) {
        View view = holder.getView(R.id.container);
        ViewUtil.viewAutoBindData(view, R.id.container, item);
        ClickChangeQuantityView cv_price = holder.getView(R.id.cv_price);
        // The price cell is a ClickChangeQuantityView and is set through its own setText after the
        // container is bound.
        cv_price.setText(item.Price);
    }

    @Override
    protected void afterAutoConvertContent(ViewHolder holder, OutApplyDetail item, int position) {
        //点击加1的Icon清除掉
        ClickChangeQuantityView cv_price = holder.getView(R.id.cv_price);
        cv_price.dismissChangeIcon();
        // The quantity cell gets the same treatment, so neither value offers a change control on
        // this review-only screen.
        ClickChangeQuantityView cv = holder.getView(R.id.cv);
        cv.dismissChangeIcon();
    }

    @Override
    protected void afterInflaterMainHead(View headContainerView) {
        // The header uses the same custom views as the rows, so the icons are hidden and the cells
        // are relabelled as price and quantity.
        ClickChangeQuantityView cv_price = headContainerView.findViewById(R.id.cv_price);
        cv_price.dismissChangeIcon();
        cv_price.setText(getStringByRes(R.string.price));
        ClickChangeQuantityView cv = headContainerView.findViewById(R.id.cv);
        cv.dismissChangeIcon();
        cv.setText(getStringByRes(R.string.quantity));
    }

    @Override
    protected void initLeftRvHead(View headContainerView) {
        TextView leftTitle = headContainerView.findViewById(R.id.tv);
        leftTitle.setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View headContainerView) {
    }

    @Override
    protected List<OutApplyDetail> getRightRvList() {
        // Both panes use the list from the synchronous getVerifyListFromServer(), so a left row
        // and a right row with the same index show the same detail line.
        return mModel.getVerifyListFromServer();
    }

    @Override
    protected List<OutApplyDetail> getLeftRvList() {
        return mModel.getVerifyListFromServer();
    }

    @Override
    public void onReload(View view) {
         // onSuccess ignores the delivered list and only redraws, so the panes show whatever
         // getLeftRvList and getRightRvList return.
         mModel.getVerifyDetailLIstFromServer(mTempStoreTransferVerifyItem.Id,new MVPApiListener<List<OutApplyDetail>>() {
        @Override
        public void onSuccess(List<OutApplyDetail> outApplyDetails) {
            refreshRecyclerView();
        }

        @Override
        public void onFail(ErrorResult error) {
            msgToast(error.getErrorMsg());
        }
    });
    }

    @Override
    protected void onRightItemClick() {
        if(checkCanAudit()){
            // The single dialog built in initView is shown again, so its EditText can still hold
            // the text from an earlier opening.
            mMaterialDialog.show();
        }
    }

    private boolean checkCanAudit() {
        int wfStatus = mTempStoreTransferVerifyItem.WfStatus;
        return true;
    }

    private void agreeOrDisagree(String opinion, boolean isAgree, boolean force) {
        // Only a refusal needs an opinion. For example, isAgree false with "" shows a toast and
        // sends nothing, while isAgree true with "" goes ahead.
        if (!isAgree && TextUtils.isEmpty(opinion)) {
            msgToast("拒绝必须填写审核意见!");
            return;
        }
        // One listener serves both the agree and the refuse request, so the force retry below
        // rebuilds the same call with the same opinion and choice.
        MVPApiListener<BaseSuccessResult> mvpApiListener = new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                dismissProgressDialog();
                // Both flags are posted before finish. The verify list fragment reloads on
                // SALESOUTVERIFYLIST, and SHOWSALESITEMLIST tells the other list that listens for
                // it.
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SALESOUTVERIFYLIST));
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSALESITEMLIST));
                finish();
            }

            @Override
            public void onFail(ErrorResult error) {
                dismissProgressDialog();
                // The error's data decides the path. For example, "true" (Boolean.parseBoolean
                // ignores case) opens a confirm dialog whose OK calls this method again with force
                // true, while "false", an empty string or null shows a long toast.
                String extraStr = error.getData();
                if (!TextUtils.isEmpty(extraStr) && Boolean.parseBoolean(extraStr)) {
                    showConfirmDialog(getStringByRes(R.string.tips), error.getErrorMsg(), (dialog, which) -> agreeOrDisagree(opinion, isAgree, true));
                } else {
                    msgToastLong(error.getErrorMsg());
                }
            }
        };
        // The progress dialog goes up before the request, and both callbacks dismiss it.
        showProgressDialog();
        if (isAgree) {
            // force is sent only with agree, because disAgree takes no force argument; a confirmed
            // retry of a refusal sends the same disAgree call again.
            mModel.agree(mTempStoreTransferVerifyItem.Id, opinion, force, mvpApiListener);
        } else {
            mModel.disAgree(mTempStoreTransferVerifyItem.Id, opinion, mvpApiListener);
        }
    }

    public static void jump(Parcelable parcelable) {
        // "parcelable_bean" is the key initData reads back with getParcelableExtra.
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", parcelable);
        ActivityUtils.startActivity(bundle,ShowSalesOutVerifyDetailActivity.class);
    }

}
