/*
 * Shows a list of temporary order rows for audit or approval, narrowed by a hospital spinner and a
 * workflow-status spinner. initView fills the hospital spinner from CommonApi, and each hospital
 * choice stores mHospitalId and calls initList. initList fetches the rows for that hospital, keeps
 * the full result in rows, and replaces the only child of ll_content with a two-pane list built by
 * setOperationLoseDetail, filtered by mSpStatusKey. Changing the status filters the saved rows
 * locally without a new request. Tapping a row opens TempOrderAuditAndApprovalDetailActivity, and
 * onResume reloads the list afterwards.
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
import com.seldetia.application.wiget.spinner.StringSearchSpinner;
import com.seldetia.application.wiget.spinner.adapter.StringMarkSpinnerAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TempOrderAuditAndApprovalListActivity extends AppCompatActivity implements View.OnClickListener{

    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;
    @ViewInject(R.id.ic_back)
    private TextView ic_back;
    @ViewInject(R.id.toolbar_title)
    private TextView toolbar_title;
    @ViewInject(R.id.sp_customer)
    private StringSearchSpinner mSpCustomer;
    @ViewInject(R.id.sp_status)
    private StringSearchSpinner mSpStatus;
    @ViewInject(R.id.tv_preview)
    private TextView tv_preview;
    @ViewInject(R.id.txt_Quantity)
    private TextView txt_Quantity;
    /**
     * Full, unfiltered result of the last successful request, and null until the first one
     * arrives; the status listener checks for null before filtering.
     */
    private List<TempOrderAuditAndApprovalListBean.RowsBean> rows;
    /**
     * Sent as hospitalId on every list request, so requests made before any hospital is chosen
     * carry 0.
     */
    private int mHospitalId=0;
    /**
     * Compared with each row's getWfStatusName(); the value "全部" means no filtering.
     */
    private String mSpStatusKey = "全部";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Lets the window resize rather than be covered when the soft keyboard opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        setContentView(R.layout.activity_temporder_audit_approval_list);
        // The @ViewInject fields are resolved from the layout set just above, so injection must
        // follow setContentView and precede initView and initDate, which use those fields.
        x.view().inject(this);
        initView();
        initDate();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the detail screen passes through here, so the list is fetched again for
        // the current mHospitalId.
        initDate();
    }


    /**
     * Runs from both onCreate and onResume, so on the first launch the adapter, listener and list
     * request are set up twice. Each call rebuilds the status spinner, resetting the status to
     * "全部" as the spinner then shows, and then reloads the list.
     */
    private void initDate() {
        List<String> strings = new ArrayList<>();
        strings.add("全部");
        strings.add("待审核");
        strings.add("待审批");
        strings.add("采购中");
        StringMarkSpinnerAdapter srAdapter = new StringMarkSpinnerAdapter();
        mSpStatusKey = "全部";
        mSpStatus.setAdapter(srAdapter, strings);
        mSpStatus.setOnSelectedListener((spinner, i) -> {
            mSpStatusKey = strings.get(i);
            // Before the first response arrives only the key is kept; initList applies it.
            if (rows == null) {
                return;
            }
            List<TempOrderAuditAndApprovalListBean.RowsBean> rowsList = new ArrayList();
            View orderAuditList;
            // Index 0 is "全部" and shows every saved row; other indexes keep rows whose status name
            // equals the label, e.g. i=2 keeps only rows marked "待审批".
            if(i==0) {
                orderAuditList = setOperationLoseDetail(rows);
            }else {
                // Filters over the last full list saved by initList.
                for (TempOrderAuditAndApprovalListBean.RowsBean rows : rows) {
                    if(rows.getWfStatusName().equals(strings.get(i))){
                        rowsList.add(rows);
                    }
                }
                orderAuditList = setOperationLoseDetail(rowsList);
            }
            orderAuditList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A new list view is built each time, so the old one is removed first and ll_content
            // holds only the current list.
            ll_content.removeAllViews();
            ll_content.addView(orderAuditList);
        });
        initList();
    }

    private void initList() {
        Parameter parameter = new Parameter();
        // Uses whatever hospital was last picked in the customer spinner, or 0 before any pick.
        parameter.addParams("hospitalId", mHospitalId);
        // The row count comes from CommonConstant.MODULE_LIST_ROWS, and no further pages are
        // requested by this screen.
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.get("api/v2/StoreOut/PreTempOutAuditForApp/List", parameter,new MVPApiListener<TempOrderAuditAndApprovalListBean>(){
            @Override
            public void onSuccess(TempOrderAuditAndApprovalListBean result) {
                // Keeps the unfiltered rows as the source for the status filter, and shows those
                // matching the status chosen in the spinner.
                rows = result.getRows();
                // With "全部" the shown list is the saved rows list itself, not a copy.
                List<TempOrderAuditAndApprovalListBean.RowsBean> shown = rows;
                // Matters when a hospital is picked while a status is already chosen, e.g. with
                // "采购中" selected only the fetched rows with that status are shown, while rows
                // still saves all of them.
                if (!"全部".equals(mSpStatusKey)) {
                    shown = new ArrayList<>();
                    for (TempOrderAuditAndApprovalListBean.RowsBean bean : rows) {
                        if (mSpStatusKey.equals(bean.getWfStatusName())) {
                            shown.add(bean);
                        }
                    }
                }
                View orderAuditList = setOperationLoseDetail(shown);
                orderAuditList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ll_content.removeAllViews();
                ll_content.addView(orderAuditList);
            }
            @Override
            public void onFail(ErrorResult result) {
                // On failure only a toast is shown; rows and the list already on screen keep their
                // earlier content.
                ToastUtils.showShort(result.getErrorMsg());
            }
        }, TempOrderAuditAndApprovalListBean.class);
    }

    /**
     * Builds a new two-pane NestedRecyclerView over the given list and returns it unattached;
     * callers set its layout params and put it into ll_content.
     */
    private View setOperationLoseDetail(List<TempOrderAuditAndApprovalListBean.RowsBean> operationLoseDetailListResult) {
        NestedRecyclerView m=new NestedRecyclerView<TempOrderAuditAndApprovalListBean.RowsBean, TempOrderAuditAndApprovalListBean.RowsBean>(this, new InitHelp<TempOrderAuditAndApprovalListBean.RowsBean, TempOrderAuditAndApprovalListBean.RowsBean>() {

            @Override
            public int getLeftRvItemLayoutId() {
                return R.layout.item_singlebox;
            }

            @Override
            public int getRightRvItemLayoutId() {
                return R.layout.item_temporder_audit_approval_list;
            }

            @Override
            public List<TempOrderAuditAndApprovalListBean.RowsBean> getLeftRvList() {
                // Both panes read the same list, so position n in the left pane shows the code of
                // the same row whose details fill position n on the right.
                return getRightRvList();
            }

            @Override
            public List<TempOrderAuditAndApprovalListBean.RowsBean> getRightRvList() {
                return operationLoseDetailListResult;
            }

            @Override
            public void initLeftRvHead(View headView) {
            }

            @Override
            public void initRightRvHead(View headView) {

            }

            @Override
            public boolean needDismissLeftRv() {
                return false;
            }

            @Override
            public void convertLeftRvItem(ViewHolder holder, TempOrderAuditAndApprovalListBean.RowsBean item, int position) {
                holder.setText(R.id.tv, item.getCode());
            }

            @Override
            public void convertRightRvItem(ViewHolder holder, TempOrderAuditAndApprovalListBean.RowsBean item, int position) {
                // Fills the right-hand row from the bean's fields in tv2 to tv11 order: date, out
                // type, company, service, unit index, hospital person, department, address, status
                // name and note.
                holder.setText(R.id.tv2, item.getShortBillDate());
                holder.setText(R.id.tv3, item.getOutTypeName());
                holder.setText(R.id.tv4, item.getCompanyName());
                holder.setText(R.id.tv5, item.getServiceName());
                holder.setText(R.id.tv6, item.getUnitIndexName());
                holder.setText(R.id.tv7, item.getHospitalPersonName());
                holder.setText(R.id.tv8, item.getHospitalDeptName());
                holder.setText(R.id.tv9, item.getFormatCustomerAddress());
                holder.setText(R.id.tv10, item.getWfStatusName());
                holder.setText(R.id.tv11, item.getNote());
            }

            @Override
            public void afterLeftViewHolderCreated(ViewHolder holder) {
                // Every left-pane item view is tagged "Code", the same tag given to the left
                // header in afterInflaterLeftHead.
                holder.getConvertView().setTag("Code");
            }

            @Override
            public void afterMainViewHolderCreated(ViewHolder holder) {
            }

            @Override
            public void afterAutoConvertLeft(ViewHolder holder, TempOrderAuditAndApprovalListBean.RowsBean item, int position) {
            }

            @Override
            public void afterAutoConvertContent(ViewHolder holder, TempOrderAuditAndApprovalListBean.RowsBean item, int position) {
            }

            @Override
            public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, TempOrderAuditAndApprovalListBean.RowsBean item) {
                // Passes the tapped row's id, company id and status name to the detail screen;
                // when it closes, onResume refetches this list.
                Intent intent = new Intent(TempOrderAuditAndApprovalListActivity.this,TempOrderAuditAndApprovalDetailActivity.class);
                intent.putExtra("preStoreOutApplyItemId",item.getId());
                intent.putExtra("companyId",item.getCompanyId());
                intent.putExtra("WfStatusName", item.getWfStatusName());
                startActivity(intent);
            }

            @Override
            public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, TempOrderAuditAndApprovalListBean.RowsBean item) {
                return false;
            }

            @Override
            public void onTitleItemClick(View view, RecyclerView.ViewHolder holder, int position, TempOrderAuditAndApprovalListBean.RowsBean item) {
            }

            @Override
            public boolean onTitleItemLongClick(View view, RecyclerView.ViewHolder holder, int position, TempOrderAuditAndApprovalListBean.RowsBean item) {
                return false;
            }

            @Override
            public void afterInflaterMainHead(View inflate) {
            }

            @Override
            public void afterInflaterLeftHead(View inflate) {
                inflate.setTag("Code");
            }

            @Override
            public List<NestedRecyclerView.ItemColumnView> getItemColumnViews() {
                return null;
            }

            @Override
            public boolean forbidAutoSetContentListColor() {
                return false;
            }
        });
        // Refreshes the new view once so it shows the list supplied at construction.
        m.notifyDataSetChanged();
        return  m;
    }

    private void initView() {
        ic_back.setOnClickListener(this);
        toolbar_title.setText("暂存订货审核/审批");
        // The quantity and preview text views are not used on this screen and are hidden.
        txt_Quantity.setVisibility(View.GONE);
        tv_preview.setVisibility(View.GONE);
        // Hospitals load asynchronously; until one is chosen, list requests send hospitalId 0, and
        // a failed load leaves the customer spinner empty with no message.
        CommonApi.getOrderAuditAndApprovalHospitalForCommon(new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> list) {
                List<String> strings=new ArrayList<>();
                for (BaseBean baseBean : list) {
                    // Names are added in list order, so spinner index i refers to list.get(i) in
                    // the selection listener below.
                    strings.add(baseBean.Name);
                }
                StringMarkSpinnerAdapter srAdapter = new StringMarkSpinnerAdapter();
                mSpCustomer.setAdapter(srAdapter, strings);
                mSpCustomer.setOnSelectedListener((spinner, i) -> {
                    // Each hospital choice triggers a new request, while the chosen status key is
                    // kept and applied to the new result in initList.
                    mHospitalId = list.get(i).getId();
                    initList();
                });
            }
            @Override
            public void onFail(ErrorResult result) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener in initView, so other ids fall
        // through with no action.
        switch (v.getId()){
            case R.id.ic_back:
                finish();
                break;
        }
    }
}
