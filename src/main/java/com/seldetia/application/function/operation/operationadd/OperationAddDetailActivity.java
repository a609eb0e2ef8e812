/*
 * Shows the detail lines of one outbound item, identified by operation_detail_id, and lets the
 * user delete a line, add lines on another screen, save edited quantities, and submit or cancel
 * the item. afterMVPBind reads the intent extras into fields shared by every handler, then
 * onReload asks the presenter to fetch the lines. Both list columns read the same presenter list,
 * so a refresh redraws them together. Status decides in initView which buttons show and in
 * onLeftBtnClick which endpoint the left button calls. Results go out on RxBus so other screens
 * reload.
 */
package com.seldetia.application.function.operation.operationadd;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.OperationApply;
import com.seldetia.application.bean.OperationAtStageTemplateDetail;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.parameters.CreateOperationApplyDetailParameter;
import com.seldetia.application.bean.parameters.OperationAtStageUpdate;
import com.seldetia.application.function.operation.operationapply.OperationApplyContract;
import com.seldetia.application.function.operation.operationapply.OperationApplyModel;
import com.seldetia.application.function.operation.operationapply.OperationApplyPresenter;
import com.seldetia.application.function.operation.operationapply.ShowOperationLocationDialog;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.common.ValidUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Both column type parameters are OperationAtStageTemplateDetail, because the left and right
 * columns show two views of the same rows.
 */
public class OperationAddDetailActivity extends BaseDetailListToolbarActivity<OperationApplyPresenter,
        OperationApplyModel, OperationAtStageTemplateDetail, OperationAtStageTemplateDetail>
        implements OperationApplyContract.View , AdapterView.OnItemSelectedListener {
    /**
     * Intent extra key for jump_type. When the extra is absent, afterMVPBind falls back to
     * TYPE_CREATE_APPLYITEM.
     */
    public static final String JUMP_TYPE_KEY = "JUMP_TYPE_KEY";
    public static final int TYPE_CREATE_APPLYITEM = 1;
    //展示申请单&修改申请单
    public static final int TYPE_SHOW_AND_UPDATE_APPLYDETAIL = 2;
    int type;
    /**
     * Starts as TYPE_CREATE_APPLYITEM and is overwritten from the intent in afterMVPBind.
     */
    public int jump_type = TYPE_CREATE_APPLYITEM;
    /**
     * Parcelable from the intent under BUNDLE_KEY. It is handed to the presenter, and its
     * CompanyId and ServiceId are forwarded when the add-lines screen opens.
     */
    private OperationApply operationApply;
    /**
     * Id of the outbound item, or 0 when the extra is missing. It is sent as operationOutItemId on
     * submit and cancel, and it is the key for every reload.
     */
    private int operation_detail_id;
    /**
     * Compared only with "0" and "99": it picks the visible buttons and which call the left button
     * makes.
     */
    private String Status;

    private ShowOperationLocationDialog showLocationDialog;
    /**
     * The list fragment uses this same key when it opens a detail screen.
     */
    public static final String BUNDLE_KEY = "BUNDLE_KEY";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reloads the lines whenever any screen posts SHOWOPERATIONAPPLYDETAILLIST, including this
        // screen's own submit and cancel callbacks. The subscription is tied to this activity
        // through the first argument.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .subscribe(action -> {
                    if (action.getFlag() == UpdateListAction.SHOWOPERATIONAPPLYDETAILLIST) {
                        onReload(null);
                    }
                });
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // All extras are read before the presenter is initialised and before the first reload,
        // because onReload depends on operation_detail_id.
        jump_type = getIntent().getIntExtra(JUMP_TYPE_KEY, TYPE_CREATE_APPLYITEM);
        operationApply = getIntent().getParcelableExtra(BUNDLE_KEY);
        operation_detail_id=getIntent().getIntExtra("operation_detail_id",0);
        Status=getIntent().getStringExtra("Status");
        mPresenter.initOperationApply(operationApply);
        // First fetch of the lines for operation_detail_id.
        onReload(null);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("出库明细");
        setRightItemText("添加明细");
        mCenterButton.setVisibility(View.GONE);
        mRightButton.setVisibility(View.GONE);
        // initView depends on Status having been read from the intent already. With "99" the left
        // button and right item are hidden; with "0" the left button submits and lines can be
        // added; any other value turns the left button into cancel.
        if(Status.equals("99")){
            mLeftButton.setVisibility(View.GONE);
            mTvRightItem.setVisibility(View.GONE);
        }else if(Status.equals("0")){
            setLeftBtnText("提交");
            mTvRightItem.setVisibility(View.VISIBLE);

        }else {
            setLeftBtnText("撤销");
            mTvRightItem.setVisibility(View.GONE);
        }
        // Broadcasts a FinishAction with the CREATE_OPERATIONAPPLY flag to any RxBus subscriber
        // for it.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_OPERATIONAPPLY));
    }


    @Override
    protected void convertLeftRvItem(ViewHolder holder, OperationAtStageTemplateDetail item, int position) {
        // Left column shows only ProductNo. The remaining fields go in the right column.
        holder.setText(R.id.tv,item.ProductNo);

    }


    /**
     * Opens a popup with one delete entry for the pressed row. The row's Id is sent as
     * operationOutDetailsId. The return value still comes from the superclass, so the popup does
     * not change long-click handling.
     */
    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i, OperationAtStageTemplateDetail item) {

        List<LongClickFunction> list = new ArrayList<>();
        list.add(new LongClickFunction(1, "删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showProgressDialog();
                        Api.post("api/SClientOperation/ClientAddProduct/DeleteDetail",
                                new Parameter()
                                        .addParams("operationOutDetailsId", item.Id)
                                , new MVPApiListener<BaseSuccessResult>() {
                                    @Override
                                    public void onSuccess(BaseSuccessResult data) {
                                        ToastUtils.showShort(data.getOkMsg());
                                        // On success the dialog is dismissed and the list is
                                        // fetched again, so the deleted row disappears only after
                                        // the server confirms.
                                        dismissProgressDialog();
                                        onReload(null);
                                    }

                                    @Override
                                    public void onFail(ErrorResult error) {
                                        // On failure only a toast appears and the list stays as it
                                        // was.
                                        ToastUtils.showShort(error.getErrorMsg());
                                        dismissProgressDialog();
                                    }
                                }, BaseSuccessResult.class);
            }

        }));
        LongClickShowPop.showPopWindows(new LongClickShowPop(this, list), view);

        return super.onContentItemLongClick(view, viewHolder, i, item);

    }
    @Override
    protected void convertRightRvItem(ViewHolder holder, OperationAtStageTemplateDetail item, int position) {
        holder.setText(R.id.tv1,item.ProductName);
        holder.setText(R.id.tv4,item.Specification);
        // Quantity is numeric, so it is joined to an empty string to pass a String to setText.
        holder.setText(R.id.tv7,""+item.Quantity);
        holder.setText(R.id.MarkType,item.MarkName);
        holder.setText(R.id.ServiceName,item.ServiceName);
        holder.setText(R.id.BarCode,item.BarCode);
    }

    @Override
    protected void initLeftRvHead(View headView) {
        TextView tvLeftTitle = headView.findViewById(R.id.tv);
        tvLeftTitle.setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected List<OperationAtStageTemplateDetail> getLeftRvList() {
        // Returns the same presenter list as getRightRvList, so left and right rows line up index
        // for index.
        return mPresenter.getTemplateDetailList();
    }

    @Override
    protected List<OperationAtStageTemplateDetail> getRightRvList() {
        return mPresenter.getTemplateDetailList();
    }

    @Override
    protected void initRightRvHead(View headView) {
    }

    /**
     * Binds a spinner to a plain ArrayAdapter and routes every selection to onItemSelected.
     */
    private <T> void setSpinnerAdapter(Spinner spinner, List<T> dataList) {
        ArrayAdapter<T> adapter = new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, dataList);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
    }

    /**
     * After the backing list changes, the adapter is notified and onItemSelected is replayed for
     * the current position, with a null view and id -1. This recomputes the ids stored in the
     * detail parameter.
     */
    private void refreshSpinner(Spinner spinner) {
        ArrayAdapter adapter = (ArrayAdapter) spinner.getAdapter();
        adapter.notifyDataSetChanged();
        this.onItemSelected(spinner, null, spinner.getSelectedItemPosition(), -1L);
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_operation_add_detail;
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    /**
     * Asks the base class to show a total for the Quantity field; needShowTotalCount returning
     * true enables it.
     */
    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> resultList = new ArrayList<SingleStringMap>();
        //需要合计的字段
        resultList.add(getTotalQuantitySingleStringMap("Quantity"));
        return resultList;
    }

    @Override
    public void setLoadStatus(int loadStatus) {
        setLoadLayoutStatus(loadStatus);
    }

    @Override
    public void showToast(String msg) {
        // The progress dialog is dismissed before the message, so any presenter error also ends a
        // pending wait.
        dismissProgressDialog();
        msgToast(msg);
    }

    @Override
    public void createOperationApplySuccess() {
    }

    @Override
    public void getOperationApplyListFromServerSuccess() {
        // Redraws both columns from the presenter list.
        refreshRecyclerView();
    }

    @Override
    public void delOperationApplySuccess() {
    }

    @Override
    public void updateOperationApplyDetailSuccess() {
    }

    @Override
    public void getTemplateListFromServerSuccess() {

    }

    @Override
    public void getTemplateDetailListFromServerSuccess() {
    }

    @Override
    public void getCompanyListFromServerSuccess() {

    }

    @Override
    public void getServiceListFromServerSuccess() {

    }

    @Override
    public void getServiceUserListFromServerSuccess() {

    }

    @Override
    public void getProducerNameFromServerSuccess() {

    }

    @Override
    public void getProductNameFromServerSuccess() {

    }

    @Override
    public void getProductNoFromServerSuccess() {

    }

    @Override
    public void getOperationApplyDetailListFromServerSuccess() {
        refreshRecyclerView();
    }

    @Override
    public void delOperationApplyDetailSuccess() {
        // After a line is deleted through the presenter, the list is reloaded and the producer
        // names are fetched again.
        onReload(null);
        mPresenter.getProducerNameFromServer();
    }

    @Override
    public void createOperationApplyDeatilSuccess() {
        // After a line is created, the lines for the same item are fetched again, along with the
        // producer names.
        mPresenter.getOperationAddDetail(operation_detail_id);
        mPresenter.getProducerNameFromServer();
    }

    @Override
    public void commitOperationApplySuccess() {
        // Tells the outbound item list to reload, then closes this screen.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWOPERTAIONAPPLYLIST));
        finish();
    }

    @Override
    public void revokeOperationApplySuccess() {
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWOPERTAIONAPPLYLIST));
        finish();
    }

    /**
     * Writes the chosen ids into the presenter's shared CreateOperationApplyDetailParameter.
     * ValidUtil.checkArrSizeValide guards each position before the list is indexed. Selections
     * from other spinners are ignored.
     */
    public void onItemSelected(AdapterView<?> spinner, View view, int pos, long id) {
        CreateOperationApplyDetailParameter detailParameter = mPresenter.getCreateOperationApplyDetailParameter();
        switch (spinner.getId()) {
            case R.id.nsProductName:
                if (ValidUtil.checkArrSizeValide(pos, mPresenter.getProductNameList())) {
                    detailParameter.ProductNameId = mPresenter.getProductNameList().get(pos).getId();
                    // Choosing a product name sets ProductNameId, then fetches matching product
                    // numbers for the stored ProducerId with an empty third argument.
                    mPresenter.getProductNoFromServer(detailParameter.ProducerId, detailParameter.ProductNameId, "");
                }
                break;
            case R.id.nsProductNo:
                if (ValidUtil.checkArrSizeValide(pos, mPresenter.getProductNoList())) {
                    // Choosing a product number only records its Id as ProductId.
                    detailParameter.ProductId = mPresenter.getProductNoList().get(pos).Id;
                }
                break;
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> spinner) {

    }
    @Override
    public void onLeftBtnClick(View view) {
        // The same Parameter, holding operation_detail_id, serves both branches. Status "0"
        // submits the item; any other status cancels it.
        super.onLeftBtnClick(view);
        //明细的  提交 操作
        Parameter parameter = new Parameter();
        parameter.addParams("operationOutItemId",operation_detail_id);//详情的id
        if(Status.equals("0")){
            showProgressDialog();
            Api.post("api/SClientOperation/ClientAddProduct/SubmitOutItem",
                    parameter,
                    new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult data) {
                            ToastUtils.showShort(data.getOkMsg());
                            // After a successful submit, the reload event is posted before finish,
                            // so subscribers refresh.
                            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWOPERATIONAPPLYDETAILLIST));
                            finish();
                            dismissProgressDialog();
                        }
                        @Override
                        public void onFail(ErrorResult error) {
                            ToastUtils.showShort(error.getErrorMsg());
                            dismissProgressDialog();
                        }
                    },
                    BaseSuccessResult.class);
        }else {
            // The cancel branch shows no progress dialog and posts the same reload event before
            // finishing on success.
            Api.post("api/SClientOperation/ClientAddProduct/CancelOperationOutItem",
                    parameter,
                    new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult data) {
                            ToastUtils.showShort(data.getOkMsg());
                            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWOPERATIONAPPLYDETAILLIST));
                            finish();
                        }
                        @Override
                        public void onFail(ErrorResult error) {
                            ToastUtils.showShort(error.getErrorMsg());
                        }
                        },
                        BaseSuccessResult.class);
                }
    }
    /**
     * Checks every row before building the request. A row passes only if Quantity ≤ StoreQuantity
     * − LockQuantity − ApplyQuantity; for example store 10, lock 2, apply 3 gives a limit of 5, so
     * a quantity of 6 stops the whole save and nothing is sent.
     */
    @Override
    protected void onSaveButtonClick() {
        super.onSaveButtonClick();
        showProgressDialog();
        List<OperationAtStageTemplateDetail> rightRvList = getRightRvList();
        OperationAtStageUpdate operationAtStageUpdate = new OperationAtStageUpdate();
        List<OperationAtStageUpdate.DetailsBean> detailsBeans = new ArrayList<>();
        for(int i=0;i<rightRvList.size();i++){
            if(rightRvList.get(i).Quantity>(rightRvList.get(i).StoreQuantity-rightRvList.get(i).LockQuantity-rightRvList.get(i).ApplyQuantity)){
                showToast(rightRvList.get(i).ProductName+"申请数>库存数-库存锁定数-申请锁定数");
                // This early return leaves the progress dialog to showToast, which dismisses it.
                // The success and failure callbacks below dismiss it through msgToast.
                return;
            }
            // Only Id, Mark, Quantity and ServiceId from each row go into the update.
            OperationAtStageUpdate.DetailsBean detailsBean = new OperationAtStageUpdate.DetailsBean();
            detailsBean.setId(rightRvList.get(i).Id);
            detailsBean.setMark(rightRvList.get(i).Mark);
            detailsBean.setQuantity(rightRvList.get(i).Quantity);
            detailsBean.setServiceId(rightRvList.get(i).ServiceId);
            detailsBeans.add(detailsBean);
        }
        operationAtStageUpdate.setDetails(detailsBeans);
        Gson gson = new Gson();
        // The details are serialized with Gson and posted as a raw JSON string body by
        // postJsonStr.
        String parmStr = gson.toJson(operationAtStageUpdate);
        Parameter parameter = new Parameter();
        parameter.addParams("nodes",parmStr);
        Api.postJsonStr("api/Operation/OperationApply/UpdateQuantitys", parmStr,
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult data) {
                        // Both callbacks go through msgToast, and the save leaves the list as it
                        // is.
                        msgToast(data.getOkMsg());
                    }
                    @Override
                    public void onFail(ErrorResult error) {
                        msgToast(error.getErrorMsg());
                    }
                },
                BaseSuccessResult.class);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Opens OperationAddAddDetailActivity to add lines. The bundle carries the item, its company
     * and service ids, hospital_id -1, is_operation true and operation_detail_id.
     */
    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_KEY, operationApply);
        bundle.putInt("company_id", operationApply.CompanyId);
        bundle.putInt("service_id", operationApply.ServiceId);
        bundle.putInt("hospital_id", -1);
        bundle.putBoolean("is_operation",true );
        bundle.putInt("operation_detail_id",operation_detail_id);
        JumpUtil.GotoActivity(this, bundle, OperationAddAddDetailActivity.class);
    }

    /**
     * Runs the superclass reload first, then asks the presenter for the lines of
     * operation_detail_id.
     */
    @Override
    public void onReload(View view) {
        super.onReload(view);
        mPresenter.getOperationAddDetail(operation_detail_id);
    }
}
