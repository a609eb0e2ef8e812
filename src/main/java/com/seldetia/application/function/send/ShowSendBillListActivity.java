/*
 * Lists delivery bills in two linked columns, the left showing each bill code and the right the
 * bill's bound fields plus a route link, both backed by the model's single shared list. onReload
 * asks the model to fetch with the current CourieredType and refreshes the view on success. The
 * filter dialog switches between all, unfinished and express modes, setting the global
 * ListShowModelManager mode and CourieredType; restart, first bind and a successful scan reset to
 * unfinished. Scanning a code posts a transfer request and then reloads.
 */
package com.seldetia.application.function.send;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.google.zxing.Result;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.base.manager.ListShowModelManager;
import com.seldetia.application.bean.SendBill;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.baidu.TrackShowDemo;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.SendBillDialog;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 送货单列表
 */
public class ShowSendBillListActivity extends BaseListToolbarActivity<SendPresenter, SendModel, SendBill, SendBill> implements SendContract.View {
    /**
     * Courier filter sent with every reload; only the express choice sets it, and every other path
     * resets it to null.
     */
    private String CourieredType;

    @Override
    protected boolean needCaptureView() {
        return true;
    }

    @Override
    protected boolean isScanBarCodeType() {
        return false;
    }

    @Override
    protected int getCaptureScanHeight() {
        return 250;
    }

    @Override
    protected float getCaptureViewHeight() {
        return 400;
    }

    /**
     * Empty because the first load waits for afterMVPBind, when mModel exists.
     */
    @Override
    protected void initData() {
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.page_title_delivery_note));
        setRightItemText(getString(R.string.receiving_goods));
        setRightItem2Text(getString(R.string.untreated));
        hideButtons();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen resets the filter and label to unfinished and reloads the list.
        CourieredType = null;
        setRightItem2Text(getString(R.string.untreated));
        ListShowModelManager.setNowListShowModel(ListShowModelManager.LISTSHOWMODE.UNFINISHED);
        onReload(null);
    }

    @Override
    protected void afterMVPBind() {
        // The first fetch happens here, since mModel is only available after binding.
        super.afterMVPBind();
        ListShowModelManager.setNowListShowModel(ListShowModelManager.LISTSHOWMODE.UNFINISHED);
        CourieredType = null;
        onReload(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .subscribe(action -> {
                    // Only the SHOWSENDBILLLIST flag reacts, and it resets the display mode alone;
                    // CourieredType and the right-item label keep their current values.
                    switch (action.getFlag()) {
                        case UpdateListAction.SHOWSENDBILLLIST:
                            ListShowModelManager.setNowListShowModel(ListShowModelManager.LISTSHOWMODE.UNFINISHED);
                            onReload(null);
                            break;
                    }
                });
    }

    @Override
    public List<SendBill> getLeftRvList() {
        // Both columns return the same list, so left and right rows line up by position.
        return mModel.getSendBillList();
    }

    @Override
    public List<SendBill> getRightRvList() {
        return mModel.getSendBillList();
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected void afterInflaterLeftHead(View leftRvHead) {
        leftRvHead.setTag("Code");
        ((TextView) leftRvHead.findViewById(R.id.tv)).setText("送货单号");
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder holder) {
        holder.getConvertView().setTag("Code");
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, SendBill bean, int position) {
        holder.setText(R.id.tv, bean.Code);
    }

    @Override
    public void initLeftRvHead(View leftRvHead) {
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.activity_send_list;
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, SendBill bean, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, bean);

        //送货路线
        if (bean.BeginAddress != null && bean.EndAddress != null) {
            holder.setText(R.id.sendroute, getString(R.string.look));
            holder.setOnClickListener(R.id.sendroute,
                    (View view) -> {
                        // Removing backslashes turns an escaped value such as {\"lat\":1} into
                        // parseable JSON; a missing lat or lng reads as 0.0.
                        JSONObject object = JSON.parseObject(bean.BeginAddress.replace("\\", ""));
                        LatLng point = new LatLng(object.getDoubleValue("lat"), object.getDoubleValue("lng"));
                        TrackShowDemo.gotoTrackShowActivity(ShowSendBillListActivity.this, new LatLng[]{point});
                    });
        } else {
            holder.setText(R.id.sendroute, "");
            // The listener is cleared because holders are reused, and a previous bill's route
            // click would otherwise remain.
            holder.setOnClickListener(R.id.sendroute, null);
        }
    }

    @Override
    public void initRightRvHead(View rightRvHead) {
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, SendBill bean) {
        gotoDetail(bean);
    }

    private void gotoDetail(SendBill bean) {
        // Bills without a CompanyName do not open the detail page.
        if (TextUtils.isEmpty(bean.CompanyName))
            return;
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", bean);
        JumpUtil.GotoActivity(this, bundle,
                ShowSendBillPandectActivity.class);
    }

    @Override
    public void onReload(View view) {
        // The returned list is not used, because the model has already refilled the shared list
        // that the columns display.
        mModel.getSendBillListFromServer(CourieredType, new MVPApiListener<List<SendBill>>() {
            @Override
            public void onSuccess(List<SendBill> sendBillList) {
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
        showScan();
        hideZBarViewSwitchBtnAndChoiceLayout();
    }

    @Override
    protected void onRightItem2Click() {
        String tvShowText = (String) mTvRightItem2.getText();
        // The dialog returns 100 for all, 1 for unfinished and 3 for express with a courier
        // filter; any other code leaves the state unchanged but still reloads.
        new SendBillDialog(this, tvShowText, integer -> {
            switch (integer) {
                case 100:
                    setRightItem2Text(getString(R.string.all));
                    ListShowModelManager.setNowListShowModel(ListShowModelManager.LISTSHOWMODE.ALL);
                    CourieredType = null;
                    break;

                case 1:
                    setRightItem2Text(getString(R.string.untreated));
                    ListShowModelManager.setNowListShowModel(ListShowModelManager.LISTSHOWMODE.UNFINISHED);
                    CourieredType = null;
                    break;

                case 3:
                    setRightItem2Text(getString(R.string.express_bill));
                    CourieredType = "顺丰";
                    ListShowModelManager.setNowListShowModel(ListShowModelManager.LISTSHOWMODE.EXPRESS);
                    break;
            }
            onReload(null);
        }).show();
    }

    @Override
    protected void onPause() {
        // Scanning stops whenever the activity leaves the foreground.
        dismissScan();
        super.onPause();
    }

    @Override
    public void onGetDecodeResult(String result, Result rawResult, Bitmap barcode, float scaleFactor) {
        // The scanner closes before posting, so it is gone whether the request succeeds or fails.
        dismissScan();

        // The decoded text is sent unchanged as the bill Code.
        Parameter params = new Parameter().addParams("Code", result);
        Api.post("api/v2/StoreOut/SendItemFilterForApp/Transfer", params,
                new MVPApiListener<BaseSuccessResult>() {

                    @Override
                    public void onSuccess(BaseSuccessResult baseSuccessResult) {
                        // On success the filter resets to unfinished and the list reloads before
                        // the server's message is shown.
                        CourieredType = null;
                        setRightItem2Text(getString(R.string.untreated));
                        ListShowModelManager.setNowListShowModel(ListShowModelManager.LISTSHOWMODE.UNFINISHED);
                        onReload(null);
                        showSingleBtnDialog("取货成功", baseSuccessResult.getOkMsg(), "确认");
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        msgToast(errorResult.getErrorMsg());
                    }
                }, BaseSuccessResult.class);
    }
}
