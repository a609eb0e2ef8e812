/*
 * Shows sales orders as a two-pane list: the left pane shows each order's Code, and the right pane
 * shows the same OutApplyItem with its fields bound automatically into a container view. The list
 * is fetched from the server once the MVP bind step has run, and again whenever an
 * UpdateListAction with the SHOWSALESITEMLIST flag arrives on RxBus. Tapping a row opens
 * ShowSalesDetailListActivity with the item and its header fields, long-pressing offers an
 * immediate delete, and the toolbar's right item opens CreateSalesApplyActivity.
 */
package com.seldetia.application.function.out.sales.outapply;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.bean.SingleStringMap;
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
 * 销售订单列表
 */
public class ShowSalesListActivity extends BaseListToolbarActivity<SalesPresenter, SalesModel, OutApplyItem, OutApplyItem> implements SalesContract.View {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Other screens post UpdateListAction to ask for a reload; only the SHOWSALESITEMLIST flag
        // triggers one here, so actions meant for other lists are ignored.
        RxBus.getInstance().toObservable(this,UpdateListAction.class)
                .subscribe(updateListAction -> {
                    if (updateListAction.getFlag() == UpdateListAction.SHOWSALESITEMLIST){
                        onReload(null);
                    }
                });
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // The first load is placed after the bind step rather than in onCreate, because onReload
        // calls mModel.
        onReload(null);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("销售订单列表");
        setRightItemText("建单");
        hideButtons();
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_salesitem_list;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, OutApplyItem data, int position) {
        holder.setText(R.id.tv, data.Code);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, OutApplyItem data, int position) {
        // The right row layout wraps a view with id container, and the item's values are bound
        // into it in one call instead of field by field.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, data);
    }

    @Override
    public void onContentItemClick(View v, RecyclerView.ViewHolder holder, int pos, final OutApplyItem item) {
        super.onContentItemClick(v, holder, pos, item);
        Bundle bundle = new Bundle();
        // The detail screen receives the tapped item under this key.
        bundle.putParcelable("parcelable_bean", item);

        // Each SingleStringMap pairs an OutApplyItem field name with the label shown beside it;
        // the left and right lists become the two columns of the detail header.
        ArrayList<SingleStringMap> left = new ArrayList<>();
        left.add(new SingleStringMap("Code", "申请单号"));
        left.add(new SingleStringMap("BillDate", "建单日期"));

        ArrayList<SingleStringMap> right = new ArrayList<>();
        right.add(new SingleStringMap("CompanyName", "公司名称"));
        right.add(new SingleStringMap("ServiceName", getStringByRes(R.string.service)));

        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, item, left, right);

        JumpUtil.GotoActivity(this, bundle, ShowSalesDetailListActivity.class);
    }

    @Override
    public boolean onContentItemLongClick(View v, RecyclerView.ViewHolder holder, int pos, final OutApplyItem item) {
        List<LongClickFunction> functions = new ArrayList<>();
        // Choosing delete sends the request at once, with no confirmation step, using the item's
        // Id. On success the server's message is toasted and refreshRecyclerView is called; on
        // failure only the error message is toasted.
        functions.add(new LongClickFunction(1, "删除",v1 ->
                mModel.delSalesItem(item.Id, new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult data) {
                        showToast(data.getOkMsg());
                        refreshRecyclerView();
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        showToast(errorResult.getErrorMsg());
                    }
                })));

        LongClickShowPop.showPopWindows(new LongClickShowPop(this, functions), v);
        // The popup is already shown, so the result of the base class decides whether the long
        // press counts as consumed.
        return super.onContentItemLongClick(v, holder, pos, item);
    }

    @Override
    protected void initLeftRvHead(View leftHeadView) {
        TextView tv = leftHeadView.findViewById(R.id.tv);
        tv.setText("销售订单号");
    }

    @Override
    protected void initRightRvHead(View rightHead) {

    }

    @Override
    public void showToast(String string) {
        msgToast(string);
    }

    @Override
    protected List<OutApplyItem> getLeftRvList() {
        // Both panes read the same model list, so left and right rows line up by index.
        return mModel.getOutApplyItemList();
    }

    @Override
    protected List<OutApplyItem> getRightRvList() {
        return mModel.getOutApplyItemList();
    }


    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        JumpUtil.GotoActivity(this, CreateSalesApplyActivity.class);
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        // The returned data is not used here, because the model keeps the fetched list and both
        // panes read it from there.
        mModel.getSalesItemListFromServer(new MVPApiListener<List<OutApplyItem>>() {
            @Override
            public void onSuccess(List<OutApplyItem> data) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                showToast(errorResult.getErrorMsg());
            }
        });
    }
}
