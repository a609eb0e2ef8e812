/*
 * Shows one third-party temporary-order item for audit and lets the user create an outbound
 * application for it, force-complete it or return it. On start the company's store rooms are
 * fetched, the room passed in the intent is moved to the front, and the first room drives a detail
 * request. The detail rows fill a two-part table: a fixed product-number column, and a scrolling
 * part with an editable outbound quantity per row. Choosing another room in the spinner repeats
 * the detail request and replaces the table. Typed quantities are written back into the row
 * objects kept in rows, and every action goes through a confirmation dialog whose note is sent
 * with the request. One progress dialog is shared by all requests.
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

/*
 *  @描述：        暂存订货第三方货审核/审批-详情
 */
public class TempThirdOrderAuditAndApprovalDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set back to null by its own dismiss listener, so showProgressDialog builds a new dialog
     * whenever no dialog is currently held here.
     */
    private MaterialDialog progressDialog;

    @ViewInject(R.id.ic_back)
    private TextView ic_back;
    @ViewInject(R.id.toolbar_title)
    private TextView toolbar_title;
    @ViewInject(R.id.tv_flow_path)
    private TextView mTvFlowPath;
    @ViewInject(R.id.tv_preview)
    private TextView tv_preview;
    @ViewInject(R.id.tv_force_complete)
    private TextView mTvForceComplete;
    @ViewInject(R.id.tv_return)
    private TextView mTvReturn;

    @ViewInject(R.id.sp_customer)
    private StringSearchSpinner mSpCustomer;
    /**
     * Rows of the last successful detail load; null until then. They are read at submit time, so
     * quantities edited in the table through these same objects are what gets sent.
     */
    private List<TempOrderAuditAndApprovalDetailBean.RowsBean> rows;
    /**
     * Rows whose audit quantity has already been derived once, compared by object identity rather
     * than equals, so two rows with equal fields are still tracked apart.
     */
    private final Set<TempOrderAuditAndApprovalDetailBean.RowsBean> mQtyInitRows = Collections.newSetFromMap(new IdentityHashMap<>());

    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;
    @ViewInject(R.id.txt_Quantity)        //合计
    private TextView txt_Quantity;

    private int mCompanyId;
    /**
     * Item id taken from the intent; it is sent with every request on this screen.
     */
    private int mPreStoreOutApplyItemId;
    /**
     * Room id from the intent, used only to choose which room is placed first in the spinner.
     */
    private int mStoreRoomId;
    /**
     * Room currently selected; sent with the detail request and with the outbound application.
     */
    private int storeRoomId;
    private int mStatus;
    private boolean EnabledQty = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window;
        if ((window = getWindow()) != null) {
            // Pan instead of resizing when the keyboard opens, so the table keeps its height while
            // a quantity is typed.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        setContentView(R.layout.activity_temporder_audit_approval_detail);
        // Must run after setContentView so the annotated fields can be found in the inflated
        // layout, and before initView, which uses them.
        x.view().inject(this);
        // Missing extras fall back to 0.
        mCompanyId = getIntent().getIntExtra("companyId", 0);
        mStoreRoomId = getIntent().getIntExtra("StoreRoomId", 0);
        mPreStoreOutApplyItemId = getIntent().getIntExtra("preStoreOutApplyItemId", 0);
        // The detail is not requested here; initView's room request calls initDate once a room is
        // known.
        initView();
    }

    /**
     * 业务详情
     */
    private void initDate() {
        Parameter parameter = new Parameter();
        parameter.addParams("preStoreOutApplyItemId", mPreStoreOutApplyItemId);
        // This is the room chosen in initView or in the spinner, not the one from the intent.
        parameter.addParams("storeRoomId", storeRoomId);
        parameter.addParams("companyId", mCompanyId);
        showProgressDialog("正在上传...", "请稍后");
        Api.get("api/v2/StoreOut/PreTempOutAuditThirdForApp/Detail", parameter, new MVPApiListener<TempOrderAuditAndApprovalDetailBean>() {
            @Override
            public void onSuccess(TempOrderAuditAndApprovalDetailBean bean) {
                dismissProgressDialog();
                rows = bean.getRows();
                // Assumes the footer has at least one element; its first entry carries the
                // applied, shipped and not-yet-shipped totals.
                txt_Quantity.setText("申请合计：" + bean.getFooter().get(0).getApplyQuantity() + "         已发货合计：" + bean.getFooter().get(0).getSendQuantity() +
                        "         未发货合计：" + bean.getFooter().get(0).getStockOutQuantity());
                View detailView = setOperationLoseDetail(bean);
                detailView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Clearing first means a reload after a room change replaces the old table instead
                // of stacking a second one below it.
                ll_content.removeAllViews();
                ll_content.addView(detailView);
            }

            @Override
            public void onFail(ErrorResult result) {
                dismissProgressDialog();
                ToastUtils.showShort(result.getErrorMsg());
            }
        }, TempOrderAuditAndApprovalDetailBean.class);

        //查看流程
        mTvFlowPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-registered on every detail load, each time replacing the previous listener
                // with the same behaviour.
                Intent intent = new Intent(TempThirdOrderAuditAndApprovalDetailActivity.this, TempAndSaleAuditApprovalProcessActivity.class);
                intent.putExtra("id", mPreStoreOutApplyItemId);
                intent.putExtra("MODEL_ID", 8);
                intent.putExtra("title", "暂存订货第三方审核/审批");
                startActivity(intent);
            }
        });
    }

    private View setOperationLoseDetail(TempOrderAuditAndApprovalDetailBean tempOrderAuditAndApprovalDetailBean) {
        // Builds the table from the rows of this detail; the left and right parts are fed from the
        // same list.
        NestedRecyclerView view = new NestedRecyclerView<>(this, new InitHelp<TempOrderAuditAndApprovalDetailBean.RowsBean, TempOrderAuditAndApprovalDetailBean.RowsBean>() {
            @Override
            public void afterAutoConvertContent(ViewHolder holder, TempOrderAuditAndApprovalDetailBean.RowsBean bean, int position) {

            }

            @Override
            public boolean forbidAutoSetContentListColor() {
                return false;
            }

            @Override
            public void afterInflaterMainHead(View headContent) {
            }

            @Override
            public void afterMainViewHolderCreated(ViewHolder viewHolder) {
            }

            @Override
            public void afterInflaterLeftHead(View headView) {
                headView.setTag("ProductNo");
            }

            @Override
            public void afterLeftViewHolderCreated(ViewHolder leftViewHolder) {
                leftViewHolder.getConvertView().setTag("ProductNo");
            }

            @Override
            public void afterAutoConvertLeft(ViewHolder leftViewHolder, TempOrderAuditAndApprovalDetailBean.RowsBean item, int position) {

            }

            @Override
            public boolean needDismissLeftRv() {
                return false;
            }

            @Override
            public List<TempOrderAuditAndApprovalDetailBean.RowsBean> getLeftRvList() {
                // Returning the right-hand list keeps the fixed product-number column aligned with
                // the scrolling columns.
                return getRightRvList();
            }

            @Override
            public List<TempOrderAuditAndApprovalDetailBean.RowsBean> getRightRvList() {
                return tempOrderAuditAndApprovalDetailBean.getRows();
            }

            @Override
            public int getLeftRvItemLayoutId() {
                return R.layout.item_singlebox;
            }

            @Override
            public void convertLeftRvItem(ViewHolder viewHolder, TempOrderAuditAndApprovalDetailBean.RowsBean rowsBeans, int i) {
                viewHolder.setText(R.id.tv, rowsBeans.getProductNo());
            }

            @Override
            public void initLeftRvHead(View inflaterView) {
                TextView mTv = inflaterView.findViewById(R.id.tv);
                mTv.setText("货号");
            }

            @Override
            public void initRightRvHead(View inflaterView) {
                ((ClickChangeQuantityView) inflaterView.findViewById(R.id.tv2)).setText("设置出库数量");
            }

            @Override
            public void convertRightRvItem(ViewHolder viewHolder, TempOrderAuditAndApprovalDetailBean.RowsBean rowsBean, int i) {
                final ClickChangeQuantityView editText = viewHolder.getView(R.id.tv2);
                // A recycled row still carries the listener of the row it showed before; it is
                // removed first, so setting this row's values does not write them into that row.
                editText.removeOnQuantityChangedListener();
                // The quantity control is capped at the row's stock-out quantity.
                editText.setMaxQuantity(rowsBean.getStockOutQuantity());
                // The two branches differ only in whether the change icon is shown; a row with
                // nothing left to ship still displays its derived quantity.
                if (rowsBean.getStockOutQuantity() > 0) {
                    editText.showChangeIcon();
                    // The audit quantity is set to the derived value on the first bind only, so
                    // rebinding a row keeps any quantity typed earlier.
                    if (mQtyInitRows.add(rowsBean)) {
                        rowsBean.setAuditQuantity(fmtSetQty(rowsBean));
                    }
                    editText.setText(rowsBean.getAuditQuantity() + "");
                } else {
                    editText.dismissChangeIcon();
                    if (mQtyInitRows.add(rowsBean)) {
                        rowsBean.setAuditQuantity(fmtSetQty(rowsBean));
                    }
                    editText.setText(rowsBean.getAuditQuantity() + "");
                }
                editText.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
                    @Override
                    public void onQuantityChanged(String quantity) {
                        // Empty text is ignored, so clearing the field keeps the last stored
                        // quantity instead of resetting it to 0.
                        if (!quantity.isEmpty()) {
                            rowsBean.setAuditQuantity(Integer.parseInt(quantity));
                        }
                    }
                });
                viewHolder.setText(R.id.tv3, rowsBean.getStoreQuantity() + "");
                viewHolder.setText(R.id.tv4, rowsBean.getApplyLockQuantity() + "");
                viewHolder.setText(R.id.tv5, rowsBean.getApplyQuantity() + "");
                viewHolder.setText(R.id.tv6, rowsBean.getSendQuantity() + "");
                viewHolder.setText(R.id.tv7, rowsBean.getStockOutQuantity() + "");
                viewHolder.setText(R.id.tv8, rowsBean.getProductName());
                viewHolder.setText(R.id.tv9, rowsBean.getSpecification());
                viewHolder.setText(R.id.tv10, rowsBean.getTempStoreQuantity() + "");
                viewHolder.setText(R.id.tv11, rowsBean.getServiceName() + "");
            }

            // Derives the initial outbound quantity: the server's audit quantity if stock minus
            // locked quantity is positive, otherwise 0, then reduced by the shipped quantity and
            // floored at 0. Example: stock 10, locked 4, audit 8, sent 3 gives 8 - 3 = 5. With
            // stock 4 and locked 4 the result is 0, and audit 2 with sent 5 gives max(-3, 0) = 0.
            public int fmtSetQty(TempOrderAuditAndApprovalDetailBean.RowsBean row) {
                int qty = row.getStoreQuantity() - row.getApplyLockQuantity() > 0 ? row.getAuditQuantity() : 0;
                int ok = Math.max(qty - row.getSendQuantity(), 0);
                if (ok != 0 && row.getProductNo() != null) {
                    row.getProductNo();
                }
                return ok;
            }

            @Override
            public void onTitleItemClick(View view, RecyclerView.ViewHolder holder, int position, TempOrderAuditAndApprovalDetailBean.RowsBean data) {
            }

            @Override
            public boolean onTitleItemLongClick(View view, RecyclerView.ViewHolder holder, int position, TempOrderAuditAndApprovalDetailBean.RowsBean data) {
                return false;
            }

            @Override
            public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, TempOrderAuditAndApprovalDetailBean.RowsBean data) {

            }

            @Override
            public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, TempOrderAuditAndApprovalDetailBean.RowsBean data) {
                return false;
            }

            @Override
            public int getRightRvItemLayoutId() {
                return R.layout.item_temporder_audit_third_approval_detail;
            }

            @Override
            public List<NestedRecyclerView.ItemColumnView> getItemColumnViews() {
                return null;
            }
        });
        // Rows are attached to the view inside its constructor, so refresh once to draw them.
        view.notifyDataSetChanged();
        return view;
    }

    private void initView() {
        ic_back.setOnClickListener(this);
        mTvForceComplete.setOnClickListener(this);
        mTvReturn.setOnClickListener(this);
        tv_preview.setOnClickListener(this);

        // The preview button is reused as the create-outbound-application action.
        tv_preview.setText("创建出库申请");
        toolbar_title.setText("暂存订货第三方货审核/审批");

        //暂存点
        CommonApi.LIST_STORE_ROOM_BY_COMAPNYID(mCompanyId, new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> baseBeen) {
                dismissProgressDialog();
                for (BaseBean item : baseBeen) {
                    // Moves the room from the intent to index 0. Example: rooms with ids 5, 9, 12
                    // and an intent room of 12 become 12, 9, 5, so 12 is used first. If no id
                    // matches, the order is left as returned.
                    if (item.getId() == mStoreRoomId) {
                        int index = baseBeen.indexOf(item);
                        Collections.swap(baseBeen, index, 0);
                    }
                }
                // With no rooms, no detail request is made and the spinner gets an empty list.
                if (baseBeen.size() > 0) {
                    storeRoomId = baseBeen.get(0).getId();
                    initDate();
                }
                //赋值仓库
                List<String> list = new ArrayList<>();
                // Names are added after the swap, so spinner position n matches baseBeen index n,
                // which the selection listener relies on.
                for (BaseBean ware : baseBeen) {
                    list.add(ware.Name);
                }
                StringMarkSpinnerAdapter sa = new StringMarkSpinnerAdapter();
                mSpCustomer.setAdapter(sa, list);
                mSpCustomer.setOnSelectedListener(new SearchSpinner.OnSelectedListener<String>() {
                    @Override
                    public void onSelected(SearchSpinner<String> spinner, int position) {
                        // Every selection reloads the detail for that room and rebuilds the table.
                        storeRoomId = baseBeen.get(position).getId();
                        initDate();
                    }
                });
            }

            @Override
            public void onFail(ErrorResult result) {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each action button opens the confirmation dialog with its own type code: 1 creates the
        // application, 3 force-completes and 2 returns.
        switch (view.getId()) {
            case R.id.ic_back: {   //返回
                finish();
            }
            break;
            case R.id.tv_preview: { //创建出库申请
                //弹出弹框
                createOutApply("创建出库申请", "确认完成所选订货申请创建暂存第三方出库申请?", 1);
            }
            break;
            case R.id.tv_force_complete: { //强制完成
                //弹出弹框
                createOutApply("强制完成", "如果订货数未全部出库，强制完成后需要医院重新发起订货，确定完成该单据?", 3);
            }
            break;
            case R.id.tv_return: { //退回
                //弹出弹框
                createOutApply("退回", "退回后需要医院重新发起订货，确定需要退回吗?", 2);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 确认后按类型提交：1 创建出库申请，2 退回，3 强制完成
     */
    private void createOutApply(String title, String content, int type) {
        // The dialog reports whether the user confirmed and the note that was entered.
        TempOrderAuditAndApprovalDialog first_msgDialog = new TempOrderAuditAndApprovalDialog(TempThirdOrderAuditAndApprovalDetailActivity.this, R.style.Dialog, title, content,
                new TempOrderAuditAndApprovalDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String note) {
                        // Cancelling the dialog sends nothing.
                        if (confirm) {
                            Parameter parameter = new Parameter();
                            switch (type) {
                                case 3: {       //强制完成
                                    // Force-complete and return post only the item id and the
                                    // note, under the key "not".
                                    parameter.addParams("preStoreOutApplyItemId", mPreStoreOutApplyItemId)
                                            .addParams("not", note);
                                    showProgressDialog("正在上传...", "请稍后");
                                    Api.post("api/v2/StoreOut/PreTempOutAuditThirdForApp/ForceFinish", parameter, new MVPApiListener<BaseSuccessResult>() {
                                        @Override
                                        public void onSuccess(BaseSuccessResult result) {
                                            ToastUtils.showShort(result.getMsg());
                                            // The screen closes only after a successful request;
                                            // on failure it stays open so the user can try again.
                                            finish();
                                            dismissProgressDialog();
                                        }

                                        @Override
                                        public void onFail(ErrorResult result) {
                                            ToastUtils.showShort(result.getMsg());
                                            dismissProgressDialog();
                                        }
                                    }, BaseSuccessResult.class);
                                }
                                break;
                                case 2: {       //退回
                                    parameter.addParams("preStoreOutApplyItemId", mPreStoreOutApplyItemId)
                                            .addParams("not", note);
                                    showProgressDialog("正在上传...", "请稍后");
                                    Api.post("api/v2/StoreOut/PreTempOutAuditThirdForApp/CancelItem", parameter, new MVPApiListener<BaseSuccessResult>() {
                                        @Override
                                        public void onSuccess(BaseSuccessResult result) {
                                            ToastUtils.showShort(result.getMsg());
                                            finish();
                                            dismissProgressDialog();
                                        }

                                        @Override
                                        public void onFail(ErrorResult result) {
                                            ToastUtils.showShort(result.getMsg());
                                            dismissProgressDialog();
                                        }
                                    }, BaseSuccessResult.class);
                                }
                                break;
                                case 1: {
                                    //创建出库申请
                                    JSONObject jsonObject = new JSONObject();
                                    JSONArray jsonArray = new JSONArray();
                                    List<TempOrderAuditAndApprovalDetailBean.RowsBean> rowsBeans = new ArrayList<>();
                                    // Nothing can be submitted before a detail load has filled
                                    // rows.
                                    if (rows == null) {
                                        ToastUtils.showShort("请选择创建出库申请的货品");
                                        return;
                                    }
                                    for (TempOrderAuditAndApprovalDetailBean.RowsBean item : rows) {
                                        // Only rows with a positive audit quantity are submitted;
                                        // rows at 0 are skipped.
                                        if (item.getAuditQuantity() > 0) {
                                            rowsBeans.add(item);
                                            JSONObject productInfo = new JSONObject();
                                            productInfo.put("ProductNo", item.getProductNo());
                                            productInfo.put("ProductId", item.getProductId());
                                            productInfo.put("AuditPrice", item.getAuditPrice());
                                            productInfo.put("AuditQuantity", item.getAuditQuantity());
                                            productInfo.put("SalesTaxRate", item.getSalesTaxRate());
                                            productInfo.put("ServiceId", item.getServiceId());
                                            productInfo.put("ProducerId", item.getProducerId());
                                            jsonArray.add(productInfo);
                                            // The check runs after the row is added, but returning
                                            // here stops the whole submission, so one row over its
                                            // limit blocks all rows. Example: stock 10 and locked
                                            // 4 allow at most 6; a quantity of 7 stops the submit.
                                            if (item.getAuditQuantity() > item.getStoreQuantity() - item.getApplyLockQuantity()) {
                                                ToastUtils.showShort("设置出库数量>库存数量-申请锁定数量");
                                                return;
                                            }
                                        }
                                    }
                                    // Reached when every row has a quantity of 0.
                                    if (jsonArray.size() == 0) {
                                        ToastUtils.showShort("请选择创建出库申请的货品");
                                        return;
                                    }
                                    jsonObject.put("details", jsonArray);
                                    // Unlike the other two actions, the note goes under
                                    // "checkNote" inside a JSON body, together with the selected
                                    // room and the item id.
                                    jsonObject.put("checkNote", note);
                                    jsonObject.put("storeRoomId", storeRoomId);
                                    jsonObject.put("preStoreOutApplyItemId", mPreStoreOutApplyItemId);
                                    showProgressDialog("正在上传...", "请稍后");
                                    Api.postJsonStr("api/v2/StoreOut/PreTempOutAuditThirdForApp/CreateStoreOutApply", jsonObject.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
                                        @Override
                                        public void onSuccess(BaseSuccessResult baseSuccessResult) {
                                            ToastUtils.showShort(baseSuccessResult.getMsg());
                                            finish();
                                            dismissProgressDialog();
                                        }

                                        @Override
                                        public void onFail(ErrorResult p) {
                                            ToastUtils.showShort(p.getMsg());
                                            dismissProgressDialog();
                                        }
                                    }, BaseSuccessResult.class);
                                }
                                break;
                                default:
                                    break;
                            }
                        }
                    }
                });
        first_msgDialog.show();
    }

    /**
     * 隐藏进度
     */
    protected final void dismissProgressDialog() {
        // Posted to the UI thread because the request callbacks may not run there; it is skipped
        // while the activity is finishing.
        runOnUiThread(() -> {
            if (this.progressDialog != null && this.progressDialog.isShowing() && !this.isFinishing()) {
                this.progressDialog.dismiss();
            }

        });
    }

    /**
     * 显示进度
     */
    protected final void showProgressDialog(String title, String content) {
        // No dialog is shown for a finishing or destroyed activity, since its window can no longer
        // host one.
        if (!this.isFinishing() && !this.isDestroyed()) {
            runOnUiThread(() -> {
                try {
                    // An open dialog is reused: only its text changes, and it becomes
                    // non-cancelable.
                    if (this.progressDialog != null && this.progressDialog.isShowing()) {
                        if (!this.isFinishing()) {
                            this.progressDialog.setTitle(title);
                            this.progressDialog.setContent(content);
                            this.progressDialog.setCancelable(false);
                            this.progressDialog.show();
                        }
                    } else {
                        // A new dialog shows an indeterminate spinner; touching outside does not
                        // close it, but the back key does.
                        this.progressDialog = new MaterialDialog.Builder(this).title(title).canceledOnTouchOutside(false).cancelable(true).content(content).progress(true, 0)
                                .dismissListener((dialog) -> {
                                    // Clearing the field here is what lets the next call build a
                                    // fresh dialog.
                                    this.progressDialog = null;
                                }).show();
                    }
                } catch (WindowManager.BadTokenException e) {
                    // Thrown when the activity's window token is no longer valid; the dialog is
                    // simply not shown.
                    e.printStackTrace();
                }

            });
        }
    }

}
