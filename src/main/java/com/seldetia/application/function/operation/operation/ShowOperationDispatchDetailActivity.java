/*
 * Shows the detail rows of one dispatch record passed in through the intent, and lets the user
 * confirm a delivery by scanning a code. The dispatch's Id is used by the detail request made once
 * the presenter is bound, by the ReTransfer request made after each scan, and by the code-screen
 * jump, so the intent extra must be present. Both lists read the same dispatchDetailList, which
 * each reload refills in place. A successful ReTransfer posts list-update events over RxBus so
 * other list screens reload.
 */
package com.seldetia.application.function.operation.operation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import cn.itguy.zxingportrait.CaptureActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.Result;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.DispatchDetail;
import com.seldetia.application.bean.OperationDispatch;
import com.seldetia.application.function.scan.ShowCodeActivity;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowOperationDispatchDetailActivity extends BaseListToolbarActivity<BasePresenter, BaseModel, DispatchDetail, DispatchDetail> {
    private OperationDispatch operationDispatch;
    /**
     * Shared by the left and right lists and never reassigned, so both adapters keep seeing the
     * rows that each reload puts into it.
     */
    private List<DispatchDetail> dispatchDetailList = new ArrayList<>();

    @Override
    protected boolean needCaptureView() {
        // Returning true turns on the base class's capture view for this screen.
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        operationDispatch = getIntent().getParcelableExtra("OperationDispatch_BUNDLE_KEY");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("配送明细");
        setRightItemText("代收");
        setRightItem2Text("送货");
        hideButtons();
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // The first load reuses the reload path, run as soon as the presenter is bound.
        onReload(null);
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_operation_dispathcdetail_list;
    }

    @Override
    protected void initRightRvHead(View headView) {
    }

    @Override
    protected List<DispatchDetail> getRightRvList() {
        return dispatchDetailList;
    }

    @Override
    protected List<DispatchDetail> getLeftRvList() {
        return dispatchDetailList;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, DispatchDetail dispatchDetail, int pos) {
        holder.setText(R.id.tv, dispatchDetail.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, DispatchDetail dispatchDetail, int pos) {
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, dispatchDetail);
    }

    @Override
    protected void initLeftRvHead(View headView) {
        TextView tv = (TextView) headView.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void onRightItem2Click() {
        super.onRightItem2Click();
        // Passes this dispatch's Id to ShowCodeActivity.
        ShowCodeActivity.commonJump(this, operationDispatch.Id, true);
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        // Request code 4 is never checked on return, because onActivityResult treats any returned
        // data as a scanned code.
        startActivityForResult(new Intent(this, CaptureActivity.class), 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without data there is no code to send, so the scan is dropped.
        if (data == null) {
            return;
        }
        // Routing the trimmed text through onGetDecodeResult gives it the same path as other
        // decode results; only the first argument is used there.
        onGetDecodeResult(data.getStringExtra("RESUTL_BUNLDE_KEY").trim(), null, null, 0);
    }

    @Override
    public void onGetDecodeResult(String result, Result result2, Bitmap barcode, float scaleFactor) {
        // The progress dialog is closed on success, and on failure by msgToast, which also shows
        // the toast.
        showProgressDialog();
        ReTransfer(result);
    }

    /**
     * Sends the scanned code together with the dispatch Id. On success it closes the scan view and
     * the progress dialog, asks the operation and dispatch lists to reload, and shows the server's
     * OK message in a dialog.
     */
    private void ReTransfer(String result) {
        Api.post("api/v2/Operation/OperationForApp/ReTransfer", new Parameter()
                .addParams("code", result)
                .addParams("id", operationDispatch.Id), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult data) {
                dismissScan();
                dismissProgressDialog();
                // ShowOperationListFragment reloads when it receives this flag.
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWOPEATIONLIST));
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.OPERATIONDISPATCH));
                new MaterialDialog.Builder(ShowOperationDispatchDetailActivity.this)
                        .title("送货完成")
                        .content(data.getOkMsg())
                        .negativeText("确认")
                        .show();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void onReload(View reloadView) {
        super.onReload(reloadView);
        Parameter parameter = new Parameter();
        // Both parameters carry the same dispatch Id.
        parameter.addParams("distributionTransferId", operationDispatch.Id)
                .addParams("Id", operationDispatch.Id);
        Api.getDataList("api/v2/Operation/OperationForApp/GetTransferDetail", parameter, new MVPApiListener<List<DispatchDetail>>() {
            @Override
            public void onSuccess(List<DispatchDetail> data) {
                // Clearing and refilling keeps the shared list instance. A failed request skips
                // this, so the previous rows stay on screen.
                dispatchDetailList.clear();
                dispatchDetailList.addAll(data);
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, DispatchDetail.class);

    }
}
