/*
 * Shows a two-column list of ChestDepartmentBean records fetched from the GetTempStoreOutApplyList
 * endpoint, with each record's Code in the left column and the rest of the bean bound into the
 * right row layout. Both columns read the same receiveInvoiceList, and onReload replaces its
 * contents on each successful response before asking the base class to refresh. afterMVPBind loads
 * once and subscribes to UpdateListAction events with flag 50 so they trigger a reload. Tapping a
 * row opens ChestDepartmentDetailActivity with the record's Id as the "id" extra.
 */
package com.seldetia.application.function.out.chestdepartment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.base.manager.ListShowModelManager;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.out.ChestDepartmentBean;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChestDepartmentActivity extends BaseListToolbarActivity<BasePresenter, BaseModel,ChestDepartmentBean, ChestDepartmentBean> {

    /**
     * Single backing list for both columns; in this class it is only cleared and refilled, never
     * reassigned, so the reference handed to the base class stays the one that is updated.
     */
    private List<ChestDepartmentBean> receiveInvoiceList = new ArrayList<>();
    /**
     * Returns the same instance as getRightRvList, so row i in the left column and row i in the
     * right column come from the same bean.
     */
    @Override
    public List<ChestDepartmentBean> getLeftRvList() {
        return receiveInvoiceList;
    }

    @Override
    public List<ChestDepartmentBean> getRightRvList() {
        return receiveInvoiceList;
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    public void initLeftRvHead(View headView) {
        ((TextView) headView.findViewById(R.id.tv)).setText(getStringByRes(R.string.bill_code));
        // The tag string matches the bean field Code shown in this column; the same tag is also
        // put on the head view and on each row's text view.
        headView.findViewById(R.id.tv).setTag("Code");
    }

    @Override
    protected void afterInflaterLeftHead(View leftHead) {
        leftHead.setTag("Code");
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder h) {
        h.getView(R.id.tv).setTag("Code");
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, ChestDepartmentBean data, int position) {
        holder.setText(R.id.tv,data.Code);
        // The tag is set again each time a row is bound, not only when its holder is created.
        holder.getView(R.id.tv).setTag("Code");
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.activity_show_chest_department_list;
    }

    @Override
    public void initRightRvHead(View headView) {

    }

    @Override
    public void convertRightRvItem(ViewHolder holder, ChestDepartmentBean data, int position) {
        // No right-column field is set by hand; ViewUtil receives the whole bean together with the
        // row's container view.
        ViewUtil.viewAutoBindData(holder.getConvertView(),R.id.container,data);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int viewType, ChestDepartmentBean data) {
        Intent intent = new Intent(this,ChestDepartmentDetailActivity.class);
        // ChestDepartmentDetailActivity reads this key with a default of 0, so the key must stay
        // "id" or the detail request goes out with itemId 0.
        intent.putExtra("id",data.Id);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onReload(View view) {
        // Always requests the first page only, sized by CommonConstant.MODULE_LIST_ROWS; the view
        // argument is not read, so afterMVPBind and the event handler pass null.
        Parameter parameter = new Parameter();
        parameter.addParams("page",1);
        parameter.addParams("rows",CommonConstant.MODULE_LIST_ROWS);
        ListShowModelManager.setNowListShowModel(ListShowModelManager.LISTSHOWMODE.UNFINISHED);
        Api.getDataList("api/APII/TJXKHospital/GetTempStoreOutApplyList", parameter, new MVPApiListener<List<ChestDepartmentBean>>() {
            @Override
            public void onSuccess(List<ChestDepartmentBean> data) {
                // Clearing before adding replaces the rows rather than appending, so repeated
                // reloads do not duplicate them; on failure the old rows stay and only a toast is
                // shown.
                receiveInvoiceList.clear();
                receiveInvoiceList.addAll(data);
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        },ChestDepartmentBean.class);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("医院订单");
        hideButtons();
        ListShowModelManager.setNowListShowModel(ListShowModelManager.LISTSHOWMODE.UNFINISHED);
    }

    @Override
    protected void afterMVPBind() {
        // Subscribing before the first load means any flag-50 UpdateListAction posted after this
        // point reloads page one; events with any other flag are dropped by the filter.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(updateListAction -> updateListAction.getFlag() == 50)
                .subscribe(updateListAction -> onReload(null));
        onReload(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, handing the backing list to RecycleUtils once the screen is
        // being torn down.
        RecycleUtils.recycleCollection(receiveInvoiceList);
    }
}
