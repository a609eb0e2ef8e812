/*
 * Activity that shows the detail lines of one operation-apply document as two aligned lists:
 * product number on the left, and name, specification, producer, stock figures and an editable
 * quantity on the right. afterMVPBind reads the document from the intent, hands it to the
 * presenter and reloads; presenter callbacks then refresh the lists or the product spinners.
 * Documents with WfStatus 0 or -1 can have quantities edited, saved, submitted and new lines
 * created, and any other status offers only revocation. A line whose quantity exceeds
 * StoreQuantity - LockQuantity - ApplyQuantity is shown in red, and save and submit stop on such a
 * line. RxBus events reload this screen and tell the apply list to refresh.
 */
package com.seldetia.application.function.operation.operationapply;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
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
import com.seldetia.application.bean.operationlose.ShowOperationLocationBean;
import com.seldetia.application.bean.parameters.CreateOperationApplyDetailParameter;
import com.seldetia.application.bean.parameters.OperationAtStageUpdate;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.ValidUtil;
import com.seldetia.application.util.crash.ExceptionUpload;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.util.rxjava.TransformerThreadIO2Main;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.seldetia.application.wiget.functions.Action1;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class ShowOperationAppyDeatilActivity extends BaseDetailListToolbarActivity<OperationApplyPresenter,
        OperationApplyModel, OperationAtStageTemplateDetail, OperationAtStageTemplateDetail>  implements OperationApplyContract.View,
        AdapterView.OnItemSelectedListener{

    /**
     * Views injected from the layout by xUtils; tv_qty holds the quantity that onClick parses when
     * tv_create is tapped.
     */
    @ViewInject(R.id.tv_qty)
    private EditText tv_qty;
    @ViewInject(R.id.tv_create)
    private TextView tv_create;
    @ViewInject(R.id.tv_search)
    private TextView tv_search;

    /**
     * Selections in these spinners are written into the presenter's create-detail parameter by
     * onItemSelected.
     */
    @ViewInject(R.id.nsProductName)
    private Spinner ns_productname;
    @ViewInject(R.id.nsProductNo)
    private Spinner ns_productno;

    /**
     * Document received through BUNDLE_KEY; its WfStatus picks the button set, and its Id,
     * CompanyId and ServiceId go into every request made here.
     */
    private OperationApply operationApply;

    /**
     * Values for jump_type, read from JUMP_TYPE_KEY.
     */
    public static final int TYPE_CREATE_APPLYITEM = 1;
    public static final int TYPE_SHOW_AND_UPDATE_APPLYDETAIL = 2;
    /**
     * BUNDLE_KEY carries the document both into this screen and on to
     * AddOperationApplyDetailActivity.
     */
    public static final String JUMP_TYPE_KEY = "JUMP_TYPE_KEY";
    public static final String BUNDLE_KEY = "BUNDLE_KEY";

    public int jump_type = TYPE_CREATE_APPLYITEM;
    int type;

    /**
     * Kept as a field so the row-pick callback inside the dialog can dismiss the same instance.
     */
    private ShowOperationLocationDialog showLocationDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only UpdateListAction events with the SHOWOPERATIONAPPLYDETAILLIST flag reload the
        // lines; events with other flags are ignored.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).subscribe(updateListAction -> {
            if (updateListAction.getFlag() == UpdateListAction.SHOWOPERATIONAPPLYDETAILLIST) {
                onReload(null);
            }
        });
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // Falls back to TYPE_CREATE_APPLYITEM when the extra is absent.
        jump_type = getIntent().getIntExtra(JUMP_TYPE_KEY, TYPE_CREATE_APPLYITEM);
        // Everything below dereferences operationApply without a null check, so the caller must
        // put the parcelable under BUNDLE_KEY.
        operationApply = getIntent().getParcelableExtra(BUNDLE_KEY);
        // The presenter gets the document before onReload asks it for the detail list.
        mPresenter.initOperationApply(operationApply);

        onReload(null);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("跟台申请单详情");
        // Statuses 0 and -1 are the editable ones: the center button submits, the left button
        // toggles edit mode, the right item opens line creation and the right button is hidden.
        // Every other status hides the center button and uses the right button to revoke.
        if(operationApply.WfStatus == 0 || operationApply.WfStatus == -1){
            mCenterButton.setText("提交");
            mRightButton.setVisibility(View.GONE);
            setRightItemText("创建明细");
            mLeftButton.setText(getString(R.string.edit));
            mLeftButton.setVisibility(View.VISIBLE);
        }else if(operationApply.WfStatus == 99){
            mCenterButton.setVisibility(View.GONE);
            mRightButton.setText("撤销");
        }else{
            mCenterButton.setVisibility(View.GONE);
            mRightButton.setText("撤销");
        }
        // Posted on each initView, so any listener for CREATE_OPERATIONAPPLY can finish once this
        // detail screen is showing.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_OPERATIONAPPLY));
    }

    @Override
    protected void convertLeftRvItem(ViewHolder viewHolder, OperationAtStageTemplateDetail operationAtStageTemplateDetail, int index) {
        // The left column shows only the product number, coloured by the same stock rule as the
        // right row so both halves of a line match.
        viewHolder.setText(R.id.tv, operationAtStageTemplateDetail.ProductNo);
       changeTextColor(viewHolder,operationAtStageTemplateDetail);
    }

    @Override
    protected void convertRightRvItem(ViewHolder viewHolder, OperationAtStageTemplateDetail operationAtStageTemplateDetail, int index) {
        changeTextColor(viewHolder,operationAtStageTemplateDetail);
        viewHolder.setText(R.id.tv1, operationAtStageTemplateDetail.ProductName);
        viewHolder.setText(R.id.tv4, operationAtStageTemplateDetail.Specification);
        // Concatenating with "" converts numbers to text and turns a null producer name into the
        // literal text "null".
        viewHolder.setText(R.id.tv7, "" + operationAtStageTemplateDetail.ProducerName);
        viewHolder.setText(R.id.StoreQuantity, "" + operationAtStageTemplateDetail.StoreQuantity);
        viewHolder.setText(R.id.LockQuantity, "" + operationAtStageTemplateDetail.LockQuantity);

        viewHolder.setText(R.id.ApplyQuantity,""+operationAtStageTemplateDetail.ApplyQuantity);

        viewHolder.setText(R.id.MarkType, operationAtStageTemplateDetail.MarkType);
        viewHolder.setText(R.id.ServiceName, operationAtStageTemplateDetail.ServiceName);
        try {
            ClickChangeQuantityView cv = viewHolder.getView(R.id.cv);
            View storequantity=viewHolder.getView(R.id.StoreQuantity);
            // Shows the line's current Quantity; the control will not go below 0.
            cv.setText(String.valueOf(operationAtStageTemplateDetail.Quantity));
            cv.setMinQuantity(0);
            cv.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
                @Override
                public void onQuantityChanged(String newQuantity) {
                    // The adapter position is read when the change happens, not the bound index,
                    // because a recycled holder may now show another line. The value is written
                    // straight into the presenter's list, which save and submit read.
                    int position = viewHolder.getAdapterPosition();
                    org.xutils.common.util.LogUtil.i("position:" + position);
                    getRightRvList().get(position).Quantity = Integer.parseInt(newQuantity);
                }
            });
            // The +/- icons stay only when the document is editable and the base class reports
            // edit mode on; otherwise the quantity is display-only.
            if((operationApply.WfStatus == 0 || operationApply.WfStatus == -1)&&isDetailCanEdit()) {
            }else{
                cv.dismissChangeIcon();
            }
            // Tapping the store quantity fetches storage locations for this company, service,
            // product and mark.
            storequantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                           showProgressDialog();
                    Api.get("api/SClientOperation/OperationApply/ViewStoreLocation", new Parameter()
                            .addParams("companyId", operationApply.CompanyId)
                            .addParams("serviceId", operationAtStageTemplateDetail.ServiceId)
                            .addParams("productId", operationAtStageTemplateDetail.ProductId)
                            .addParams("mark", operationAtStageTemplateDetail.Mark), new MVPApiListener<List>() {
                        @Override
                        public void onSuccess(List showOperationLocationBeans) {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFail(ErrorResult errorResult) {
                            dismissProgressDialog();
                        }

                        // The location rows are parsed from the raw response with Gson rather than
                        // taken from onSuccess; picking a row in the dialog simply closes it.
                        @Override
                        public void parseResponseString(String responseString) {
                            super.parseResponseString(responseString);
                            dismissProgressDialog();
                            List<ShowOperationLocationBean.RowsBean> rowsBeanList =new Gson().fromJson(responseString,ShowOperationLocationBean.class).getRows();
                           showLocationDialog= new ShowOperationLocationDialog(ShowOperationAppyDeatilActivity.this
                            ,rowsBeanList, new Action1<ShowOperationLocationBean.RowsBean>() {
                          @Override
                          public void call(ShowOperationLocationBean.RowsBean rowsBean) {
                              showLocationDialog.dismiss();
                          }
                                    });
                            showLocationDialog.show();
                        }
                    },List.class,true);
                }
            });
        }catch (Exception e){
            // Any exception while binding a row is uploaded instead of propagating out of the
            // adapter.
            ExceptionUpload.uploadException(e);
        }
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position, OperationAtStageTemplateDetail operationAtStageTemplateDetail) {

        // The long-press popup has a single delete action that removes the line by its Id;
        // delOperationApplyDetailSuccess then reloads the list.
        List<LongClickFunction> functionList = new ArrayList<>();
        functionList.add( new LongClickFunction(1, "删除", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.delOperationApplyDetail(operationAtStageTemplateDetail.Id);
            }
        }));
        LongClickShowPop longClickShowPop=new LongClickShowPop(this,functionList);
        LongClickShowPop.showPopWindows(longClickShowPop,view);
        return super.onContentItemLongClick(view, viewHolder, position, operationAtStageTemplateDetail);
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> singleStringMaps = new ArrayList<>();
        // One total is shown, the sum of the Quantity field, since needShowTotalCount returns
        // true.
        singleStringMaps.add(getTotalQuantitySingleStringMap("Quantity"));
        return singleStringMaps;
    }

    @Override
    protected void initLeftRvHead(View leftRvHead) {
        ((TextView) leftRvHead.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View rightRvHead) {
        ((TextView) rightRvHead.findViewById(R.id.tv1)).setText("品名");
        ((TextView) rightRvHead.findViewById(R.id.tv4)).setText("规格");
        ((TextView) rightRvHead.findViewById(R.id.tv7)).setText("生产厂家");
        ((ClickChangeQuantityView) rightRvHead.findViewById(R.id.cv)).setText("申请数量");
    }

    @Override
    protected List<OperationAtStageTemplateDetail> getLeftRvList() {
        // Both columns return the same presenter list, so left and right rows match by index and
        // quantity edits on the right affect left-row colouring on rebind.
        return  mPresenter.getTemplateDetailList();
    }

    @Override
    protected List<OperationAtStageTemplateDetail> getRightRvList() {
        return  mPresenter.getTemplateDetailList();
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_operationapply_detail_list;
    }

    private <T> void setSpinnerAdapter(Spinner spinner, List<T> list) {
        // A raw ArrayAdapter shows each element's toString(); refreshSpinner later casts the
        // adapter back to ArrayAdapter, so it must have been set here first.
        spinner.setAdapter(new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, list));
        spinner.setOnItemSelectedListener(this);
    }

    private void refreshSpinner(Spinner spinner) {
        ((ArrayAdapter) spinner.getAdapter()).notifyDataSetChanged();
        // A Spinner does not fire its listener when the selected position stays the same after new
        // data arrives, so selection is re-run by hand with a null view and id -1. For example,
        // after new product names load with position 0 still selected, item 0's id is pushed into
        // the parameter and product numbers are fetched.
        onItemSelected(spinner, null, spinner.getSelectedItemPosition(), -1);
    }

    @Override
    public void setLoadStatus(int loadStatus) {
        setLoadLayoutStatus(loadStatus);
    }

    @Override
    public void showToast(String msg) {
        // Dismissing the progress dialog here means a validation toast in save or submit also
        // closes the dialog.
        dismissProgressDialog();
        msgToast(msg);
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
    public void getTemplateDetailListFromServerSuccess() {

    }

    @Override
    public void getTemplateListFromServerSuccess() {

    }

    /**
     * After a deletion both the line list and the producer names are fetched again.
     */
    @Override
    public void delOperationApplyDetailSuccess() {
        onReload(null);
        mPresenter.getProducerNameFromServer();
    }

    @Override
    public void createOperationApplySuccess() {

    }

    @Override
    public void delOperationApplySuccess() {

    }

    @Override
    public void createOperationApplyDeatilSuccess() {
        // A new line is followed by re-fetching the line list and producer names, so the new row
        // and its data appear.
        mPresenter.getOperationApplyDetailListFromServer();
        mPresenter.getProducerNameFromServer();
    }

    @Override
    public void updateOperationApplyDetailSuccess() {

    }

    @Override
    public void commitOperationApplySuccess() {
        // The apply list is told to refresh before this screen closes; revocation below does the
        // same.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWOPERTAIONAPPLYLIST));
        finish();
    }

    @Override
    public void revokeOperationApplySuccess() {
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWOPERTAIONAPPLYLIST));
        finish();
    }

    @Override
    public void getServiceListFromServerSuccess() {

    }

    @Override
    public void getProducerNameFromServerSuccess() {

    }

    @Override
    public void getProductNameFromServerSuccess() {
        // Each spinner is refreshed only after its own list arrives from the server.
        refreshSpinner(ns_productname);
    }

    @Override
    public void getProductNoFromServerSuccess() {
        refreshSpinner(ns_productno);
    }

    @Override
    public void getCompanyListFromServerSuccess() {

    }

    @Override
    public void getServiceUserListFromServerSuccess() {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The parameter object belongs to the presenter, so the values set here are what
        // createOperationApplyDeatil later sends.
        CreateOperationApplyDetailParameter parameter = mPresenter.getCreateOperationApplyDetailParameter();
        switch (adapterView.getId()) {
            case R.id.nsProductName:
                // Indexing is guarded by ValidUtil.checkArrSizeValide with the selected position.
                // Choosing a product name chains a product-number fetch for the current ProducerId
                // and that name's id.
                if (ValidUtil.checkArrSizeValide(i, mPresenter.getProductNameList())) {
                    parameter.ProductNameId = mPresenter.getProductNameList().get(i).getId();
                    mPresenter.getProductNoFromServer(parameter.ProducerId, parameter.ProductNameId, "");
                }
                break;
            case R.id.nsProductNo:
                if (ValidUtil.checkArrSizeValide(i, mPresenter.getProductNoList())) {
                    parameter.ProductId = mPresenter.getProductNoList().get(i).Id;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onLeftBtnClick(View view) {
        // The base class toggles edit mode; updateLeftButton then refreshes the button to match.
        super.onLeftBtnClick(view);
        updateLeftButton();
    }

    @Override
    protected void onSaveButtonClick() {
        super.onSaveButtonClick();
        showProgressDialog();
        // The request body is {Item: header fields of the document, Details: one entry per line
        // with Mark, ProductId, Quantity and ServiceId}.
        JSONObject itemobject=new JSONObject();
        JSONObject rootObject=new JSONObject();
        JSONArray detailsarray=new JSONArray();
        List<OperationAtStageTemplateDetail> list=getRightRvList();
        for(int i=0;i<list.size();i++){
            // Each line may request at most StoreQuantity - LockQuantity - ApplyQuantity. For
            // example, store 10, lock 3 and apply 2 allow 5, so a quantity of 6 toasts that
            // product's name and returns before anything is posted. The first failing line stops
            // the loop.
            if(list.get(i).Quantity> list.get(i).StoreQuantity-list.get(i).LockQuantity-list.get(i).ApplyQuantity){
                showToast(list.get(i).ProductName+"申请数>库存数-库存锁定数-申请锁定数");
                return;
            }
            JSONObject detailobject=new JSONObject();
            detailobject.put("Mark",list.get(i).Mark);
            detailobject.put("ProductId",list.get(i).ProductId);
            detailobject.put("Quantity",list.get(i).Quantity);
            detailobject.put("ServiceId",list.get(i).ServiceId);
            detailsarray.add(detailobject);
        }
        itemobject.put("ServiceId", operationApply.ServiceId);
        itemobject.put("CompanyId",operationApply.CompanyId);
        itemobject.put("BillDate",operationApply.BillDate);
        itemobject.put("ServiceUserName",operationApply.ServiceUserName);
        itemobject.put("StaffUserName",operationApply.StaffUserName);
        itemobject.put("Id",operationApply.Id);
        rootObject.put("Item",itemobject);
        rootObject.put("Details",detailsarray);
        Api.postJsonStr("api/Operation/OperationApply/UpdateQuantitys", rootObject.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                // On success the lines are reloaded so the list shows what the server stored.
                msgToast(baseSuccessResult.getOkMsg());
                onReload(null);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);



    }

    @Override
    public void onCenterBtnClick(View view) {
        super.onCenterBtnClick(view);
        // Submission checks every line against the same stock bound but posts only the document
        // Id; edited quantities reach the server only through save.
        showProgressDialog();
        List<OperationAtStageTemplateDetail> templateDetailList = getRightRvList();
        for(int i=0;i<templateDetailList.size();i++){
          OperationAtStageUpdate.DetailsBean details=new OperationAtStageUpdate.DetailsBean();
          details.setId(templateDetailList.get(i).Id);
          details.setMark(templateDetailList.get(i).Mark);
          details.setQuantity(templateDetailList.get(i).Quantity);
          details.setServiceId(templateDetailList.get(i).ServiceId);
            if(templateDetailList.get(i).Quantity>templateDetailList.get(i).StoreQuantity-templateDetailList.get(i).LockQuantity
                    -templateDetailList.get(i).ApplyQuantity){
                showToast("申请数>库存数-库存锁定数-申请锁定数");
                dismissProgressDialog();
                return;
            }
        }

        Parameter parameter=new Parameter();
        parameter.addParams("Id",operationApply.Id);
        Api.post("api/Operation/OperationApply/Submit2", parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                // Same outcome as commitOperationApplySuccess: the apply list is told to refresh
                // and this screen closes.
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWOPERTAIONAPPLYLIST));
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                   dismissProgressDialog();
                   ToastUtils.showShort(errorResult.getMsg());
            }
        },BaseSuccessResult.class);


    }

    @Override
    public void onRightBtnClick(View view) {
        super.onRightBtnClick(view);
        showProgressDialog();
        // Revocation uses the presenter's copy of the document; revokeOperationApplySuccess closes
        // the screen when it succeeds.
        mPresenter.revokeOperationApply(mPresenter.getOperationApply().Id);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_create:
                // Integer.parseInt throws NumberFormatException on empty or non-numeric text, and
                // nothing in this method catches it.
                mPresenter.getCreateOperationApplyDetailParameter().Quantity = Integer.parseInt(tv_qty.getText().toString());
                mPresenter.createOperationApplyDeatil();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        // The add-detail screen gets the document plus its company and service ids, a hospital_id
        // of -1 and the is_operation_apply flag.
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_KEY, operationApply);
        bundle.putInt("company_id", operationApply.CompanyId);
        bundle.putInt("service_id", operationApply.ServiceId);
        bundle.putInt("hospital_id", -1);
        bundle.putBoolean("is_operation_apply",true);
        JumpUtil.GotoActivity(ShowOperationAppyDeatilActivity.this, bundle, AddOperationApplyDetailActivity.class);
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        // The presenter fetches the lines; getOperationApplyDetailListFromServerSuccess then
        // redraws both lists.
        mPresenter.getOperationApplyDetailListFromServer();
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }


    /**
     *
     * @param vh holder
     * @param detail 明细
     * 设置申请数量>库存数据-库存锁定-申请锁定 item颜色变成红色
     * */
    @SuppressLint("CheckResult")
    private  void changeTextColor(ViewHolder vh, OperationAtStageTemplateDetail detail) {
        // Colours each text view of a row. The views are the children of R.id.container, or
        // R.id.tv when the container is missing or empty; an empty LinearLayout stands in for a
        // missing container so the second step falls back to tv. A line is red when StoreQuantity
        // is 0 or Quantity exceeds StoreQuantity - LockQuantity - ApplyQuantity. For example,
        // store 10, lock 3, apply 2 and quantity 5 is black; any quantity with store 0 is red. The
        // colour is computed again for each emitted view.
        Observable.just(vh)
                .flatMap(holder->{
                    LinearLayout container =  holder.getView(R.id.container);
                    if (container == null) {
                        container = new LinearLayout(ShowOperationAppyDeatilActivity.this);
                    }
                    return Observable.just(container);
                })
                .flatMap(container->{
                    List<View> temp = new ArrayList<>();
                    if (container != null && container.getChildCount() > 0) {
                        for (int i = 0; i < container.getChildCount(); i++) {
                            temp.add(container.getChildAt(i));
                        }
                    } else
                        temp.add((View) vh.getView(R.id.tv));
                    return Observable.fromIterable(temp);
                })
                .compose(new TransformerThreadIO2Main<>())
                .subscribe(v -> {
                           int color;
                        if (detail.StoreQuantity == 0
                                || detail.Quantity > detail.StoreQuantity - detail.LockQuantity - detail.ApplyQuantity)
                            color = Color.RED;
                        else
                            color = Color.BLACK;
                        // Only TextView and ViewUtil.AutoBindDataView children take the colour;
                        // other view types are skipped.
                        if (v instanceof TextView) {//设置颜色
                            (((TextView) v)).setTextColor(color);
                        } else if (v instanceof ViewUtil.AutoBindDataView) {
                            ((ViewUtil.AutoBindDataView) v).setTextColor(color);
                        }
                });



    }

}
