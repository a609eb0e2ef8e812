/*
 * Loads the line items of one record from the server by the "detailId" extra and shows them in a
 * two-pane table, with product numbers on the left and quantity plus product data on the right.
 * Intent extras supply the ids and a workflow status, and only statuses "0", "-1" and "-2" reveal
 * the add, upload, edit and submit buttons. The edit button toggles a mode in which quantity cells
 * take changes into the fetched rows, and a second press posts every row's quantity as a JSON
 * array. Tapping or long-pressing a row offers a delete popup. Each successful change, and every
 * return to the screen, re-runs initDate, which rebuilds the whole table from a fresh response.
 */
package com.seldetia.application.function.operation.operationlose;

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
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.operationlose.OperationLoseDetailResult;
import com.seldetia.application.bean.operationlose.OperationLosePhotoBean;
import com.seldetia.application.function.operation.operation.OperationLoseAddDetaileActivity;
import com.seldetia.application.function.operation.operation.OperationLosePhotoActivity;
import com.seldetia.application.function.other.showimage.CommonImageBean;
import com.seldetia.application.function.other.showimage.CommonShowImageListActivity;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxjava.RxJavaUtil;
import com.seldetia.application.util.rxjava.bean.UITask;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.seldetia.application.wiget.recyclerview.InitHelp;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Acts as the click listener for all toolbar and bottom buttons itself; initView registers them
 * and onClick dispatches by view id.
 */
public class OperationLoseDetailShowActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Built lazily on the first submit and reused afterwards; it is only touched inside UI-thread
     * tasks from showProgressDialog and dismissProgressDialog.
     */
    private MaterialDialog progressDialog;
    /**
     * //返回
     */
    @ViewInject(R.id.ic_back)
    private TextView ic_back;

    /**
     * //标题
     */
    @ViewInject(R.id.toolbar_title)
    private TextView toolbar_title;

    /**
     * //显示内容
     */
    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;

    /**
     * //新增 tvRightItem //上报 tv_uploading //预览 tv_preview //修改 tv_editor  //提交 tv_submit
     */
    @ViewInject(R.id.tvRightItem)
    private TextView tvRightItem;

    /**
     * //上报
     */
    @ViewInject(R.id.tv_uploading)
    private TextView tv_uploading;

    /**
     * //合计数量
     */
    @ViewInject(R.id.txt_Quantity)
    private TextView txt_Quantity;

    /**
     * //预览
     */
    @ViewInject(R.id.tv_preview)
    private TextView tv_preview;

    /**
     * //修改
     */
    @ViewInject(R.id.tv_editor)
    private TextView tv_editor;

    /**
     * //提交
     */
    @ViewInject(R.id.tv_submit)
    private TextView tv_submit;

    /**
     * Read from the "id" extra (0 when absent); it is only forwarded to the add screen and is
     * never sent to the server from here.
     */
    private int id;

    /**
     * // 登记Id
     */
    private int detailId;

    /**
     * 单据状态
     */
    private String WfStatus;

    /**
     * // 公司Id
     */
    private int companyId;

    /**
     * // 服务号
     */
    private String serviceId;

    /**
     * // 人Id
     */
    private int personId;

    /**
     * // 获取数据
     */
    private List<OperationLoseDetailResult.RowsBean> rows;

    /**
     * //Qty是否被操作
     */
    private boolean EnabledQty = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window!=null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//设置输入框显示为平移
        }
        setContentView(R.layout.activity_operationadd_show_detail);
        x.view().inject(this);
        // onResume runs right after onCreate, so initDate also runs from there on first display.
        initDate();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetching here makes rows added or photos uploaded on the screens started from onClick
        // show up when the user comes back.
        initDate();
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        //单据Id
        Intent intent = getIntent();
        // Every int extra falls back to 0 when missing, so a missing "detailId" is sent to the
        // server as loseProductId 0.
        id = intent.getIntExtra("id", 0);
        //登记Id
        detailId = intent.getIntExtra("detailId", 0);
        //公司Id
        companyId = intent.getIntExtra("CompanyId", 0);
        //服务号
        serviceId = intent.getStringExtra("ServiceId");
        // May be null when the extra is absent; the literal-first equals checks below then simply
        // fail, leaving the buttons in their layout state.
        WfStatus = intent.getStringExtra("WfStatus");
        //单据状态为 0、-1、-2 时可编辑
        if ("0".equals(WfStatus)||"-1".equals(WfStatus)||"-2".equals(WfStatus)) {
            //显示编辑按钮
            tvRightItem.setVisibility(View.VISIBLE);
            // Buttons are only ever made visible in this class, never hidden again, so for other
            // statuses their visibility is whatever the layout declares; the preview button is not
            // part of this group.
            tv_uploading.setVisibility(View.VISIBLE);
            tv_editor.setVisibility(View.VISIBLE);
            tv_submit.setVisibility(View.VISIBLE);
        }

        //构造请求数据
        Parameter parameter = new Parameter();
        // The server parameter is named loseProductId but carries the detailId extra.
        parameter.addParams("loseProductId", detailId);
        Api.get("api/SClientOperation/LoseProduct/LoseDetail", parameter, new MVPApiListener<OperationLoseDetailResult>() {
            @Override
            public void onSuccess(OperationLoseDetailResult operationLoseDetailResult) {
                // Replaces the rows field on every fetch; initSave posts this field, and quantity
                // edits are written into these same bean objects through the table's change
                // listeners.
                rows = operationLoseDetailResult.getRows();
                // Sums the row quantities for the footer, e.g. rows with 3, 5 and 2 give "合计数：10".
                int totalQuantity = 0;
                for (int i = 0; i < rows.size(); i++) {
                    totalQuantity += rows.get(i).getQuantity();
                }
                txt_Quantity.setText("合计数："+totalQuantity);
                View myView = setOperationLoseDetail(operationLoseDetailResult);
                myView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Clearing first means each re-fetch replaces the previous table instead of
                // stacking a second one under it.
                ll_content.removeAllViews();
                ll_content.addView(myView);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ToastUtils.showShort(errorResult.getErrorMsg());
            }
        }, OperationLoseDetailResult.class);
    }

    /**
     * 采取双recyclerView方式填充
     */
    private View setOperationLoseDetail(final OperationLoseDetailResult operationLoseDetailResult) {
        // Both panes are fed the same rows list, so left row i (product number) and right row i
        // (quantity and details) describe the same item.
        final NestedRecyclerView nestedRecyclerView1 = new NestedRecyclerView<>(this,
                new InitHelp<OperationLoseDetailResult.RowsBean, OperationLoseDetailResult.RowsBean>() {

                    @Override
                    public List<OperationLoseDetailResult.RowsBean> getLeftRvList() {
                        // Delegates to the right list so both panes always have the same length
                        // and order.
                        return getRightRvList();
                    }

                    @Override
                    public List<OperationLoseDetailResult.RowsBean> getRightRvList() {
                        return operationLoseDetailResult.getRows();
                    }

                    @Override
                    public int getLeftRvItemLayoutId() {
                        return R.layout.item_singlebox;
                    }

                    @Override
                    public int getRightRvItemLayoutId() {
                        return R.layout.fragment_opeation_lose_detail_detail;
                    }

                    @Override
                    public void initLeftRvHead(View view) {
                        TextView tv = (TextView) view.findViewById(R.id.tv);
                        tv.setText(StringUtils.getString(R.string.product_no));
                    }

                    @Override
                    public void initRightRvHead(View headView) {
                        // Only the header text is set here; the quantity header never shows change
                        // icons.
                        ClickChangeQuantityView tv1 = (ClickChangeQuantityView) headView.findViewById(R.id.tv1);
                        tv1.setText(StringUtils.getString(R.string.quantity));
                    }

                    @Override
                    public void afterAutoConvertLeft(ViewHolder holder, OperationLoseDetailResult.RowsBean rowsBean, int position) {

                    }

                    @Override
                    public void convertLeftRvItem(ViewHolder holder, OperationLoseDetailResult.RowsBean operationLoseEntryCountModel, int position) {
                        holder.setText(R.id.tv, operationLoseEntryCountModel.getProductNo());
                    }

                    @Override
                    public void convertRightRvItem(ViewHolder holder, final OperationLoseDetailResult.RowsBean rowsBean, final int position) {
                        // EnabledQty is read at bind time, so toggling it only takes effect
                        // because onClick calls initDate, which builds a new table that binds
                        // every row again.
                        ClickChangeQuantityView cc_add_clickquantityview_check2 = holder.getView(R.id.tv1);
                        cc_add_clickquantityview_check2.setText(rowsBean.getQuantity() + "");
                        if (EnabledQty) {
                            cc_add_clickquantityview_check2.showChangeIcon();
                        } else {
                            cc_add_clickquantityview_check2.dismissChangeIcon();
                        }
                        holder.setText(R.id.tv2, rowsBean.getProductName());
                        holder.setText(R.id.tv3, rowsBean.getValidDate());
                        holder.setText(R.id.tv4, rowsBean.getMarkType());
                        holder.setText(R.id.tv5, rowsBean.getServiceName());
                        holder.setText(R.id.tv6, rowsBean.getAgentName());
                        holder.setText(R.id.tv7, rowsBean.getSpecification());
                        holder.setText(R.id.tv8, rowsBean.getLotNo());
                        holder.setText(R.id.tv9, rowsBean.getBarCode());
                        holder.setText(R.id.tv10, rowsBean.getHandle());

                        // Set on every bind so a recycled holder writes into the bean it currently
                        // shows; changes stay in memory until the edit button is pressed again and
                        // initSave posts them.
                        cc_add_clickquantityview_check2
                                .setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
                                    @Override
                                    public void onQuantityChanged(String strQuantity) {
                                        rowsBean.setQuantity(Integer.parseInt(strQuantity));
                                    }
                                });
                    }

                    @Override
                    public boolean needDismissLeftRv() {
                        return false;
                    }

                    @Override
                    public void afterLeftViewHolderCreated(ViewHolder holder) {
                        // Left items and the left header get the same "ProductNo" tag.
                        holder.getConvertView().setTag("ProductNo");
                    }

                    @Override
                    public void afterMainViewHolderCreated(ViewHolder holder) {

                    }

                    @Override
                    public void afterAutoConvertContent(ViewHolder holder, OperationLoseDetailResult.RowsBean operationLoseEntryCountModel, int position) {

                    }

                    @Override
                    public void afterInflaterLeftHead(View headView) {
                        headView.setTag("ProductNo");
                    }

                    @Override
                    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, OperationLoseDetailResult.RowsBean rowsBean) {
                        // The row's own id goes to the delete popup, where it is posted as
                        // loseDetailId.
                        int id = rowsBean.getId();
                        initDetailDele(id, view);
                    }

                    @Override
                    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, OperationLoseDetailResult.RowsBean rowsBean) {
                        // Long-press opens the same delete popup as a plain tap.
                        int id = rowsBean.getId();
                        initDetailDele(id, view);
                        return false;
                    }

                    @Override
                    public void onTitleItemClick(View view, RecyclerView.ViewHolder holder, int position, OperationLoseDetailResult.RowsBean rowsBean) {

                    }

                    @Override
                    public boolean onTitleItemLongClick(View view, RecyclerView.ViewHolder holder, int position, OperationLoseDetailResult.RowsBean rowsBean) {
                        return false;
                    }

                    @Override
                    public void afterInflaterMainHead(View headView) {

                    }

                    @Override
                    public boolean forbidAutoSetContentListColor() {
                        return false;
                    }

                    @Override
                    public List<NestedRecyclerView.ItemColumnView> getItemColumnViews() {
                        return null;
                    }
                });
        // Refreshing the adapters before returning lets the new table show the rows as soon as it
        // is attached to ll_content.
        nestedRecyclerView1.notifyDataSetChanged();
        return nestedRecyclerView1;
    }

    /**
     * //长按删除
     */
    private void initDetailDele(final int id, View view) {
        // Builds a one-item popup menu; the delete request is only sent when its "删除" entry is
        // tapped, using the id captured here.
        List<LongClickFunction> list = new ArrayList<>();
        LongClickFunction longClickFunction = new LongClickFunction(1, "删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //构造请求数据
                Parameter parameter = new Parameter();
                parameter.addParams("loseDetailId", id);
                Api.post("api/Operation/LoseProduct/Detail/Delete", parameter, new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult baseSuccessResult) {
                        String okMsg = baseSuccessResult.getOkMsg();
                        ToastUtils.showShort(okMsg);
                        // Re-fetches so the deleted row and the total disappear from the table.
                        initDate();
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        ToastUtils.showShort(errorResult.getErrorMsg());
                    }
                }, BaseSuccessResult.class);
            }
        });
        list.add(longClickFunction);
        LongClickShowPop longClickShowPop = new LongClickShowPop(this, list);
        // The popup is anchored to the row view that was tapped.
        LongClickShowPop.showPopWindows(longClickShowPop, view);
    }

    private void initView() {
        ic_back.setOnClickListener(this);
        // Sets the title and wires all six buttons to this activity's onClick.
        toolbar_title.setText("缺货处理明细");
        tvRightItem.setOnClickListener(this);
        tv_uploading.setOnClickListener(this);
        tv_preview.setOnClickListener(this);
        tv_editor.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.tvRightItem:
                // The add screen gets the same four ids this screen received, but not WfStatus.
                Intent intent = new Intent(OperationLoseDetailShowActivity.this, OperationLoseAddDetaileActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("detailId", detailId);
                intent.putExtra("CompanyId", companyId);
                intent.putExtra("ServiceId", serviceId);
                startActivity(intent);
                break;
            case R.id.tv_editor:
                // Order matters: when leaving edit mode the current rows are posted before the
                // flag flips. E.g. first press: false→true, label becomes save, cells show change
                // icons; second press: quantities are posted, flag false, label back to edit.
                if (EnabledQty == true) {
                    initSave(rows);
                }
                EnabledQty = !EnabledQty;
                tv_editor.setText(EnabledQty ? getString(R.string.save_string) : getString(R.string.edit));
                // Rebuilds the table so every quantity cell shows or hides its change icon for the
                // new mode; initSave's success handler fetches again once the save is done.
                initDate();
                break;
            case R.id.tv_preview:
                // Preview and submit both send detailId under the server key loseItemId.
                initPreview(detailId);
                break;
            case R.id.tv_submit:
                initSubmit(detailId);
                break;
            case R.id.tv_uploading:
                // The photo screen gets only detailId.
                Intent intentw = new Intent(OperationLoseDetailShowActivity.this, OperationLosePhotoActivity.class);
                intentw.putExtra("detailId", detailId);
                startActivity(intentw);
                break;
        }
    }

    /**
     * Reads the raw response through parseResponseString instead of onSuccess, parsing it with
     * Gson into OperationLosePhotoBean; onSuccess and onFail are empty, so the user sees nothing
     * when the request fails.
     */
    private void initPreview(final int detailId) {
        //构造请求数据
        Parameter parameter = new Parameter();
        parameter.addParams("loseItemId", detailId);
        Api.post("api/Operation/LoseProduct/Photos", parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void parseResponseString(String responseString) {
                // Calls the base parser first so the listener's own handling of the response still
                // runs before the photo list is read.
                super.parseResponseString(responseString);
                OperationLosePhotoBean operationLosePhotoBean = new Gson().fromJson(responseString, OperationLosePhotoBean.class);
                if (operationLosePhotoBean != null) {
                    List<String> rows = operationLosePhotoBean.getRows();
                    ArrayList<CommonImageBean> list = new ArrayList<>();
                    // Each returned path becomes one CommonImageBean with only FileName set,
                    // keeping the server's order.
                    for (String strPath : rows) {
                        CommonImageBean commonImageBean = new CommonImageBean();
                        commonImageBean.FileName = strPath;
                        list.add(commonImageBean);
                    }
                    // The image screen gets detailId and the upload/delete endpoint so that it can
                    // change this record's photos itself.
                    CommonShowImageListActivity.gotoCommonGridShowImageActivity(OperationLoseDetailShowActivity.this, list, detailId, "api/Operation/LoseProduct/UploadOrDelete");
                }
            }

            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {

            }

            @Override
            public void onFail(ErrorResult errorResult) {

            }
        }, BaseSuccessResult.class, true);
    }

    /**
     * //提交
     */
    private void initSubmit(final int detailId) {
        // The dialog is shown before the request and both outcomes dismiss it; only success closes
        // this screen, so after a failure the user stays here and can try again.
        showProgressDialog();
        Parameter parameter = new Parameter();
        parameter.addParams("loseItemId", detailId);
        Api.post("api/Operation/LoseProduct/Submit", parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                String okMsg = baseSuccessResult.getOkMsg();
                ToastUtils.showShort(okMsg);
                //关闭弹窗
                dismissProgressDialog();
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ToastUtils.showShort(errorResult.getErrorMsg());
                //关闭弹窗
                dismissProgressDialog();
            }
        }, BaseSuccessResult.class);
    }

    /**
     * 更新数量
     */
    private void initSave(List<OperationLoseDetailResult.RowsBean> rows) {
        //转化json 字符串
        new ArrayList<>();
        // One object per row with Id, Mark, Quantity and ServiceId, e.g.
        // [{"Id":7,"Mark":…,"Quantity":4,"ServiceId":…}]; all rows are sent, not only the changed
        // ones.
        JSONArray orderProduct = new JSONArray();
        for (OperationLoseDetailResult.RowsBean operationLoseDetailModel : rows) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Id", operationLoseDetailModel.getId());
                jsonObject.put("Mark", operationLoseDetailModel.getMark());
                jsonObject.put("Quantity", operationLoseDetailModel.getQuantity());
                jsonObject.put("ServiceId", operationLoseDetailModel.getServiceId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            orderProduct.put(jsonObject);
        }

        //构造请求数据
        Api.postJsonStr("api/Operation/LoseProduct/UpdateQuantity", orderProduct.toString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                String okMsg = baseSuccessResult.getOkMsg();
                ToastUtils.showShort(okMsg);
                // Re-fetches so the table and the total show the quantities as the server stored
                // them.
                initDate();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ToastUtils.showShort(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

    /**
     * 显示ProgressDialog
     */
    private void showProgressDialog() {
        //处理提示弹出框
        RxJavaUtil.doInUIThread(new UITask<Integer>() {
            @Override
            public void doInUIThread() {
                // The first call builds an indeterminate dialog that ignores outside touches;
                // later calls reuse it, resetting title, content and cancelable, and skip showing
                // it once the activity is finishing.
                if (progressDialog == null) {
                    progressDialog = new MaterialDialog.Builder(OperationLoseDetailShowActivity.this)
                            .title("正在执行")
                            .canceledOnTouchOutside(false)
                            .content("请稍后...")
                            .progress(true, 0)
                            .show();
                } else {
                    if (!isFinishing()) {
                        progressDialog.setTitle("正在执行");
                        progressDialog.setContent("请稍后...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                }
            }
        });
    }

    /**
     * 隐藏progressDialog
     */
    private void dismissProgressDialog() {
        RxJavaUtil.doInUIThread(new UITask<Integer>() {
            @Override
            public void doInUIThread() {
                // Dismisses only when the dialog exists, is showing and the activity is not
                // finishing; otherwise the call does nothing.
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        if (!isFinishing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }
        });
    }
}
