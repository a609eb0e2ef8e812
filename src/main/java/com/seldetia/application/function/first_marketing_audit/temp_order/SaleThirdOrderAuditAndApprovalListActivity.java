/*
 * Shows third-party sales order rows for audit and approval, filtered by customer and by status.
 * Choosing a customer calls the server again with that customer's id. Choosing a status only
 * filters the rows already fetched. initView loads the customer options, and initDate rebuilds the
 * status spinner and then calls initList. onResume runs initDate again each time the screen
 * returns to the front. Each fetch or filter change builds a new NestedRecyclerView and swaps it
 * into ll_content, and tapping a row opens the detail screen for that row.
 */
package com.seldetia.application.function.first_marketing_audit.temp_order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.order.TempOrderAuditAndApprovalListBean;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.recyclerview.InitHelp;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.seldetia.application.wiget.spinner.SearchSpinner;
import com.seldetia.application.wiget.spinner.StringSearchSpinner;
import com.seldetia.application.wiget.spinner.adapter.StringMarkSpinnerAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 销售第三方订货单审核列表
 */
public class SaleThirdOrderAuditAndApprovalListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 内容
     */
    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;

    /**
     * 客户
     */
    @ViewInject(R.id.sp_customer)
    private StringSearchSpinner mSpCustomer;
    /**
     * 状态
     */
    @ViewInject(R.id.sp_status)
    private StringSearchSpinner mSpStatus;

    /**
     * 数量
     * 预览
     */
    @ViewInject(R.id.txt_Quantity)
    private TextView txt_Quantity;
    /**
     * initView hides this view and txt_Quantity, so neither is shown on this screen.
     */
    @ViewInject(R.id.tv_preview)
    private TextView tv_preview;

    /**
     * 标题
     */
    @ViewInject(R.id.toolbar_title)
    private TextView toolbar_title;
    /**
     * 返回
     */
    @ViewInject(R.id.ic_back)
    private TextView ic_back;

    /**
     * 客户ID
     */
    private int mHospitalId = 0;

    /**
     * 状态
     */
    private String mSpStatusKey = "全部";

    private String mSpCustomerKey = "全部";

    private int mStatus, mHospital;

    /**
     * Holds the last unfiltered server result and is the source for the status filter. It stays
     * null until the first successful fetch, and each later successful fetch replaces it.
     */
    private List<TempOrderAuditAndApprovalListBean.RowsBean> rows;


    /**
     * The views must be injected before initView and initDate run, because both use the injected
     * fields right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // The window pans instead of resizing when the soft keyboard opens, so typing into a
            // search spinner does not squeeze the list layout.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        setContentView(R.layout.activity_temporder_audit_approval_list);
        // This fills every @ViewInject field from the layout set just above, so it has to come
        // after setContentView.
        x.view().inject(this);
        initView();
        initDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the front, for example coming back from the detail screen, resets the
        // status filter to 全部 and fetches again for the current mHospitalId.
        initDate();
    }

    /**
     * Sets up the status filter, reset to "全部" as the rebuilt spinner shows, then fetches the list
     * for the current customer.
     */
    private void initDate() {
        //加载所有数据
        Parameter params = new Parameter();
        //状态
        final List<String> stringList = new ArrayList<>();
        // Spinner positions index into this list: position 0 means no filter, and each other entry
        // is compared exactly with a row's WfStatusName.
        stringList.add("全部");
        stringList.add("待审核");
        stringList.add("待审批");
        stringList.add("采购中");

        StringMarkSpinnerAdapter mStringMarkSpinnerAdapter = new StringMarkSpinnerAdapter();
        mSpStatusKey = "全部";
        mSpStatus.setAdapter(mStringMarkSpinnerAdapter, stringList);
        mSpStatus.setOnSelectedListener(new SearchSpinner.OnSelectedListener<String>() {
            @Override
            public void onSelected(SearchSpinner<String> searchSpinner, int pos) {
                // The filter runs over the last fetched rows, which stay null until the first
                // successful fetch, so before then only the chosen status is kept and that fetch
                // applies it.
                mSpStatusKey = stringList.get(pos);
                if (rows == null) {
                    return;
                }

                //筛选之后的list
                List<TempOrderAuditAndApprovalListBean.RowsBean> tempOrderAuditAndApprovalList1 = new ArrayList<>();
                View mTempOrderList;
                // Position 0 shows every cached row without checking any status.
                if (pos == 0){
                    mTempOrderList = setOperationLoseDetail(rows);
                }else {
                    for (TempOrderAuditAndApprovalListBean.RowsBean rowsBean : rows) {
                        // Only exact matches are kept: choosing position 2 (待审批) keeps just the
                        // rows whose status name is 待审批.
                        if (rowsBean.getWfStatusName().equals(stringList.get(pos))){
                            tempOrderAuditAndApprovalList1.add(rowsBean);
                        }
                    }
                    mTempOrderList = setOperationLoseDetail(tempOrderAuditAndApprovalList1);
                }
                // The list fills the width and wraps its content height inside the vertical
                // ll_content.
                mTempOrderList.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                // Clearing ll_content first keeps only one list view in it, because each filter
                // change builds a new view instead of updating the old adapter.
                ll_content.removeAllViews();
                ll_content.addView(mTempOrderList);
            }
        });

        initList();

    }

    /**
     * 初始化列表
     */
    private void initList() {
        // mHospitalId is read at call time, so the customer spinner sets it before calling here,
        // and 0 is sent until a customer is picked.
        Parameter params = new Parameter();

        params.addParams("hospitalId", mHospitalId);
        // The page size comes from CommonConstant.MODULE_LIST_ROWS, and only this one request is
        // made, with no later pages.
        params.addParams("rows",CommonConstant.MODULE_LIST_ROWS);

        // The response is parsed into TempOrderAuditAndApprovalListBean, and the callbacks either
        // replace the shown list or toast the server's error.
        Api.get("api/v2/StoreOut/PreSalesOutAuditThirdForApp/List", params, new MVPApiListener<TempOrderAuditAndApprovalListBean>() {
            @Override
            public void onSuccess(TempOrderAuditAndApprovalListBean tempOrderList) {
                // Stores the complete unfiltered result as the source for the status filter; the
                // new list shows only the rows matching the status spinner's selection.
                rows = tempOrderList.getRows();
                for (int i = 0; i < rows.size(); i++) {
                }
                List<TempOrderAuditAndApprovalListBean.RowsBean> shownRows = rows;
                // The status key is kept across customer changes and resets, so a new fetch
                // applies the chosen status itself. Calling equals on the key means a row with a
                // null status name is skipped rather than compared.
                if (!"全部".equals(mSpStatusKey)) {
                    shownRows = new ArrayList<>();
                    for (TempOrderAuditAndApprovalListBean.RowsBean rowsBean : rows) {
                        if (mSpStatusKey.equals(rowsBean.getWfStatusName())) {
                            shownRows.add(rowsBean);
                        }
                    }
                }
                View mTempOrderList = setOperationLoseDetail(shownRows);
                mTempOrderList.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                ll_content.removeAllViews();
                ll_content.addView(mTempOrderList);

            }

            @Override
            public void onFail(ErrorResult error) {
                // On failure the old list stays on screen and rows keeps its previous contents.
                ToastUtils.showShort(error.getErrorMsg());

            }
        }, TempOrderAuditAndApprovalListBean.class);

    }
    /**
     * Builds a two-pane NestedRecyclerView over the given list: the left pane shows each row's
     * code and the right pane shows its other fields. Both panes read the same list, so entry i on
     * the left lines up with entry i on the right.
     */
    private View setOperationLoseDetail(final List<TempOrderAuditAndApprovalListBean.RowsBean> tempOrderAuditAndApprovalList) {
        NestedRecyclerView<TempOrderAuditAndApprovalListBean.RowsBean, TempOrderAuditAndApprovalListBean.RowsBean> tempOrderView = new NestedRecyclerView<>(this,
                new InitHelp<TempOrderAuditAndApprovalListBean.RowsBean, TempOrderAuditAndApprovalListBean.RowsBean>() {
                    @Override
                    public int getLeftRvItemLayoutId() {
                        return R.layout.item_singlebox;
                    }

                    @Override
                    public int getRightRvItemLayoutId() {
                        return R.layout.item_temporder_audit_approval_list;
                    }

                    @Override
                    public boolean needDismissLeftRv() {
                        return false;
                    }

                    @Override
                    public List<TempOrderAuditAndApprovalListBean.RowsBean> getLeftRvList() {
                        // Returning the same list as the right pane keeps the two panes the same
                        // length and in the same order.
                        return getRightRvList();
                    }

                    @Override
                    public List<TempOrderAuditAndApprovalListBean.RowsBean> getRightRvList() {
                        return tempOrderAuditAndApprovalList;
                    }

                    @Override
                    public boolean forbidAutoSetContentListColor() {
                        return false;
                    }

                    @Override
                    public List<NestedRecyclerView.ItemColumnView> getItemColumnViews() {
                        return null;
                    }

                    @Override
                    public void initLeftRvHead(View headView) {

                    }

                    @Override
                    public void initRightRvHead(View headView) {
                    }

                    @Override
                    public void afterInflaterLeftHead(View headView) {

                        headView.setTag("Code");
                    }

                    @Override
                    public void afterInflaterMainHead(View headView) {

                    }

                    @Override
                    public void afterLeftViewHolderCreated(ViewHolder holder) {
                        holder.getConvertView().setTag("Code");
                    }

                    @Override
                    public void afterMainViewHolderCreated(ViewHolder holder) {

                    }

                    @Override
                    public void convertLeftRvItem(ViewHolder holder, TempOrderAuditAndApprovalListBean.RowsBean rowsBean, int position) {
                        // The left item layout shows only the order code.
                        holder.setText(R.id.tv, rowsBean.getCode());
                    }

                    @Override
                    public void convertRightRvItem(ViewHolder holder, TempOrderAuditAndApprovalListBean.RowsBean rowsBean, int position) {
                        // tv2 to tv11 in the item layout get the bill date, out type, company,
                        // service, unit index, person, department, address, status name and note,
                        // in that order.
                        holder.setText(R.id.tv2, rowsBean.getShortBillDate());
                        holder.setText(R.id.tv3, rowsBean.getOutTypeName());
                        holder.setText(R.id.tv4, rowsBean.getCompanyName());
                        holder.setText(R.id.tv5, rowsBean.getServiceName());
                        holder.setText(R.id.tv6, rowsBean.getUnitIndexName());
                        holder.setText(R.id.tv7, rowsBean.getHospitalPersonName());
                        holder.setText(R.id.tv8, rowsBean.getHospitalDeptName());
                        holder.setText(R.id.tv9, rowsBean.getFormatCustomerAddress());
                        holder.setText(R.id.tv10, rowsBean.getWfStatusName());
                        holder.setText(R.id.tv11, rowsBean.getNote());
                    }

                    @Override
                    public void afterAutoConvertLeft(ViewHolder holder, TempOrderAuditAndApprovalListBean.RowsBean rowsBean, int position) {

                    }

                    @Override
                    public void afterAutoConvertContent(ViewHolder holder, TempOrderAuditAndApprovalListBean.RowsBean rowsBean, int position) {
                    }

                    @Override
                    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, TempOrderAuditAndApprovalListBean.RowsBean rowsBean) {
                        Intent intent = new Intent(SaleThirdOrderAuditAndApprovalListActivity.this, SaleThirdOrderAuditAndApprovalDetailActivity.class);
                        // The detail screen gets the row's id, company id, store room id and
                        // status name under these extra keys.
                        intent.putExtra("preStoreOutApplyItemId", rowsBean.getId());
                        intent.putExtra("companyId", rowsBean.getCompanyId());
                        intent.putExtra("StoreRoomId", rowsBean.getStoreRoomId());
                        intent.putExtra("WfStatusName", rowsBean.getWfStatusName());
                        startActivity(intent);
                    }

                    @Override
                    public void onTitleItemClick(View view, RecyclerView.ViewHolder holder, int position, TempOrderAuditAndApprovalListBean.RowsBean rowsBean) {

                    }

                    @Override
                    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, TempOrderAuditAndApprovalListBean.RowsBean rowsBean) {
                        return false;
                    }

                    @Override
                    public boolean onTitleItemLongClick(View view, RecyclerView.ViewHolder holder, int position, TempOrderAuditAndApprovalListBean.RowsBean rowsBean) {
                        return false;
                    }

                });

        // The new view is refreshed before it is returned, so it binds the list it was given when
        // it is added to ll_content.
        tempOrderView.notifyDataSetChanged();

        return tempOrderView;
    }

    /**
     * Sets up the back button and title, hides the quantity and preview views, then asks for the
     * customer list asynchronously. Until that list arrives, the customer spinner has no options.
     */
    private void initView() {
        ic_back.setOnClickListener(this);
        toolbar_title.setText("销售第三方订货审核/审批");
        txt_Quantity.setVisibility(View.GONE);
        tv_preview.setVisibility(View.GONE);
        //客户
        CommonApi.getSaleOrderAuditAndApprovalHospital(new MVPApiListener<List<BaseBean>>() {

            @Override
            public void onSuccess(final List<BaseBean> baseBeen) {

                // Names are added in response order, so spinner position pos is the same as index
                // pos in baseBeen, which the listener below relies on.
                final List<String> mSpCustomerList = new ArrayList<>();
                for (BaseBean baseBean : baseBeen) {
                    mSpCustomerList.add(baseBean.Name);
                }
                StringMarkSpinnerAdapter mSpCustomerAdapter = new StringMarkSpinnerAdapter();
                mSpCustomer.setAdapter(mSpCustomerAdapter, mSpCustomerList);
                mSpCustomer.setOnSelectedListener(new SearchSpinner.OnSelectedListener<String>() {
                    @Override
                    public void onSelected(SearchSpinner<String> searchSpinner, int pos) {
                        // Choosing the third name, for example, sets mHospitalId to
                        // baseBeen.get(2).getId().
                        mHospitalId = baseBeen.get(pos).getId();

                        // Fetches again for the chosen customer while keeping the current status
                        // key, which onSuccess applies to the new rows.
                        initList();

                    }
                });

            }

            // If this fails, the customer spinner stays empty and no message is shown.
            @Override
            public void onFail(ErrorResult error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so only it is checked here.
        if (v.getId() == R.id.ic_back) {
            finish();
        }
    }
}
