/*
 * Lists third-party temporary-stock order requests that await audit or approval, filtered by
 * customer hospital and by workflow status. initView sets up the toolbar and loads the hospital
 * list into the customer spinner in the background. initDate rebuilds the status spinner and calls
 * initList, which fetches rows for mHospitalId, caches them in rows and shows them filtered by
 * mSpStatusKey. A status change filters the cached rows locally without a request, while a
 * customer change sets mHospitalId and fetches again. Each display builds a new NestedRecyclerView
 * and swaps it into ll_content, and tapping a row opens
 * TempThirdOrderAuditAndApprovalDetailActivity. Because onCreate and onResume both call initDate,
 * the first start sends two list requests, and each return to the screen resets the status filter
 * to "全部" and reloads.
 */
package com.seldetia.application.function.first_marketing_audit.temp_order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
 * 第三方申请单子
 */
public class TempThirdOrderAuditAndApprovalListActivity extends AppCompatActivity implements View.OnClickListener {
    @ViewInject(R.id.ic_back)
    private TextView ic_back;
    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;

    @ViewInject(R.id.toolbar_title)
    private TextView toolbar_title;
    @ViewInject(R.id.sp_customer)
    private StringSearchSpinner mSpCustomer;
    @ViewInject(R.id.sp_status)
    private StringSearchSpinner mSpStatus;
    @ViewInject(R.id.txt_Quantity)
    private TextView txt_Quantity;
    @ViewInject(R.id.tv_preview)
    private TextView tv_preview;
    /**
     * Sent as the hospitalId query value; it stays 0 until a customer is picked, including when
     * the hospital list fails to load.
     */
    private int mHospitalId = 0;
    private int mHospital;
    private int mStatus;
    /**
     * Status name that the list is filtered by; "全部" turns filtering off, and any other value must
     * equal a row's getWfStatusName exactly to keep that row.
     */
    private String mSpStatusKey = "全部";
    private String mSpCustomerKey = "全部";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Pans the window instead of resizing it when the soft keyboard opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        setContentView(R.layout.activity_temporder_audit_approval_list);
        // Fills the @ViewInject fields from the layout just set, so it must come before initView
        // and initDate, which use those views.
        x.view().inject(this);
        initView();
        initDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, for example after the detail screen closes;
        // this also resets the status filter to "全部".
        initDate();
    }

    /**
     * Rebuilds the status spinner with a fresh adapter and listener, resetting the status to "全部"
     * as the spinner then shows, and reloads the list with the current hospital filter.
     */
    private void initDate() {
        // The labels double as filter keys: position 0 shows everything, and positions 1 to 3 keep
        // only rows whose workflow status name equals the label.
        final List<String> stringList = new ArrayList<>();
        stringList.add("全部");
        stringList.add("待审核");
        stringList.add("待审批");
        stringList.add("采购中");
        StringMarkSpinnerAdapter statusAdapter = new StringMarkSpinnerAdapter();
        mSpStatusKey = "全部";
        mSpStatus.setAdapter(statusAdapter, stringList);
        mSpStatus.setOnSelectedListener(new SearchSpinner.OnSelectedListener<String>() {
            @Override
            public void onSelected(SearchSpinner<String> spinner, int position) {
                mSpStatusKey = stringList.get(position);
                // Before the first response arrives only the key is kept; initList applies it.
                if (rows == null) {
                    return;
                }
                View rightRv;
                List<TempOrderAuditAndApprovalListBean.RowsBean> list = new ArrayList<>();
                // Relies on rows being set by a finished initList.
                if (position == 0) {
                    // Position 0 ("全部") shows the cached rows unfiltered.
                    rightRv = setOperationLoseDetail(rows);
                } else {
                    for (TempOrderAuditAndApprovalListBean.RowsBean bean : rows) {
                        // Example: choosing position 2 keeps only rows whose getWfStatusName() is
                        // "待审批", matched by exact string equality.
                        if (bean.getWfStatusName().equals(stringList.get(position))) {
                            list.add(bean);
                        }
                    }
                    rightRv = setOperationLoseDetail(list);
                }
                // Each selection builds a new view and replaces whatever ll_content held, so one
                // list is shown at a time.
                rightRv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ll_content.removeAllViews();
                ll_content.addView(rightRv);
            }
        });
        initList();
    }


    /**
     * Fetches up to CommonConstant.MODULE_LIST_ROWS rows for the current mHospitalId; the reply
     * arrives asynchronously, so whichever response comes last decides what rows and the screen
     * hold.
     */
    private void initList() {
        Parameter params = new Parameter();
        params.addParams("hospitalId", mHospitalId);
        params.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.get("api/v2/StoreOut/PreTempOutAuditThirdForApp/List", params, new MVPApiListener<TempOrderAuditAndApprovalListBean>() {
            @Override
            public void onSuccess(TempOrderAuditAndApprovalListBean o) {
                // Caches the unfiltered rows so that later status changes can filter them without
                // another request.
                rows = o.getRows();
                View rightRv;
                // Applies the status selected before this response, so a reload after a customer
                // change keeps the current filter.
                if (mSpStatusKey.equals("全部")){
                    rightRv = setOperationLoseDetail(o.getRows());
                }else {
                    List<TempOrderAuditAndApprovalListBean.RowsBean> list = new ArrayList<>();
                    for (TempOrderAuditAndApprovalListBean.RowsBean bean : o.getRows()) {
                        if (bean.getWfStatusName().equals(mSpStatusKey)) {
                            list.add(bean);
                        }
                    }
                    rightRv = setOperationLoseDetail(list);
                }
                rightRv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ll_content.removeAllViews();
                ll_content.addView(rightRv);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure only a toast appears; rows and the displayed list keep their previous
                // contents.
                ToastUtils.showShort(errorResult.getErrorMsg());
            }
        }, TempOrderAuditAndApprovalListBean.class);
    }

    /**
     * Last unfiltered list from initList; it is null until the first success, which the status
     * listener checks before it filters.
     */
    private List<TempOrderAuditAndApprovalListBean.RowsBean> rows;

    @SuppressWarnings("unchecked")
    private View setOperationLoseDetail(final List<TempOrderAuditAndApprovalListBean.RowsBean> tempOrderAuditAndApprovalList) {
        NestedRecyclerView StoreInRecyclerView = new NestedRecyclerView<>(this, new InitHelp<TempOrderAuditAndApprovalListBean.RowsBean, TempOrderAuditAndApprovalListBean.RowsBean>() {

            @Override
            public List<TempOrderAuditAndApprovalListBean.RowsBean> getLeftRvList() {
                return getRightRvList();
            }

            @Override
            public List<TempOrderAuditAndApprovalListBean.RowsBean> getRightRvList() {
                return tempOrderAuditAndApprovalList;
            }

            @Override
            public List<NestedRecyclerView.ItemColumnView> getItemColumnViews() {
                return null;
            }

            @Override
            public int getLeftRvItemLayoutId() {
                return R.layout.item_singlebox;
            }

            @Override
            public int getRightRvItemLayoutId() {
                return R.layout.item_temporder_audit_approval_list;
            }

            @Override
            public void initLeftRvHead(View rvHead) {
            }

            @Override
            public void initRightRvHead(View rvHead) {

            }

            @Override
            public void convertLeftRvItem(ViewHolder holder, TempOrderAuditAndApprovalListBean.RowsBean o, int position) {
                holder.setText(R.id.tv, o.getCode());
            }

            @Override
            public void convertRightRvItem(ViewHolder holder, TempOrderAuditAndApprovalListBean.RowsBean o, int position) {
                // Fills tv2 to tv11 in order with bill date, out type, company, service, unit
                // index name, hospital person, department, customer address, status and note.
                holder.setText(R.id.tv2, o.getShortBillDate());
                holder.setText(R.id.tv3, o.getOutTypeName());
                holder.setText(R.id.tv4, o.getCompanyName());
                holder.setText(R.id.tv5, o.getServiceName());
                holder.setText(R.id.tv6, o.getUnitIndexName());
                holder.setText(R.id.tv7, o.getHospitalPersonName());
                holder.setText(R.id.tv8, o.getHospitalDeptName());
                holder.setText(R.id.tv9, o.getFormatCustomerAddress());
                holder.setText(R.id.tv10, o.getWfStatusName());
                holder.setText(R.id.tv11, o.getNote());
            }

            @Override
            public void afterAutoConvertLeft(ViewHolder holder, TempOrderAuditAndApprovalListBean.RowsBean o, int position) {

            }

            @Override
            public void afterAutoConvertContent(ViewHolder holder, TempOrderAuditAndApprovalListBean.RowsBean o, int position) {

            }

            @Override
            public void onTitleItemClick(View v, RecyclerView.ViewHolder holder, int pos, TempOrderAuditAndApprovalListBean.RowsBean o) {

            }

            @Override
            public void onContentItemClick(View v, RecyclerView.ViewHolder holder, int pos, TempOrderAuditAndApprovalListBean.RowsBean o) {
                // Passes the row's id under "preStoreOutApplyItemId", along with its company and
                // store-room ids; no result is expected back, and the list refreshes through
                // onResume when the detail screen closes.
                Intent intent = new Intent(TempThirdOrderAuditAndApprovalListActivity.this, TempThirdOrderAuditAndApprovalDetailActivity.class);
                intent.putExtra("preStoreOutApplyItemId", o.getId());
                intent.putExtra("companyId", o.getCompanyId());
                intent.putExtra("StoreRoomId", o.getStoreRoomId());

                startActivity(intent);
            }

            @Override
            public boolean onTitleItemLongClick(View v, RecyclerView.ViewHolder holder, int pos, TempOrderAuditAndApprovalListBean.RowsBean o) {
                return false;
            }

            @Override
            public boolean onContentItemLongClick(View v, RecyclerView.ViewHolder holder, int pos, TempOrderAuditAndApprovalListBean.RowsBean o) {
                return false;
            }

            @Override
            public boolean needDismissLeftRv() {
                return false;
            }

            @Override
            public boolean forbidAutoSetContentListColor() {
                return false;
            }

            @Override
            public void afterInflaterMainHead(View rvHead) {

            }


            @Override
            public void afterInflaterLeftHead(View rvHead) {
                rvHead.setTag("Code");
            }

            @Override
            public void afterLeftViewHolderCreated(ViewHolder holder) {
                holder.getConvertView().setTag("Code");
            }

            @Override
            public void afterMainViewHolderCreated(ViewHolder holder) {

            }
        });
        StoreInRecyclerView.notifyDataSetChanged();
        return StoreInRecyclerView;
    }

    private void initView() {
        // Sets the fixed title and hides the quantity and preview views, then requests the
        // hospital list; the customer spinner stays empty until that reply arrives.
        ic_back.setOnClickListener(this);
        toolbar_title.setText("暂存订货第三方审核/审批");
        txt_Quantity.setVisibility(View.GONE);
        tv_preview.setVisibility(View.GONE);
        CommonApi.getOrderAuditAndApprovalHospital(new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(final List<BaseBean> baseBeen) {
                // The names keep the order of baseBeen, so a spinner position maps straight back
                // into baseBeen to find the hospital id.
                List<String> stringList = new ArrayList<>();
                for (BaseBean bean : baseBeen) {
                    stringList.add(bean.Name);
                }
                StringMarkSpinnerAdapter spinnerAdapter = new StringMarkSpinnerAdapter();
                mSpCustomer.setAdapter(spinnerAdapter, stringList);
                mSpCustomer.setOnSelectedListener(new SearchSpinner.OnSelectedListener<String>() {
                    @Override
                    public void onSelected(SearchSpinner<String> spinner, int position) {
                        // Changing the customer fetches again with the new id; mSpStatusKey is
                        // left as it is, so the reply is shown with the current status filter
                        // applied.
                        mHospitalId = baseBeen.get(position).getId();
                        initList();
                    }
                });
            }

            // A failed hospital load leaves the customer spinner empty and mHospitalId at 0.
            @Override
            public void onFail(ErrorResult errorResult) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is handled, and it closes this screen.
        switch (view.getId()) {
            case R.id.ic_back:
                finish();
                break;
            default:
        }
    }
}
