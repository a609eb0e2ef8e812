/*
 * Shows the orders of one temp-sales bill in two linked lists, product numbers on the left and
 * bound order fields on the right, and lets the user approve the bill. afterMVPBind gives the bill
 * from the intent extra to the presenter, copies its WfStatus and requests the orders. The
 * operation type "WFSTATUS_EXECUTE" is sent only in the execute state. initView uses the status to
 * show the center button for client verification, the right button for execution, and neither
 * button otherwise. Each approval asks for confirmation and calls the presenter. On success it
 * posts a SHOWTEMPSALESLIST update so the list screen reloads, then finishes.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.bean.Order;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 申请单具体订单
 * 包含确认审核、执行审核
 *
 */
public class ShowTempSalesOrderListActivity extends BaseListToolbarActivity<VerificationPresenter, VerificationModel,
        Order, Order> implements VerificationContract.View
{

    /**
     * Starts as client verification until afterMVPBind copies the bill's WfStatus. initView's
     * switch reads whatever value the field holds when it runs.
     */
    public int wfStatus = TempSales.WFSTATUS_CLIENT_VERIFICATE;

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        TempSales mTempSales = getIntent().getParcelableExtra("parcelable_bean");
        mPresenter.initTempSales(mTempSales);
        wfStatus = mPresenter.getTempSales().WfStatus;

        if (wfStatus == TempSales.WFSTATUS_EXECUTE) {
            // Any status other than execute sends a null operation type.
            mPresenter.getTempSalesOrderListFromServer(-1, "WFSTATUS_EXECUTE");
        }else {
            mPresenter.getTempSalesOrderListFromServer(-1,null);
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.bill_detail));

        // Both buttons carry the same label, and the switch below decides which one stays visible.
        setCenterBtnText(getString(R.string.examine));
        setRightBtnText(getString(R.string.examine));

        switch (wfStatus) {
            case TempSales.WFSTATUS_CLIENT_VERIFICATE:
                setRightBtnVisibility(View.GONE);
                break;
            case TempSales.WFSTATUS_EXECUTE:
                setCenterBtnVisibility(View.GONE);
                break;
            default:
                hideButtons();
                break;
        }
    }

    @Override
    public void setLoadStatus(int loadStatus) {

    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_tempsalesorder_list;
    }

    @Override
    protected List<Order> getRightRvList() {
        // Both sides read the same presenter list, so row i on the left and row i on the right
        // describe the same order.
        return mPresenter.getTempSalesOrderList();
    }

    @Override
    protected List<Order> getLeftRvList() {
        return mPresenter.getTempSalesOrderList();
    }

    @Override
    protected void initRightRvHead(View headView) {

    }

    @Override
    protected void initLeftRvHead(View headView)
    {
        TextView mTvProductNo = headView.findViewById(R.id.tv);
        mTvProductNo.setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, Order item, int position) {
        holder.setText(R.id.tv, item.ProductNo);
    }

    @Override
    protected void afterAutoConvertLeft(ViewHolder holder, Order item, int position) {
        // Type may come as a digit code or as its Chinese name, so both spellings share a color.
        // Any other value leaves the text color untouched.
        super.afterAutoConvertLeft(holder, item, position);
        //类型 1:选择；2:替换；3:另增
        switch (item.Type) {
            case "1":
            case "选择":
                holder.setTextColor(R.id.tv, Color.RED);
                break;
            case "2":
            case "替换":
                holder.setTextColor(R.id.tv, Color.BLUE);
                break;
            case "3":
            case "另增":
                holder.setTextColor(R.id.tv, Color.GREEN);
                break;
        }
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, Order item, int position) {
        //自动绑定数据到对应 view
        ViewUtil.viewAutoBindData(holder.getConvertView(),R.id.container,item);

        //系统核算价
        if (item.SysPrice != null && item.Price != null) {
            // The price cell turns red when Price differs from SysPrice and black when they are
            // equal. If either value is null, the color is not set here.
            if (!item.SysPrice.equals(item.Price)) {
                //有更改
                holder.setTextColor(R.id.tv11, getResources().getColor(R.color.red));
            }else {
                holder.setTextColor(R.id.tv11, getResources().getColor(R.color.black));
            }
        }
    }

    @Override
    public void showToast(String msg) {
        // Failures also close the progress dialog opened by an approval.
        dismissProgressDialog();
        msgToast(msg);
    }

    @Override
    public void getTempSalesOrderListFromServerSuccess() {
        refreshRecyclerView();
    }

    @Override
    public void completeTempSalesSuccess() {
        dismissProgressDialog();
        // The posted update makes the list fragment reset and reload, and finish returns to it.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSALESLIST));
        finish();
    }

    @Override
    public void executeTempSalesSuccess() {
        dismissProgressDialog();
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSALESLIST));
        finish();
    }

    @Override
    public void onCenterBtnClick(View view) {
        showConfirmDialog("确认审核", "确认审核该单据？", (dialog, which) -> {
            showProgressDialog();
            // Approves with COMPLETETYPE_AGREE, using the Id of the bill given to the presenter in
            // afterMVPBind.
            mPresenter.completeTempSales(mPresenter.getTempSales().Id,VerificationModel.COMPLETETYPE_AGREE);
        });
    }

    @Override
    public void onRightBtnClick(View view) {
        showConfirmDialog("确认审核", "确认审核该单据？", (dialog, which) -> {
            showProgressDialog();
            // Execution approval sends only the bill Id and has no opinion argument.
            mPresenter.executeTempSales(mPresenter.getTempSales().Id);
        });
    }
}
