/*
 * Drives a spinner form for creating or editing a temporary-sales verification item, with a
 * presenter that loads the option lists and sends the request. Each spinner's adapter wraps a
 * presenter list, and every spinner reports its selection to onItemSelected. onItemSelected writes
 * the chosen id into the presenter's parameter object and requests the lists that depend on it:
 * company leads to services, service to service staff and hospitals, and hospital to hospital
 * persons and staff. When a list finishes loading, refreshSpinner re-applies that spinner's
 * current selection, so the cascade continues down the chain without the user touching anything.
 * The jump_type extra decides whether the action button creates a new item or edits an existing
 * one, and each success path closes the screen.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.bean.TempSalesDetail;
import com.seldetia.application.bean.parameters.CreateSalesApplyItemPara;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.util.common.ValidUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class OldCreateVerificationActivity extends BaseListToolbarActivity<VerificationPresenter, VerificationModel, TempSalesDetail, TempSalesDetail>
        implements AdapterView.OnItemSelectedListener, VerificationContract.View {


    /**
     * 来源于创建
     */
    public final static  int TYPE_CREATE = 1 ;
    /**
     * 来源于修改
     */
    public final static  int TYPE_UPDATE = 2 ;
    /**
     * Holds the inflated form. It is the root in which the annotated spinner and text fields are
     * looked up.
     */
    private ViewGroup bodyView;

    /**
     * These fields are filled by xUtils injection from bodyView, so they stay null until
     * initHeadAndFootContainer has run.
     */
    @ViewInject(R.id.ns_company)
    private Spinner ns_company;
    @ViewInject(R.id.ns_hospital)
    private Spinner ns_hospital;
    @ViewInject(R.id.ns_service)
    private Spinner ns_service;
    @ViewInject(R.id.ns_salesprop)
    private Spinner ns_salesprop;
    @ViewInject(R.id.ns_staff)
    private Spinner ns_staff;
    @ViewInject(R.id.ns_servicestaff)
    private Spinner ns_servicestaff;
    @ViewInject(R.id.ns_salestype)
    private Spinner ns_salestype;
    @ViewInject(R.id.ns_hospitalperson)
    private Spinner ns_hospitalperson;
    @ViewInject(R.id.tv_serverdate)
    private TextView tv_serverdate;
    @ViewInject(R.id.tv_create)
    private TextView tv_create;
    /**
     * Set from the jump_type extra in afterMVPBind. initView and onClick branch on it, so it must
     * hold its final value before either runs.
     */
    private int type = TYPE_CREATE ;//来源类型


    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        Intent i = getIntent();
        type = i.getIntExtra("jump_type", TYPE_CREATE);
        // Hands the bill from the intent to the presenter before any list or parameter is read
        // from it.
        mPresenter.initTempSales(i.getParcelableExtra("parcelable_bean"));
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("核销创建");
        // Both toolbar buttons are hidden, which leaves tv_create as the only action on the
        // screen.
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        switch (type) {
            case TYPE_CREATE:
                // In create mode the bill date is today's date. It is written into the request
                // parameter and shown in the form, so the two match.
                String billDate = DateUtil.getDateStr(new Date());
                mPresenter.getCreateSalesApplyItemParameter().BillDate = billDate;
                tv_serverdate.setText(billDate);
                // Every branch hides the main list, so only the header form is visible.
                showMainContentList(View.GONE);
                break;

            // Update mode keeps the form open; its button sends the edit (see onClick).
            case TYPE_UPDATE:

                tv_create.setText("更新");
                showMainContentList(View.GONE);
                break;
            default:
                /**
                 * 默认隐藏
                 */
                showMainContentList(View.GONE);
                break;
        }
    }


    /**
     * The left and right lists both read the same presenter detail list.
     */
    @Override
    protected List<TempSalesDetail> getLeftRvList() {
        return mPresenter.getTempSalesDetailList();
    }

    @Override
    protected List<TempSalesDetail> getRightRvList() {
        return mPresenter.getTempSalesDetailList();
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return 0;
    }


    @Override
    protected boolean needLoadingLayout()
    {
        return true;
    }

    @Override
    protected void initLeftRvHead(View headView) {

    }

    @Override
    protected void initRightRvHead(View headView) {

    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempSalesDetail o, int position) {

    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, TempSalesDetail o, int position) {

    }

    @Override
    protected void initHeadAndFootContainer(LinearLayout contentHead, LinearLayout contentFoot, LinearLayout rvFoot)
    {
        super.initHeadAndFootContainer(contentHead, contentFoot, rvFoot);
        // Because contentHead is passed as the root, inflate attaches the layout and returns
        // contentHead itself. Injection therefore searches the whole header container.
        bodyView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_create_verification, contentHead);
        // Injection must come before showSpinner, which binds adapters to the injected spinners.
        x.view().inject(this, bodyView);
        showSpinner();
    }


    /**
     * Only the lists for company, sales property and sales type are requested here. The lists for
     * service, hospital, staff, service staff and hospital person are loaded later by the
     * selection cascade in onItemSelected.
     */
    private void showSpinner() {
        mPresenter.getListCompanyOnly();        //公司list
        mPresenter.getListSalesPropPlus();      //SalesPropId list
        mPresenter.getListSalesType();          //SalesType list
        // Each adapter wraps the list object returned at this moment. refreshSpinner only
        // notifies, so new data appears only if the presenter fills these same list objects.
        setSpinnerAdapter(ns_company, mPresenter.getCompanyList());
        setSpinnerAdapter(ns_salestype, mPresenter.getSalesTypeList());

        setSpinnerAdapter(ns_service, mPresenter.getServiceList());//根据 公司ID 查询可选的业务单元

        /**
         * 根据公司和业务单元来查询可选的 科室集合
         */
        setSpinnerAdapter(ns_hospital, mPresenter.getHospitalList());

        /**
         * 根据公司和医院来查询可选的 员工集合
         */
        setSpinnerAdapter(ns_staff, mPresenter.getStaffPlusList());

        setSpinnerAdapter(ns_servicestaff, mPresenter.getServiceStaffList());

        setSpinnerAdapter(ns_salesprop, mPresenter.getSalesPropList());

        setSpinnerAdapter(ns_hospitalperson, mPresenter.getHospitalPersonList());

        // A click on tv_create is routed to onClick, where type decides between create and edit.
        tv_create.setOnClickListener(this);
    }

    /**
     * Uses a raw ArrayAdapter, which shows each item's toString in the dropdown. Every spinner
     * shares this activity as its selection listener.
     */
    private <T> void setSpinnerAdapter(Spinner spinner, List<T> list) {
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, list);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
    }

    /**
     * Dismisses the progress dialog before toasting, so any message reported here also clears the
     * dialog that onClick opened.
     */
    @Override
    public void showToast(String msg) {
        dismissProgressDialog();
        msgToast(msg);
    }

    @Override
    public void setLoadStatus(int status) {
        setLoadLayoutStatus(status);
    }

    /**
     * Calls onItemSelected directly with the current position, because the adapter change alone
     * may not raise a new selection event. For example, when companies load at position 0,
     * CompanyId is set and services are requested. When those arrive, ns_service refreshes at
     * position 0, which requests service staff and hospitals, and so on. An empty spinner gives
     * position -1, which onItemSelected ignores.
     */
    private void refreshSpinner(Spinner spinner) {
        ArrayAdapter adapter = (ArrayAdapter) spinner.getAdapter();
        adapter.notifyDataSetChanged();
        onItemSelected(spinner, null, spinner.getSelectedItemPosition(), -1);
    }


    @Override
    public void getListCompanyOnlySuccess() {
        refreshSpinner(ns_company);
    }


    @Override
    public void getListStaffPlusSuccess() {
        refreshSpinner(ns_staff);
    }

    @Override
    public void getListServiceOnlySuccess() {
        refreshSpinner(ns_service);
    }

    @Override
    public void getListServiceStaffPlusSuccess() {
        refreshSpinner(ns_servicestaff);
    }

    @Override
    public void getListHospitalOnlySuccess() {
        refreshSpinner(ns_hospital);
    }

    @Override
    public void getListHospitalPersonOnlySuccess() {
        refreshSpinner(ns_hospitalperson);
    }

    @Override
    public void getListSalesPropPlusSuccess() {
        refreshSpinner(ns_salesprop);
    }

    @Override
    public void getListSalesTypeSuccess() {
        refreshSpinner(ns_salestype);

    }


    /**
     * After a create, the presenter's bill is passed to the detail list screen, listeners of
     * SHOWTEMPSALESLIST are told to refresh, and this form closes.
     */
    @Override
    public void createSalesApplyItemSuccess() {
        //跳转页面  刷新列表 关闭页面
        dismissProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", mPresenter.getTempSales());
        JumpUtil.GotoActivity(this, bundle, ShowTempSalesDetailListActivity.class);

        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSALESLIST));
        finish();
    }

    @Override
    public void getTempSalesApplyListFromServerSuccess() {

    }

    /**
     * Fires when the detail list arrives. The dialog is cleared and the list view is redrawn from
     * the presenter data.
     */
    @Override
    public void getTempSalesApplyDetailListFromServerSuccess() {
        dismissProgressDialog();
        refreshRecyclerView();

    }

    @Override
    public void submitTempSalesApplySuccess() {
    }

    @Override
    public void completeTempSalesSuccess() {
        this.finish();
    }

    @Override
    public void executeTempSalesSuccess() {
    }

    @Override
    public void delectTempSalesSuccess() {

    }

    @Override
    public void delectTempSalesDetailSuccess() {

    }

    /**
     * After an edit, the list is told to refresh and the form closes without opening the detail
     * screen.
     */
    @Override
    public void editTempSalesApplySuccess() {
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSALESLIST));
        finish();
    }

    @Override
    public void createSalesApplyDetailSuccess() {

    }

    @Override
    public void getTempSalesOrderListFromServerSuccess() {

    }

    @Override
    public void searchUsedTempStoreListFromServerSuccess() {

    }

    /**
     * id holds the row id; refreshSpinner passes -1 and a null view, so neither is read here.
     * A negative position, such as from an empty spinner, returns before anything is written.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
        if (position<0){
            return;
        }
        CreateSalesApplyItemPara salesApplyItemPara = mPresenter.getCreateSalesApplyItemParameter();
        // One listener serves all eight spinners, so the spinner's view id chooses which parameter
        // field to write. Each case returns without writing when ValidUtil rejects the position
        // for that list.
        switch (adapter.getId()) {
            case R.id.ns_company:
                if (!ValidUtil.checkArrSizeValide(position, mPresenter.getCompanyList())) return;
                salesApplyItemPara.CompanyId = mPresenter.getCompanyList().get(position).getId();
                // A new CompanyId reloads the services. When they arrive, refreshSpinner on
                // ns_service carries the new company further down the chain.
                mPresenter.getListServiceOnly(mPresenter.getCreateSalesApplyItemParameter().CompanyId);
                break;
            case R.id.ns_salestype:
                if (!ValidUtil.checkArrSizeValide(position, mPresenter.getSalesTypeList())) return;
                salesApplyItemPara.SalesTypeId = mPresenter.getSalesTypeList().get(position).getId();
                break;
            case R.id.ns_service:
                if (!ValidUtil.checkArrSizeValide(position, mPresenter.getServiceList())) return;
                salesApplyItemPara.ServiceId = mPresenter.getServiceList().get(position).getId();
                mPresenter.getListServiceStaffPlus(mPresenter.getCreateSalesApplyItemParameter().ServiceId);
                // Hospitals depend on both the company and the service, so a service change
                // refetches them with both ids.
                mPresenter.getListHospitalOnly(mPresenter.getCreateSalesApplyItemParameter().CompanyId, mPresenter.getCreateSalesApplyItemParameter().ServiceId);
                break;
            case R.id.ns_hospital:
                if (!ValidUtil.checkArrSizeValide(position, mPresenter.getHospitalList())) return;
                salesApplyItemPara.HospitalId = mPresenter.getHospitalList().get(position).getId();
                mPresenter.getListHospitalPersonOnly(mPresenter.getCreateSalesApplyItemParameter().HospitalId);
                // Staff options depend on the company and the hospital together. Hospital persons
                // depend only on the hospital.
                mPresenter.getListStaffPlus(mPresenter.getCreateSalesApplyItemParameter().CompanyId, mPresenter.getCreateSalesApplyItemParameter().HospitalId);
                break;
            case R.id.ns_staff:
                if (!ValidUtil.checkArrSizeValide(position, mPresenter.getStaffPlusList())) return;
                salesApplyItemPara.StaffId = mPresenter.getStaffPlusList().get(position).getId();
                break;
            case R.id.ns_servicestaff:
                if (!ValidUtil.checkArrSizeValide(position, mPresenter.getServiceStaffList())) return;
                // Unlike the other fields, ServiceStaffId takes the selected user's name rather
                // than an id.
                salesApplyItemPara.ServiceStaffId = mPresenter.getServiceStaffList().get(position).getUserName();
                break;
            case R.id.ns_salesprop:
                if (!ValidUtil.checkArrSizeValide(position, mPresenter.getSalesPropList())) return;
                salesApplyItemPara.SalesPropId = mPresenter.getSalesPropList().get(position).getId();
                break;
            case R.id.ns_hospitalperson:
                if (!ValidUtil.checkArrSizeValide(position, mPresenter.getHospitalPersonList())) return;
                // This case runs on into default, which only breaks.
                salesApplyItemPara.HospitalPersonId = mPresenter.getHospitalPersonList().get(position).getId();
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }


    /**
     * The base click handling runs first. For tv_create the progress dialog opens before the
     * presenter sends the create or edit, and the result callbacks or showToast dismiss it.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_create:
                showProgressDialog();
                switch (type) {
                    case TYPE_CREATE:
                        mPresenter.createSalesApplyItem();
                        break;
                    case TYPE_UPDATE:
                        mPresenter.editTempSalesApply();
                        break;
                }
                break;
            default:
                break;
        }

    }


}
