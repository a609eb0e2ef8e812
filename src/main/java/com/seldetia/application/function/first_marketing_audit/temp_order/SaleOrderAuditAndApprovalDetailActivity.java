/*
 * Shows the detail rows of one pre-sale outbound apply item, lets the user edit each row's
 * outbound quantity, price and sales tax rate, and sends one of three decisions to the server.
 * onCreate reads the company and item ids from the Intent, initView wires the click targets and
 * calls initDate, which fetches the rows and builds a two-column table from them. The row objects
 * kept in the rows field are the ones the table's edit listeners write into, and createOutApply
 * later reads that same field to build the create request. A single progress dialog is shared by
 * every request and is shown and dismissed on the UI thread.
 */
package com.seldetia.application.function.first_marketing_audit.temp_order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.order.TempOrderAuditAndApprovalDetailBean;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.seldetia.application.wiget.recyclerview.InitHelp;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SaleOrderAuditAndApprovalDetailActivity extends AppCompatActivity implements View.OnClickListener {
    @ViewInject(R.id.ic_back)
    private TextView ic_back;
    @ViewInject(R.id.txt_Quantity)
    private TextView txt_Quantity;
    @ViewInject(R.id.toolbar_title)
    private TextView toolbar_title;
    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;
    @ViewInject(R.id.tv_flow_path)
    private TextView mTvFlowPath;
    @ViewInject(R.id.tv_force_complete)
    private TextView mTvForceComplete;
    @ViewInject(R.id.tv_return)
    private TextView mTvReturn;
    /**
     * Both ids come from Intent extras and stay 0 when the extra is missing; they are sent with
     * every request this screen makes.
     */
    private int mCompanyId;
    private int mPreStoreOutApplyItemId;
    @ViewInject(R.id.tv_preview)
    private TextView tv_preview;
    private boolean EnabledQty = false;
    /**
     * Stays null until the detail request succeeds; createOutApply relies on that null to ignore a
     * create confirmation made before the data arrived.
     */
    private List<TempOrderAuditAndApprovalDetailBean.RowsBean> rows;
    private int mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // ADJUST_PAN moves the window up for the soft keyboard instead of resizing it, so the
            // table keeps its size while a cell is being edited.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        setContentView(R.layout.activity_saleorder_audit_approval_detail);
        // Must run after setContentView because injection looks the views up in the inflated
        // layout, and before initView, which uses them.
        x.view().inject(this);
        mCompanyId = getIntent().getIntExtra("companyId", 0);
        mPreStoreOutApplyItemId = getIntent().getIntExtra("preStoreOutApplyItemId", 0);
        initView();
    }

    /**
     * Fetches the detail for the current ids, shows the table on success, and also wires the
     * flow-path button that opens the approval process screen.
     */
    private void initDate() {
        Parameter params = new Parameter();
        params.addParams("preStoreOutApplyItemId", mPreStoreOutApplyItemId);
        params.addParams("companyId", mCompanyId);
        showProgressDialog("正在上传...", "请稍后");
        // Each callback dismisses the progress dialog that was shown just before the request, so
        // the dialog does not stay up after a failure.
        Api.get("api/v2/StoreOut/PreSalesOutAuditForApp/Detail", params, new MVPApiListener<TempOrderAuditAndApprovalDetailBean>() {

            @Override
            public void onFail(ErrorResult data) {
                ToastUtils.showShort(data.getErrorMsg());
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(TempOrderAuditAndApprovalDetailBean data) {
                dismissProgressDialog();
                // Each row's AuditQuantity is seeded with its unsent quantity, so by default the
                // user proposes shipping everything still open; e.g. applied 10, sent 4, unsent 6
                // gives an AuditQuantity of 6.
                rows = data.getRows();
                for (int i = 0; i < rows.size(); i++) {
                    int applyQuantity = rows.get(i).getApplyQuantity();
                    int sendQuantity = rows.get(i).getSendQuantity();
                    int stockOutQuantity = rows.get(i).getStockOutQuantity();
                    rows.get(i).setAuditQuantity(stockOutQuantity);
                }
                // The totals line reads only the first footer entry, so the response is expected
                // to carry at least one footer element.
                txt_Quantity.setText("申请合计：" + data.getFooter().get(0).getApplyQuantity() + "        " + " 已发货合计：" + data.getFooter().get(0).getSendQuantity() + "        " + " 未发货合计：" + data.getFooter().get(0).getStockOutQuantity());
                View operationLoseDetail = setOperationLoseDetail(data);
                operationLoseDetail.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Clearing the container first means a repeat load replaces the table instead of
                // adding a second one below it.
                ll_content.removeAllViews();
                ll_content.addView(operationLoseDetail);
            }

        }, TempOrderAuditAndApprovalDetailBean.class);

        mTvFlowPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The process screen receives this item's id, the fixed MODEL_ID 8 and the same
                // title as this screen's toolbar.
                Intent intent = new Intent(SaleOrderAuditAndApprovalDetailActivity.this, TempAndSaleAuditApprovalProcessActivity.class);
                intent.putExtra("id", mPreStoreOutApplyItemId);
                intent.putExtra("MODEL_ID", 8);
                intent.putExtra("title", "销售订货审核/审批");
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the table view from the response; the left column shows the product number and the
     * right column holds the editable and read-only details of the same row.
     */
    private View setOperationLoseDetail(TempOrderAuditAndApprovalDetailBean tempOrderAuditAndApprovalDetailBean) {

        NestedRecyclerView recyclerView = new NestedRecyclerView<TempOrderAuditAndApprovalDetailBean.RowsBean, TempOrderAuditAndApprovalDetailBean.RowsBean>(this, new InitHelp<TempOrderAuditAndApprovalDetailBean.RowsBean, TempOrderAuditAndApprovalDetailBean.RowsBean>() {

            @Override
            public List<TempOrderAuditAndApprovalDetailBean.RowsBean> getLeftRvList() {
                // Both columns bind the same list, so row i on the left and row i on the right
                // always describe the same bean.
                return getRightRvList();
            }

            @Override
            public List<TempOrderAuditAndApprovalDetailBean.RowsBean> getRightRvList() {
                return tempOrderAuditAndApprovalDetailBean.getRows();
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
            public int getLeftRvItemLayoutId() {
                return R.layout.item_singlebox;
            }

            @Override
            public int getRightRvItemLayoutId() {
                return R.layout.item_saleorder_audit_approval_detail;
            }

            @Override
            public boolean needDismissLeftRv() {
                // Returning false keeps the left product-number column visible.
                return false;
            }

            @Override
            public void initLeftRvHead(View thisHeadView) {
                ((TextView) thisHeadView.findViewById(R.id.tv)).setText("货号");
            }

            @Override
            public void initRightRvHead(View thisHeadView) {
                ((ClickChangeQuantityView) thisHeadView.findViewById(R.id.tv2)).setText("设置出库数量");
                ((ClickChangeQuantityView) thisHeadView.findViewById(R.id.tv_price)).setText("设置售价");
                ((ClickChangeQuantityView) thisHeadView.findViewById(R.id.tv_sale_tax)).setText("销售税率(%)");
            }

            @Override
            public void convertLeftRvItem(ViewHolder vh, TempOrderAuditAndApprovalDetailBean.RowsBean rowsBean, int position) {
                vh.setText(R.id.tv, rowsBean.getProductNo());
            }

            @Override
            public void convertRightRvItem(ViewHolder vh, TempOrderAuditAndApprovalDetailBean.RowsBean rowsBean, int position) {
                // All three cells are ClickChangeQuantityView instances that report edits through
                // an OnQuantityChangedListener bound to this row's bean.
                ClickChangeQuantityView tvChanged = vh.getView(R.id.tv2);
                ClickChangeQuantityView tv_price = vh.getView(R.id.tv_price);
                ClickChangeQuantityView tv_sale_tax = vh.getView(R.id.tv_sale_tax);
                // A recycled row still carries the listeners of the row it showed before; they are
                // removed first, so setting this row's values does not write them into that row.
                tvChanged.removeOnQuantityChangedListener();
                tv_price.removeOnQuantityChangedListener();
                tv_sale_tax.removeOnQuantityChangedListener();
                // The outbound quantity can't be edited above the row's unsent quantity.
                tvChanged.setMaxQuantity(rowsBean.getStockOutQuantity());
                // Rows with nothing left to ship lose their edit icons and have AuditQuantity
                // forced to 0, which keeps them out of the details sent by createOutApply.
                if (rowsBean.getStockOutQuantity() > 0) {
                    tvChanged.showChangeIcon();
                    // AuditQuantity starts at the unsent quantity when the data loads. A value the
                    // user typed is kept when this row is bound again.
                    tvChanged.setText(rowsBean.getAuditQuantity() + "");
                    tv_price.showChangeIcon();
                    tv_sale_tax.showChangeIcon();
                } else {
                    tvChanged.dismissChangeIcon();
                    tvChanged.setText("0");
                    rowsBean.setAuditQuantity(0);
                    tv_price.dismissChangeIcon();
                    tv_sale_tax.dismissChangeIcon();
                }
                // Price and tax rate are shown for every row, even when their edit icons are
                // hidden.
                tv_price.setText(rowsBean.getAuditPrice() + "");
                tv_sale_tax.setText(rowsBean.getSalesTaxRate() + "");
                tvChanged.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
                    @Override
                    public void onQuantityChanged(String quantity) {
                        // An empty entry leaves the previously stored quantity unchanged instead
                        // of resetting it.
                        if (!quantity.isEmpty()) {
                            rowsBean.setAuditQuantity(Integer.parseInt(quantity));
                        }
                    }
                });
                tv_price.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
                    @Override
                    public void onQuantityChanged(String quantity) {
                        if (!quantity.isEmpty()) {
                            // The price is stored as the typed text and is sent that way as
                            // AuditPrice.
                            rowsBean.setAuditPrice(quantity);
                        }
                    }
                });

                tv_sale_tax.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
                    @Override
                    public void onQuantityChanged(String quantity) {
                        if (!quantity.isEmpty()) {
                            // The tax rate is stored as a whole number, matching the percentage
                            // shown in the column header.
                            rowsBean.setSalesTaxRate(Integer.parseInt(quantity));
                        }
                    }
                });

                // The remaining cells are read-only: stock, locked, applied, sent, unsent, name,
                // specification, store-locked and service name.
                vh.setText(R.id.tv3, rowsBean.getStoreQuantity() + "");
                vh.setText(R.id.tv4, rowsBean.getApplyLockQuantity() + "");
                vh.setText(R.id.tv5, rowsBean.getApplyQuantity() + "");
                vh.setText(R.id.tv6, rowsBean.getSendQuantity() + "");
                vh.setText(R.id.tv7, rowsBean.getStockOutQuantity() + "");
                vh.setText(R.id.tv8, rowsBean.getProductName());
                vh.setText(R.id.tv9, rowsBean.getSpecification());
                vh.setText(R.id.tv14, rowsBean.getStoreLockQuantity() + "");
                vh.setText(R.id.tv11, rowsBean.getServiceName() + "");
            }

            @Override
            public void afterInflaterLeftHead(View headView) {
                // The same "ProductNo" tag is placed on the left header here and on each left row
                // view below.
                headView.setTag("ProductNo");
            }

            @Override
            public void afterInflaterMainHead(View headView) {
            }

            @Override
            public void afterLeftViewHolderCreated(ViewHolder leftViewHolder) {
                leftViewHolder.getConvertView().setTag("ProductNo");
            }

            @Override
            public void afterMainViewHolderCreated(ViewHolder headViewHolder) {
            }

            @Override
            public void afterAutoConvertContent(ViewHolder mainVH, TempOrderAuditAndApprovalDetailBean.RowsBean rowsBean, int position) {
            }

            @Override
            public void afterAutoConvertLeft(ViewHolder leftVH, TempOrderAuditAndApprovalDetailBean.RowsBean rowsBean, int position) {
            }

            @Override
            public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, TempOrderAuditAndApprovalDetailBean.RowsBean rowsBean) {
            }

            @Override
            public void onTitleItemClick(View view, RecyclerView.ViewHolder holder, int position, TempOrderAuditAndApprovalDetailBean.RowsBean rowsBean) {
            }

            @Override
            public boolean onTitleItemLongClick(View view, RecyclerView.ViewHolder holder, int position, TempOrderAuditAndApprovalDetailBean.RowsBean rowsBean) {
                return false;
            }

            @Override
            public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, TempOrderAuditAndApprovalDetailBean.RowsBean rowsBean) {
                return false;
            }
        });
        // Refreshes the table once after construction so the rows appear as soon as the view is
        // added.
        recyclerView.notifyDataSetChanged();
        return recyclerView;
    }

    private void initView() {
        // All four click targets go through this activity's onClick; the flow-path button has its
        // own listener set in initDate.
        ic_back.setOnClickListener(this);
        mTvForceComplete.setOnClickListener(this);
        mTvReturn.setOnClickListener(this);
        tv_preview.setOnClickListener(this);
        // The preview button is relabelled here and triggers the create-outbound action.
        tv_preview.setText("创建出库申请");
        toolbar_title.setText("销售订货审核/审批");
        // Data is requested only after the listeners are in place.
        initDate();
    }

    @Override
    public void onClick(View v) {
        // Each action button opens the same confirmation dialog with its own title and message and
        // a type code: 1 creates the outbound apply, 2 returns the item, 3 force-completes it.
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.tv_force_complete:
                createOutApply("强制完成", "如果订货数未全部出库，强制完成后需要医院重新发起订货，确定完成该单据?", 3);
                break;
            case R.id.tv_preview:
                createOutApply("创建出库申请", "确认完成所选订货申请创建销售出库申请?", 1);
                break;
            case R.id.tv_return:
                createOutApply("退回", "退回后需要医院重新发起订货，确定需要退回吗?", 2);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a confirmation dialog; nothing is sent unless the user confirms, and the note typed in
     * the dialog goes along with the request.
     */
    private void createOutApply(String title, String message, final int type) {
        TempOrderAuditAndApprovalDialog tempOrderAuditAndApprovalDialog = new TempOrderAuditAndApprovalDialog(this, R.style.Dialog, title, message, new TempOrderAuditAndApprovalDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm, String note) {
                if (confirm) {
                    // Only types 2 and 3 use params; type 1 sends a JSON body instead.
                    Parameter params = new Parameter();
                    switch (type) {
                        case 1:
                            JSONObject jsonObject = new JSONObject();
                            JSONArray jsonarray = new JSONArray();
                            List<TempOrderAuditAndApprovalDetailBean.RowsBean> list = new ArrayList<>();
                            // Returning here means a confirmation made before the detail loaded
                            // sends nothing.
                            if (rows == null) {
                                return;
                            }
                            for (TempOrderAuditAndApprovalDetailBean.RowsBean rows : rows) {
                                // The check runs for every row before the positive filter, and the
                                // first failing row cancels the whole submission; e.g. stock 20
                                // with 15 locked leaves 5, so an AuditQuantity of 6 is rejected
                                // with a toast.
                                if(rows.getAuditQuantity() > (rows.getStoreQuantity()-rows.getApplyLockQuantity())){
                                    ToastUtils.showShort("设置出库数量>库存数量-申请锁定数量");
                                    return;
                                }
                                // Only rows with a positive AuditQuantity become entries in
                                // details, so rows left at 0 are not part of the created apply.
                                if(rows.getAuditQuantity() > 0){
                                    list.add(rows);
                                    JSONObject j = new JSONObject();
                                    j.put("ProductNo", rows.getProductNo());
                                    j.put("ProductId", rows.getProductId());
                                    j.put("AuditPrice", rows.getAuditPrice());
                                    j.put("AuditQuantity", rows.getAuditQuantity());
                                    j.put("SalesTaxRate", rows.getSalesTaxRate());
                                    j.put("ServiceId", rows.getServiceId());
                                    j.put("ProducerId", rows.getProducerId());
                                    jsonarray.add(j);
                                }

                            }
                            // The body carries the selected rows, the dialog note as checkNote and
                            // the item id.
                            jsonObject.put("details", jsonarray);
                            jsonObject.put("checkNote", note);
                            jsonObject.put("preStoreOutApplyItemId", mPreStoreOutApplyItemId);
                            showProgressDialog("正在上传...", "请稍后");
                            // The body is posted as a JSON string; on success the server message
                            // is shown and the screen closes.
                            Api.postJsonStr("api/v2/StoreOut/PreSalesOutAuditForApp/CreateStoreOutApply", jsonObject.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
                                @Override
                                public void onFail(ErrorResult data) {
                                    ToastUtils.showShort(data.getMsg());
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onSuccess(BaseSuccessResult data) {
                                    ToastUtils.showShort(data.getMsg());
                                    finish();
                                    dismissProgressDialog();
                                }

                            }, BaseSuccessResult.class);
                            break;
                        case 2:
                        case 3:
                            // Both branches add the same two parameters, with the note under the
                            // key "not"; only the endpoint differs.
                            if (type == 2) {
                                params.addParams("preStoreOutApplyItemId", mPreStoreOutApplyItemId).addParams("not", note);
                            } else {
                                params.addParams("preStoreOutApplyItemId", mPreStoreOutApplyItemId).addParams("not", note);
                            }
                            showProgressDialog("正在上传...", "请稍后");
                            // Type 2 calls CancelItem and type 3 calls ForceFinish.
                            Api.post("api/v2/StoreOut/PreSalesOutAuditForApp/" + (type == 2 ? "CancelItem" : "ForceFinish"), params, new MVPApiListener<BaseSuccessResult>() {
                                @Override
                                public void onFail(ErrorResult data) {
                                    ToastUtils.showShort(data.getMsg());
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onSuccess(BaseSuccessResult data) {
                                    ToastUtils.showShort(data.getMsg());
                                    // After a successful return or force-complete the screen
                                    // closes, as it does after a create.
                                    finish();
                                    dismissProgressDialog();
                                }

                            }, BaseSuccessResult.class);
                            break;
                    }
                }
            }
        });
        tempOrderAuditAndApprovalDialog.show();
    }


    /**
     * Shared by showProgressDialog and dismissProgressDialog; its dismiss listener sets it back to
     * null, so the next show builds a new dialog.
     */
    private MaterialDialog progressDialog;

    /**
     * Posts to the UI thread, so it can be called from network callbacks; it only dismisses a
     * dialog that is showing while the activity is not finishing.
     */
    protected final void dismissProgressDialog() {
        runOnUiThread(() -> {
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                progressDialog.dismiss();
        });
    }

    /**
     * Does nothing once the activity is finishing or destroyed; otherwise it updates the text of a
     * dialog already showing, or builds a new indeterminate one.
     */
    protected final void showProgressDialog(String title, String content) {
        if (isFinishing())
            return;
        if (isDestroyed())
            return;
        runOnUiThread(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    if (!isFinishing()) {
                        progressDialog.setTitle(title);
                        progressDialog.setContent(content);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                }
                else {
                    // The new dialog can be cancelled with back but not by touching outside it.
                    progressDialog = new MaterialDialog.Builder(this)
                            .title(title)
                            .canceledOnTouchOutside(false)
                            .cancelable(true)
                            .content(content)
                            .progress(true, 0)
                            .dismissListener(di -> progressDialog = null)
                            .show();
                }
            }
            catch (WindowManager.BadTokenException e) {
                // A BadTokenException means the window was no longer valid when the dialog was
                // shown; it is caught here so the app keeps running.
                e.printStackTrace();
            }
        });
    }
}
