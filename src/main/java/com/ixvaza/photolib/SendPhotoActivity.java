/*
 * Collects images for one record (camera shots, gallery picks and a handwritten signature), plus
 * optional courier details and a receiving user, then uploads them with a GPS string to an
 * endpoint. Each static jump method fills a SendPhotoEntity that decides the title, the image cap,
 * the capture mode, the URLs and which sections appear, and passes it in the launch intent.
 * onCreate reads that entity in initData before initView builds the screen. The selected images
 * live in the shared static list Bimp.tempSelectBitmap. That list is filled by camera results, by
 * SaveNewScrawlAction events and by the album and gallery screens, drawn by GridAdapter, and
 * emptied in onDestroy. The send button runs send(), which validates the input, optionally gets a
 * location fix, and then calls uploadFileAndLocation. That method either posts a SendPhotoAction
 * on RxBus or calls one of the two upload methods, chosen by getPhotoModel.
 */
package com.ixvaza.photolib;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.client.android.CaptureActivity;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.UploadFileSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.util.CompressorUtil;
import com.seldetia.application.util.baidu.LocationUtil;
import com.seldetia.application.util.baidu.ReceiveBDLocationListener;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.PhotoHelper;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.okhttp.Uploadable;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.SaveNewScrawlAction;
import com.seldetia.application.util.rxbus.action.SendPhotoAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.util.rxjava.RxJavaUtil;
import com.seldetia.application.util.rxjava.bean.UITask;
import com.seldetia.application.wiget.SpinnerEditText;
import com.evrorex.ScrawlActivity;
import com.ixvaza.permissionrequestlibary.permission.PermissionRequest;
import com.ixvaza.permissionrequestlibary.permission.PermissionRequestResultListener;
import com.ixvaza.permissionrequestlibary.permission.Permissions;
import com.ixvaza.permissionrequestlibary.permission.bean.PermissionEntity;
import com.ixvaza.photolib.activity.AlbumActivity;
import com.ixvaza.photolib.activity.GalleryActivity;
import com.ixvaza.photolib.util.Bimp;
import com.ixvaza.photolib.util.ImageItem;
import com.ixvaza.photolib.util.PublicWay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

/**
 * 发送照片通用类
 */
public class SendPhotoActivity extends AppCompatActivity implements PermissionRequestResultListener {
    /**
     * Root view inflated in onCreate; initShowPhotoGridView uses it as the anchor when it shows
     * the bottom popup.
     */
    private View parentView;
    /**
     * Bottom sheet offering camera, album, signature and cancel, built by initPop; the grid's add
     * cell opens it in the NORMAL and ALL modes.
     */
    private PopupWindow pop = null;
    /**
     * Panel inside the popup that gets the slide-in animation when the popup opens; each dismiss
     * path clears that animation.
     */
    private LinearLayout ll_popup;
    /**
     * Created in initShowPhotoGridView during onCreate; onRestart calls update on it, so initView
     * must have run first.
     */
    private GridAdapter adapter;

    /**
     * Request codes handled by the switch in onActivityResult; together with
     * REQUEST_CODE_ASK_WRITE_SETTINGS (22) and INTENT_REQUEST_SCAN (5), their values must stay
     * distinct.
     */
    private static final int TAKE_PICTURE = 1;
    private static final int PHOTO_REQUEST_CUT = 3;
    private static final int SCRAWL = 2;//手写签名
    /**
     * Intent extra that holds the parcelable SendPhotoEntity; every jump method writes it and
     * initData reads it.
     */
    private static final String SENDPHOTOENTITY_BUNDLE_KEY = "SENDPHOTOENTITY_BUNDLE_KEY";
    /**
     * Optional string extra read in initData; when it is absent, signFileFormName keeps its
     * default. None of the jump methods in this class sets it.
     */
    private static final String SIGNFILEFORMNAME_BUNDLE_KEY = "SIGNFILEFORMNAME_BUNDLE_KEY";


    /**
     * Values for sendPhotoEntity.getPhotoModel. In the grid, NORMAL and ALL open the popup,
     * ONLYSCRAWEL opens the signature screen and ONLYTAKEPHOTO opens the camera. For upload,
     * ONLYSCRAWEL and ALL go through endAndUploadAllPhotoFile and the other two through
     * finishBillAndUploadPhotoFile.
     */
    public static final int GETPHOTOMODEL_NORMAL = 0;//普通的图片
    public static final int GETPHOTOMODEL_ONLYTAKEPHOTO = 1;//仅仅拍照
    public static final int GETPHOTOMODEL_ONLYSCRAWEL = 2;//仅仅签名
    public static final int GETPHOTOMODEL_ALL = 3;//拍照 签名 选择图片

    /**
     * GridAdapter.loading enables this button when at least one image is selected; clicks reach
     * send() through a 1000 ms debounce.
     */
    private AppCompatTextView sendButton;//发送按钮
    /**
     * Starts a barcode scan; the scanned text is written into the courier-number field.
     */
    private AppCompatImageView iv_scan;

    /**
     * Read from the intent in initData and consulted by nearly every method; it is null only when
     * the extra is missing, in which case initData throws.
     */
    private SendPhotoEntity sendPhotoEntity;

    /**
     * Decoded again from the add-picture drawable each time initView runs.
     */
    public static Bitmap sBitmap;



    /**
     * Multipart form name for the first signature file in endAndUploadAllPhotoFile.
     */
    public String signFileFormName = "signFile";//电子签名 文件键

    /**
     * UserName of the receiver picked in the spinner; it stays null until a pick is made, and both
     * upload paths stop with a toast while it is null and the receiver is required.
     */
    public String takeOverUser = null;//签收人
    /**
     * Set from the picked courier bean, but the upload methods overwrite it with the text field's
     * current content before sending.
     */
    private String courieredString = null;//快递信息


    /**
     * This field is static. It is set by jumpForChangePhoto and cleared by every other launch.
     * While it is non-null, endAndUploadAllPhotoFile sends it as "filename".
     */
    private static String fileName = null;//替换图片时的文件名


    static {
        // Runs once when the class loads, before any instance is created, so AppCompat can inflate
        // vector drawables from resources for this screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData must load sendPhotoEntity before initView, initLocationUtil and
        // registerRxbus read it.
        super.onCreate(savedInstanceState);
        gotoSettingActivity();
        // The receiver registered here routes the permission results to this activity's listener
        // methods; onDestroy unregisters it.
        PermissionRequest.registerBroadCast(this, this, this);
        // Uses the same request code, 200, as photo(); the result callbacks here ignore the
        // request code.
        PermissionRequest.requestPermission(this, 200, Permissions.CAMERA, Permissions.STORAGE);
        parentView = getLayoutInflater().inflate(R.layout.activity_selectimg, null);
        setContentView(parentView);
        initData();
        initView();
        initLocationUtil();
        registerRxbus();
    }

    @Override
    protected void onRestart() {
        // Returning from the album, gallery or camera screen may have changed the shared list, so
        // the grid and the send button's enabled state are refreshed here.
        adapter.update();
        super.onRestart();
    }


    @Override
    protected void onDestroy() {
        PermissionRequest.unRegisterBroadCast(this);
        // The selection list is static, so it is cleared here; otherwise the images would reappear
        // in the next launch of this screen.
        Bimp.tempSelectBitmap.clear();
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Both subscriptions are bound to this activity through toObservable(this, ...).
     */
    private void registerRxbus() {
        // A new signature replaces the previous one. The loop keeps the last index flagged
        // isScrawlPhoto, that item is removed, and the temp path is appended as a signature.
        // Example: [photo, sig, photo] becomes [photo, photo, newSig].
        RxBus.getInstance()
                .toObservable(this, SaveNewScrawlAction.class)
                .subscribe(
                        action -> {
                            //说明是替换上次手写的图片
                            int pos = -1;
                            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                                // 从已选择的图片集合中找到上次手签的图片(添加新图片时，去除上次手写的图片))
                                if (Bimp.tempSelectBitmap.get(i).isScrawlPhoto) pos = i;
                            }
                            if (pos >= 0) Bimp.tempSelectBitmap.remove(pos);

                            // Reads the same PhotoHelper temp-path slot that gotoPhoto writes;
                            // addNewImageItem may also drop the last item if the cap is reached.
                            addNewImageItem(PhotoHelper.getTempFilePath(), true);
                        }
                );

        // Only FinishAction events with the SENDPHOTO flag close this screen; an optional message
        // is shown first.
        RxBus.getInstance()
                .toObservable(this, FinishAction.class)
                .filter(action -> action.getFlag() == FinishAction.SENDPHOTO)
                .subscribe(
                        action -> {
                            if (action.getStirnga() != null)
                                msgToast(action.getStirnga());
                            finish();
                        }
                );
    }

    /**
     * On API 23 and later, when this app cannot write system settings, opens the system page for
     * this package. Its result (request code 22) is ignored in onActivityResult, and the check
     * repeats on every onCreate.
     */
    private void gotoSettingActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, REQUEST_CODE_ASK_WRITE_SETTINGS);
            }
        }
    }

    private static final int REQUEST_CODE_ASK_WRITE_SETTINGS = 22;

    /**
     * Opens the screen to end a bill. The title wraps billType, which must be non-null because
     * equals is called on it. The mode is ALL, courier types are loaded from a fixed endpoint, and
     * the four header fields fill the info panel in initView.
     */
    public static void jumpForSendBill(Context context, int id, String endsendurl, String waterMaskText, String billType, String Code, String WFStatus, String CompanyName, String ServiceName) {
        Bundle bundle = new Bundle();
        SendPhotoEntity sendPhotoEntity = new SendPhotoEntity();
        sendPhotoEntity.Id = id;
        sendPhotoEntity.title = "结束" + billType + "单";
        if (billType.equals("送货")) {
            sendPhotoEntity.maxPhotoSize = 1;
        } else {
            sendPhotoEntity.maxPhotoSize = 1;
        }
        sendPhotoEntity.endsendurl = endsendurl;
        // A null takeoveruserurl hides the receiver row in initView and skips every receiver check
        // during upload.
        sendPhotoEntity.takeoveruserurl = null;
        // A non-empty DeliveryTypeUrl makes initView load the courier types and keep the courier
        // block visible.
        sendPhotoEntity.DeliveryTypeUrl = "api/v2/CommApiForApp/GetCourieredType";
        sendPhotoEntity.getPhotoModel = GETPHOTOMODEL_ALL;

        sendPhotoEntity.waterMaskText = waterMaskText; //水印

        sendPhotoEntity.Code = Code;//单据编号
        sendPhotoEntity.WFStatus = WFStatus;//状态
        sendPhotoEntity.CompanyName = CompanyName;//公司名称
        sendPhotoEntity.ServiceName = ServiceName;//业务单元

        bundle.putParcelable(SENDPHOTOENTITY_BUNDLE_KEY, sendPhotoEntity);
        jumpToSendPhotoActivity(context, bundle);
    }

    /**
     * Same setup as jumpForSendBill, but with a replacement title and a file name to replace.
     */
    public static void jumpForChangePhoto(Context context, int id, String endsendurl, String waterMaskText, String billType, String Code, String WFStatus, String CompanyName, String ServiceName, String fileName) {
        Bundle bundle = new Bundle();
        SendPhotoEntity sendPhotoEntity = new SendPhotoEntity();
        sendPhotoEntity.Id = id;
        sendPhotoEntity.title = "替换图片";
        if (billType.equals("送货")) {
            sendPhotoEntity.maxPhotoSize = 1;
        } else {
            sendPhotoEntity.maxPhotoSize = 1;
        }
        sendPhotoEntity.endsendurl = endsendurl;
        sendPhotoEntity.fileName = fileName;
        sendPhotoEntity.takeoveruserurl = null;
        sendPhotoEntity.DeliveryTypeUrl = "api/v2/CommApiForApp/GetCourieredType";
        sendPhotoEntity.getPhotoModel = GETPHOTOMODEL_ALL;

        sendPhotoEntity.waterMaskText = waterMaskText; //水印
        sendPhotoEntity.Code = Code;//单据编号
        sendPhotoEntity.WFStatus = WFStatus;//状态
        sendPhotoEntity.CompanyName = CompanyName;//公司名称
        sendPhotoEntity.ServiceName = ServiceName;//业务单元

        bundle.putParcelable(SENDPHOTOENTITY_BUNDLE_KEY, sendPhotoEntity);
        jumpToSendPhotoActivity(context, bundle);
        // Must come after jumpToSendPhotoActivity, because that method resets the static fileName
        // to null. The value is read later, when endAndUploadAllPhotoFile sends "filename".
        SendPhotoActivity.fileName = fileName;
    }

    /**
     * Ends an invoice delivery. The title contains "送票", which hides the info panel and makes
     * send() require an image. The invoice ids are joined into sendInvoiceIds.
     * endUrlWhenNeedDelivery is used instead of endsendurl when the receiver row is hidden.
     */
    public static void jumpForSendInvoice(Context context, int id, ArrayList<String> invoiceids, String endUrlWhenNeedDelivery, String endsendurl, String takeoveruserurl, int getPhotoModel, String waterMaskText) {
        Bundle bundle = new Bundle();
        SendPhotoEntity sendPhotoEntity = new SendPhotoEntity();
        sendPhotoEntity.Id = id;
        sendPhotoEntity.title = "结束送票单";
        sendPhotoEntity.Ids = invoiceids;
        sendPhotoEntity.maxPhotoSize = 1;
        sendPhotoEntity.endUrlWhenNeedDelivery = endUrlWhenNeedDelivery;
        sendPhotoEntity.endsendurl = endsendurl;
        sendPhotoEntity.takeoveruserurl = takeoveruserurl;

        sendPhotoEntity.getPhotoModel = getPhotoModel;

        sendPhotoEntity.needTakeOverWhenNeedDelivery = false;
        sendPhotoEntity.DeliveryTypeUrl = "api/v2/CommApiForApp/GetCourieredType";
        sendPhotoEntity.waterMaskText = waterMaskText; //水印

        bundle.putParcelable(SENDPHOTOENTITY_BUNDLE_KEY, sendPhotoEntity);
        jumpToSendPhotoActivity(context, bundle);
    }

    /**
     * 更新附件
     */
    public static void jumpModificationInvoicePhoto(Context context, String invoiceCode, String invoiceValue, String payName, int id, ArrayList<String> filelist, String endsendurl, int getPhotoModel, String waterMaskText, int maxPhotoSize) {
        // Because the title is "更新附件", initView repurposes the header labels to show the payer,
        // the invoice code and the total. DeliveryTypeUrl and takeoveruserurl keep the entity
        // defaults, and the caller chooses the mode and the cap.
        Bundle bundle = new Bundle();
        SendPhotoEntity sendPhotoEntity = new SendPhotoEntity();
        sendPhotoEntity.Id = id;
        sendPhotoEntity.Code = invoiceCode;
        sendPhotoEntity.Value = invoiceValue;
        sendPhotoEntity.PayerName = payName;


        sendPhotoEntity.title = "更新附件";
        sendPhotoEntity.Ids = filelist;
        sendPhotoEntity.maxPhotoSize = maxPhotoSize;
        sendPhotoEntity.endsendurl = endsendurl;

        sendPhotoEntity.getPhotoModel = getPhotoModel;

        sendPhotoEntity.needTakeOverWhenNeedDelivery = false;
        sendPhotoEntity.waterMaskText = waterMaskText; //水印

        bundle.putParcelable(SENDPHOTOENTITY_BUNDLE_KEY, sendPhotoEntity);
        jumpToSendPhotoActivity(context, bundle);
    }

    /**
     * 上传结算证明
     */
    public static void updateInvoiceProver(Context context, String invoiceCode, String invoiceValue, String payName, int id, ArrayList<String> filelist, String endsendurl, int getPhotoModel, String waterMaskText, int maxPhotoSize) {
        // Built the same way as jumpModificationInvoicePhoto. The title "上传结算证明" triggers the same
        // invoice-style header in initView.
        Bundle bundle = new Bundle();
        SendPhotoEntity sendPhotoEntity = new SendPhotoEntity();
        sendPhotoEntity.Id = id;
        sendPhotoEntity.Code = invoiceCode;
        sendPhotoEntity.Value = invoiceValue;
        sendPhotoEntity.PayerName = payName;


        sendPhotoEntity.title = "上传结算证明";
        sendPhotoEntity.Ids = filelist;
        sendPhotoEntity.maxPhotoSize = maxPhotoSize;
        sendPhotoEntity.endsendurl = endsendurl;

        sendPhotoEntity.getPhotoModel = getPhotoModel;

        sendPhotoEntity.needTakeOverWhenNeedDelivery = false;
        sendPhotoEntity.waterMaskText = waterMaskText; //水印

        bundle.putParcelable(SENDPHOTOENTITY_BUNDLE_KEY, sendPhotoEntity);
        jumpToSendPhotoActivity(context, bundle);
    }


    /**
     * Identifies the record by strGuidString instead of Id. A non-empty value switches the form
     * names in endAndUploadAllPhotoFile and is also sent as a parameter. Up to 9 images are
     * allowed.
     */
    public static void jumpInvoiceReleasePhoto(Context context, String strGuidString, String endsendurl
            , int getPhotoModel, String waterMaskText) {
        Bundle bundle = new Bundle();
        SendPhotoEntity sendPhotoEntity = new SendPhotoEntity();
        sendPhotoEntity.strGuidString = strGuidString;

        sendPhotoEntity.title = "上传图片";
        sendPhotoEntity.maxPhotoSize = 9;
        sendPhotoEntity.endsendurl = endsendurl;

        sendPhotoEntity.getPhotoModel = getPhotoModel;

        sendPhotoEntity.needTakeOverWhenNeedDelivery = false;
        sendPhotoEntity.waterMaskText = waterMaskText; //水印

        bundle.putParcelable(SENDPHOTOENTITY_BUNDLE_KEY, sendPhotoEntity);
        jumpToSendPhotoActivity(context, bundle);
    }

    /**
     * With onlypostlocationandfilelist set, uploadFileAndLocation only posts a SendPhotoAction
     * holding the location and file paths, and sends nothing to the network. The send button reads
     * "保存", and up to 6 images are allowed.
     */
    public static void jumpForWirteIncoiceNo(Context context) {
        Bundle bundle = new Bundle();
        SendPhotoEntity sendPhotoEntity = new SendPhotoEntity();

        sendPhotoEntity.maxPhotoSize = 6;
        sendPhotoEntity.title = "发票拍照";
        sendPhotoEntity.rightText = "保存";
        sendPhotoEntity.initImageItemlist = null;
        sendPhotoEntity.onlypostlocationandfilelist = true;

        bundle.putParcelable(SENDPHOTOENTITY_BUNDLE_KEY, sendPhotoEntity);
        jumpToSendPhotoActivity(context, bundle);
    }

    /**
     * Clears the static fileName on every launch, so only jumpForChangePhoto, which sets it
     * afterwards, ever sends a file name. FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity
     * context.
     */
    private static void jumpToSendPhotoActivity(Context context, Bundle bundle) {
        fileName = null;
        Intent intent = new Intent();
        intent.setClass(context, SendPhotoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initData() {
        Intent intent = getIntent();
        sendPhotoEntity = intent.getParcelableExtra(SENDPHOTOENTITY_BUNDLE_KEY);
        // Copies the image cap into the shared PublicWay.num, which addNewImageItem compares
        // against when adding an image.
        PublicWay.num = sendPhotoEntity.maxPhotoSize;
        String signFile = intent.getStringExtra(SIGNFILEFORMNAME_BUNDLE_KEY);
        if (signFile != null) signFileFormName = signFile;
    }

    private LocationUtil locationUtil;

    private void initLocationUtil() {
        // When needLocation is false, locationUtil stays null; send() checks the same flag before
        // using it.
        if (!sendPhotoEntity.needLocation) return;

        // Uses the application context, so the locator does not hold this activity.
        locationUtil = LocationUtil.getLocationer(App.getApplication());
        locationUtil.startLocation(
                new ReceiveBDLocationListener() {
                    @Override
                    public void onReceiveBDLocationSuccess(String locationStr, BDLocation location) {

                        double lng = location.getLongitude();
                        double lat = location.getLatitude();
                        LogUtil.i("经度:" + lng + " 纬度:" + lat);
                        // Only coordinates that pass validation are stored; until then lat and lng
                        // keep their default of 0.0.
                        if (LocationUtil.checkLocationValide(location.getLongitude(), location.getLatitude())) {
                            //如果传回来的经纬度有效就记录下来
                            SendPhotoActivity.this.lng = lng;
                            SendPhotoActivity.this.lat = lat;
                        }
                    }

                    @Override
                    public void onReceiveBDLocationFailed(String locationStr) {

                    }
                }
        );
    }

    /**
     * Last validated fix; uploadFileAndLocation writes these into the gps JSON, so they act as the
     * fallback when the current fix is invalid.
     */
    private double lat;
    private double lng;

    private LinearLayout mLlQianShouPerson;
    /**
     * These spinners are assigned only if initTakeOverUser or initDeliverType ran, so later code
     * null-checks them.
     */
    private SpinnerEditText<TakeOverUser> se_takeoveruser;
    private SpinnerEditText<BaseBean> se_courieredtype;
    private SpinnerEditText<BaseBean> se_courieredno;

    private LinearLayout mLlCourieredContainer;

    public void initView() {
        sBitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.icon_addpic_unfocused);


        iv_scan = (AppCompatImageView) findViewById(R.id.iv_scan);

        LinearLayout infoContainer = (LinearLayout) findViewById(R.id.infoContainer);
        TextView tvCode = (TextView) findViewById(R.id.tvCode);
        TextView tvWFStatus = (TextView) findViewById(R.id.tvWFStatus);
        TextView tvCompany = (TextView) findViewById(R.id.tvCompany);
        TextView tvService = (TextView) findViewById(R.id.tvService);
        // The info panel appears when the entity exists, the title lacks "送票", and at least one of
        // the four header fields is non-empty. Example: a bill with Code "A1" and nothing else
        // shows the panel; jumpForSendInvoice hides it.
        if (sendPhotoEntity != null && !sendPhotoEntity.title.contains("送票") && (!TextUtils.isEmpty(sendPhotoEntity.Code) || !TextUtils.isEmpty(sendPhotoEntity.WFStatus) || !TextUtils.isEmpty(sendPhotoEntity.CompanyName) || !TextUtils.isEmpty(sendPhotoEntity.ServiceName))) {
            /**
             * 要对传过来的item title 要拆出来重新显示
             */
            if (sendPhotoEntity.title.equals("更新附件") || sendPhotoEntity.title.equals("上传结算证明")) {
                // These two titles reuse the code, status and company labels for payer, invoice
                // number and total, and hide the service label.
                tvCode.setText("债务单位：" + sendPhotoEntity.PayerName);
                tvCompany.setText("发票号：" + sendPhotoEntity.Code);
                tvWFStatus.setText("发票总额：" + sendPhotoEntity.Value);
                tvService.setVisibility(View.GONE);
            } else {
                tvCode.setText("单号：" + sendPhotoEntity.Code);
                tvWFStatus.setText("状态：" + sendPhotoEntity.WFStatus);
                tvCompany.setText("公司名称：" + sendPhotoEntity.CompanyName);
                tvService.setText("业务单元：" + sendPhotoEntity.ServiceName);
            }
        } else {
            infoContainer.setVisibility(View.GONE);
        }

        sendButton = (AppCompatTextView) findViewById(R.id.activity_selectimg_send);
        AppCompatImageView ic_back = (AppCompatImageView) findViewById(R.id.ic_back);
        ic_back.setOnClickListener(v -> finish());

        mLlQianShouPerson = (LinearLayout) findViewById(R.id.ll_takeover);

        LinearLayout llCourieredBaseContainer = (LinearLayout) findViewById(R.id.llCourieredBaseContainer);
        mLlCourieredContainer = (LinearLayout) findViewById(R.id.llCourieredContainer);

        // The title view comes from another library's resource class; an empty title leaves the
        // layout's text unchanged.
        if (sendPhotoEntity.title != null && !sendPhotoEntity.title.equals(""))
            ((TextView) findViewById(com.joker.api.R.id.title)).setText(sendPhotoEntity.title);


        if (sendPhotoEntity.rightText != null && !sendPhotoEntity.rightText.equals(""))
            sendButton.setText(sendPhotoEntity.rightText);

        // The receiver row and its remote list exist only when a receiver URL is given.
        if (sendPhotoEntity.takeoveruserurl != null) {
            initTakeOverUser();
        } else
            mLlQianShouPerson.setVisibility(View.GONE);

        if (sendPhotoEntity.DeliveryTypeUrl != null && !sendPhotoEntity.DeliveryTypeUrl.equals("")) {
            initDeliverType();
        } else {
            llCourieredBaseContainer.setVisibility(View.GONE);
        }
        //当水印文字不为空且为0 时，不显示快递信息
        if (!TextUtils.isEmpty(sendPhotoEntity.waterMaskText) && sendPhotoEntity.waterMaskText.equals("0")) {
            llCourieredBaseContainer.setVisibility(View.GONE);
        }


        AppCompatTextView addCourieredInfo = (AppCompatTextView) findViewById(R.id.addCourieredInfo);
        // Opening the courier container hides the receiver row, and closing it shows the row again
        // if a receiver URL exists. The upload paths check the receiver only while the row is
        // visible, and choose endUrlWhenNeedDelivery while it is hidden.
        addCourieredInfo.setOnClickListener(
                view -> {
                    if (mLlCourieredContainer.getVisibility() == View.VISIBLE) {
                        mLlCourieredContainer.setVisibility(View.GONE);
                        //如果快递信息container隐藏了，需要看是否需要显示签收人部分
                        if (sendPhotoEntity.takeoveruserurl != null) mLlQianShouPerson.setVisibility(View.VISIBLE);
                    } else {
                        //有快递方式接口时才显示快递信息container
                        if (sendPhotoEntity.DeliveryTypeUrl != null && !sendPhotoEntity.DeliveryTypeUrl.equals("")) {
                            mLlCourieredContainer.setVisibility(View.VISIBLE);
                            mLlQianShouPerson.setVisibility(View.GONE);
                        }
                    }
                    // Collapsed shows a right arrow and expanded a down arrow; the keyboard is
                    // hidden after each toggle.
                    changeAddCourieredInfoDrawableRight(mLlCourieredContainer.getVisibility() == View.GONE, addCourieredInfo);
                    KeyboardUtils.hideSoftInput(this);
                }
        );
        // Sets the first arrow from the container's visibility as declared in the layout.
        changeAddCourieredInfoDrawableRight(mLlCourieredContainer.getVisibility() == View.GONE, addCourieredInfo);
        // initPop also wires iv_scan. initShowPhotoGridView runs last because its update() touches
        // sendButton and pop must exist before the first click.
        initSendButton();
        initPop();
        initShowPhotoGridView();
    }

    private void changeAddCourieredInfoDrawableRight(boolean showRightDrawable, TextView tv) {
        // Gives the drawable a 12 by 15 dp box at the origin; setCompoundDrawables uses these
        // bounds as they are, so they must be set first.
        int top = SpinnerEditText.dp2px(0), left = SpinnerEditText.dp2px(0), right = SpinnerEditText.dp2px(12), bottom = SpinnerEditText.dp2px(15);
        Resources resources = getResources();
        Drawable drawable = showRightDrawable ? resources.getDrawable(R.drawable.selector_right_black) : resources.getDrawable(R.drawable.selector_down_black);
        drawable.setBounds(left, top, right, bottom);
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 初始化快递方式和快递单号spineditText view
     */
    private void initDeliverType() {

        se_courieredtype = (SpinnerEditText<BaseBean>) findViewById(R.id.se_courieredtype);
        se_courieredno = (SpinnerEditText<BaseBean>) findViewById(R.id.se_courieredno);

        // The courier-number field is plain input: -1 removes its right icon and no dropdown is
        // shown.
        se_courieredno.setRightCompoundDrawable(-1);
        se_courieredno.setNeedShowSpinner(false);

        // Loads the courier types asynchronously; on failure, msgToast shows the error and also
        // dismisses any progress dialog.
        Api.getDataList(
                sendPhotoEntity.DeliveryTypeUrl,
                new MVPApiListener<List<BaseBean>>() {
                    @Override
                    public void onSuccess(List<BaseBean> baseBeans) {
                        se_courieredtype.setList(baseBeans);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        msgToast(errorResult.getErrorMsg());
                    }
                },
                BaseBean.class
        );

        se_courieredtype.setOnItemClickListener(
                (bean, itemText, view, position, id, text) -> {
                    // Keeps the bean's text form; the upload methods later re-read the text field,
                    // so manual edits take precedence.
                    courieredString = bean.toString();
                    se_courieredtype.setText(text);
                }
        );
    }

    /**
     * 获取签收人列表
     */
    private void initTakeOverUser() {
        se_takeoveruser = (SpinnerEditText<TakeOverUser>) findViewById(R.id.se_takeoveruser);
        // The receiver list is requested with the record Id.
        se_takeoveruser.setShowType(1);
        Parameter parameter = new Parameter().addParams("id", sendPhotoEntity.Id);
        Api.getDataList(
                sendPhotoEntity.takeoveruserurl,
                parameter,
                new MVPApiListener<List<TakeOverUser>>() {
                    @Override
                    public void onSuccess(List<TakeOverUser> takeOverUsers) {
                        se_takeoveruser.setList(takeOverUsers);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        msgToast(errorResult.getErrorMsg());
                    }
                },
                TakeOverUser.class
        );

        se_takeoveruser.setOnItemClickListener(
                (takeOverUser, itemText, view, position, id, text) -> {
                    // Stores the login-style UserName while the field shows Name through
                    // TakeOverUser.toString(); endAndUploadAllPhotoFile maps the shown text back
                    // to detect manual edits.
                    this.takeOverUser = takeOverUser.UserName;
                    se_takeoveruser.setText(text);
                }
        );
    }

    private void initShowPhotoGridView() {
        GridView noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(this);
        // Preset paths are added with isScrawlPhoto true, so getFile skips compression for them
        // and the upload methods treat them as signatures.
        if (sendPhotoEntity.initImageItemlist != null) {
            for (String s : sendPhotoEntity.initImageItemlist) {
                addNewImageItem(s, true);
            }
        }
        // Refreshes the grid and the send button before the adapter is attached.
        adapter.update();
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(
                (parent, view, position, id) -> {
                    // The cell after the last image is the add cell. Example: with 2 images,
                    // positions 0 and 1 open GalleryActivity with that index in "ID", and position
                    // 2 follows the mode switch.
                    if (position == Bimp.tempSelectBitmap.size()) {
                        switch (sendPhotoEntity.getPhotoModel) {
                            case GETPHOTOMODEL_NORMAL:
                            case GETPHOTOMODEL_ALL:
                                ll_popup.startAnimation(AnimationUtils.loadAnimation(SendPhotoActivity.this, R.anim.activity_translate_in));
                                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 10);
                                break;
                            case GETPHOTOMODEL_ONLYSCRAWEL:
                                gotoScrawlActivity();
                                break;
                            case GETPHOTOMODEL_ONLYTAKEPHOTO:
                                gotoPhoto();
                                break;
                        }
                    } else {
                        Intent intent = new Intent(SendPhotoActivity.this, GalleryActivity.class);
                        intent.putExtra("position", "1");
                        intent.putExtra("ID", position);
                        startActivity(intent);
                    }
                }
        );
    }

    private void gotoScrawlActivity() {
        Intent intent = new Intent();
        intent.setClass(SendPhotoActivity.this, ScrawlActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Passes the watermark text to the signature screen. The SCRAWL result itself is not
        // processed; the grid gains a signature when a SaveNewScrawlAction arrives.
        intent.putExtra("WATERMASKTEXT_BUNDLE_KEY", sendPhotoEntity.waterMaskText);
        startActivityForResult(intent, SCRAWL);
    }

    private void initPop() {
        pop = new PopupWindow(SendPhotoActivity.this);
        View v = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) v.findViewById(R.id.ll_popup);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null, empty background drawable together with outside touch lets taps outside the
        // popup dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable(null, (Bitmap) null));
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(v);

        RelativeLayout parent = (RelativeLayout) v.findViewById(R.id.parent);
        Button bt1 = (Button) v.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) v.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) v.findViewById(R.id.item_popupwindows_cancel);
        LinearLayout ll_scrawl_container = (LinearLayout) v.findViewById(R.id.ll_scrawl_container);
        // The signature button appears only in ALL mode and is hidden again when the watermark
        // text is "0", matching the courier rule in initView.
        if (sendPhotoEntity.getPhotoModel == GETPHOTOMODEL_ALL) {
            Button item_popupwindows_scrawl = (Button) ll_scrawl_container.findViewById(R.id.item_popupwindows_scrawl);

            item_popupwindows_scrawl.setOnClickListener(view -> {
                gotoScrawlActivity();
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                pop.dismiss();
                ll_popup.clearAnimation();
            });

            ll_scrawl_container.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(sendPhotoEntity.waterMaskText) && sendPhotoEntity.waterMaskText.equals("0"))
                ll_scrawl_container.setVisibility(View.GONE);
        } else {
            ll_scrawl_container.setVisibility(View.GONE);
        }
        // Tapping the dimmed area around the panel dismisses the popup.
        parent.setOnClickListener(v12 -> {
            pop.dismiss();
            ll_popup.clearAnimation();
        });
        bt1.setOnClickListener(v1 -> {
            gotoPhoto();
            pop.dismiss();
            ll_popup.clearAnimation();
        });
        bt2.setOnClickListener(v13 -> {
            gotoAlbum();
            pop.dismiss();
            ll_popup.clearAnimation();
        });
        bt3.setOnClickListener(v14 -> {
            pop.dismiss();
            ll_popup.clearAnimation();
        });

        // The scan icon belongs to the main layout and is wired here, not in initView.
        iv_scan.setOnClickListener(v15 -> {
            ToastUtils.showShort("扫码");
            startScanByZXing();
        });
    }

    private void startScanByZXing() {
        Intent scanIntent = new Intent(this, CaptureActivity.class);
        // Extra "type" 1 is sent to the capture screen; onActivityResult expects result code 3 and
        // a "scan_result" extra.
        scanIntent.putExtra("type", 1);
        startActivityForResult(scanIntent, INTENT_REQUEST_SCAN);
    }

    private void initSendButton() {
        // The 1000 ms single-click debounce keeps a double tap from starting two uploads.
        ClickUtils.applySingleDebouncing(
                sendButton,
                //防抖动时间
                1000,
                view -> send()
        );
    }

    @Override
    public void onGetDeniedPermission(int requestCode, ArrayList<PermissionEntity> permissionEntityList) {
        // Lists the denied permissions in the toast using their toString().
        msgToast("请求" + permissionEntityList.toString() + "权限失败,请到设置→应用管理→权限中授予权限。");
    }

    /**
     * Equal to the 9-cell limit GridAdapter uses.
     */
    public static final int DEFAULTMAXPHOTOSIZE = 9;

    @Override
    public void onGetGrantedPermission(int requestCode, ArrayList<PermissionEntity> permissionEntityList, boolean dialogShown) {

    }

    @Override
    public void onShouldShowRequestPermissionRationale(int requestCode, ArrayList<PermissionEntity> permissionEntityList) {
        msgToast("为了功能的正常使用,程序需要获得" + permissionEntityList.toString() + "权限。");
    }

    /**
     * Asks again for the same permissions with the same code as onCreate.
     */
    public void photo() {
        PermissionRequest.requestPermission(this, 200, Permissions.CAMERA, Permissions.STORAGE);
    }


    /**
     * Enforces the PublicWay.num cap by replacing the newest item rather than rejecting the new
     * one. Example: with a cap of 1 and photo A selected, adding B removes A and leaves [B].
     */
    private void addNewImageItem(String thefinallypath, boolean isScrawlPhoto) {
        ImageItem takePhoto = new ImageItem();
        takePhoto.isScrawlPhoto = isScrawlPhoto;
        takePhoto.setImagePath(thefinallypath);

        if (Bimp.tempSelectBitmap.size() >= PublicWay.num)
            Bimp.tempSelectBitmap.remove(Bimp.tempSelectBitmap.size() - 1);
        Bimp.tempSelectBitmap.add(takePhoto);
    }

    public void msgToast(String msg) {
        // The toast is posted to the UI thread, so callbacks on other threads can call this. It
        // also dismisses the progress dialog, so each validation or error toast ends the spinner.
        RxJavaUtil.doInUIThread(
                new UITask<String>(msg) {
                    @Override
                    public void doInUIThread() {
                        ToastUtils.showShort(getT());
                        dismissProgressDialog();
                    }
                }
        );
    }

    private MaterialDialog progressDialog;

    protected void showProgressDialog() {
        showProgressDialog("正在执行", "请稍后...");
    }

    /**
     * Reuses one dialog instance; on later calls only its title and content change before it is
     * shown again.
     */
    protected void showProgressDialog(String title, String content) {
        if (progressDialog == null)
            progressDialog = new MaterialDialog.Builder(this)
                    .title(title)
                    .content(content)
                    .progress(true, 0)
                    .show();
        else {
            progressDialog.setTitle(title);
            progressDialog.setContent(content);
            progressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Validation order: invoice-delivery titles need an image; otherwise an image or an open
     * courier container is required; an open container needs both courier fields. Only then does
     * the progress dialog appear.
     */
    private void send() {

        if (sendPhotoEntity != null) {
            if (sendPhotoEntity.title.contains("送票") && Bimp.tempSelectBitmap.isEmpty()) {
                msgToast("请上传图片");
                return;
            }
        }

        // 校验照片
        if (Bimp.tempSelectBitmap.isEmpty() && mLlCourieredContainer.getVisibility() != View.VISIBLE) {
            msgToast("必须选择电子签名、拍照、快递其中一种方式");
            return;
        }

        //校验快递信息
        if (mLlCourieredContainer.getVisibility() != View.GONE && (TextUtils.isEmpty(se_courieredtype.getText()) || TextUtils.isEmpty(se_courieredno.getText()))) {
            msgToast("请输入完整快递信息");
            return;
        }
        showProgressDialog();
        if (sendPhotoEntity.needLocation) {
            // Asks for a fresh fix on each send; if it fails, the dialog is dismissed without a
            // toast and nothing is uploaded.
            locationUtil.startLocation(
                    new ReceiveBDLocationListener() {
                        @Override
                        public void onReceiveBDLocationSuccess(String locationStr, BDLocation location) {
                            uploadFileAndLocation(location);
                        }

                        @Override
                        public void onReceiveBDLocationFailed(String locationStr) {
                            dismissProgressDialog();
                        }
                    }
            );
        } else {
            // Without location, null makes uploadFileAndLocation fall back to its -3600 values.
            uploadFileAndLocation(null);
        }
    }

    /**
     * 把地址和其他参数一起传上去
     */
    protected void uploadFileAndLocation(BDLocation bdLocation) {


        // The receiver is required only while its row is visible; opening the courier container
        // removes the requirement.
        if (sendPhotoEntity.takeoveruserurl != null && !sendPhotoEntity.takeoveruserurl.equals("") && mLlQianShouPerson.getVisibility() == View.VISIBLE && takeOverUser == null) {
            msgToast("请先选择签收人");
            return;
        }
        // Default used when no BDLocation is passed; checkLocationValide below decides whether
        // these values replace the stored fix.
        double lng = -3600;
        double lat = -3600;
        if (bdLocation != null) {
            lng = bdLocation.getLongitude();
            lat = bdLocation.getLatitude();
        }
        if (sendPhotoEntity.onlypostlocationandfilelist) {
            //只把地址和文件路径发出去
            SendPhotoAction sendPhotoAction = new SendPhotoAction();
            sendPhotoAction.lat = lat;
            sendPhotoAction.lng = lng;
            ArrayList<String> list1 = new ArrayList<>();
            for (File file : getSelectedCompressedFileList()) {
                list1.add(file.getAbsolutePath());
            }
            sendPhotoAction.imageItemList = list1;
            RxBus.getInstance().post(sendPhotoAction);
            return;
        }

        LogUtil.i("经度:" + lng + " 纬度:" + lat);

        // The gps JSON below always uses the fields, so an invalid current fix falls back to the
        // last valid one or to 0.0.
        if (LocationUtil.checkLocationValide(lng, lat)) {
            //如果传回来的经纬度有效就记录下来
            this.lng = lng;
            this.lat = lat;
        }
        // Produces a JSON string with keys lng and lat, for example values 116.3 and 39.9.
        JSONObject obj = new JSONObject();
        obj.put("lng", this.lng);
        obj.put("lat", this.lat);
        String gps = obj.toJSONString();
        List<Uploadable> imageList = new ArrayList<>();
        // Each non-signature image is compressed through getFile and added twice, under "File" and
        // "LstAttachFile".
        for (File f : getNoScrawlPhotoFileList()) {
            Uploadable uploadable_file = new Uploadable(f, "File", f.getName());
            Uploadable uploadable_attach = new Uploadable(f, "LstAttachFile", f.getName());
            imageList.add(uploadable_file);
            imageList.add(uploadable_attach);
        }
        // Only the NORMAL and ONLYTAKEPHOTO modes stop here on an empty list; the signature modes
        // check later in endAndUploadAllPhotoFile.
        if (sendPhotoEntity.getPhotoModel != GETPHOTOMODEL_ONLYSCRAWEL && sendPhotoEntity.getPhotoModel != GETPHOTOMODEL_ALL)
            if (imageList.isEmpty()) {
                msgToast("请先选择图片!");
                return;
            }

        if (sendPhotoEntity.getPhotoModel == GETPHOTOMODEL_ONLYSCRAWEL || sendPhotoEntity.getPhotoModel == GETPHOTOMODEL_ALL) {
            endAndUploadAllPhotoFile(gps, imageList);
        } else {
            finishBillAndUploadPhotoFile(gps, imageList);
        }
    }

    /**
     * 完成物流任务并上传文件
     *
     * @param gps
     * @param imageList
     */
    private void endAndUploadAllPhotoFile(String gps, List<Uploadable> imageList) {
        // Discards the parts built by the caller and rebuilds them with different form names.
        // Photos are processed after the signature, so a signature plus a photo ends with fileType
        // 1, not 3.
        imageList.clear();
        //签名 放在第一个参数

        // 文件类型: 有签名时为3, 有拍照图片时为1, 都没有时为0
        int fileType = 3;
        // Only the first signature file is uploaded, under three form names.
        ArrayList<File> scralPhotoFileList = getScrawlPhotoFileList();
        if (!scralPhotoFileList.isEmpty()) {
            // With a strGuidString, the second name is "LstAttachFile"; without it, the second
            // name is "file".
            if (!TextUtils.isEmpty(sendPhotoEntity.strGuidString)) {
                File f = scralPhotoFileList.get(0);
                Uploadable uploadable_key = new Uploadable(f, signFileFormName, f.getName());
                Uploadable uploadable_value = new Uploadable(f, "LstAttachFile", f.getName());
                Uploadable uploadable_value02 = new Uploadable(f, "lstFile", f.getName());
                imageList.add(uploadable_key);
                imageList.add(uploadable_value);
                imageList.add(uploadable_value02);

            } else {
                File f = scralPhotoFileList.get(0);
                Uploadable uploadable_key = new Uploadable(f, signFileFormName, f.getName());
                Uploadable uploadable_value = new Uploadable(f, "file", f.getName());
                Uploadable uploadable_value02 = new Uploadable(f, "lstFile", f.getName());
                imageList.add(uploadable_key);
                imageList.add(uploadable_value);
                imageList.add(uploadable_value02);

            }
        } else {
            fileType = 0;
        }

        // getNoScrawlPhotoFileList runs getFile again on each call, so photos are compressed anew
        // here.
        if (!getNoScrawlPhotoFileList().isEmpty()) {
            if (!TextUtils.isEmpty(sendPhotoEntity.strGuidString)) {
                for (File f : getNoScrawlPhotoFileList()) {
                    imageList.add(new Uploadable(f, "LstAttachFile", f.getName()));
                    fileType = 1;
                }
            } else {
                for (File f : getNoScrawlPhotoFileList()) {
                    imageList.add(new Uploadable(f, "lstFile", f.getName()));
                    imageList.add(new Uploadable(f, "file", f.getName()));
                    fileType = 1;
                }
            }
        }

        // The courier-only case may upload with no files.
        if (imageList.isEmpty() && mLlCourieredContainer.getVisibility() != View.VISIBLE) {
            msgToast("请先选择照片或者签名!");
            return;
        }

        Parameter parameter = new Parameter();

        // The record Id is sent under both "id" and "sendItemId".
        parameter.addParams("id", sendPhotoEntity.Id);
        parameter.addParams("sendItemId", sendPhotoEntity.Id);
        parameter.addParams("fileType", fileType);
        parameter.addParams("gps", gps);
        if (fileName != null) parameter.addParams("filename", fileName);

        // Joins the ids with commas and strips the trailing comma: ["12","15"] gives "12,15", and
        // null or empty gives "". The result is sent under two names.
        StringBuilder invoiceIds = new StringBuilder();
        if (sendPhotoEntity.Ids != null) {
            // 获取发票Ids
            for (String s : sendPhotoEntity.Ids) {
                invoiceIds.append(s).append(",");
            }
        }
        String ids = invoiceIds.toString();
        if (ids.endsWith(",")) ids = ids.substring(0, ids.lastIndexOf(","));
        parameter.addParams("sendInvoiceIds", ids);
        parameter.addParams("InvoiceIds", ids);

        //有签收人接口时
        if (sendPhotoEntity.takeoveruserurl != null && !sendPhotoEntity.takeoveruserurl.equals("")) {
            // Maps the shown text back to a UserName by matching Name. Example: after picking Name
            // "N1" with UserName "u1", the text "N1" maps to "u1" and passes. If the text is
            // edited to "N2", it stays "N2", does not equal "u1", and the upload is blocked.
            String takeOverUserDisplayName = null;
            if (se_takeoveruser != null) {
                takeOverUserDisplayName = se_takeoveruser.getText().toString();
                List<TakeOverUser> takeOverUserList = se_takeoveruser.getItemList();
                for (TakeOverUser takeOverUser : takeOverUserList) {
                    if (takeOverUserDisplayName.equals(takeOverUser.toString())) {
                        takeOverUserDisplayName = takeOverUser.UserName;
                        break;
                    }
                }
            }
            //签收人部分显示时
            if (mLlQianShouPerson.getVisibility() == View.VISIBLE) {

                if (takeOverUser == null) {
                    msgToast("请先选择签收人!");
                    return;
                } else {
                    if (!takeOverUser.equals(takeOverUserDisplayName)) {
                        msgToast("请下拉选择签收人!");
                        return;
                    }
                }

                parameter.addParams("takeOverUserName", takeOverUser);
            }


        }
        // The courier type comes from the field text when the spinner exists; the number is added
        // whenever its field exists, and send() has already required it to be non-empty.
        if (mLlCourieredContainer.getVisibility() != View.GONE) {
            if (se_courieredtype != null) courieredString = se_courieredtype.getText().toString();
            if (!TextUtils.isEmpty(courieredString)) parameter.addParams("courieredType", courieredString);
            if (se_courieredno != null)
                parameter.addParams("courieredNo", se_courieredno.getText().toString());
        }


        if (!TextUtils.isEmpty(sendPhotoEntity.strGuidString))
            parameter.addParams("strGuidString", sendPhotoEntity.strGuidString);


        // When endUrlWhenNeedDelivery is set and the receiver row is hidden (for example, because
        // the courier container is open), the alternate URL is used and every part is renamed
        // "lstFile".
        String url = sendPhotoEntity.endsendurl;
        //签收人部分未显示时转到endUrlWhenNeedDelivery
        if (sendPhotoEntity.endUrlWhenNeedDelivery != null && mLlQianShouPerson.getVisibility() != View.VISIBLE) {
            url = sendPhotoEntity.endUrlWhenNeedDelivery;
            for (Uploadable uploadable : imageList) {
                uploadable.setFormName("lstFile");
            }
        }

        // For this endpoint, a fileType of 4 is added after the one set earlier; how the duplicate
        // key is sent depends on Parameter.
        if (url.contains("BatchUploadHospitalSettlementPhoto")) {
            parameter.addParams("fileType", 4);
        }
        Api.uploadFiles(
                url,
                parameter,
                imageList,
                new MVPApiListener<UploadFileSuccessResult>() {

                    @Override
                    public void onSuccess(UploadFileSuccessResult baseSuccessResult) {
                        // Shows okMsg when present and falls back to msg. The list screens are
                        // then told to refresh, the overview list is asked to close, and this
                        // screen finishes.
                        if (baseSuccessResult.getOkMsg() == null) {
                            msgToast(baseSuccessResult.getMsg());
                        } else {
                            msgToast(baseSuccessResult.getOkMsg());
                        }

                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.UPDATESENDBILLWFSTATUS));
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.INVOICEPICK));
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSENDBILLLIST));
                        RxBus.getInstance().post(new FinishAction(FinishAction.SENDBILLPANDECTLIST));
                        dismissProgressDialog();
                        finish();
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        // The screen stays open on failure, so the user can retry with the same
                        // selection.
                        dismissProgressDialog();
                        msgToast(errorResult.getErrorMsg());
                    }

                }, UploadFileSuccessResult.class);
    }

    /**
     * 完成单据并上传拍摄过的照片
     *
     * @param gps
     * @param imageList
     */

    private void finishBillAndUploadPhotoFile(String gps, List<Uploadable> imageList) {
        String url = sendPhotoEntity.endsendurl;
        Parameter parameter = new Parameter()
                .addParams("Id", sendPhotoEntity.Id)
                .addParams("gps", gps);
        if (!TextUtils.isEmpty(sendPhotoEntity.strGuidString))
            parameter.addParams("strGuidString", sendPhotoEntity.strGuidString);
        if (mLlCourieredContainer.getVisibility() != View.GONE) {
            CharSequence courierNo = null;
            if (se_courieredtype != null) courieredString = se_courieredtype.getText().toString();
            if (se_courieredno != null) courierNo = se_courieredno.getText();
            if (courieredString != null && !courieredString.equals(""))
                parameter.addParams("courieredType", courieredString);
            // courierNo is assigned only when se_courieredno exists, and this line reads it under
            // the same condition.
            if (se_courieredno != null) parameter.addParams("courieredNo", courierNo.toString());
        }

        //有签收人接口时必须选择签收人
        if (sendPhotoEntity.takeoveruserurl != null && !sendPhotoEntity.takeoveruserurl.equals("")) {
            if (takeOverUser == null) {
                msgToast("请先选择签收人");
                return;
            } else {
                parameter.addParams("takeOverUserName", takeOverUser);
            }
        }

        Api.uploadFiles(
                url,
                parameter,
                imageList,
                new MVPApiListener<BaseSuccessResult>() {

                    @Override
                    public void onSuccess(BaseSuccessResult baseSuccessResult) {
                        if (baseSuccessResult.getOkMsg() == null) {
                            msgToast(baseSuccessResult.getMsg());
                        } else {
                            msgToast(baseSuccessResult.getOkMsg());
                        }
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.UPDATESENDBILLWFSTATUS));
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.INVOICEPICK));
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSENDBILLLIST));
                        RxBus.getInstance().post(new FinishAction(FinishAction.SENDBILLPANDECTLIST));
                        dismissProgressDialog();
                        finish();
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        dismissProgressDialog();
                        msgToast(errorResult.getErrorMsg());
                    }
                }, BaseSuccessResult.class);
    }


    /**
     * Returns every selected image in list order; photos come back compressed and signatures
     * unchanged.
     */
    protected ArrayList<File> getSelectedCompressedFileList() {
        ArrayList<File> files = new ArrayList<>();
        for (ImageItem imageItem : Bimp.tempSelectBitmap) {
            files.add(getFile(imageItem));
        }
        return files;
    }

    @NonNull
    private File getFile(ImageItem imageItem) {
        // Signatures are uploaded as they are; photos go through CompressorUtil, and the original
        // file is kept when compression returns null. Sizes before and after are logged.
        if (imageItem.isScrawlPhoto) {
            return new File(imageItem.getImagePath());
        } else {
            File file = new File(imageItem.getImagePath());
            LogUtil.i("上传文件路径:" + file.getAbsolutePath() + "   文件大小" + Formatter.formatFileSize(this,file.length()));
            File file1 = CompressorUtil.getCompressedImage(this, file);
            if (file1 != null) {
                file = file1;
                LogUtil.i("压缩后上传文件路径:" + file.getAbsolutePath() + "   文件大小" + Formatter.formatFileSize(this,file.length()));
            }
            return file;
        }
    }

    private ArrayList<File> getScrawlPhotoFileList() {
        ArrayList<File> files = new ArrayList<>();
        for (ImageItem imageItem : Bimp.tempSelectBitmap) {
            if (imageItem.isScrawlPhoto) files.add(getFile(imageItem));
        }
        return files;
    }

    private ArrayList<File> getNoScrawlPhotoFileList() {
        ArrayList<File> files = new ArrayList<>();
        for (ImageItem imageItem : Bimp.tempSelectBitmap) {
            if (!imageItem.isScrawlPhoto) files.add(getFile(imageItem));
        }
        return files;
    }

    /**
     * Opened without a result code; its changes to the shared list appear through onRestart.
     */
    private void gotoAlbum() {
        Intent intent = new Intent(SendPhotoActivity.this, AlbumActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_translate_in,
                R.anim.activity_translate_out);
    }

    private void gotoPhoto() {
        // Creates a timestamped PNG in the cache and stores its path in PhotoHelper, where
        // onActivityResult reads it after the camera returns.
        CacheUtil.init(this);
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = CacheUtil.getInstance()
                .createImageFile(System.currentTimeMillis() + ".png");
        String path = file.getAbsolutePath().trim();
        PhotoHelper.setTempFilePath(path);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果是7.0以上的系统，使用FileProvider的方式创建一个Uri
            uri = FileProvider.getUriForFile(this, "com.seldetia.application.yunying" + ".fileProvider",
                    file);
        } else {
            uri = Uri.fromFile(file);
        }
        // Lets the camera app write the image into the given URI.
        intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intentFromCapture, TAKE_PICTURE);
    }

    /**
     * 扫描返回的结果
     */
    private static final int INTENT_REQUEST_SCAN = 5;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case TAKE_PICTURE:
                // A successful capture is added as a non-signature photo, so it will be compressed
                // on upload.
                if (resultCode == RESULT_OK) {
                    if (PhotoHelper.getTempFilePath() != null) {
                        addNewImageItem(PhotoHelper.getTempFilePath(), false);
                    }

                }
                break;
            case PHOTO_REQUEST_CUT:
                if (resultCode == RESULT_OK) {
                    addNewImageItem(PhotoHelper.getTempFilePath(), false);
                }
                break;
            case REQUEST_CODE_ASK_WRITE_SETTINGS:
                break;
            case SCRAWL:
                break;
            case INTENT_REQUEST_SCAN:
                // The capture screen reports success with result code 3; an empty result only
                // shows a toast.
                if (requestCode == INTENT_REQUEST_SCAN && resultCode == 3 && data != null) {
                    String result = data.getStringExtra("scan_result");
                    if (StringUtils.isEmpty(result)) msgToast("未识别到条码或二维码，请重试");
                    else {
                        se_courieredno.setText(result);
                    }
                }
                break;
        }
    }

    /**
     * Cell count is the image count plus one add cell, capped at 9. Example: 3 images give 4
     * cells, and 9 images give 9 cells with no add cell.
     */
    public class GridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void update() {
            loading();
        }

        @Override
        public int getCount() {
            if (Bimp.tempSelectBitmap.size() == 9) {
                return 9;
            }
            return (Bimp.tempSelectBitmap.size() + 1);
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View-holder reuse: recycled cells keep their ImageView in the tag, so findViewById
            // runs once per cell.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The add cell redecodes the add-picture drawable on each bind; any other position
            // shows that item's bitmap.
            if (position == Bimp.tempSelectBitmap.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.icon_addpic_unfocused));
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position)
                        .getBitmap());
            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        /**
         * Created with the thread that builds the adapter (the main thread in onCreate). Message 1
         * calls notifyDataSetChanged on the activity's adapter field.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * When Bimp.max differs from the list size, it is incremented by one; for example, with 2
         * images and max 0 it becomes 1. Both branches post the same refresh message.
         */
        public void loading() {
            if (Bimp.max == Bimp.tempSelectBitmap.size()) {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            } else {
                Bimp.max += 1;
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
            // The send button is enabled exactly when at least one image is selected.
            if (Bimp.tempSelectBitmap.size() > 0) {
                sendButton.setEnabled(true);
            } else if (Bimp.tempSelectBitmap.size() == 0) {
                sendButton.setEnabled(false);
            }
        }
    }

    /**
     * Receiver entry from the remote list. toString returns Name, which the spinner shows and
     * endAndUploadAllPhotoFile matches against; UserName is the value uploaded.
     */
    public static class TakeOverUser {
        public String Name;
        public String UserName;


        @Override
        public String toString() {
            return this.Name;
        }
    }

}
