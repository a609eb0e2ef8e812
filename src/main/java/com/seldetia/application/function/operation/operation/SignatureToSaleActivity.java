/*
 * Captures a handwritten signature on a drawing board, saves it as a PNG and submits it with a
 * detail string to the operation-to-sale endpoints. onCreate wires the board and the pen selector,
 * and onViewClicked handles the buttons. A send first checks that the board counts as signed, then
 * writes the bitmap, with an optional centred watermark, to a cache file and passes it to submit.
 * submit calls a check endpoint, then uploads either directly or after the user confirms a dialog.
 * A successful upload, or a failed one, posts list-refresh and finish events on RxBus and closes
 * this screen; a failed check leaves it open. One progress dialog field is shared by all of these
 * steps.
 */
package com.seldetia.application.function.operation.operation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RadioGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.UploadFileSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.PhotoHelper;
import com.seldetia.application.util.common.SystemUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.okhttp.Uploadable;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.util.rxjava.RxJavaUtil;
import com.seldetia.application.util.rxjava.bean.UITask;
import com.evrorex.util.BitmapUtil;
import com.evrorex.util.ImageUtil;
import com.evrorex.widget.ScrawlBoardView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the board, the pen selector, the two strings read from the launching intent and a lazily
 * created progress dialog.
 */
public class SignatureToSaleActivity extends AppCompatActivity{

    ScrawlBoardView boardView;

    RadioGroup colorGroup;

    /**
     * Intent extra key for the watermark text; callers put the text under this key before starting
     * the activity.
     */
    public static String WATERMASKTEXT_BUNDLE_KEY = "WATERMASKTEXT_BUNDLE_KEY";
    /**
     * Stays null when the extra is absent, and then the signature is uploaded without a watermark.
     */
    private String waterMaskText = null;
    /**
     * Read from the "Details" extra and sent unchanged in every submit request, both as the check
     * body and as an upload form parameter.
     */
    private String Details = null;//提交接口参数
    /**
     * Created on first use by showProgressDialog and then reused, so each request shows the same
     * dialog instance.
     */
    private MaterialDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrawl);
        colorGroup = findViewById(R.id.color_group);
        AppCompatTextView send_btn = findViewById(R.id.send_btn);

        send_btn.setText("跟台转销售");
        boardView = (ScrawlBoardView) findViewById(R.id.board_view);
//1.1设置背景
        boardView.setBackgroundColor(Color.WHITE);
        waterMaskText = getIntent().getStringExtra(WATERMASKTEXT_BUNDLE_KEY);
        Details = getIntent().getStringExtra("Details");

        // Posting defers this until the board has been laid out; before that getWidth and
        // getHeight would be zero and createBitmap would throw.
        boardView.post(() -> {
            // Builds a plain white bitmap of the board's exact size to use as its background.
            Bitmap boardBitmap = Bitmap.createBitmap(boardView.getWidth(), boardView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(boardBitmap);
            canvas.drawColor(Color.WHITE);
            Bitmap resizedExportBG = BitmapUtil.resizeBitmap(boardBitmap, boardView);
            runOnUiThread(() -> boardView.setBackground(resizedExportBG));
        });
//2、设置笔颜色
        colorGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Choosing a pen clears the whole drawing, and so does an unknown id, because
            // resetPaint stays true; only the eraser keeps existing strokes.
            boolean resetPaint = true;
            switch (checkedId) {
                case R.id.red_radio: {
                    boardView.setPaintType(2);
                    break;
                }
                case R.id.blue_radio: {
                    boardView.setPaintType(0);
                    break;
                }

                case R.id.black_radio: {
                    boardView.setPaintType(3);
                    break;
                }
                case R.id.eraser_radio: {
                    // The eraser maps to -1 and skips the clear below so it can act on what is
                    // already drawn.
                    boardView.setPaintType(-1);
                    resetPaint = false;
                    break;
                }
                case R.id.gray_radio: {
                    boardView.setPaintType(1);
                    break;
                }
                default: {
                    break;
                }
            }
            if (resetPaint) {
                boardView.clearScrawlBoard();
            }

        });

    }
    /**
     * Dispatches button clicks by view id: undo the last path, send, clear the board, or close the
     * screen.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                boardView.cancelPath();
                break;
            case R.id.send_btn:
                // The board decides what counts as signed; when it is not, a toast is shown and
                // nothing is saved or sent.
                if (!boardView.getIsSigned()) {
                    msgToast("未签名或签名未达要求");
                    break;
                } else {
                    Bitmap rawBoardBitmap = boardView.getSrawBoardBitmap();
                    // When watermark text was supplied, it is drawn centred over the signature at
                    // 8dp in the gray colour resource before saving.
                    if (waterMaskText != null) {
                        rawBoardBitmap = ImageUtil.drawTextToCenter(rawBoardBitmap, waterMaskText, SystemUtil.dp2px(8), getResources().getColor(R.color.gray));
                    }
                    String filePath = null;
                    try {
                        // The cache helper is initialised with this context before its instance is
                        // used to name the temp file.
                        CacheUtil.init(this);//init
                        // The file name is the current time in milliseconds plus ".png", so two
                        // sends in the same millisecond would share one file.
                        File tempFile = CacheUtil.getInstance().createTempFile(System.currentTimeMillis() + ".png");
                        if (!tempFile.exists()) {
                            // The parent folder is taken as everything before the last '/' in the
                            // path and is created first so that createNewFile can succeed.
                            String folder = tempFile.getAbsolutePath().substring(0, tempFile.getAbsolutePath().lastIndexOf("/"));
                            File folderFile = new File(folder);
                            if (!folderFile.exists()) {
                                folderFile.mkdirs();
                            }
                            tempFile.createNewFile();
                        }
                        filePath = tempFile.getAbsolutePath().trim();
                        // Records the path in PhotoHelper so other code can find the saved
                        // signature.
                        PhotoHelper.setTempFilePath(filePath);
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(tempFile);
                            // PNG is lossless, so the quality value of 100 has no effect on the
                            // output.
                            rawBoardBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        msgToast("签名保存失败");
                        break;
                    }
                    // The progress dialog opened here stays visible through the check request and
                    // any confirmation dialog that follows.
                    File uploadFile = new File(filePath);
                    showProgressDialog("正在提交", "耐心等候。。。");
                    List<Uploadable> uploadables = new ArrayList<>();
                    // The file is sent under the form field name "file", using its own name as the
                    // upload file name.
                    Uploadable uploadable = new Uploadable(uploadFile, "file", uploadFile.getName());
                    uploadables.add(uploadable);
                    submit(uploadables);//提交服务器
                }
                break;
            case R.id.rubbish:
                boardView.clearScrawlBoard();
                break;
            case R.id.finish_btn:
                finish();
                break;
        }
    }
    /**
     * Runs two requests in order: a check post of Details, then the upload, which is either direct
     * or behind a confirmation.
     */
    public void submit(List<Uploadable> uploadables) {
        //2、上传文件
        Parameter parameter = new Parameter().addParams("jsonStr", Details);

        Api.postJsonStr("api/SClientOperation/Temp/Item/OperationToSalesCheck", Details, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                // The data is turned into a string before comparing, so a null data field becomes
                // "null" and goes to the direct upload; only a value that prints as "true" asks
                // for confirmation.
                if ((""+result.getData()).equals("true")) {
                    // The server's message becomes the dialog text, and the progress dialog is
                    // left showing behind it.
                    confirmAndCommitBarcode("提示", result.getMsg(), uploadables);
                } else {
                    Api.uploadFiles("api/SClientOperation/Temp/Item/OperationToSale", parameter, uploadables, new MVPApiListener<UploadFileSuccessResult>() {
                        @Override
                        public void onSuccess(UploadFileSuccessResult result) {
                            if (result.getOkMsg() == null) msgToast(result.getMsg());
                            else msgToast(result.getOkMsg());
                            dismissProgressDialog();
                            // On success and on failure alike, the list-refresh and finish events
                            // are posted and this screen closes, so other screens refresh and
                            // close without this one knowing them.
                            RxBus.getInstance().post(new UpdateListAction(26));
                            RxBus.getInstance().post(new UpdateListAction(9));

                            RxBus.getInstance().post(new FinishAction(FinishAction.SHOWOPERATIONSCANRESULTCHANGEACTIVITY));
                            RxBus.getInstance().post(new FinishAction(FinishAction.SHOWOPERATIONSCANRESULTACTIVITY));
                            RxBus.getInstance().post(new FinishAction(FinishAction.OPERATIONATSTAGESCANACTIVITY));
                            RxBus.getInstance().post(new FinishAction(FinishAction.SHOWOPERATIONRELATIONACTIVITY));
                            finish();
                        }

                        @Override
                        public void onFail(ErrorResult result) {
                            // The message text falls back to getErrorMsg when getMsg is null, as
                            // in every other failure handler here.
                            dismissProgressDialog();
                            if (result.getMsg() != null) msgToast(result.getMsg());
                            else msgToast(result.getErrorMsg());
                            RxBus.getInstance().post(new UpdateListAction(26));
                            RxBus.getInstance().post(new UpdateListAction(9));

                            RxBus.getInstance().post(new FinishAction(FinishAction.SHOWOPERATIONSCANRESULTCHANGEACTIVITY));
                            RxBus.getInstance().post(new FinishAction(FinishAction.SHOWOPERATIONSCANRESULTACTIVITY));
                            RxBus.getInstance().post(new FinishAction(FinishAction.OPERATIONATSTAGESCANACTIVITY));
                            RxBus.getInstance().post(new FinishAction(FinishAction.SHOWOPERATIONRELATIONACTIVITY));
                            finish();
                        }
                    }, UploadFileSuccessResult.class);
                }
            }

            @Override
            public void onFail(ErrorResult result) {
                // A failed check only hides the progress dialog and shows the error; the screen
                // stays open, so the user can press send again.
                dismissProgressDialog();
                if (result.getMsg() != null) msgToast(result.getMsg());
                else msgToast(result.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

    //确认对话框
    private void confirmAndCommitBarcode(String title, String content, List<Uploadable> uploadables) {
        // Asks the user whether to go ahead after the check flagged the sale; declining keeps the
        // screen and the signature as they are.
        new MaterialDialog.Builder(this)
                .title(title)
                .content(content)
                .positiveText("确认")
                .negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Cancelling only hides the progress dialog still showing from the send.
                        dismissProgressDialog();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Shows the progress dialog again, this time using the confirmation's own
                        // title and message.
                        showProgressDialog(title, content);
                        // Unlike the direct path, this upload sends Details under the key
                        // "operationTempDetailStr"; the result handling is the same as there.
                        Api.uploadFiles("api/SClientOperation/Temp/Item/OperationToSale", new Parameter().addParams("operationTempDetailStr", Details), uploadables, new MVPApiListener<UploadFileSuccessResult>() {
                            @Override
                            public void onSuccess(UploadFileSuccessResult result) {
                                if (result.getOkMsg() == null) msgToast(result.getMsg());
                                else msgToast(result.getOkMsg());
                                dismissProgressDialog();
                                RxBus.getInstance().post(new UpdateListAction(26));
                                RxBus.getInstance().post(new UpdateListAction(9));

                                RxBus.getInstance().post(new FinishAction(FinishAction.SHOWOPERATIONSCANRESULTCHANGEACTIVITY));
                                RxBus.getInstance().post(new FinishAction(FinishAction.SHOWOPERATIONSCANRESULTACTIVITY));
                                RxBus.getInstance().post(new FinishAction(FinishAction.OPERATIONATSTAGESCANACTIVITY));
                                RxBus.getInstance().post(new FinishAction(FinishAction.SHOWOPERATIONRELATIONACTIVITY));
                                finish();
                            }

                            @Override
                            public void onFail(ErrorResult result) {
                                dismissProgressDialog();
                                if (result.getMsg() != null) msgToast(result.getMsg());
                                else msgToast(result.getErrorMsg());
                                RxBus.getInstance().post(new UpdateListAction(26));
                                RxBus.getInstance().post(new UpdateListAction(9));

                                RxBus.getInstance().post(new FinishAction(FinishAction.SHOWOPERATIONSCANRESULTCHANGEACTIVITY));
                                RxBus.getInstance().post(new FinishAction(FinishAction.SHOWOPERATIONSCANRESULTACTIVITY));
                                RxBus.getInstance().post(new FinishAction(FinishAction.OPERATIONATSTAGESCANACTIVITY));
                                RxBus.getInstance().post(new FinishAction(FinishAction.SHOWOPERATIONRELATIONACTIVITY));
                                finish();
                            }
                        }, UploadFileSuccessResult.class);
                    }
                })
                .show();
    }
    /**
     * Network callbacks may arrive off the main thread, so the toast is wrapped in a UITask that
     * RxJavaUtil runs on the UI thread.
     */
    public void msgToast(final String msg) {
        RxJavaUtil.doInUIThread(new UITask<String>(msg) {
            @Override
            public void doInUIThread() {
                ToastUtils.showShort(getT());
            }
        });
    }
    /**
     * The first call builds an indeterminate dialog; later calls update its title and text and
     * show it again.
     */
    protected void showProgressDialog(String title, String content) {
        if (progressDialog == null) {
            progressDialog = new MaterialDialog.Builder(SignatureToSaleActivity.this)
                    .title(title)
                    .content(content).progress(true, 0).show();
        } else {
            progressDialog.setTitle(title);
            progressDialog.setContent(content);
            progressDialog.show();
        }
        // Making it not cancellable keeps the back key and outside taps from hiding it while a
        // request is running.
        progressDialog.setCancelable(false);
    }
    /**
     * Safe to call before any dialog exists or after it is already hidden, which the cancel and
     * failure paths rely on.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
