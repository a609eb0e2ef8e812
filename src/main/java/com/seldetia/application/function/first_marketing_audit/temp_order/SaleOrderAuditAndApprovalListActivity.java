/*
 * Shows a two-part table of pre-sales-out audit rows, with the row code in a fixed left column and
 * ten detail fields on the right, under a status spinner and a customer spinner. The customer
 * spinner is filled from a common API call. Picking a customer sets mHospitalId and fetches the
 * list from the server again. The status spinner only filters the rows already held in the rows
 * field. Each fetch or filter builds a fresh table view and swaps it into ll_content, and tapping
 * a row opens the detail screen for it.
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
 * Handles its own clicks; initView registers only the back icon with this listener.
 */
public class SaleOrderAuditAndApprovalListActivity extends AppCompatActivity implements View.OnClickListener {
    @ViewInject(R.id.ic_back)
    private TextView ic_back;
    @ViewInject(R.id.toolbar_title)
    private TextView toolbar_title;
    @ViewInject(R.id.txt_Quantity)
    private TextView txt_Quantity;
    @ViewInject(R.id.sp_status)
    private StringSearchSpinner mSpStatus;
    @ViewInject(R.id.sp_customer)
    private StringSearchSpinner mSpCustomer;
    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;
    @ViewInject(R.id.tv_preview)
    private TextView tv_preview;

    /**
     * Last unfiltered server response, null until the first fetch succeeds, which is why the
     * status listener returns early while it is null. Filtering always starts from this list, so
     * picking one status after another never narrows an already filtered result.
     */
    private List<TempOrderAuditAndApprovalListBean.RowsBean> rows;
    private int mHospital;
    private int mStatus;
    /**
     * Sent as hospitalId on every fetch; it stays 0 until a customer is picked, so the first
     * requests go out with 0.
     */
    private int mHospitalId = 0;
    /**
     * Selected status text; written by the status spinner and reapplied when the list is refetched.
     */
    private String mSpStatusKey = "全部";
    private String mSpCustomerKey = "全部";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window != null) {
            // ADJUST_PAN pans the window instead of resizing it when the keyboard opens, so the
            // table area keeps its size.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        setContentView(R.layout.activity_temporder_audit_approval_list);
        // Must follow setContentView, because the annotated views are looked up in the inflated
        // layout, and must precede initView and initDate, which use them.
        x.view().inject(this);
        initView();
        initDate();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android also calls onResume right after onCreate, so on first start initDate and its
        // list request run twice. On return from the detail screen this reloads the list and
        // resets the status filter.
        initDate();
    }

    /**
     * Rebuilds the status spinner and requests the list. The status choice is reset here, so this
     * fresh fetch shows all rows again.
     */
    private void initDate() {
        Parameter parameter = new Parameter();
        final List<String> stringList = new ArrayList<>();
        stringList.add("全部");
        stringList.add("待审核");
        stringList.add("待审批");
        stringList.add("采购中");
        StringMarkSpinnerAdapter adapter = new StringMarkSpinnerAdapter();
        mSpStatusKey = "全部";
        mSpStatus.setAdapter(adapter, stringList);
        mSpStatus.setOnSelectedListener(new SearchSpinner.OnSelectedListener<String>() {


            @Override
            public void onSelected(SearchSpinner<String> spinner, int position) {
                // Stored before the null check so that a later customer-driven refetch in initList
                // reapplies this choice even if no rows have arrived yet.
                mSpStatusKey = stringList.get(position);
                if (rows == null) {
                    return;
                }
                List<TempOrderAuditAndApprovalListBean.RowsBean> rowsBeans = new ArrayList<>();
                View nestedRecyclerView;
                // Position 0 is the "全部" entry, so the full list is shown. Any other position
                // matches by exact text; choosing 待审批 keeps only rows whose getWfStatusName()
                // returns that same string.
                if (position == 0) {
                    nestedRecyclerView = setOperationLoseDetail(rows);
                } else {
                    // Keep only rows whose workflow status matches the selected entry
                    for (TempOrderAuditAndApprovalListBean.RowsBean bean : rows) {
                        if (bean.getWfStatusName().equals(stringList.get(position))) {
                            rowsBeans.add(bean);
                        }
                    }
                    nestedRecyclerView = setOperationLoseDetail(rowsBeans);
                }
                // Each call builds a new table. removeAllViews before addView keeps ll_content
                // holding a single table instead of stacking them.
                nestedRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ll_content.removeAllViews();
                ll_content.addView(nestedRecyclerView);
            }

        });

        initList();

    }

    /**
     * Fetches the list for the current mHospitalId and replaces the table with the returned rows
     * that match the selected status.
     */
    private void initList() {
        Parameter parameter = new Parameter();
        parameter.addParams("hospitalId", mHospitalId);
        // Only hospitalId and a row cap of CommonConstant.MODULE_LIST_ROWS are sent, with no page
        // index, so only that first batch is listed.
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.get("api/v2/StoreOut/PreSalesOutAuditForApp/List", parameter, new MVPApiListener<TempOrderAuditAndApprovalListBean>() {
            @Override
            public void onSuccess(TempOrderAuditAndApprovalListBean tempOrderAuditAndApprovalListBeanList) {
                // Replaces the cached list, so later status choices filter the newest data.
                rows = tempOrderAuditAndApprovalListBeanList.getRows();
                for (int i = 0; i < rows.size(); i++) {
                }
                List<TempOrderAuditAndApprovalListBean.RowsBean> shown = rows;
                // Uses the same exact-text match as the status listener, but calls equals on the
                // key, so a row with a null status name simply fails to match. For example, key
                // 采购中 with fetched statuses 待审核, 采购中, 采购中 shows two rows.
                if (!"全部".equals(mSpStatusKey)) {
                    shown = new ArrayList<>();
                    for (TempOrderAuditAndApprovalListBean.RowsBean bean : rows) {
                        if (mSpStatusKey.equals(bean.getWfStatusName())) {
                            shown.add(bean);
                        }
                    }
                }
                View nestedRecyclerView = setOperationLoseDetail(shown);
                nestedRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                ll_content.removeAllViews();
                ll_content.addView(nestedRecyclerView);
            }

            @Override
            public void onFail(ErrorResult error) {
                // A failed fetch only shows a toast; the previous table and the rows field stay as
                // they were.
                ToastUtils.showShort(error.getErrorMsg());
            }
        }, TempOrderAuditAndApprovalListBean.class);
    }


    /**
     * Builds a new NestedRecyclerView over infos and returns it without attaching it. Callers set
     * its layout params and place it in ll_content.
     */
    private View setOperationLoseDetail(final List<TempOrderAuditAndApprovalListBean.RowsBean> infos) {
        NestedRecyclerView nestedRecyclerView = new NestedRecyclerView<>(this, new InitHelp<TempOrderAuditAndApprovalListBean.RowsBean, TempOrderAuditAndApprovalListBean.RowsBean>() {
            @Override
            public void initRightRvHead(View LeftHeadView) {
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
            public boolean needDismissLeftRv() {
                return false;
            }

            @Override
            public boolean forbidAutoSetContentListColor() {
                return false;
            }

            @Override
            public void initLeftRvHead(View LeftHeadView) {

            }

            @Override
            public void afterInflaterLeftHead(View leftHeadView) {
                leftHeadView.setTag("Code");
            }

            @Override
            public void afterLeftViewHolderCreated(ViewHolder leftViewHolder) {
                leftViewHolder.getConvertView().setTag("Code");

            }

            @Override
            public List<TempOrderAuditAndApprovalListBean.RowsBean> getLeftRvList() {
                // Both columns read the same list, so left row i (the code) always lines up with
                // right row i (its details) in size and order.
                return getRightRvList();
            }

            @Override
            public List<TempOrderAuditAndApprovalListBean.RowsBean> getRightRvList() {

                return infos;
            }

            @Override
            public void afterInflaterMainHead(View MainHeadView) {
            }

            @Override
            public void afterMainViewHolderCreated(ViewHolder MainViewHolder) {

            }

            @Override
            public void afterAutoConvertContent(ViewHolder viewholder, TempOrderAuditAndApprovalListBean.RowsBean bean, int position) {

            }

            @Override
            public void afterAutoConvertLeft(ViewHolder viewholder, TempOrderAuditAndApprovalListBean.RowsBean bean, int position) {

            }

            @Override
            public void convertLeftRvItem(ViewHolder viewholder, TempOrderAuditAndApprovalListBean.RowsBean bean, int position) {
                // The left column shows only the row code; convertRightRvItem fills the detail
                // columns beside it.
                viewholder.setText(R.id.tv, bean.getCode());
            }

            @Override
            public void convertRightRvItem(ViewHolder viewholder, TempOrderAuditAndApprovalListBean.RowsBean bean, int position) {
                // Fills the ten detail cells tv2 through tv11 from the row's getters.
                viewholder.setText(R.id.tv2, bean.getShortBillDate());
                viewholder.setText(R.id.tv3, bean.getOutTypeName());
                viewholder.setText(R.id.tv4, bean.getCompanyName());
                viewholder.setText(R.id.tv5, bean.getServiceName());
                viewholder.setText(R.id.tv6, bean.getUnitIndexName());
                viewholder.setText(R.id.tv7, bean.getHospitalPersonName());
                viewholder.setText(R.id.tv8, bean.getHospitalDeptName());
                viewholder.setText(R.id.tv9, bean.getFormatCustomerAddress());
                viewholder.setText(R.id.tv10, bean.getWfStatusName());
                viewholder.setText(R.id.tv11, bean.getNote());
            }


            @Override
            public void onContentItemClick(View convertView, RecyclerView.ViewHolder holder, int position, TempOrderAuditAndApprovalListBean.RowsBean bean) {
                // The row's id goes under the key preStoreOutApplyItemId and its company id under
                // companyId. When the detail screen closes, onResume reloads this list, so changes
                // made there show up.
                Intent intent = new Intent(SaleOrderAuditAndApprovalListActivity.this, SaleOrderAuditAndApprovalDetailActivity.class);
                intent.putExtra("preStoreOutApplyItemId", bean.getId());
                intent.putExtra("companyId", bean.getCompanyId());
                startActivity(intent);
            }


            @Override
            public void onTitleItemClick(View view, RecyclerView.ViewHolder holder, int position, TempOrderAuditAndApprovalListBean.RowsBean bean) {

            }

            @Override
            public boolean onTitleItemLongClick(View view, RecyclerView.ViewHolder holder, int position, TempOrderAuditAndApprovalListBean.RowsBean bean) {
                return false;
            }

            @Override
            public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, TempOrderAuditAndApprovalListBean.RowsBean bean) {
                return false;
            }

            @Override
            public List<NestedRecyclerView.ItemColumnView> getItemColumnViews() {
                return null;
            }


        });
        // Renders infos once after construction. The table never picks up new data later; each
        // fetch or filter builds a new table instead.
        nestedRecyclerView.notifyDataSetChanged();
        return nestedRecyclerView;
    }


    private void initView() {
        ic_back.setOnClickListener(this);
        toolbar_title.setText("销售订货审核/审批");
        // The quantity label and preview control in this layout are hidden on this screen.
        txt_Quantity.setVisibility(View.GONE);
        tv_preview.setVisibility(View.GONE);
        // Customer options load asynchronously. Until they arrive, the customer spinner has no
        // entries and mHospitalId stays 0. Because onFail does nothing, a failed call leaves it
        // that way for the life of the screen.
        CommonApi.getSaleOrderAuditAndApprovalHospitalForCommon(new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(final List<BaseBean> baseBeen) {
                List<String> stringList = new ArrayList<>();
                for (BaseBean bean : baseBeen) {
                    stringList.add(bean.Name);
                }
                StringMarkSpinnerAdapter adapter = new StringMarkSpinnerAdapter();
                mSpCustomer.setAdapter(adapter, stringList);
                mSpCustomer.setOnSelectedListener(new SearchSpinner.OnSelectedListener<String>() {
                    @Override
                    public void onSelected(SearchSpinner<String> spinner, int position) {
                        // Position indexes baseBeen directly because stringList was built from it
                        // in the same order, so picking the third name uses the third bean's id.
                        // The refetch keeps the current status key.
                        mHospitalId = baseBeen.get(position).getId();
                        initList();
                    }
                });
            }

            @Override
            public void onFail(ErrorResult error) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the back icon is registered, so clicks from any other view id are ignored.
        if (v.getId() == R.id.ic_back) {
            finish();
        }
    }
}
