/*
 * Shows receive-invoice records fetched from an endpoint for unfinished items, with the same
 * records in two columns: the left shows only each Code and the right auto-binds the other fields.
 * The list loads once after MVP binding and again whenever an RxBus UpdateListAction carrying the
 * INVOICENONEFINISHLIST flag arrives. An optional "bill_code" intent extra makes the first
 * successful load open the detail screen of the record with that Code. Tapping a row opens the
 * same detail screen.
 */
package com.seldetia.application.function.invoice.invoicenumber;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.base.manager.ListShowModelManager;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.ReceiveInvoice;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowReceiveInvoiceNoneFinishListActivity extends BaseListToolbarActivity<BasePresenter, BaseModel, ReceiveInvoice, ReceiveInvoice> {
    /**
     * Backs both columns through getLeftRvList and getRightRvList. onSuccess clears and refills
     * this same instance, so both adapters keep seeing current data.
     */
    private List<ReceiveInvoice> receiveInvoiceList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets other screens ask for a refresh. Any other flag is ignored.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .subscribe(updateListAction -> {
                    switch (updateListAction.getFlag()) {
                        case UpdateListAction.INVOICENONEFINISHLIST:
                            onReload(null);
                            break;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(receiveInvoiceList);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("待抄发票收款单");
        hideButtons();
        // onReload sets this shared mode again before each request, so the mode is current at
        // fetch time even if another screen changed it.
        ListShowModelManager.setNowListShowModel(ListShowModelManager.LISTSHOWMODE.UNFINISHED);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void afterMVPBind() {
        Intent intent = getIntent();
        if (intent != null) {
            // Stored before the first onReload so that the first successful response can look for
            // a matching record.
            mTaskJumpBillCode = intent.getStringExtra("bill_code");
        }
        onReload(null);
    }

    @Override
    public List<ReceiveInvoice> getLeftRvList() {
        return receiveInvoiceList;
    }

    @Override
    public List<ReceiveInvoice> getRightRvList() {
        return receiveInvoiceList;
    }

    @Override
    public void initLeftRvHead(View leftRvHead) {

    }

    @Override
    protected void afterInflaterLeftHead(View headView) {
        headView.setTag("Code");
        TextView tv = (TextView) headView.findViewById(R.id.tv);
        tv.setText("收款单号");
    }

    @Override
    public void initRightRvHead(View rightRvHead) {

    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder viewHolder) {
        viewHolder.getConvertView().setTag("Code");
    }

    /**
     * Used only once: onSuccess sets it to null after its search, whether or not a record matched,
     * so later reloads do not reopen a detail screen.
     */
    private String mTaskJumpBillCode;

    @Override
    public void convertLeftRvItem(ViewHolder viewHolder, ReceiveInvoice data, int position) {
        viewHolder.setText(R.id.tv, data.Code);


    }

    @Override
    public void convertRightRvItem(ViewHolder viewHolder, ReceiveInvoice data, int position) {
        // Fills the views inside R.id.container from the record's fields, which is why no
        // right-column header or per-field code is needed here.
        ViewUtil.viewAutoBindData(viewHolder.getConvertView(), R.id.container, data);
    }

    @Override
    public void onContentItemClick(View v, RecyclerView.ViewHolder holder, int position, ReceiveInvoice data) {
        gotoDetail(data);
    }

    private void gotoDetail(ReceiveInvoice data) {
        Bundle bundle = new Bundle();
        // The tapped record is passed whole as a Parcelable, not by Code, so the detail screen
        // needs no further lookup.
        bundle.putParcelable("ShowReceiveInvoiceActivity_BUNDLE_KEY", data);
        JumpUtil.GotoActivity(this, bundle, ShowReceiveInvoiceActivity.class);
    }

    @Override
    public void onReload(View view) {
        Parameter parameter = new Parameter();
        // Always requests page 1 with MODULE_LIST_ROWS rows. A reload replaces the list rather
        // than appending, so only that first page is ever shown.
        parameter.addParams("page", 1);//第一页
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        ListShowModelManager.setNowListShowModel(ListShowModelManager.LISTSHOWMODE.UNFINISHED);
        Api.getDataList("api/v2/Finance/NewReceiveInvoiceForApp/GetNewReceiveInvoiceNoneFinish/", parameter, new MVPApiListener<List<ReceiveInvoice>>() {

            @Override
            public void onSuccess(List<ReceiveInvoice> data) {
                // Clears before refilling so the response replaces the old records instead of
                // being added to them, then refreshes both columns.
                receiveInvoiceList.clear();
                receiveInvoiceList.addAll(data);
                refreshRecyclerView();

                if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
                    // With bill_code "A1", the first record whose Code equals "A1" is opened and
                    // the search stops. TextUtils.equals also tolerates a null Code.
                    for (ReceiveInvoice item : data) {
                        if (TextUtils.equals(item.Code, mTaskJumpBillCode)) {
                            gotoDetail(item);
                            break;
                        }
                    }
                    mTaskJumpBillCode = null;
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure the previous records stay on screen and only the error message is
                // shown.
                msgToast(errorResult.getErrorMsg());

            }
        }, ReceiveInvoice.class);
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.activity_show_receiveinvoice_nonefinish_list;
    }


}
