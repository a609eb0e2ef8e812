/*
 * Lists the outbound add-goods items of one operation apply and lets the user create, open, delete
 * and save them. The apply arrives in the intent and is handed to the presenter in afterMVPBind.
 * Each reload asks the presenter for the add-detail list, and the contract's View callbacks then
 * refresh the lists or the spinners. Reloads also follow a SHOWOPERATIONAPPLYDETAILLIST RxBus
 * event, which the add-product screen posts, and onRestart. Creating an item goes through a note
 * dialog that posts AddOutItem and opens the add-product screen with the returned id. Tapping a
 * row opens that item's detail screen, long-press offers deletion, and save checks each quantity
 * against stock before posting.
 */
package com.seldetia.application.function.operation.operationadd;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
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

import org.xutils.view.annotation.ViewInject;

public class OperationAddDeatilListActivity
        extends BaseDetailListToolbarActivity<OperationApplyPresenter, OperationApplyModel,
        OperationAtStageTemplateDetail, OperationAtStageTemplateDetail> implements
        OperationApplyContract.View, AdapterView.OnItemSelectedListener {
    /**
     * Intent keys shared with the screens this activity launches; BUNDLE_KEY carries the
     * parcelable OperationApply.
     */
    public static final String BUNDLE_KEY = "BUNDLE_KEY";
    public static final String JUMP_TYPE_KEY = "JUMP_TYPE_KEY";

    /**
     * Values for JUMP_TYPE_KEY; when the extra is absent, afterMVPBind falls back to
     * TYPE_CREATE_APPLYITEM.
     */
    public static final int TYPE_CREATE_APPLYITEM = 1;
    public static final int TYPE_SHOW_AND_UPDATE_APPLYDETAIL = 2;

    @ViewInject(R.id.tv_create)
    private TextView tv_create;
    @ViewInject(R.id.tv_qty)
    private EditText tv_qty;
    @ViewInject(R.id.tv_search)
    private TextView tv_search;
    private ShowOperationLocationDialog showLocationDialog;
    public int jump_type = TYPE_CREATE_APPLYITEM;


    private OperationApply operationApply;


    @ViewInject(R.id.nsProductName)
    private Spinner mNsProductName;

    @ViewInject(R.id.nsProductNo)
    private Spinner mNsProductNo;

    int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the SHOWOPERATIONAPPLYDETAILLIST flag triggers a reload.
        // OperationAddAddDetailActivity posts that flag after a successful add, so this list
        // refreshes behind that screen.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).subscribe(updateListAction -> {
            if (updateListAction.getFlag() == UpdateListAction.SHOWOPERATIONAPPLYDETAILLIST) {
                onReload(null);
            }
        });
        // The toolbar buttons and the count result view are hidden; creation goes through the
        // right toolbar item set up in initView.
        setLeftBtnVisibility(View.GONE);
        setCenterBtnVisibility(View.GONE);
        showCountReusltView.setVisibility(View.GONE);
        setRightBtnVisibility(View.GONE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen, for example from a detail or add screen, refetches the list so
        // edits made there show up.
        onReload(null);
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // The apply is read and given to the presenter before the first reload issues the list
        // request.
        jump_type = getIntent().getIntExtra(JUMP_TYPE_KEY, TYPE_CREATE_APPLYITEM);
        operationApply = getIntent().getParcelableExtra(BUNDLE_KEY);

        mPresenter.initOperationApply(operationApply);
        onReload(null);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("出库单列表");
        setRightItemText("创建加货单");
        // Posts FinishAction with the CREATE_OPERATIONAPPLY flag on RxBus during view setup.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_OPERATIONAPPLY));
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_operationadd_detail_list;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, OperationAtStageTemplateDetail t, int n) {
        // The left column shows only each item's Type; the right column renders status, creation
        // time, note and pick user from the same row.
        holder.setText(R.id.tv, t.Type);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, OperationAtStageTemplateDetail t, int n) {
        holder.setText(R.id.tv1, t.StatusName);
        holder.setText(R.id.tv2, t.CreateTime);
        holder.setText(R.id.tv3, t.Note);
        holder.setText(R.id.tv4, t.PickUser);
    }


    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, OperationAtStageTemplateDetail bean) {
        List<LongClickFunction> list = new ArrayList<>();
        // The single popup action deletes the item by its Id. A result with a non-null OK message
        // is shown and the list reloads. Otherwise the error message is shown and the list stays
        // as it was.
        list.add(new LongClickFunction(1, "删除", v -> {
            Api.post("api/SClientOperation/ClientAddProduct/DelOutItem", new Parameter().addParams("operationOutItemId", bean.Id), new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult baseSuccessResult) {
                    if (baseSuccessResult.getOkMsg() != null) {
                        ToastUtils.showShort(baseSuccessResult.getOkMsg());
                        onReload(null);
                    } else {
                        ToastUtils.showShort(baseSuccessResult.getErrorMsg());
                    }
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    ToastUtils.showShort(errorResult.getErrorMsg());
                }
            }, BaseSuccessResult.class);
        }));
        LongClickShowPop mLongClickShowPop = new LongClickShowPop(this, list);
        LongClickShowPop.showPopWindows(mLongClickShowPop, view);
        // The popup is shown first, then the base class's return value is passed through.
        return super.onContentItemLongClick(view, holder, position, bean);
    }

    @Override
    protected void initLeftRvHead(View headerView) {
        TextView tv = headerView.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.product_name));
    }

    @Override
    protected void initRightRvHead(View headerView) {

    }

    @Override
    protected List<OperationAtStageTemplateDetail> getLeftRvList() {
        // Both columns read the same presenter list, so row n on the left and right always
        // describes the same item.
        return mPresenter.getTemplateDetailList();
    }

    @Override
    protected List<OperationAtStageTemplateDetail> getRightRvList() {
        return mPresenter.getTemplateDetailList();
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> list = new ArrayList<>();
        // The total row is built for the Quantity field only.
        list.add(getTotalQuantitySingleStringMap("Quantity"));
        return list;
    }

    @SuppressWarnings("unchecked")
    private <T> void setSpinnerAdapter(Spinner spinner, List<T> list) {
        // The adapter is raw-typed, so any element type renders through its toString. Registering
        // this activity as listener routes every selection to onItemSelected.
        spinner.setAdapter(new ArrayAdapter(this,
                R.layout.support_simple_spinner_dropdown_item, list));
        spinner.setOnItemSelectedListener(this);
    }

    private void refreshSpinner(Spinner spinner) {
        ((ArrayAdapter) spinner.getAdapter()).notifyDataSetChanged();
        // Calls onItemSelected by hand with the current position and id -1. This updates the
        // presenter's parameter after new data even when the spinner's selection did not change
        // and so fired no callback.
        onItemSelected(spinner, null, spinner.getSelectedItemPosition(), -1);
    }

    @Override
    public void setLoadStatus(int loadStatus) {
        setLoadLayoutStatus(loadStatus);
    }

    @Override
    public void showToast(String message) {

        // Dismisses the progress dialog before toasting, so a failed quantity check in
        // onSaveButtonClick also closes the dialog it opened.
        this.dismissProgressDialog();
        msgToast(message);
    }

    @Override
    public void getOperationApplyListFromServerSuccess() {
        refreshRecyclerView();
    }

    @Override
    public void getOperationApplyDetailListFromServerSuccess() {
        refreshRecyclerView();
    }

    @Override
    public void getCompanyListFromServerSuccess() {
    }

    @Override
    public void createOperationApplySuccess() {
    }

    @Override
    public void delOperationApplySuccess() {
    }

    @Override
    public void updateOperationApplyDetailSuccess() {
    }

    @Override
    public void delOperationApplyDetailSuccess() {
        // After a detail is deleted, the list reloads and producer names are fetched again from
        // the server.
        onReload(null);
        mPresenter.getProducerNameFromServer();
    }

    @Override
    public void createOperationApplyDeatilSuccess() {
        mPresenter.getOperationAddDetailList();  //添加检耗明细，成功后，刷新加减页明细，产品名产品编码
        mPresenter.getProducerNameFromServer();
    }

    @Override
    public void getProducerNameFromServerSuccess() {
    }

    @Override
    public void getProductNameFromServerSuccess() {
        // Refreshing the name spinner re-runs the nsProductName case, which in turn requests
        // product numbers for the selected name.
        refreshSpinner(mNsProductName);
    }

    @Override
    public void getProductNoFromServerSuccess() {
        refreshSpinner(mNsProductNo);
    }

    @Override
    public void commitOperationApplySuccess() {
        // Posts SHOWOPERTAIONAPPLYLIST so the apply list refreshes, then closes this screen;
        // revoke below does the same.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWOPERTAIONAPPLYLIST));
        this.finish();
    }

    @Override
    public void revokeOperationApplySuccess() {
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWOPERTAIONAPPLYLIST));
        this.finish();
    }

    @Override
    public void getTemplateListFromServerSuccess() {

    }

    @Override
    public void getTemplateDetailListFromServerSuccess() {

    }

    @Override
    public void getServiceUserListFromServerSuccess() {

    }

    @Override
    public void getServiceListFromServerSuccess() {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // Selections write into the presenter's shared create parameter, which
        // createOperationApplyDeatil later sends. Choosing a name stores its ProductNameId and
        // requests numbers for the current ProducerId and that name, with an empty third argument.
        // The number results reach getProductNoFromServerSuccess, whose refresh lands in the
        // nsProductNo case and sets ProductId. Positions failing checkArrSizeValide, such as -1
        // from an empty spinner, change nothing.
        CreateOperationApplyDetailParameter mOperationApplyDetail =
                mPresenter.getCreateOperationApplyDetailParameter();
        switch (parent.getId()) {
            case R.id.nsProductName:
                if (ValidUtil.checkArrSizeValide(position, mPresenter.getProductNameList())) {
                    mOperationApplyDetail.ProductNameId = mPresenter.getProductNameList().get(position).getId();
                    mPresenter.getProductNoFromServer(mOperationApplyDetail.ProducerId,
                            mOperationApplyDetail.ProductNameId, "");
                }
                break;
            case R.id.nsProductNo:
                if (ValidUtil.checkArrSizeValide(position, mPresenter.getProductNoList())) {
                    mOperationApplyDetail.ProductId = mPresenter.getProductNoList().get(position).Id;
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onLeftBtnClick(View v) {
        super.onLeftBtnClick(v);
        // After the base handling, updateLeftButton runs so the left button reflects the new
        // state.
        updateLeftButton();
    }

    @Override
    protected void onSaveButtonClick() {
        super.onSaveButtonClick();
        this.showProgressDialog();
        List<OperationAtStageTemplateDetail> list = getRightRvList();
        OperationAtStageUpdate mOperationAtStageUpdate = new OperationAtStageUpdate();
        List<OperationAtStageUpdate.DetailsBean> detailsBeans = new ArrayList<>();
        // Each row must satisfy Quantity <= StoreQuantity - LockQuantity - ApplyQuantity. With
        // store 10, lock 3 and applied 2, at most 5 is allowed, and a quantity of 6 shows a toast
        // naming the product. The first failing row stops the save, so nothing is posted.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).Quantity > list.get(i).StoreQuantity - list.get(i).LockQuantity - list.get(i).ApplyQuantity) {
                showToast(list.get(i).ProductName + "申请数>库存数-库存锁定数-申请锁定数");
                return;
            }
            // Only Id, Mark, Quantity and ServiceId are sent for each row.
            OperationAtStageUpdate.DetailsBean detailsBean = new OperationAtStageUpdate.DetailsBean();
            detailsBean.setId(list.get(i).Id);
            detailsBean.setMark(list.get(i).Mark);
            detailsBean.setQuantity(list.get(i).Quantity);
            detailsBean.setServiceId(list.get(i).ServiceId);
            detailsBeans.add(detailsBean);
        }
        mOperationAtStageUpdate.setDetails(detailsBeans);
        String json = new Gson().toJson(mOperationAtStageUpdate);
        Parameter parameter = new Parameter().addParams("nodes", json);
        // The Gson JSON of the Details list is posted as the raw request body, and the server's OK
        // or error message is shown.
        Api.postJsonStr("api/Operation/OperationApply/UpdateQuantitys", json, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                msgToast(baseSuccessResult.getOkMsg());
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_create) {
            // The typed quantity is stored on the shared create parameter before the create call.
            // On success, createOperationApplyDeatilSuccess refreshes the list and the producer
            // names.
            mPresenter.getCreateOperationApplyDetailParameter().Quantity = Integer.parseInt(tv_qty.getText().toString());
            mPresenter.createOperationApplyDeatil();
        }
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder groupHolder, int adapterPosition, OperationAtStageTemplateDetail bean) {
        super.onContentItemClick(view, groupHolder, adapterPosition, bean);
        Bundle bundle = new Bundle();
        // Opens OperationAddDetailActivity for the tapped item. It passes the apply, its company
        // and service ids, hospital_id -1 and is_operation true. The item's Id goes in as
        // operation_detail_id, along with its Status.
        bundle.putParcelable(BUNDLE_KEY, operationApply);
        bundle.putInt("company_id", operationApply.CompanyId);
        bundle.putInt("service_id", operationApply.ServiceId);
        bundle.putInt("hospital_id", -1);
        bundle.putBoolean("is_operation", true);
        bundle.putInt("operation_detail_id", bean.Id);
        bundle.putString("Status",bean.Status);
        JumpUtil.GotoActivity(this, bundle, OperationAddDetailActivity.class);

    }


    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        // The dialog text tells the user to add a note and confirm to create the add-goods item.
        OperationCreateDetailDialog operationCreateDetailDialog = new OperationCreateDetailDialog(this, R.style.Dialog, "如有额外信息请填写备注，点击确定创建跟台加货单", new OperationCreateDetailDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm, String content) {
                JSONObject object = new JSONObject();
                // Creates a new outbound item under this apply with the dialog text as Note;
                // confirm is not checked; the dialog calls this only from its submit button.
                object.put("OperationItemId", operationApply.Id);
                object.put("Note", content);
                Api.postJsonStr("api/SClientOperation/ClientAddProduct/AddOutItem", object.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult baseSuccessResult) {
                        // The list reloads whether or not the server reports success. Only a
                        // non-null OK message opens the add-product screen.
                        onReload(null);
                        if (baseSuccessResult.getOkMsg() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable(BUNDLE_KEY, operationApply);
                            bundle.putInt("company_id", operationApply.CompanyId);
                            bundle.putInt("service_id", operationApply.ServiceId);
                            bundle.putInt("hospital_id", -1);
                            bundle.putBoolean("is_operation", true);
                            // The id returned in the result's data becomes operation_detail_id.
                            // OperationAddAddDetailActivity sends it as OperationOutItemId with
                            // every product it adds.
                            bundle.putInt("operation_detail_id", baseSuccessResult.getData());
                            JumpUtil.GotoActivity(OperationAddDeatilListActivity.this, bundle, OperationAddAddDetailActivity.class);
                        } else {
                            ToastUtils.showShort(baseSuccessResult.getErrorMsg());
                        }


                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        ToastUtils.showShort(errorResult.getErrorMsg());
                    }
                }, BaseSuccessResult.class);
            }
        });
        operationCreateDetailDialog.show();
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        // Every reload goes through the presenter's add-detail request; its success callback,
        // getOperationApplyDetailListFromServerSuccess or getOperationApplyListFromServerSuccess,
        // then refreshes both columns.
        mPresenter.getOperationAddDetailList();

    }
}
