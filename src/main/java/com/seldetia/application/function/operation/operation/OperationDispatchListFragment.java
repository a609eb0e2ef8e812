/*
 * Loads operation dispatch records from the server and shows them as two aligned lists: the left
 * list shows each record's Code and the right list shows the record's other fields. It also lets
 * the user scan a code to claim a dispatch. afterBind subscribes to bus events, reads an optional
 * bill code from the arguments and starts the first load. onReload refills the single shared list
 * that both sides read, passes the result to the GPS polling entity, and opens the detail screen
 * for a matching bill code once. A scan posts the decoded text to the transfer endpoint, then
 * broadcasts an update, reloads and shows a confirmation dialog.
 */
package com.seldetia.application.function.operation.operation;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.Result;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.OperationDispatch;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.service.PollingUploadGPSEntity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.ChangeModelAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OperationDispatchListFragment extends BaseListFragment<BasePresenter, BaseModel, OperationDispatch, OperationDispatch> {
    /**
     * A one-shot bill code from the fragment arguments. It is cleared after the first successful
     * load whether or not a record matched, so later reloads never reopen the detail screen.
     */
    private String mTaskJumpBillCode;
    /**
     * Both the left and right lists read this one instance, which keeps their rows aligned by
     * position. onReload refills it in place with clear/addAll rather than replacing the
     * reference.
     */
    private List<OperationDispatch> mOperationDispatchList = new ArrayList<>();

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.activity_operation_dispatch_list;
    }

    @Override
    public void afterBind() {
        // When another screen posts an OPERATIONDISPATCH update, this list reloads.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(x -> x.getFlag() == UpdateListAction.OPERATIONDISPATCH)
                .subscribe(x -> onReload(null));
        // On a ChangeModelAction whose value is 99, the scanner switches to scan mode, becomes
        // visible and hides its switch button and choice layout.
        RxBus.getInstance().toObservable(this, ChangeModelAction.class)
                .filter(action -> action.value == 99)
                .subscribe(action -> {
                    mQRCodeView.changeScanMode(true);
                    showScan();
                    mQRCodeView.hideSwitchBtnAndChoiceLayout();
                });
        // Arguments are optional; without them mTaskJumpBillCode stays null and no automatic jump
        // happens.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTaskJumpBillCode = arguments.getString("bill_code");
        }

        // The first load runs after the bill code has been read, so the jump check in onSuccess
        // can see the code on this very first result.
        onReload(null);
    }

    @Override
    protected int getCaptureScanHeight() {
        return 250;
    }

    @Override
    protected float getCaptureViewHeight() {
        return 400;
    }

    @Override
    public List<OperationDispatch> getLeftRvList() {
        return mOperationDispatchList;
    }

    @Override
    public List<OperationDispatch> getRightRvList() {
        return mOperationDispatchList;
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    public void initLeftRvHead(View rvLeftHead) {
        ((TextView) rvLeftHead.findViewById(R.id.tv)).setText("跟台单号");
    }

    @Override
    public void initRightRvHead(View rvRightHead) {

    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OperationDispatch operationDispatch, int pos) {
        holder.setText(R.id.tv, operationDispatch.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OperationDispatch operationDispatch, int pos) {
        // Delegates to ViewUtil to fill the row's container view from the record's data.
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, operationDispatch);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int pos, OperationDispatch operationDispatch) {
        gotoDetail(operationDispatch);
    }

    /**
     * Passes the whole record as a Parcelable. The detail activity must read it under this same
     * key.
     */
    private void gotoDetail(OperationDispatch operationDispatch) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("OperationDispatch_BUNDLE_KEY", operationDispatch);
        JumpUtil.GotoActivity(OperationDispatchListFragment.this, bundle, ShowOperationDispatchDetailActivity.class);
    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean needShowCaptureView() {
        return true;
    }

    @Override
    public void onReload(View v) {
        super.onReload(v);
        // Only page 1 is requested, with MODULE_LIST_ROWS rows, so records past that page are not
        // shown.
        Api.getDataList(
                "api/v2/Operation/OperationForApp/GetTransferList",
                new Parameter().addParams("rows", CommonConstant.MODULE_LIST_ROWS).addParams("page", 1),
                new MVPApiListener<List<OperationDispatch>>() {

                    @Override
                    public void onSuccess(final List<OperationDispatch> t) {
                        mOperationDispatchList.clear();
                        mOperationDispatchList.addAll(t);
                        // The freshly loaded list goes to the GPS polling entity so it works from
                        // the same records the screen shows.
                        PollingUploadGPSEntity.updateOperationDispatchPollingEntity(t);
                        refreshRecyclerView();
                        // Example: if bill_code is "B2" and the codes returned are "B1", "B2",
                        // then "B2" opens its detail and the loop stops at the first match. The
                        // code is then cleared either way.
                        if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
                            for (int i = 0; i < t.size(); i++) {
                                OperationDispatch operationDispatch = t.get(i);
                                if (TextUtils.equals(mTaskJumpBillCode, operationDispatch.Code)) {
                                    gotoDetail(operationDispatch);
                                    break;
                                }
                            }
                            mTaskJumpBillCode = null;
                        }
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        msgToast(errorResult.getErrorMsg());
                    }
                },
                OperationDispatch.class);
    }

    @Override
    public void onGetDecodeResult(String content, Result result, Bitmap codeBitmap, float scale) {
        super.onGetDecodeResult(content, result, codeBitmap, scale);
        // The scanner is closed first, and the decoded text is then submitted as the dispatch
        // code.
        dismissScan();
        operationTransfer(content);
    }

    private void operationTransfer(String code) {
        Api.post(
                "api/v2/Operation/OperationForApp/Transfer",
                new Parameter().addParams("code", code),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult baseSuccessResult) {
                        // The show-operation list is told to refresh before this list reloads,
                        // because a successful transfer changes both lists.
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWOPEATIONLIST));
                        onReload(null);
                        new MaterialDialog.Builder(getActivity())
                                .title("取货成功")
                                .content(baseSuccessResult.getOkMsg())
                                .negativeText("确认")
                                .show();
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        msgToast(errorResult.getErrorMsg());
                    }
                },
                BaseSuccessResult.class);
    }
}
