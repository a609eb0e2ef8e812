/*
 * Shows the line items of one third-party sales order under audit or approval and lets the user
 * edit each row's outbound quantity, sale price and sales tax rate before sending a create, return
 * or force-complete request. onCreate reads the company, store room, workflow status name and
 * order item id from the intent. initView then loads the company's store rooms, picks a default
 * and calls initDate, which fetches the detail rows for that store room and rebuilds the table
 * through setOperationLoseDetail. Choosing another store room in the spinner repeats the fetch.
 * createOutApply builds its outbound request from the rows field, so a submit before the first
 * detail response arrives is rejected.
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
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.order.TempOrderAuditAndApprovalDetailBean;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.seldetia.application.wiget.recyclerview.InitHelp;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.seldetia.application.wiget.spinner.SearchSpinner;
import com.seldetia.application.wiget.spinner.StringSearchSpinner;
import com.seldetia.application.wiget.spinner.adapter.StringMarkSpinnerAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SaleThirdOrderAuditAndApprovalDetailActivity extends AppCompatActivity implements View.OnClickListener {

    @ViewInject(R.id.ic_back)
    private TextView ic_back;
    @ViewInject(R.id.tv_force_complete)
    private TextView mTvForceComplete;
    @ViewInject(R.id.tv_return)
    private TextView mTvReturn;
    @ViewInject(R.id.tv_preview)
    private TextView tv_preview;
    @ViewInject(R.id.toolbar_title)
    private TextView toolbar_title;
    @ViewInject(R.id.txt_Quantity)
    private TextView txt_Quantity;
    @ViewInject(R.id.tv_flow_path)
    private TextView mTvFlowPath;
    @ViewInject(R.id.sp_customer)
    private StringSearchSpinner mSpCustomer;
    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;
    /**
     * Kept between calls so showProgressDialog can reuse a dialog that is still showing; its
     * dismiss listener resets it to null.
     */
    private MaterialDialog progressDialog;
    /**
     * Set on each successful detail response and read by the create-outbound submission in
     * createOutApply; stays null until the first response arrives.
     */
    private List<TempOrderAuditAndApprovalDetailBean.RowsBean> rows;
    private boolean EnabledQty = false;
    /**
     * Company id from the intent, with 0 when the extra is absent; it is sent with the store room
     * list and detail requests.
     */
    private int mCompanyId;
    /**
     * Store room id passed in by the intent; it decides which store room is moved to the front of
     * the list and becomes the default.
     */
    private int mStoreRoomId;
    /**
     * Workflow status name from the intent; it is compared with "待审核" when a row is first bound,
     * and a missing extra leaves it null.
     */
    private String mWfStatusName;
    /**
     * Store room currently in use. It is sent with the detail request and the create-outbound
     * request, and changes whenever the spinner selection changes.
     */
    private int storeRoomId;
    private int mStatus;
    /**
     * Order item id identifying the record on the server; every request in this class and the
     * flow-path screen receive it.
     */
    private int mPreStoreOutApplyItemId;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // With pan mode the window shifts instead of resizing when the keyboard opens for a
            // quantity or price cell.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        setContentView(R.layout.activity_temporder_audit_approval_detail);
        // Fills the @ViewInject fields from the layout just set, so it must run after
        // setContentView and before initView touches any view.
        x.view().inject(this);
        mCompanyId = getIntent().getIntExtra("companyId", 0);
        mStoreRoomId = getIntent().getIntExtra("StoreRoomId", 0);
        mWfStatusName = getIntent().getStringExtra("WfStatusName");
        mPreStoreOutApplyItemId = getIntent().getIntExtra("preStoreOutApplyItemId", 0);
        initView();
    }

    /**
     * Needs storeRoomId to be set first, which initView does before its first call; each call
     * replaces the whole table with a fresh one.
     */
    private void initDate() {
        Parameter param = new Parameter();
        param.addParams("preStoreOutApplyItemId", mPreStoreOutApplyItemId);
        param.addParams("storeRoomId", storeRoomId);
        param.addParams("companyId", mCompanyId);
        // The dismiss calls in both callbacks below pair with this show.
        showProgressDialog("正在上传...", "请稍后");
        Api.get("api/v2/StoreOut/PreSalesOutAuditThirdForApp/Detail", param, new MVPApiListener<TempOrderAuditAndApprovalDetailBean>() {
            public void onSuccess(TempOrderAuditAndApprovalDetailBean rsp) {
                // Stores the rows before the table is built, so a submit made while this table is
                // shown reads the rows of this response.
                rows = rsp.getRows();
                // Only the first footer entry is read; it carries the applied, shipped and
                // unshipped totals shown above the table.
                txt_Quantity.setText("申请合计：" + rsp.getFooter().get(0).getApplyQuantity() +
                        "         已发货合计：" + rsp.getFooter().get(0).getSendQuantity() +
                        "         未发货合计：" + rsp.getFooter().get(0).getStockOutQuantity());
                // A new table view is created on every response and replaces the previous one. Its
                // seeded set starts empty, so every row object from this response is seeded again
                // on its first bind.
                View detail = setOperationLoseDetail(rsp);
                // Width MATCH_PARENT (-1) and height WRAP_CONTENT (-2).
                detail.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                ll_content.removeAllViews();
                ll_content.addView(detail);
                dismissProgressDialog();
            }

            public void onFail(ErrorResult error) {
                ToastUtils.showShort(error.getErrorMsg());
                dismissProgressDialog();
            }
        }, TempOrderAuditAndApprovalDetailBean.class);
        // The listener is set again on every initDate call, replacing the previous one. It only
        // needs mPreStoreOutApplyItemId, so it works before the detail response arrives.
        mTvFlowPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SaleThirdOrderAuditAndApprovalDetailActivity.this, TempAndSaleAuditApprovalProcessActivity.class);
                intent.putExtra("id", mPreStoreOutApplyItemId);
                intent.putExtra("MODEL_ID", 8);
                intent.putExtra("title", "销售订货第三方第审核/审批");
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the two-part table: a fixed left column of product numbers and a right part with the
     * editable quantity, price and tax cells plus read-only stock and order figures. Both parts
     * are fed from the rows of the given response.
     */
    private View setOperationLoseDetail(final TempOrderAuditAndApprovalDetailBean tempOrderAuditAndApprovalDetailBean) {
        // An identity-based set records which row objects have been bound at least once. Row
        // objects are compared by reference rather than by any equals method, so two rows with
        // equal fields are still seeded separately.
        final Set<TempOrderAuditAndApprovalDetailBean.RowsBean> seeded = Collections.newSetFromMap(new IdentityHashMap<TempOrderAuditAndApprovalDetailBean.RowsBean, Boolean>());
        NestedRecyclerView recyclerView = new NestedRecyclerView(this, new InitHelp<TempOrderAuditAndApprovalDetailBean.RowsBean, TempOrderAuditAndApprovalDetailBean.RowsBean>() {

            @Override
            public void afterLeftViewHolderCreated(ViewHolder viewHolder) {
                viewHolder.getConvertView().setTag("ProductNo");
            }

            @Override
            public void afterInflaterLeftHead(View view) {
                view.setTag("ProductNo");
            }

            @Override
            public void afterInflaterMainHead(View view) {

            }

            @Override
            public void afterMainViewHolderCreated(ViewHolder viewHolder) {

            }

            @Override
            public void afterAutoConvertLeft(ViewHolder viewHolder, TempOrderAuditAndApprovalDetailBean.RowsBean mainListBean, int position) {

            }

            @Override
            public void afterAutoConvertContent(ViewHolder viewHolder, TempOrderAuditAndApprovalDetailBean.RowsBean mainListBean, int position) {

            }

            @Override
            public boolean forbidAutoSetContentListColor() {
                return false;
            }

            @Override
            public void onContentItemClick(View v, RecyclerView.ViewHolder viewHolder, int position, TempOrderAuditAndApprovalDetailBean.RowsBean rowsBeans) {

            }

            @Override
            public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i, TempOrderAuditAndApprovalDetailBean.RowsBean rowsBeans) {
                return false;
            }

            @Override
            public void onTitleItemClick(View v, RecyclerView.ViewHolder viewHolder, int position, TempOrderAuditAndApprovalDetailBean.RowsBean rowsBeans) {

            }

            @Override
            public boolean needDismissLeftRv() {
                return false;
            }

            @Override
            public int getLeftRvItemLayoutId() {
                return R.layout.item_singlebox;
            }

            @Override
            public List<TempOrderAuditAndApprovalDetailBean.RowsBean> getLeftRvList() {
                // The left column is fed from the same list as the right part, so each product
                // number sits on the same row as its figures.
                return getRightRvList();
            }

            @Override
            public List<NestedRecyclerView.ItemColumnView> getItemColumnViews() {
                return null;
            }

            @Override
            public void initLeftRvHead(View view) {
                TextView tv = view.findViewById(R.id.tv);
                tv.setText("货号");
            }

            @Override
            public int getRightRvItemLayoutId() {
                return R.layout.item_saleorder_audit_third_approval_detail;
            }

            @Override
            public List<TempOrderAuditAndApprovalDetailBean.RowsBean> getRightRvList() {
                return tempOrderAuditAndApprovalDetailBean.getRows();
            }

            @Override
            public void initRightRvHead(View view) {
                // Header titles for the three editable columns: outbound quantity, sale price and
                // sales tax rate.
                ClickChangeQuantityView tv = view.findViewById(R.id.tv2);
                tv.setText("设置出库数量");
                ClickChangeQuantityView tv_price = view.findViewById(R.id.tv_price);
                tv_price.setText("设置售价");
                ClickChangeQuantityView tv_sale_tax = view.findViewById(R.id.tv_sale_tax);
                tv_sale_tax.setText("销售税率(%)");

            }

            @Override
            public boolean onTitleItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i, TempOrderAuditAndApprovalDetailBean.RowsBean rowsBeans) {
                return false;
            }

            @Override
            public void convertLeftRvItem(ViewHolder holder, TempOrderAuditAndApprovalDetailBean.RowsBean item, int position) {
                // The left column shows only the product number of the row at this position.
                holder.setText(R.id.tv, item.getProductNo());
            }

            @Override
            public void convertRightRvItem(ViewHolder holder, final TempOrderAuditAndApprovalDetailBean.RowsBean item, int position) {
                final ClickChangeQuantityView tv = (ClickChangeQuantityView) holder.getView(R.id.tv2);
                final ClickChangeQuantityView tv_price = (ClickChangeQuantityView) holder.getView(R.id.tv_price);
                final ClickChangeQuantityView tv_sale_tax = (ClickChangeQuantityView) holder.getView(R.id.tv_sale_tax);
                // A recycled row still carries the listeners of the row it showed before; they are
                // removed first, so setting this row's values does not write them into that row.
                tv.removeOnQuantityChangedListener();
                tv_price.removeOnQuantityChangedListener();
                tv_sale_tax.removeOnQuantityChangedListener();
                // The row's unshipped quantity is passed to the cell as its maximum, including
                // when it is 0 or less.
                tv.setMaxQuantity(item.getStockOutQuantity());
                final boolean firstBind = seeded.add(item);
                if (item.getStockOutQuantity() > 0) {
                    tv.showChangeIcon();
                    // In the "待审核" state the audit quantity is seeded from the unshipped quantity
                    // on the first bind of each row only, so a later rebind keeps an edit made in
                    // the cell.
                    if (firstBind && mWfStatusName.equals("待审核")) {
                        item.setAuditQuantity(item.getStockOutQuantity());
                    }
                    // fmtSetQty writes its result back into the row on the first bind only, so
                    // the sent quantity is subtracted once. Example: audit 8, sent 3 gives 5.
                    if (firstBind) {
                        item.setAuditQuantity(fmtSetQty(item));
                    }
                    tv.setText(item.getAuditQuantity() + "");
                    tv_price.showChangeIcon();
                    tv_sale_tax.showChangeIcon();
                } else {
                    tv.dismissChangeIcon();
                    if (firstBind) {
                        item.setAuditQuantity(fmtSetQty(item));
                    }
                    tv.setText(item.getAuditQuantity() + "");
                    tv_price.dismissChangeIcon();
                    tv_sale_tax.dismissChangeIcon();
                }
                tv_price.setText(item.getAuditPrice() + "");
                tv_sale_tax.setText(item.getSalesTaxRate() + "");
                tv.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
                    @Override
                    public void onQuantityChanged(String quantityStr) {
                        // An empty string is ignored, so clearing the cell keeps the last value in
                        // the row; any other text is parsed as an int and written to the row's
                        // audit quantity.
                        if (!quantityStr.isEmpty()) {
                            item.setAuditQuantity(Integer.parseInt(quantityStr));
                        }
                    }
                });
                tv_price.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
                    @Override
                    public void onQuantityChanged(String quantityStr) {
                        if (!quantityStr.isEmpty()) {
                            // The price is kept as the text typed, without parsing, and the row
                            // sends it in the request unchanged.
                            item.setAuditPrice(quantityStr);
                        }
                    }
                });
                tv_sale_tax.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
                    @Override
                    public void onQuantityChanged(String quantityStr) {
                        if (!quantityStr.isEmpty()) {
                            // The tax rate is parsed as an int, so it holds whole percent values.
                            item.setSalesTaxRate(Integer.parseInt(quantityStr));
                        }
                    }
                });
                // These columns are read-only: store quantity, locked quantity, applied, shipped
                // and unshipped quantities, then product name, specification and service name.
                holder.setText(R.id.tv3, item.getStoreQuantity() + "");
                holder.setText(R.id.tv4, item.getApplyLockQuantity() + "");
                holder.setText(R.id.tv5, item.getApplyQuantity() + "");
                holder.setText(R.id.tv6, item.getSendQuantity() + "");
                holder.setText(R.id.tv7, item.getStockOutQuantity() + "");
                holder.setText(R.id.tv8, item.getProductName());
                holder.setText(R.id.tv9, item.getSpecification());
                holder.setText(R.id.tv10, item.getServiceName());

            }

            // Gives the quantity a row can still go out with. It uses the row's current audit
            // quantity when store minus locked quantity is positive and 0 otherwise, then
            // subtracts the shipped quantity and floors the result at 0. Example: store 10, locked
            // 4, audit 8, sent 3 gives 5; store 10, locked 10 gives 0 whatever the audit quantity
            // is.
            public int fmtSetQty(TempOrderAuditAndApprovalDetailBean.RowsBean item) {
                int applQty = 0;
                if ((item.getStoreQuantity() - item.getApplyLockQuantity()) > 0) {
                    applQty = item.getAuditQuantity();//数量不为负数时候
                }
                int i = Math.max(applQty - item.getSendQuantity(), 0);
                if (i == 0 || item.getProductNo() == null) {
                }
                return i;
            }
        });
        // Triggers the first bind of every row, which is when the seeding in convertRightRvItem
        // takes place.
        recyclerView.notifyDataSetChanged();
        return recyclerView;
    }

    /**
     * Wires the four buttons to onClick and starts loading the store rooms. The first detail
     * request is only issued from the store room callback, because it needs a store room id.
     */
    private void initView() {
        ic_back.setOnClickListener(this);
        mTvForceComplete.setOnClickListener(this);
        mTvReturn.setOnClickListener(this);
        tv_preview.setOnClickListener(this);
        tv_preview.setText("创建出库申请");
        toolbar_title.setText("销售订货第三方审核/审批");
        // onFail does nothing, so when this request fails no detail request is made and the
        // spinner stays empty.
        CommonApi.LIST_STORE_ROOM_BY_COMAPNYID(mCompanyId, new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> baseBeen) {
                // Moves the store room named by the intent to index 0. Swapping changes no list
                // size, so the for-each iterator does not fail. Example: with ids [5, 7, 9] and
                // mStoreRoomId 9 the list becomes [9, 7, 5]. With no match the server's order
                // stays and its first entry becomes the default.
                for (BaseBean baseBean : baseBeen) {
                    if (baseBean.getId() == mStoreRoomId) {
                        Collections.swap(baseBeen, baseBeen.indexOf(baseBean), 0);
                    }
                }
                // An empty list leaves storeRoomId unset and skips the detail request.
                if (baseBeen.size() > 0) {
                    storeRoomId = baseBeen.get(0).getId();
                    initDate();
                }
                for (BaseBean baseBean : baseBeen) {
                    if (baseBean.getId() == mStoreRoomId) {
                        Collections.swap(baseBeen, baseBeen.indexOf(baseBean), 0);
                    }
                }
                // The names are added in the list's order, so a spinner position indexes the same
                // entry in baseBeen.
                List<String> string = new ArrayList<>();
                for (BaseBean baseBean : baseBeen) {
                    string.add(baseBean.Name);
                }
                final StringMarkSpinnerAdapter customerAdapter = new StringMarkSpinnerAdapter();
                mSpCustomer.setAdapter(customerAdapter, string);
                mSpCustomer.setOnSelectedListener(new SearchSpinner.OnSelectedListener<String>() {
                    @Override
                    public void onSelected(SearchSpinner<String> searchSpinner, int position) {
                        // Reads the id at the chosen position from the same list the names came
                        // from, then reloads the table for that store room.
                        storeRoomId = baseBeen.get(position).getId();
                        initDate();
                    }

                });
            }

            @Override
            public void onFail(ErrorResult error) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each action button opens a confirmation dialog with its own title and message. The type
        // passed in selects the request: 1 create outbound application, 2 return, 3 force
        // complete.
        switch (view.getId()) {
            case R.id.ic_back: {
                finish();
            }
            break;
            case R.id.tv_force_complete: {
                createOutApply("强制完成", "如果订货数未全部出库，强制完成后需要医院重新发起订货，确定完成该单据?", 3);
            }
            break;
            case R.id.tv_preview: {
                createOutApply("创建出库申请", "确认完成所选订货申请创建销售第三方出库申请?", 1);
            }
            break;
            case R.id.tv_return: {
                createOutApply("退回", "退回后需要医院重新发起订货，确定需要退回吗?", 2);
            }
            break;
        }
    }

    /**
     * Shows a confirmation dialog and, only on confirm, sends the request chosen by type. The
     * reason entered in the dialog goes out as checkNote for type 1 and as the "not" parameter for
     * types 2 and 3.
     */
    private void createOutApply(String title, String msg, final int type) {
        new TempOrderAuditAndApprovalDialog(SaleThirdOrderAuditAndApprovalDetailActivity.this, R.style.Dialog, title, msg, new TempOrderAuditAndApprovalDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm, String overReason) {
                if (confirm) {
                    String url;
                    Parameter param = new Parameter();
                    // An unknown type matches the empty default branch and sends nothing.
                    switch (type) {
                        case 1: {
                            JSONObject model = new JSONObject();
                            JSONArray details = new JSONArray();
                            List<TempOrderAuditAndApprovalDetailBean.RowsBean> detailList = new ArrayList<>();
                            // Only rows with a positive audit quantity are sent. Nothing is sent
                            // while rows is still null because the detail request has not finished.
                            if (rows == null) {
                                ToastUtils.showShort("请选择创建出库申请的货品");
                                return;
                            }
                            // Rows are checked in list order. The first included row whose
                            // quantity exceeds store minus locked quantity stops the whole
                            // submission with a toast, so nothing is sent even if other rows are
                            // valid. Example: store 10, locked 4, audit 7 is rejected because 7 >
                            // 6.
                            for (TempOrderAuditAndApprovalDetailBean.RowsBean item : rows) {
                                if (item.getAuditQuantity() > 0) {
                                    detailList.add(item);
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("ProductNo", item.getProductNo());
                                    jsonObject.put("ProductId", item.getProductId());
                                    jsonObject.put("AuditPrice", item.getAuditPrice());
                                    jsonObject.put("AuditQuantity", item.getAuditQuantity());
                                    jsonObject.put("SalesTaxRate", item.getSalesTaxRate());
                                    jsonObject.put("ServiceId", item.getServiceId());
                                    jsonObject.put("ProducerId", item.getProducerId());
                                    details.add(jsonObject);
                                    if (item.getAuditQuantity() > item.getStoreQuantity() - item.getApplyLockQuantity()) {
                                        ToastUtils.showShort("设置出库数量>库存数量-申请锁定数量");
                                        return;
                                    }
                                }
                            }
                            // Reached when no row has a positive audit quantity.
                            if (details.size() == 0) {
                                ToastUtils.showShort("请选择创建出库申请的货品");
                                return;
                            }
                            model.put("details", details);
                            // Also sends the selected store room, so the outbound application uses
                            // the store room chosen in the spinner.
                            model.put("checkNote", overReason);
                            model.put("storeRoomId", storeRoomId);
                            model.put("preStoreOutApplyItemId", mPreStoreOutApplyItemId);
                            url = "api/v2/StoreOut/PreSalesOutAuditThirdForApp/CreateStoreOutApply";
                            showProgressDialog("正在上传...", "请稍后");

                            // The model goes out as a JSON string body. On success the activity
                            // finishes; on failure it stays open so the user can correct the rows
                            // and try again.
                            Api.postJsonStr(url, model.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
                                @Override
                                public void onSuccess(BaseSuccessResult rsp) {
                                    ToastUtils.showShort(rsp.getMsg());
                                    finish();
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onFail(ErrorResult error) {
                                    ToastUtils.showShort(error.getMsg());
                                    dismissProgressDialog();
                                }

                            }, BaseSuccessResult.class);
                        }
                        break;
                        case 2: {
                            // Return and force complete send only the item id and the reason as
                            // parameters; the table rows are not sent.
                            param.addParams("preStoreOutApplyItemId", mPreStoreOutApplyItemId).addParams("not", overReason);
                            url = "api/v2/StoreOut/PreSalesOutAuditThirdForApp/CancelItem";
                            // No progress dialog is shown for this request, unlike the other two.
                            Api.post(url, param, new MVPApiListener<BaseSuccessResult>() {
                                @Override
                                public void onSuccess(BaseSuccessResult rsp) {
                                    ToastUtils.showShort(rsp.getMsg());
                                    finish();
                                }

                                @Override
                                public void onFail(ErrorResult error) {
                                    ToastUtils.showShort(error.getMsg());
                                }

                            }, BaseSuccessResult.class);
                        }
                        break;
                        case 3: {
                            param.addParams("preStoreOutApplyItemId", mPreStoreOutApplyItemId).addParams("not", overReason);
                            // Same parameters as the return request, sent to the force-finish
                            // endpoint with a progress dialog.
                            url = "api/v2/StoreOut/PreSalesOutAuditThirdForApp/ForceFinish";
                            showProgressDialog("正在上传...", "请稍后");
                            Api.post(url, param, new MVPApiListener<BaseSuccessResult>() {
                                @Override
                                public void onSuccess(BaseSuccessResult rsp) {
                                    ToastUtils.showShort(rsp.getMsg());
                                    finish();
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onFail(ErrorResult error) {
                                    ToastUtils.showShort(error.getMsg());
                                    dismissProgressDialog();
                                }

                            }, BaseSuccessResult.class);
                        }
                        break;
                        default: {

                        }
                    }

                }
            }
        }).show();
    }


    /**
     * Can be called from any thread because the work is posted with runOnUiThread. It does nothing
     * when no dialog exists or the activity is already finishing.
     */
    protected final void dismissProgressDialog() {
        runOnUiThread(() -> {
            if (progressDialog != null) {
                if (progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows a progress dialog on the UI thread, reusing the current one when it is still visible.
     * It returns at once if the activity is finishing or destroyed, since a window cannot be shown
     * for it then.
     */
    protected final void showProgressDialog(final String title, final String content) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        runOnUiThread(() -> {
            try {
                // A dialog that is still showing only gets its title and text updated, and is made
                // non-cancelable.
                if (progressDialog != null && progressDialog.isShowing()) {
                    if (isFinishing()) {
                        return;
                    }
                    progressDialog.setTitle(title);
                    progressDialog.setContent(content);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                } else {
                    // A new dialog is built with an indeterminate spinner. Its dismiss listener
                    // clears the field, so the next call builds a fresh dialog instead of reusing
                    // a dismissed one.
                    progressDialog = new MaterialDialog.Builder(SaleThirdOrderAuditAndApprovalDetailActivity.this)
                            .title(title)
                            .canceledOnTouchOutside(false)
                            .cancelable(true)
                            .content(content)
                            .progress(true, 0)
                            .dismissListener(dialog -> progressDialog = null)
                            .show();
                }
            } catch (WindowManager.BadTokenException e) {
                // BadTokenException is thrown by the window manager when the activity's window
                // token is no longer valid; the dialog is then not shown and the exception is only
                // logged.
                e.printStackTrace();
            }
        });
    }
}
