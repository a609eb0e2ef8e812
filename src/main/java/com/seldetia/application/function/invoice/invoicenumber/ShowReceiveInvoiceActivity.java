/*
 * Shows one receipt, passed in through the intent, with its header fields and a two-column list of
 * its invoices, and lets the user add, edit and delete invoices, attach photos and submit the
 * receipt. initData reads the receipt, and every server call here sends its Id. onReload fills
 * invoiceList, which both columns read. Picked photos arrive as a SendPhotoAction over RxBus and
 * go to uploadFile, which compresses and uploads paths not yet sent, then getImageListFromServer
 * rebuilds imageBeen and selectedImagePathList. onRightBtnClick uses selectedImagePathList only to
 * choose the confirm text before submit.
 */
package com.seldetia.application.function.invoice.invoicenumber;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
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
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.manager.ListShowModelManager;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.ImageBean;
import com.seldetia.application.bean.Invoice;
import com.seldetia.application.bean.ReceiveInvoice;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.function.other.showimage.CommonImageBean;
import com.seldetia.application.function.other.showimage.CommonShowImageListActivity;
import com.seldetia.application.util.CompressorUtil;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.okhttp.Uploadable;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.SendPhotoAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.ixvaza.photolib.SendPhotoActivity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

/**
 * 回款发票单看图片
 */
public class ShowReceiveInvoiceActivity extends BaseDetailListToolbarActivity<BasePresenter, BaseModel, Invoice, Invoice> {
    /**
     * Intent extra key under which initData reads the parcelable ReceiveInvoice.
     */
    public static final String BUNDLE_KEY = "ShowReceiveInvoiceActivity_BUNDLE_KEY";
    /**
     * The receipt being shown; its Id goes into every request in this class, so initData must have
     * set it before any of them run.
     */
    private ReceiveInvoice receiveInvoice;
    /**
     * Invoices of this receipt: replaced in place by onReload and shrunk by deleteDetail. Both
     * columns get this same list, so row i on the left and on the right is always the same
     * invoice.
     */
    private ArrayList<Invoice> invoiceList = new ArrayList<>();
    /**
     * Holds either local paths from the photo picker or server file names rebuilt by
     * getImageListFromServer. It may still be null before either has run.
     */
    private ArrayList<String> selectedImagePathList;
    /**
     * Absolute paths of compressed files, added only after an upload succeeds; uploadFile checks
     * picked paths against it to skip repeats.
     */
    private ArrayList<String> uploadedFileList = new ArrayList<>();
    /**
     * Image records from the last image-list fetch, converted by onCenterBtnClick for the image
     * viewer.
     */
    private ArrayList<ImageBean> imageBeen = new ArrayList<>();
    private ArrayList<Invoice> invoiceListCache = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each subscription is tied to this activity by the first argument to toObservable. A
        // photo-picker event stores its paths and starts an upload at once.
        RxBus.getInstance().toObservable(this, SendPhotoAction.class)
                .subscribe(sendPhotoAction -> {
                    this.selectedImagePathList = sendPhotoAction.imageItemList;
                    uploadFile();
                });
        // Any UpdateListAction, whatever its flag, re-fetches the image list, because no filter is
        // applied here.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).subscribe(onlyFlag -> getImageListFromServer());
        // Only the ADD_RECEIVE_INVOICE flag reloads the invoice list; other flags, such as the
        // SENDPHOTO that uploadFile posts, are dropped by the filter.
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .filter(finishAction -> finishAction.getFlag() == FinishAction.ADD_RECEIVE_INVOICE)
                .subscribe(finishAction -> {
                    onReload(null);
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // selectedImagePathList can still be null here if no photo event or image fetch has run.
        RecycleUtils.recycleCollection(invoiceList
                , selectedImagePathList
                , uploadedFileList
                , imageBeen
                , invoiceListCache);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("相关发票列表");
        // The plus icon opens the create dialog through onRightItemClick, item 2 takes photos, the
        // center button lists images and the right button submits.
        setRightItemPlusIcon(R.drawable.vector_drawable_plus_);
        setRightItem2Text(getString(R.string.take_photo));
        setCenterBtnText("图片列表");
        setRightBtnText(getString(R.string.submit_string));
        // Loads the server's images so that selectedImagePathList already reflects stored photos
        // when the user taps submit.
        getImageListFromServer();
    }

    @Override
    protected void onRightItem2Click() {
        // Opens the photo picker; the chosen paths come back through the SendPhotoAction
        // subscription in onCreate.
        SendPhotoActivity.jumpForWirteIncoiceNo(this);
    }

    @Override
    public void onCenterBtnClick(View view) {
        // An empty or null imageBeen still opens the viewer, with no entries.
        ArrayList<CommonImageBean> commonImageBeen = new ArrayList<>();
        if (imageBeen != null) {
            for (ImageBean bean : imageBeen) {
                CommonImageBean commonImageBean = new CommonImageBean();
                commonImageBean.LocalPath = bean.localPath;
                // Prefers the lowercase photo field, which getImageListFromServer sets, and falls
                // back to Photo when it is null.
                commonImageBean.FileName = bean.photo == null ? bean.Photo : bean.photo;
                commonImageBeen.add(commonImageBean);
            }
        }
        // The viewer gets the receipt Id and the delete endpoint so it can remove pictures on its
        // own.
        CommonShowImageListActivity.gotoCommonGridShowImageActivity(this,
                commonImageBeen, receiveInvoice.Id, "api/v2/Finance/NewReceiveInvoiceForApp/DeletePic");
    }

    @SuppressWarnings("ConstantConditions")
    private void getImageListFromServer() {
        Api.get("api/v2/Finance/NewReceiveInvoiceForApp/GetNewReceiveImages",
                new Parameter().addParams("Id", receiveInvoice.Id),
                new MVPApiListener<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        msgToast(error.getErrorMsg());
                    }

                    // The response is parsed here rather than in onSuccess. It must be a JSON
                    // object whose "rows" array holds file names; for example,
                    // {"rows":["a.jpg","b.jpg"]} yields two ImageBeans and two entries in
                    // selectedImagePathList.
                    @Override
                    public void parseResponseString(String response) {
                        super.parseResponseString(response);
                        // Both lists are rebuilt from scratch, so images removed on the server
                        // disappear here. Any local picker paths in selectedImagePathList are
                        // replaced by server names.
                        imageBeen.clear();
                        selectedImagePathList = new ArrayList<>();
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        JSONArray rowsArray = jsonObject.getJSONArray("rows");
                        for (int i = 0; i < rowsArray.size(); i++) {
                            // toString takes each element's text, so a row that holds a string is
                            // used as it is.
                            String PhotoName = rowsArray.get(i).toString();
                            ImageBean imageBean = new ImageBean();
                            imageBean.photo = PhotoName;
                            imageBeen.add(imageBean);
                            selectedImagePathList.add(PhotoName);
                        }
                    }
                }, Object.class, true);
    }


    @SuppressWarnings("ConstantConditions")
    @Override
    public void onRightBtnClick(View view) {
        // Both branches end in submit. The photo check only changes the dialog's wording, so a
        // receipt with no photos can still be submitted after the user confirms.
        if (selectedImagePathList != null && !selectedImagePathList.isEmpty()) {
            showConfirmDialog("确认提交", "确认提交发票?", (dialog, which) -> submit());
        } else {
            showConfirmDialog("发票还没有拍照", "是否继续提交发票?", (dialog, which) -> submit());
        }
    }


    private void submit() {
        // The dialog is not dismissed in either callback below, and on success the activity
        // finishes.
        showProgressDialog();
        @SuppressWarnings("ConstantConditions")
        Parameter parameter = new Parameter().addParams("Id", receiveInvoice.Id);
        Api.post("api/v2/Finance/NewReceiveInvoiceForApp/NewReceiveInvoiceSubmit", parameter
                , new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        // Shows OkMsg, or Msg when OkMsg is null.
                        if (result.getOkMsg() == null) {
                            msgToast(result.getMsg());
                        } else {
                            msgToast(result.getOkMsg());
                        }
                        // Asks the unfinished-invoice list to refresh before this screen closes.
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.INVOICENONEFINISHLIST));
                        finish();
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        msgToast(error.getErrorMsg());
                    }
                }, BaseSuccessResult.class);
    }

    @SuppressWarnings("ForLoopReplaceableByForEach")
    private void uploadFile() {
        @SuppressWarnings("ConstantConditions")
        Parameter parameter = new Parameter()
                .addParams("Id", receiveInvoice.Id);
        List<Uploadable> fileList = new ArrayList<>();
        List<String> willUploadList = new ArrayList<>();
        // For each picked path, a linear scan of uploadedFileList decides whether it was already
        // sent. Unsent files are compressed and queued under the form field "file", and all of
        // them go in one request.
        for (String filePath : selectedImagePathList) {
            boolean isUploaded = false;
            for (String filePathUploaded : uploadedFileList) {
                if (filePath.equals(filePathUploaded)) {
                    isUploaded = true;
                    break;
                }
            }
            if (!isUploaded) {
                File file = getZipFile(filePath);
                fileList.add(new Uploadable(file, "file", file.getName()));
                // Records the compressed file's absolute path; these are the values added to
                // uploadedFileList on success.
                willUploadList.add(file.getAbsolutePath());
            }
        }
        // When nothing is new, no request is made.
        if (willUploadList.isEmpty()) {
            return;
        }
        Api.uploadFiles("api/v2/Finance/NewReceiveInvoiceForApp/UploadPic", parameter, fileList,
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        // Paths are marked as sent only here, so after a failed upload they stay
                        // eligible the next time photos are picked.
                        uploadedFileList.addAll(willUploadList);
                        // Broadcasts a SENDPHOTO FinishAction that carries the success text, then
                        // refreshes the image list from the server.
                        FinishAction finishAction = new FinishAction(FinishAction.SENDPHOTO);
                        finishAction.setStirnga("图片上传成功!");
                        RxBus.getInstance().post(finishAction);
                        getImageListFromServer();
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        dismissProgressDialog();
                        msgToast(errorResult.getErrorMsg());
                    }
                }, BaseSuccessResult.class);
    }

    /**
     * Returns the compressed copy when CompressorUtil yields one, otherwise the original file.
     * Sizes before and after are logged in readable form through Formatter.
     */
    private File getZipFile(String filePath) {
        File file = new File(filePath);
        LogUtil.i("上传文件路径:" + file.getAbsolutePath() + "   文件大小" + Formatter.formatFileSize(this, file.length()));
        File newFile = CompressorUtil.getCompressedImage(this, file);
        if (newFile != null) {
            file = newFile;
            LogUtil.i("压缩后上传文件路径:" + file.getAbsolutePath() + "   文件大小" + Formatter.formatFileSize(this, file.length()));
        }
        return file;
    }

    @Override
    protected void initData() {
        super.initData();
        // The caller must have put the receipt under BUNDLE_KEY. String.concat throws on a null
        // argument, so Code, PayerName, ValueStr, ReceiveDateStr and WfStatusName must all be
        // non-null.
        receiveInvoice = getIntent().getParcelableExtra(BUNDLE_KEY);
        LinearLayout linearLayout = findViewById(R.id.invoice);
        // The receipt header block is hidden until this point.
        linearLayout.setVisibility(View.VISIBLE);
        TextView textView_code = findViewById(R.id.tvReceiptNumber);
        textView_code.setText("收款单号：".concat(receiveInvoice.Code));

        TextView textView_payerName = findViewById(R.id.tvPaymentUnit);
        textView_payerName.setText("付款单位：".concat(receiveInvoice.PayerName));

        TextView textView_valueStr = findViewById(R.id.tvMoney);
        textView_valueStr.setText("金额：".concat(receiveInvoice.ValueStr));

        TextView textView_receiveDate = findViewById(R.id.tvDateReceipt);
        textView_receiveDate.setText("收款日期：".concat(receiveInvoice.ReceiveDateStr));

        TextView tv_receiveNote = findViewById(R.id.tvRemark);
        // An empty or null remark hides the row instead of showing a bare label.
        if(TextUtils.isEmpty(receiveInvoice.ReceiveNote)){
            tv_receiveNote.setVisibility(View.GONE);
        }else{
            tv_receiveNote.setText("收款备注：".concat(receiveInvoice.ReceiveNote));
        }


        @SuppressWarnings("ConstantConditions")
        TextView textView_statusName = findViewById(R.id.tvReceivables);
        textView_statusName.setText("收款状态：".concat(receiveInvoice.WfStatusName));
    }


    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // Loads the invoices once the presenter and model are bound.
        onReload(null);
    }

    @Override
    protected List<Invoice> getLeftRvList() {
        return invoiceList;
    }

    @Override
    protected List<Invoice> getRightRvList() {
        return invoiceList;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, Invoice needObj, int positon) {
        // The left column shows only the invoice number.
        holder.setText(R.id.tv, needObj.InvoiceNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, Invoice needObj, int positon) {
        // ViewUtil.viewAutoBindData fills the fields under R.id.container from needObj.
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, needObj);
    }

    @Override
    protected void initRightRvHead(View visibleHeadView) {

    }

    @Override
    protected void initLeftRvHead(View visibleHeadView) {
        ((TextView) visibleHeadView.findViewById(R.id.tv)).setText("发票号");
    }

    @Override
    protected void afterInflaterLeftHead(View headView) {
        // The left header and every left row (see afterLeftViewHolderCreated) carry the same
        // "InvoiceNo" tag.
        headView.setTag("InvoiceNo");
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder holder) {
        holder.getConvertView().setTag("InvoiceNo");
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int positon, Invoice needObj) {
        // The popup offers delete, after a confirm dialog quoting the invoice number, and edit;
        // both entries use id 1.
        List<LongClickFunction> functionList = new ArrayList<>();
        functionList.add(new LongClickFunction(1, "删除", v ->
                showConfirmDialog("确认删除", "确认删除发票号为："
                        .concat("\"")
                        .concat(needObj.InvoiceNo)
                        .concat("\"")
                        .concat("的发票吗?"), (dialog, which) -> deleteDetail(needObj))));

        functionList.add(new LongClickFunction(1, "编辑", v -> {
            // Edit reuses the create dialog with isCreate false, so the existing id is sent and
            // the dialog closes on success.
            showCreateAndUpdatePop(needObj, false);
        }));
        LongClickShowPop.showPopWindows(new LongClickShowPop(App.getAppContext(), functionList), view);
        // The popup is shown first; the return value comes from the base class.
        return super.onContentItemLongClick(view, holder, positon, needObj);
    }


    /**
     * Deletes by invoice Id on the server, then removes the same object locally and redraws,
     * without reloading the list.
     */
    private void deleteDetail(Invoice needObj) {
        showProgressDialog();
        Parameter parameter = new Parameter()
                .addParams("id", needObj.Id);
        Api.post("api/v2/Finance/NewReceiveInvoiceForApp/NewReceiveInvoiceDelete", parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                invoiceList.remove(needObj);
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

    private void showCreateAndUpdatePop(Invoice invoice, boolean isCreate) {
        //生成view
        View view = LayoutInflater.from(this).inflate(R.layout.view_add_invoice, null);
        AppCompatEditText invoiceNo = (AppCompatEditText) view.findViewById(R.id.invoiceNo);
        AppCompatEditText value = (AppCompatEditText) view.findViewById(R.id.value);
        AppCompatEditText note = (AppCompatEditText) view.findViewById(R.id.note);
        AppCompatCheckBox checkbox = view.findViewById(R.id.checkbox);
        AppCompatButton bt_fullreceive = view.findViewById(R.id.bt_fullreceive);
        // The check box is checked only when isResiliency equals 1, and is left unchecked for a
        // new invoice.
        if (invoice != null && invoice.isResiliency == 1) {
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }


        // Asks the server how much remains open on the typed invoice number and writes it into the
        // value field; a "data" of 1200.5 shows as "1200.5". When editing, the invoice id is sent
        // as well.
        bt_fullreceive.setOnClickListener(v -> {
            Parameter parameter = new Parameter();
            // An empty invoice number is rejected before any request is made.
            if (invoiceNo.getText().toString().equals("")) {
                msgToast("发票号不能为空!");
                return;
            }
            parameter.addParams("invoiceNo", invoiceNo.getText().toString());
            if (invoice != null) {
                parameter.addParams("id", invoice.Id);
            }
            Api.get("api/v2/Finance/NewReceiveInvoiceForApp/GetReceiveInvoiceLeftValue", parameter, new MVPApiListener<Object>() {
                @Override
                public void onFail(ErrorResult errorResult) {
                    msgToast(errorResult.getErrorMsg());
                }

                @Override
                public void parseResponseString(String response) {
                    // Parse errors are only printed, and the value field keeps its previous text.
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        float left = jsonObject.getFloatValue("data");
                        value.setText(String.valueOf(left));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(Object o) {
                }
            }, Object.class, true);
        });
        //如果是update,显示数据
        if (invoice != null) {
            invoiceNo.setText(invoice.InvoiceNo);
            // Any commas are removed so the amount field holds a plain number.
            value.setText(String.valueOf(invoice.Value).replace(",", ""));
            note.setText(invoice.Note);
        }
        // autoDismiss(false) keeps the dialog open after "确认". It closes only on cancel or after a
        // successful edit, so a failed check or a create leaves it on screen.
        new MaterialDialog.Builder(this)
                .title("回款发票")
                .customView(view, true)
                .positiveText("确认")
                .neutralText("取消")
                .autoDismiss(false)
                .onPositive((dialog, which) -> {
                    @SuppressWarnings("ConstantConditions")
                    JSONObject parameter = new JSONObject();
                    parameter.put("receiveId", receiveInvoice.Id);
                    parameter.put("invoiceNo", invoiceNo.getText().toString());
                    // Commas are stripped again in case the user typed some.
                    parameter.put("value", value.getText().toString().replace(",",""));
                    parameter.put("Note", note.getText().toString());
                    // The existing id is sent only in edit mode; a create sends no id.
                    if (!isCreate && invoice != null) {
                        parameter.put("id", invoice.Id);
                    }
                    // When the check box is ticked, a note is required. With an empty note a toast
                    // appears, nothing is sent and the dialog stays open. The flag goes out as
                    // IsResiliency 1 or 0.
                    if (checkbox.isChecked()) {
                        if (note.getText().toString().equals("")) {
                            ToastUtils.showShort("勾选跳回后，备注必填");
                            return;
                        } else {
                            parameter.put("IsResiliency", 1);
                        }
                    } else {
                        parameter.put("IsResiliency", 0);
                    }


                    showProgressDialog();
                    Api.postJsonStr("api/v2/Finance/NewReceiveInvoiceForApp/AddOrUpdate", parameter.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult result) {
                            // On success the list reloads. In edit mode the dialog closes; in
                            // create mode the three text fields are cleared so another invoice can
                            // be entered, while the check box keeps its state.
                            msgToast(result.getOkMsg());
                            onReload(null);
                            if (!isCreate) {
                                dialog.dismiss();
                            } else {
                                invoiceNo.setText("");
                                value.setText("");
                                note.setText("");
                            }
                        }

                        @Override
                        public void onFail(ErrorResult errorResult) {
                            msgToast(errorResult.getErrorMsg());
                        }
                    }, BaseSuccessResult.class);
                })
                .onNeutral((dialog, which) -> dialog.dismiss())
                .build()
                .show();
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        // The plus icon opens an empty dialog in create mode.
        showCreateAndUpdatePop(null, true);
    }


    @Override
    public void onReload(View view) {
        super.onReload(view);
        @SuppressWarnings("ConstantConditions")
        Parameter parameter = new Parameter()
                .addParams("id", receiveInvoice.Id);
        // Sets the shared list display mode to UNFINISHED before fetching.
        ListShowModelManager.setNowListShowModel(ListShowModelManager.LISTSHOWMODE.UNFINISHED);
        Api.getDataList("api/v2/Finance/NewReceiveInvoiceForApp/GetNewReceiveInvoice",
                parameter, new MVPApiListener<List<Invoice>>() {
                    @Override
                    public void onSuccess(List<Invoice> list) {
                        // The list is refilled in place, so the adapters keep reading the same
                        // object returned by getLeftRvList and getRightRvList.
                        invoiceList.clear();
                        invoiceList.addAll(list);
                        refreshRecyclerView();
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        msgToast(errorResult.getErrorMsg());
                    }
                }, Invoice.class);
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> fields = new ArrayList<>();
        // Only the Value field is totalled, under the label "总金额:".
        fields.add(new SingleStringMap("Value", "总金额:", false, false, false));
        return fields;
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        // Right rows use this layout; convertRightRvItem binds its R.id.container.
        return R.layout.activity_show_receive_invoice_list;
    }

    @Override
    protected boolean needShowTotalCount() {
        // Turns on the total row built from getNeedCountFiledList.
        return true;
    }
}
