/*
 * Loads one pre-stock-out apply item's detail and lets the user audit it. The company id, item id
 * and workflow status name come from the launching intent in onCreate; initView wires the buttons
 * and then calls initDate. initDate sends a GET, stores the returned rows and rebuilds the content
 * area as a two-part list: product numbers on the left and an editable quantity column on the
 * right. Quantity edits are written back into the row beans. Each of the three action buttons
 * opens a confirmation dialog; on confirm, the detail list is posted as JSON, or the item is
 * returned or force-completed. All requests share one progress dialog field.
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

public class TempOrderAuditAndApprovalDetailActivity extends AppCompatActivity implements View.OnClickListener {
    @ViewInject(R.id.ic_back)
    private TextView ic_back;
    @ViewInject(R.id.toolbar_title)
    private TextView toolbar_title;
    @ViewInject(R.id.tv_return)
    private TextView mTvReturn;
    @ViewInject(R.id.tv_flow_path)
    private TextView mTvFlowPath;
    @ViewInject(R.id.tv_force_complete)
    private TextView mTvForceComplete;
    @ViewInject(R.id.tv_preview)
    private TextView tv_preview;
    @ViewInject(R.id.txt_Quantity)
    private TextView txt_Quantity;
    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;

    /**
     * Stays 0 when the intent has no companyId extra; the same default applies to
     * mPreStoreOutApplyItemId.
     */
    private int mCompanyId;
    /**
     * Stays null when the intent has no WfStatusName extra; the list binding compares this value
     * against status names.
     */
    private String mWfStatusName;
    private int mPreStoreOutApplyItemId;
    private int mStatus;
    private boolean EnabledQty = false;
    /**
     * Null until the first detail load succeeds; createOutApply checks for null before it
     * validates or submits these rows.
     */
    private List<TempOrderAuditAndApprovalDetailBean.RowsBean> rows;
    /**
     * The only progress dialog; the show and dismiss helpers share it, and its dismiss listener
     * sets it back to null.
     */
    private MaterialDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = getWindow();
        if (w != null) {
            // With pan mode, the window slides up when the soft keyboard opens instead of being
            // resized.
            w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        setContentView(R.layout.activity_saleorder_audit_approval_detail);
        // Must come after setContentView, since injection looks the annotated ids up in the
        // inflated layout, and before initView, which uses those fields.
        x.view().inject(this);
        mCompanyId = getIntent().getIntExtra("companyId", 0);
        mWfStatusName = getIntent().getStringExtra("WfStatusName");
        mPreStoreOutApplyItemId = getIntent().getIntExtra("preStoreOutApplyItemId", 0);
        initView();
    }

    /**
     * Fetches the detail for the item and company ids, then replaces the content area on success;
     * on failure it only shows the error message. It also sets the flow-path button's click
     * listener each time it runs.
     */
    private void initDate() {

        Parameter parameter = new Parameter();
        parameter.addParams("preStoreOutApplyItemId", mPreStoreOutApplyItemId);
        parameter.addParams("companyId", mCompanyId);
        // Shown before the request and dismissed in both callbacks, so the spinner never outlives
        // the call.
        showProgressDialog("正在上传...", "请稍后");
        Api.get("api/v2/StoreOut/PreTempOutAuditForApp/Detail", parameter, new MVPApiListener<TempOrderAuditAndApprovalDetailBean>() {
            @Override
            public void onSuccess(TempOrderAuditAndApprovalDetailBean response) {
                dismissProgressDialog();
                // Both this field and the list adapter read getRows() of this one response, so the
                // beans edited in the list are the beans createOutApply checks.
                rows = response.getRows();
                // This loop presets each row's audit quantity to its stock-out quantity once per
                // load; the totals label below uses the footer instead.
                for (int i = 0; i < rows.size(); i++) {
                    int apply = rows.get(i).getApplyQuantity();
                    int send = rows.get(i).getSendQuantity();
                    int stockOut = rows.get(i).getStockOutQuantity();
                    // Example: a row with a stock-out quantity of 5 starts with an audit quantity
                    // of 5; a row with 0 keeps the audit quantity the server sent.
                    if (stockOut > 0) {
                        rows.get(i).setAuditQuantity(stockOut);
                    }
                }

                // Only the first footer entry is read, so the response must carry at least one
                // footer entry.
                txt_Quantity.setText("申请合计：" + response.getFooter().get(0).getApplyQuantity() + "         已发货合计：" + response.getFooter().get(0).getSendQuantity() + "         未发货合计：" + response.getFooter().get(0).getStockOutQuantity());
                // A new list view is built on each load. Removing the old views first means a
                // reload replaces the content instead of stacking a second list.
                View views = setOperationLoseDetail(response);
                views.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ll_content.removeAllViews();
                ll_content.addView(views);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ToastUtils.showShort(errorResult.getErrorMsg());
                dismissProgressDialog();
            }
        }, TempOrderAuditAndApprovalDetailBean.class);

        mTvFlowPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The process screen gets this item's id, a fixed MODEL_ID and a title for its
                // toolbar.
                Intent intent = new Intent(TempOrderAuditAndApprovalDetailActivity.this, TempAndSaleAuditApprovalProcessActivity.class);
                intent.putExtra("id", mPreStoreOutApplyItemId);
                intent.putExtra("MODEL_ID", 8);
                intent.putExtra("title", "暂存订货第三方审核/审批");
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the two-part list from the response's rows. Both sides use the same list, so position
     * n on the left and on the right is the same row. The left side only shows the product number;
     * the right side binds the detail layout and the editable quantity view.
     */
    private View setOperationLoseDetail(TempOrderAuditAndApprovalDetailBean tempOrderAuditAndApprovalDetailBean) {
        NestedRecyclerView<TempOrderAuditAndApprovalDetailBean.RowsBean, TempOrderAuditAndApprovalDetailBean.RowsBean>
                nestedRecyclerView = new NestedRecyclerView<>(this, new InitHelp<TempOrderAuditAndApprovalDetailBean.RowsBean, TempOrderAuditAndApprovalDetailBean.RowsBean>() {

            @Override
            public int getLeftRvItemLayoutId() {
                return R.layout.item_singlebox;
            }


            @Override
            public int getRightRvItemLayoutId() {
                return R.layout.item_temporder_audit_approval_detail;
            }

            @Override
            public void initLeftRvHead(View hView) {
                ((TextView) hView.findViewById(R.id.tv)).setText("货号");
            }

            @Override
            public void initRightRvHead(View hView) {
                ((ClickChangeQuantityView) hView.findViewById(R.id.tv2)).setText("设置出库数量");
            }

            @Override
            public void convertLeftRvItem(ViewHolder holder, TempOrderAuditAndApprovalDetailBean.RowsBean rowsBean, int position) {
                holder.setText(R.id.tv, rowsBean.getProductNo());
            }

            @Override
            public void convertRightRvItem(ViewHolder holder, TempOrderAuditAndApprovalDetailBean.RowsBean rowsBean, int position) {

                // The quantity view is the only control in the row that feeds back into the bean;
                // the other cells only display values.
                ClickChangeQuantityView clickChangeQuantityView = holder.getView(R.id.tv2);
                // A recycled row still carries the listener of the row it showed before; it is
                // removed first, so setting this row's values does not write them into that row.
                clickChangeQuantityView.removeOnQuantityChangedListener();
                // The row's stock-out quantity is passed to the view as its maximum.
                clickChangeQuantityView.setMaxQuantity(rowsBean.getStockOutQuantity());
                // Binding shows the row's current audit quantity, which is preset once when the
                // detail loads, so a manual edit survives the row scrolling out and back in.
                if (rowsBean.getStockOutQuantity() > 0) {
                    clickChangeQuantityView.showChangeIcon();
                    clickChangeQuantityView.setText(rowsBean.getAuditQuantity() + "");
                } else {
                    // When nothing is left to ship out, the change icon is hidden and the audit
                    // quantity is forced to 0. createOutApply then leaves the row out of the
                    // submitted details.
                    clickChangeQuantityView.dismissChangeIcon();
                    clickChangeQuantityView.setText("0");
                    rowsBean.setAuditQuantity(0);
                }
                clickChangeQuantityView.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
                    @Override
                    public void onQuantityChanged(String qty) {
                        // Empty text is ignored, so clearing the field keeps the last quantity in
                        // the bean rather than zeroing it.
                        if (!qty.isEmpty()) {
                            rowsBean.setAuditQuantity(Integer.parseInt(qty));
                        }
                    }
                });
                holder.setText(R.id.tv3, rowsBean.getStoreQuantity() + "");
                holder.setText(R.id.tv4, rowsBean.getApplyLockQuantity() + "");
                holder.setText(R.id.tv5, rowsBean.getApplyQuantity() + "");
                holder.setText(R.id.tv6, rowsBean.getSendQuantity() + "");
                if (mWfStatusName.equals("采购中")) {
                    clickChangeQuantityView.setText(rowsBean.getAuditQuantity() + "");
                } else if (mWfStatusName.equals("待审核")) {
                    clickChangeQuantityView.setText(rowsBean.getAuditQuantity() + "");
                } else if (mWfStatusName.equals("待审批")) {
                    clickChangeQuantityView.setText(rowsBean.getAuditQuantity() + "");
                }
                holder.setText(R.id.tv7, rowsBean.getStockOutQuantity() + "");
                holder.setText(R.id.tv8, rowsBean.getProductName());
                holder.setText(R.id.tv9, rowsBean.getSpecification());
                holder.setText(R.id.tv14, rowsBean.getStoreLockQuantity() + "");
                holder.setText(R.id.tv10, rowsBean.getTempStoreQuantity() + "");
                holder.setText(R.id.tv11, "" + rowsBean.getServiceName());
            }

            @Override
            public void onTitleItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, TempOrderAuditAndApprovalDetailBean.RowsBean rowsBean) {

            }

            @Override
            public boolean onTitleItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position, TempOrderAuditAndApprovalDetailBean.RowsBean rowsBean) {
                return false;
            }

            @Override
            public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, TempOrderAuditAndApprovalDetailBean.RowsBean rowsBean) {

            }

            @Override
            public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position, TempOrderAuditAndApprovalDetailBean.RowsBean rowsBean) {
                return false;
            }

            @Override
            public void afterLeftViewHolderCreated(ViewHolder holder) {
                holder.getConvertView().setTag("ProductNo");
            }

            @Override
            public void afterMainViewHolderCreated(ViewHolder holder) {

            }

            @Override
            public void afterAutoConvertContent(ViewHolder holder, TempOrderAuditAndApprovalDetailBean.RowsBean objectBean, int position) {
            }

            @Override
            public void afterAutoConvertLeft(ViewHolder holder, TempOrderAuditAndApprovalDetailBean.RowsBean objectBean, int position) {
            }

            @Override
            public void afterInflaterLeftHead(View headView) {
                headView.setTag("ProductNo");
            }

            @Override
            public void afterInflaterMainHead(View headView) {

            }

            // Returns the right-hand list itself, which keeps the product-number column aligned
            // row by row with the detail columns.
            @Override
            public List<TempOrderAuditAndApprovalDetailBean.RowsBean> getLeftRvList() {
                return getRightRvList();
            }

            @Override
            public List<TempOrderAuditAndApprovalDetailBean.RowsBean> getRightRvList() {
                return tempOrderAuditAndApprovalDetailBean.getRows();
            }

            @Override
            public List<NestedRecyclerView.ItemColumnView> getItemColumnViews() {
                return null;
            }

            @Override
            public boolean needDismissLeftRv() {
                return false;
            }

            @Override
            public boolean forbidAutoSetContentListColor() {
                return false;
            }
        });
        // Called once after construction so the freshly built list binds the rows straight away.
        nestedRecyclerView.notifyDataSetChanged();
        return nestedRecyclerView;
    }

    /**
     * Wires the back button and the three action buttons to this activity's onClick, sets the
     * labels, and then starts the first load.
     */
    private void initView() {
        ic_back.setOnClickListener(this);
        mTvForceComplete.setOnClickListener(this);
        mTvReturn.setOnClickListener(this);
        tv_preview.setOnClickListener(this);
        tv_preview.setText("创建出库申请");
        toolbar_title.setText("暂存订货审核/审批");
        initDate();
    }

    /**
     * Each action button maps to a createOutApply type: 1 creates the outbound apply, 2 returns
     * the item, 3 force-completes it. Each passes its own dialog title and message.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.tv_preview://创建出库申请
                createOutApply("创建出库申请", "确认完成所选订货申请创建暂存出库申请?", 1);
                break;
            case R.id.tv_return:
                createOutApply("退回", "退回后需要医院重新发起订货，确定需要退回吗?", 2);
                break;
            case R.id.tv_force_complete:
                createOutApply("强制完成", "如果订货数未全部出库，强制完成后需要医院重新发起订货，确定完成该单据?", 3);
                break;
        }
    }

    /**
     * Opens the confirmation dialog. Nothing is sent unless the user confirms; then the type picks
     * the request and the note typed in the dialog goes with it. A successful request closes this
     * screen, and a failed one only shows a toast.
     */
    private void createOutApply(String title, String msg, int type) {

        new TempOrderAuditAndApprovalDialog(this, R.style.Dialog, title, msg, new TempOrderAuditAndApprovalDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm, String note) {
                if (confirm) {
                    Parameter parameter = new Parameter();
                    switch (type) {
                        case 1:
                            JSONObject jsonObject = new JSONObject();
                            JSONArray jsonArray = new JSONArray();
                            List<TempOrderAuditAndApprovalDetailBean.RowsBean> rowsBeans = new ArrayList<>();
                            // Confirming before the detail has loaded shows a toast and sends
                            // nothing.
                            if (rows == null) {
                                ToastUtils.showShort("数据加载中，请稍后");
                                return;
                            }
                            for (TempOrderAuditAndApprovalDetailBean.RowsBean bean : rows) {
                                // A single row over its limit aborts the whole submit. Example:
                                // store quantity 10 and apply-lock quantity 4 give a limit of 6,
                                // so an audit quantity of 7 stops it. A row at exactly 6 passes.
                                if (bean.getAuditQuantity() > (bean.getStoreQuantity() - bean.getApplyLockQuantity())) {
                                    ToastUtils.showShort("设置出库数量>库存数量-申请锁定数量");
                                    return;
                                }

                                //出库数量为0不提交
                                if (bean.getAuditQuantity() > 0) {

                                    rowsBeans.add(bean);
                                    JSONObject js = new JSONObject();
                                    js.put("ProductNo", bean.getProductNo());
                                    js.put("ProductId", bean.getProductId());
                                    js.put("AuditPrice", bean.getAuditPrice());
                                    js.put("AuditQuantity", bean.getAuditQuantity());
                                    js.put("SalesTaxRate", bean.getSalesTaxRate());
                                    js.put("ServiceId", bean.getServiceId());
                                    js.put("ProducerId", bean.getProducerId());
                                    js.put("ServiceId", bean.getServiceId());
                                    jsonArray.add(js);
                                }
                            }

                            // The body carries the detail array, the note and the item id. When
                            // every row has a zero quantity, the detail array is sent empty.
                            jsonObject.put("details", jsonArray);
                            jsonObject.put("checkNote", note);
                            jsonObject.put("preStoreOutApplyItemId", mPreStoreOutApplyItemId);
                            showProgressDialog("正在上传...", "请稍后");
                            // This request sends the JSON text as the body, while return and
                            // force-complete use form parameters through Api.post.
                            Api.postJsonStr("api/v2/StoreOut/PreTempOutAuditForApp/CreateStoreOutApply", jsonObject.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
                                @Override
                                public void onSuccess(BaseSuccessResult response) {
                                    ToastUtils.showShort(response.getMsg());
                                    finish();
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onFail(ErrorResult errorResult) {
                                    ToastUtils.showShort(errorResult.getMsg());
                                    dismissProgressDialog();
                                }
                            }, BaseSuccessResult.class);
                            break;
                        case 2:
                            // Return and force-complete send only the item id and the note, with
                            // no row data.
                            parameter.addParams("preStoreOutApplyItemId", mPreStoreOutApplyItemId).addParams("not", note);
                            showProgressDialog("正在上传...", "请稍后");
                            Api.post("api/v2/StoreOut/PreTempOutAuditForApp/CancelItem", parameter, new MVPApiListener<BaseSuccessResult>() {
                                @Override
                                public void onSuccess(BaseSuccessResult response) {
                                    ToastUtils.showShort(response.getMsg());
                                    finish();
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onFail(ErrorResult errorResult) {
                                    ToastUtils.showShort(errorResult.getMsg());
                                    dismissProgressDialog();
                                }
                            }, BaseSuccessResult.class);
                            break;
                        case 3:
                            parameter.addParams("preStoreOutApplyItemId", mPreStoreOutApplyItemId).addParams("not", note);
                            showProgressDialog("正在上传...", "请稍后");
                            Api.post("api/v2/StoreOut/PreTempOutAuditForApp/ForceFinish", parameter, new MVPApiListener<BaseSuccessResult>() {
                                @Override
                                public void onSuccess(BaseSuccessResult response) {
                                    ToastUtils.showShort(response.getMsg());
                                    finish();
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onFail(ErrorResult errorResult) {
                                    ToastUtils.showShort(errorResult.getMsg());
                                    dismissProgressDialog();
                                }
                            }, BaseSuccessResult.class);
                            break;
                    }

                }
            }
        }).show();
    }

    /**
     * Posted to the UI thread, so network callbacks can call it from any thread. It does nothing
     * when no dialog is showing or the activity is finishing.
     */
    protected final void dismissProgressDialog() {
        runOnUiThread(() -> {
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Returns at once if the activity is finishing or destroyed. If a dialog is already showing,
     * it only updates the text and makes it non-cancelable. Otherwise it builds an indeterminate
     * dialog that the back key can cancel but an outside touch cannot.
     */
    protected final void showProgressDialog(String title, String tip) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        runOnUiThread(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    if (!isFinishing()) {
                        progressDialog.setTitle(title);
                        progressDialog.setContent(tip);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                } else {
                    progressDialog = new MaterialDialog.Builder(this)
                            .title(title)
                            .canceledOnTouchOutside(false)
                            .cancelable(true)
                            .content(tip)
                            .progress(true, 0)
                            .dismissListener(v -> progressDialog = null)
                            .show();
                }
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }

        });
    }
}
