/*
 * Lists ChestDepartmentDetailListBean rows for one record, picked by the integer "id" extra that
 * initData stores in mId. onReload sends that id as itemId with page 1 and MODULE_LIST_ROWS to
 * GetApplyDetails and, on success, swaps the contents of mReceiveInvoiceList, which backs both
 * columns, then refreshes. afterMVPBind loads once and reloads on each flag-50 UpdateListAction.
 * The left column shows HospitalProducerName, the rest of each bean is bound into the right
 * layout, and the action buttons are hidden.
 */
package com.seldetia.application.function.out.chestdepartment;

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
import com.seldetia.application.bean.out.ChestDepartmentDetailListBean;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChestDepartmentDetailListActivity extends BaseListToolbarActivity<BasePresenter, BaseModel, ChestDepartmentDetailListBean, ChestDepartmentDetailListBean> {

    /**
     * One list for both columns, so position i shows the same bean on each side; it is cleared and
     * refilled but never replaced.
     */
    private List<ChestDepartmentDetailListBean> mReceiveInvoiceList = new ArrayList<>();

    /**
     * Holds 0 when the intent carries no "id" extra; the request still goes out with itemId 0 in
     * that case.
     */
    private int mId;

    @Override
    protected void initData() {
        mId = getIntent().getIntExtra("id", 0);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("医院订单明细");
        hideButtons();
        ListShowModelManager.setNowListShowModel(ListShowModelManager.LISTSHOWMODE.UNFINISHED);
    }

    @Override
    protected void afterMVPBind() {
        // Subscribed before the first load, so a flag-50 event posted while this screen is open
        // triggers another fetch of page one; other flags are filtered out.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(updateListAction -> updateListAction.getFlag() == 50)
                .subscribe(updateListAction -> onReload(null));
        onReload(null);
    }

    @Override
    public List<ChestDepartmentDetailListBean> getLeftRvList() {
        return mReceiveInvoiceList;
    }

    @Override
    public List<ChestDepartmentDetailListBean> getRightRvList() {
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
        // The tag equals the bean field shown in the left column; rows receive the same tag when
        // their holder is created.
        leftHead.setTag("HospitalProducerName");
        ((TextView)leftHead.findViewById(R.id.tv)).setText("厂家");
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder h) {
        h.getConvertView().setTag("HospitalProducerName");
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, ChestDepartmentDetailListBean data, int position) {
        // Only the text is set per bind; the tag stays from holder creation.
        holder.setText(R.id.tv,data.HospitalProducerName);
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.activity_show_chest_department_detail_list;
    }

    @Override
    public void initRightRvHead(View headView) {

    }

    @Override
    public void convertRightRvItem(ViewHolder holder, ChestDepartmentDetailListBean data, int position) {
        // Right cells get their values from ViewUtil binding the whole bean into the row's
        // container view.
        ViewUtil.viewAutoBindData(holder.getConvertView(),R.id.container,data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(mReceiveInvoiceList);
    }

    @Override
    public void onReload(View view) {
        // Only page 1 is requested; no later page is asked for in this screen.
        Parameter parameter = new Parameter();
        parameter.addParams("page", 1);
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        parameter.addParams("itemId",mId);
        ListShowModelManager.setNowListShowModel(ListShowModelManager.LISTSHOWMODE.UNFINISHED);

        Api.getDataList("api/APII/TJXKHospital/GetApplyDetails", parameter, new MVPApiListener<List<ChestDepartmentDetailListBean>>() {
            @Override
            public void onSuccess(List<ChestDepartmentDetailListBean> data) {
                // Replacing rather than appending keeps repeated reloads from duplicating rows; on
                // failure the current rows stay and the error message is toasted.
                mReceiveInvoiceList.clear();
                mReceiveInvoiceList.addAll(data);
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, ChestDepartmentDetailListBean.class);
    }
}
