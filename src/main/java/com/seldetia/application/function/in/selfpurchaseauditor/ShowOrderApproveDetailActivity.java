/*
 * Shows the detail lines of one purchase order for approval, read-only: product numbers in the
 * left column and the other fields in the right list, with totals for quantity and cost. jump()
 * passes the order bean as a Parcelable extra. initData reads it back, and initView, onReload and
 * auditor all use its Id. Once the MVP parts are bound, onReload fetches the detail rows, and both
 * lists read the same model list. The toolbar action opens a dialog whose agree or refuse button
 * sends the decision, posts list-update actions and closes the screen.
 */
package com.seldetia.application.function.in.selfpurchaseauditor;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.OutApplyDetail;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.function.out.sales.verify.ShowSalesOutVerifyContract;
import com.seldetia.application.function.out.sales.verify.ShowSalesOutVerifyModel;
import com.seldetia.application.function.out.sales.verify.ShowSalesOutVerifyPresenter;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowOrderApproveDetailActivity
        extends BaseDetailListToolbarActivity<ShowSalesOutVerifyPresenter, ShowSalesOutVerifyModel, OutApplyDetail, OutApplyDetail> implements ShowSalesOutVerifyContract.View {

    /**
     * Built once in initView and only shown by onRightItemClick, so the click handler relies on
     * initView having run.
     */
    private MaterialDialog mDialog;

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_purchasedetail_list;
    }

    /**
     * The order passed in by jump(). initView, onReload and auditor dereference it without a null
     * check, so the activity must be started with a bean under the same key.
     */
    private OutApplyItem mTempStoreTransferVerifyItem;

    @Override
    protected void initData() {
        super.initData();
        // The key must match the one used in jump(), or the field stays null and the later Id and
        // status reads fail.
        mTempStoreTransferVerifyItem = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("审批明细");
        // checkCanAudit returns true as written, so the approve action label is always set here.
        if (checkCanAudit()) {
            setRightItemText("审批");
        }
        hideButtons();
        // The agree and refuse callbacks read the opinion EditText from the custom view at click
        // time. The neutral cancel button has no callback, so it sends nothing.
        mDialog = new MaterialDialog.Builder(this)
                .title("审批")
                .customView(R.layout.view_only_edittext, true)
                .positiveText(getStringByRes(R.string.agree))
                .positiveColor(getResources().getColor(R.color.red))
                .negativeText(getStringByRes(R.string.refuse))
                .negativeColor(getResources().getColor(R.color.blue))
                .neutralText(getStringByRes(R.string.cancel))
                .onPositive((dialog, which) -> auditor(true, ((EditText) dialog.findViewById(R.id.opinion)).getText().toString()))
                .onNegative((dialog, which) -> auditor(false, ((EditText) dialog.findViewById(R.id.opinion)).getText().toString()))
                .build();
    }

    /**
     * 审批操作
     */
    private void auditor(boolean isAgree, String content) {
        // Only a refusal needs an opinion, and isTrimEmpty treats whitespace as empty. For
        // example, refusing with "   " shows the toast and sends no request, while agreeing with
        // an empty opinion goes through.
        if (!isAgree && StringUtils.isTrimEmpty(content)) {
            msgToast("拒绝必须填写审核意见!");
            return;
        }
        // Agree is sent as status 99 and refuse as 0, and the same mapping is used in
        // ShowOrderAuditorDetailActivity.
        final int verifyStatus = isAgree ? 99 : 0;
        showProgressDialog();
        // Sends the decision for the order's Id through the approve endpoint. The order passed to
        // the callback is progress dialog, then list updates, then finish.
        mModel.agreeApprove(mTempStoreTransferVerifyItem.Id, content, verifyStatus, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                dismissProgressDialog();
                // Flag 45 is the flag ShowOrderApproveListFragment filters on, so its list reloads
                // without the decided order. Flag 11 reaches any subscriber that filters on that
                // value.
                RxBus.getInstance().post(new UpdateListAction(45));
                RxBus.getInstance().post(new UpdateListAction(11));
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure the message is shown and the activity stays open.
                msgToast(errorResult.getErrorMsg());
            }
        });
    }


    @Override
    protected void afterMVPBind() {
        // The first load runs here because onReload needs mModel, which is only usable after
        // binding.
        onReload(null);
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, OutApplyDetail outApplyDetail, int position) {
        ((TextView) holder.getView(R.id.tv)).setText(outApplyDetail.ProductNo);
    }

    @Override
    protected void initRightRvHead(View view) {

    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, OutApplyDetail data, int position) {
        // Binds the row's fields into the container in one step. The cost is then written into the
        // price cell explicitly.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, data);
        ((ClickChangeQuantityView) holder.getView(R.id.cv_price)).setText(data.Cost);
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    /**
     * Both editable cells are shown read-only here because this screen only reviews the order.
     */
    @Override
    protected void afterAutoConvertContent(ViewHolder holder, OutApplyDetail data, int position) {
        //只读显示,隐藏修改图标
        ((ClickChangeQuantityView) holder.getView(R.id.cv_price)).dismissChangeIcon();
        ((ClickChangeQuantityView) holder.getView(R.id.cv)).dismissChangeIcon();
    }

    @Override
    protected void afterInflaterMainHead(View view) {
        // The header cells reuse the editable quantity view, so their change icons are hidden and
        // only the labels ("成本", cost, and quantity) are set.
        ClickChangeQuantityView cv_price = view.findViewById(R.id.cv_price);
        cv_price.dismissChangeIcon();
        cv_price.setText("成本");

        ClickChangeQuantityView cv = view.findViewById(R.id.cv);
        cv.dismissChangeIcon();
        cv.setText(getStringByRes(R.string.quantity));
    }

    @Override
    protected void initLeftRvHead(View view) {
        ((TextView) view.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected List<OutApplyDetail> getRightRvList() {
        // Left and right lists return the same model list, so a product number and its fields stay
        // on the same row index.
        return mModel.getVerifyListFromServer();
    }

    @Override
    protected List<OutApplyDetail> getLeftRvList() {
        return mModel.getVerifyListFromServer();
    }

    @Override
    public void onReload(View view) {
        // Fetches the details by order Id. The callback ignores its argument and just refreshes,
        // so the rows shown are whatever getVerifyListFromServer holds after the fetch.
        mModel.getSelfPurchaseDetaiApproveFromServer(mTempStoreTransferVerifyItem.Id, new MVPApiListener<List<OutApplyDetail>>() {
            @Override
            public void onSuccess(List<OutApplyDetail> outAssemblyDetails) {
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
        // Guards the dialog with the same check initView uses for showing the action.
        if (checkCanAudit()) {
            mDialog.show();
        }
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        // Adds a Quantity total and a Cost total to the footer that needShowTotalCount enables.
        List<SingleStringMap> list = new ArrayList<>();
        list.add(getTotalQuantitySingleStringMap("Quantity"));
        list.add(getTotalPriceSingleStringMap("Cost", true));
        return list;
    }

    /**
     * Reads WfStatus but returns true in every case, so the action and dialog are always available
     * on this screen.
     */
    private boolean checkCanAudit() {
        final int wfStatus = mTempStoreTransferVerifyItem.WfStatus;
        return true;
    }

    /**
     * Starts this activity with the bean under the key initData reads. The bean must be an
     * OutApplyItem, because initData stores it into that type.
     */
    public static void jump(Parcelable bean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", bean);
        ActivityUtils.startActivity(bundle, ShowOrderApproveDetailActivity.class);
    }
}
