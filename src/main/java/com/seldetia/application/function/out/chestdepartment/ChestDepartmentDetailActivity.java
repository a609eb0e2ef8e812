/*
 * Shows the ChestDepartmentDetailBean rows for one record, chosen by the integer "id" extra read
 * in initData, in two columns: StoreOutApplyItemCodeZX on the left and the rest of the bean bound
 * into the right layout. onReload sends that id as itemId to GetZXStoreOutInfo and replaces
 * mReceiveInvoiceList on success; afterMVPBind loads once and reloads on flag-50 UpdateListAction
 * events. The left button posts the same id to SynchronousToHis and only toasts the reply, and the
 * second right toolbar item opens ChestDepartmentDetailListActivity with the id.
 */
package com.seldetia.application.function.out.chestdepartment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.manager.ListShowModelManager;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.out.ChestDepartmentDetailBean;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChestDepartmentDetailActivity extends BaseDetailListToolbarActivity<BasePresenter, BaseModel, ChestDepartmentDetailBean, ChestDepartmentDetailBean> {

    /**
     * Shared by both columns and only cleared and refilled, so the base class keeps one stable
     * reference and row i matches on both sides.
     */
    private List<ChestDepartmentDetailBean> mReceiveInvoiceList = new ArrayList<>();

    /**
     * Set in initData and reused by onReload, the sync request and the navigation to the item
     * list; when the extra is missing it is 0 and every request goes out with itemId 0.
     */
    private int mId;

    @Override
    protected void initData() {
        mId = getIntent().getIntExtra("id", 0);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("致新出库单");
        // Each screen in this package sets UNFINISHED here and again before its requests, so the
        // mode is set afresh whenever this screen loads or syncs.
        ListShowModelManager.setNowListShowModel(ListShowModelManager.LISTSHOWMODE.UNFINISHED);
        setRightItem2Text("明细");
        setLeftBtnText("同步数据库");
        setCenterBtnVisibility(View.GONE);
        setRightBtnVisibility(View.GONE);
    }

    @Override
    protected void afterMVPBind() {
        // Registered before the first load; only events whose flag equals 50 trigger onReload, and
        // the view argument is passed as null because onReload does not read it.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(updateListAction -> updateListAction.getFlag() == 50)
                .subscribe(updateListAction -> onReload(null));
        onReload(null);
    }

    @Override
    public void onLeftBtnClick(View view) {
       // 同步数据库
        ListShowModelManager.setNowListShowModel(ListShowModelManager.LISTSHOWMODE.UNFINISHED);
        Parameter parameter = new Parameter();
        parameter.addParams("itemId",mId);

        // The sync call does not reload the list afterwards; the table changes only on a later
        // reload or a flag-50 event.
        Api.get("api/APII/TJXKHospital/SynchronousToHis", parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult data) {
                // Prefers getOkMsg and falls back to getMsg only when the ok message is null.
                if (data.getOkMsg()==null) {

                    msgToast(data.getMsg());
                }else {
                    msgToast(data.getOkMsg());
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        },BaseSuccessResult.class);
    }

    @Override
    public List<ChestDepartmentDetailBean> getLeftRvList() {
        return mReceiveInvoiceList;
    }

    @Override
    public List<ChestDepartmentDetailBean> getRightRvList() {
        return mReceiveInvoiceList;
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    public void initLeftRvHead(View headView) {

    }

    @Override
    protected void afterInflaterLeftHead(View leftHead) {
        // The header tag is the bean field name shown in this column, and the same string is put
        // on each row's convert view when its holder is created.
        leftHead.setTag("StoreOutApplyItemCodeZX");
        ((TextView)leftHead.findViewById(R.id.tv)).setText("医院单号");
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder h) {
        h.getConvertView().setTag("StoreOutApplyItemCodeZX");
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, ChestDepartmentDetailBean data, int position) {
        // Only the left text is set per bind; the row's tag was already set when its holder was
        // created.
        holder.setText(R.id.tv,data.StoreOutApplyItemCodeZX);
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.activity_show_chest_department_detail;
    }

    @Override
    public void initRightRvHead(View headView) {

    }

    @Override
    public void convertRightRvItem(ViewHolder holder, ChestDepartmentDetailBean data, int position) {
        // All right-column values come from ViewUtil binding the whole bean into the row's
        // container view.
        ViewUtil.viewAutoBindData(holder.getConvertView(),R.id.container,data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(mReceiveInvoiceList);
    }


    @Override
    protected void onRightItem2Click() {
        //跳转子产品页面
        Intent intent = new Intent(this,ChestDepartmentDetailListActivity.class);
        // Passes the same id under the "id" key, which ChestDepartmentDetailListActivity reads
        // with a default of 0.
        intent.putExtra("id",mId);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onReload(View view) {
        ListShowModelManager.setNowListShowModel(ListShowModelManager.LISTSHOWMODE.UNFINISHED);

        // Requests page one of MODULE_LIST_ROWS rows for itemId mId; no later page is asked for in
        // this screen.
        Api.getDataList("api/APII/TJXKHospital/GetZXStoreOutInfo", new Parameter()
                .addParams("page", 1)
                .addParams("rows", CommonConstant.MODULE_LIST_ROWS)
                .addParams("itemId", mId), new MVPApiListener<List<ChestDepartmentDetailBean>>() {
            @Override
            public void onSuccess(List<ChestDepartmentDetailBean> data) {
                // Clear then addAll replaces the shown rows, so reloads never duplicate them; on
                // failure the current rows stay and the error text is toasted.
                mReceiveInvoiceList.clear();
                mReceiveInvoiceList.addAll(data);
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, ChestDepartmentDetailBean.class);
    }
}
