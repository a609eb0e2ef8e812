/*
 * Shows the temp-sales verification records as a two-column list. The left column shows each
 * record's Code, and the right column binds the whole record into the row layout. The presenter
 * fills the list from the server in three cases: after MVP binding, on reload, and when an
 * UpdateListAction with the SHOWTEMPSALESLIST flag arrives. The success callbacks for loading,
 * deleting and executing redraw the rows. Tapping a row opens its detail screen, and long-pressing
 * it offers deletion. The toolbar plus icon opens the creation screen.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 核销记录页
 */
public class ShowTempSalesListActivity
        extends BaseListToolbarActivity<VerificationPresenter, VerificationModel, TempSales, TempSales>
        implements VerificationContract.View {

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // First fetch of the list; the result comes back through
        // getTempSalesApplyListFromServerSuccess, which redraws the rows.
        mPresenter.getTempSalesApplyListFromServer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Other screens can post an UpdateListAction to make this list re-fetch; actions with any
        // other flag are ignored here.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).subscribe(action -> {
            if (action.getFlag() == UpdateListAction.SHOWTEMPSALESLIST) {
                mPresenter.getTempSalesApplyListFromServer();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        showMainContentList(0);
        setTitle("暂存核销");
        setButtonsVisible(View.GONE);
        // The plus icon is the toolbar's right item; its click is handled in onRightItemClick,
        // which opens the creation screen.
        setRightItemPlusIcon(R.drawable.vector_drawable_plus_);
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.item_tempsaleslist;
    }

    @Override
    protected boolean needLoadingLayout() {
        return true;
    }

    @Override
    protected List<TempSales> getRightRvList() {
        return mPresenter.getTempSalesList();
    }

    @Override
    protected List<TempSales> getLeftRvList() {
        // Both columns are fed from the same presenter call, so row i on the left and row i on the
        // right describe the same record.
        return mPresenter.getTempSalesList();
    }

    @Override
    protected void initLeftRvHead(final View head) {
        ((TextView) head.findViewById(R.id.tv)).setText("核销订单号");
    }

    @Override
    protected void initRightRvHead(final View head) {
    }

    @Override
    protected void convertLeftRvItem(final ViewHolder holder, final TempSales tempSales, final int position) {
        // The left column shows only the record's Code, under the head text set in initLeftRvHead.
        holder.setText(R.id.tv, tempSales.Code);
    }

    @Override
    protected void convertRightRvItem(final ViewHolder holder, final TempSales tempSales, final int position) {
        // Fills the views inside the container from the record's fields; which views get filled
        // depends on ViewUtil's binding rules.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, tempSales);
    }

    @Override
    public void showToast(final String msg) {
        msgToast(msg);
    }

    @Override
    public void onContentItemClick(final View view, final RecyclerView.ViewHolder viewHolder, final int position, final TempSales data) {
        super.onContentItemClick(view, viewHolder, position, data);
        Bundle bundle = new Bundle();
        // The tapped record travels to the detail screen in the bundle under the key
        // "parcelable_bean".
        bundle.putParcelable("parcelable_bean", data);
        JumpUtil.GotoActivity(this, bundle, ShowTempSalesDetailListActivity.class);
    }

    @Override
    public boolean onContentItemLongClick(final View view, final RecyclerView.ViewHolder viewHolder, final int position, final TempSales tempSales) {
        List<LongClickFunction> longClickFus = new ArrayList<>();
        // The popup has a single entry with id 1; its click sends the record's Id to the presenter
        // for deletion.
        longClickFus.add(new LongClickFunction(1, "删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the delete succeeds, delectTempSalesSuccess redraws the list from the
                // presenter's data.
                mPresenter.delectTempSales(tempSales.Id);
            }
        }));
        LongClickShowPop.showPopWindows(new LongClickShowPop(this, longClickFus), view);
        // The popup is already shown at this point; the base class's return value decides whether
        // the long click counts as consumed.
        return super.onContentItemLongClick(view, viewHolder, position, tempSales);
    }

    @Override
    public void setLoadStatus(final int loadStatus) {
        setLoadLayoutStatus(loadStatus);
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        JumpUtil.GotoActivity(this, CreateVerificationActivity.class);
    }

    /**
     * This and the other empty callbacks belong to the shared verification contract and have
     * nothing to do on this screen.
     */
    @Override
    public void getListStaffPlusSuccess() {

    }

    @Override
    public void getListHospitalPersonOnlySuccess() {

    }

    @Override
    public void getListHospitalOnlySuccess() {

    }

    @Override
    public void getListServiceOnlySuccess() {

    }

    @Override
    public void getListCompanyOnlySuccess() {

    }

    @Override
    public void getListServiceStaffPlusSuccess() {

    }

    @Override
    public void getListSalesPropPlusSuccess() {

    }

    @Override
    public void getListSalesTypeSuccess() {

    }

    @Override
    public void getTempSalesApplyListFromServerSuccess() {
        // Redraws the rows from the presenter's list once the fetch has filled it.
        refreshRecyclerView();
    }

    @Override
    public void getTempSalesApplyDetailListFromServerSuccess() {

    }

    @Override
    public void getTempSalesOrderListFromServerSuccess() {

    }

    @Override
    public void editTempSalesApplySuccess() {

    }

    @Override
    public void delectTempSalesSuccess() {
        // Only redraws and does not fetch again, so the rows reflect whatever list the presenter
        // holds after the delete.
        refreshRecyclerView();
    }

    @Override
    public void delectTempSalesDetailSuccess() {

    }

    @Override
    public void submitTempSalesApplySuccess() {

    }

    @Override
    public void completeTempSalesSuccess() {

    }

    @Override
    public void createSalesApplyItemSuccess() {

    }

    @Override
    public void createSalesApplyDetailSuccess() {

    }

    @Override
    public void executeTempSalesSuccess() {
        // Redraws the rows after an execute succeeds.
        refreshRecyclerView();
    }

    @Override
    public void searchUsedTempStoreListFromServerSuccess() {

    }

    @Override
    public void onReload(final View view) {
        super.onReload(view);
        // The reload action on the loading layout fetches the list again from the server.
        mPresenter.getTempSalesApplyListFromServer();
    }

}
