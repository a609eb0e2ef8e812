/*
 * Shows the signed-in user's code as a barcode and a QR code, rebuilds it every minute, and for
 * some pick types keeps posting the device's GPS position to the server until the server confirms
 * it. The handler drives both loops: message 1 builds and encodes the code string and sends
 * message 2. Message 2 renders both images off the main thread and schedules message 1 again 60
 * seconds later. Message 3 calls finishPickBill, which reschedules itself every 3 seconds until
 * the server reports success or canFinish is set. The location result, the back key and those
 * retries are what send message 3.
 */
package com.seldetia.application.function.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.itguy.zxingportrait.util.BarCodeUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.BrightnessUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.bean.InvoiceGpsBean;
import com.seldetia.application.bean.User;
import com.seldetia.application.util.ACacheUtil;
import com.seldetia.application.util.baidu.LocationUtil;
import com.seldetia.application.util.baidu.ReceiveBDLocationListener;
import com.seldetia.application.util.common.Preferences;
import com.seldetia.application.util.common.SystemUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.util.rxjava.RxJavaUtil;
import com.seldetia.application.util.rxjava.bean.CommonRxTask;
import com.ixvaza.permissionrequestlibary.permission.PermissionRequest;
import com.ixvaza.permissionrequestlibary.permission.Permissions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

/**
 * 显示条形码，二维码，拣货时带回传gps显示条码
 */
public class ShowCodeActivity extends ToolbarActivity {
    @ViewInject(R.id.tv_code)
    private TextView tv_code;
    @ViewInject(R.id.iv_code)
    private ImageView iv_code;
    @ViewInject(R.id.iv_qrcode)
    private ImageView iv_qrcode;
    private BarCodeUtil util;
    /**
     * Holds the encoded string after createEnCodeStr; createBarcodeImage reads it to draw both
     * images and to set tv_code.
     */
    public String code = "";
    private int pickType;//判断拣货的类型, 默认0通用，不用带回传gps和ids, 1 操作台出库  2 销售出库 3 暂存出库 4委托退货 5 核对物品带ids
    private int Id;
    private String checkOutBillCreatedUrl = null;
    private String sendGpsUrl = null;
    /**
     * Optional list from the "ids" extra; when non-empty it takes priority over Id, the id flag
     * and the uuid flag when the code string is built.
     */
    private ArrayList<Integer> Ids;
    /**
     * Comma-separated string from the "out_code" extra; the form-post upload sends only its last
     * segment.
     */
    private String outCode;
    private boolean needUUidToCreateCode = false;
    private boolean needUseIdToCreateCode = false;
    /**
     * Both stay at -3600 until a location fix passes LocationUtil.checkLocationValide, so that
     * value is uploaded when no valid fix arrived.
     */
    private double lng = -3600, lat = -3600;
    private LocationUtil locationUtil;
    /**
     * Also set in onDestroy and just before finish(), so a network reply that arrives late cannot
     * queue another message 3.
     */
    private boolean canFinish = false;//可以finish

    {
        // Runs as the instance is constructed, before onCreate; onDestroy sets the flag back to
        // false.
        App.FORBIDAUTOJUMPMAINACTIVITYY = true;
    }

    /**
     * COMMON and OPERATIONATSTAGE get no URLs in getUrlByType, so those types only display the
     * code and never upload GPS.
     */
    public static class PICKTYEP {
        public static final int COMMON = 0 ; //通用，不用带ids和回传gps
        public static final int OPERATIONATSTAGE = 1 ;//操作台出库
        public static final int SALESOUT = 2 ; //销售出库
        public static final int TEMPSTOREOUT = 3 ; //暂存出库
        public static final int ORDERENTRUSTBACK = 4 ;//委托退货
        public static final int INVOICENONEPICK = 5 ;//核对物品，不用拣货的情况
        public static final int DELEGATEOUT = 6 ; //委托出库
        public static final int PREZZIE = 7 ; //样品出库

    }
    /**
     * Set in onCreate and used both as an optional suffix of the code string and as the "uuid"
     * upload parameter.
     */
    private String uuid = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A SecurityException is caught so that a missing permission falls through to the
            // random UUID below.
            uuid = SystemUtil.getUniqueId(this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        // Saves the current brightness so clearHandlerMessageAndChangeLight can restore it, then
        // raises it to 255, the value passed for full brightness. It changes the window setting
        // when a window exists and the system setting otherwise.
        Window window = getWindow();
        if (window != null) {
            mCurrentBright = BrightnessUtils.getWindowBrightness(window);
            BrightnessUtils.setWindowBrightness(window, 255);
        } else {
            mCurrentBright = BrightnessUtils.getBrightness();
            BrightnessUtils.setBrightness(255);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // canFinish is set before pending messages are removed, so an upload callback that is
        // still in flight will not schedule message 3 again.
        App.FORBIDAUTOJUMPMAINACTIVITYY = false;
        canFinish = true;
        clearHandlerMessageAndChangeLight();

    }

    /**
     * Static and holding only a WeakReference, so delayed messages queued up to 60 seconds ahead
     * do not keep a destroyed activity reachable; messages that arrive after the activity has been
     * collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ShowCodeActivity> weakReference;

        MyHandler(ShowCodeActivity activity) {
            this.weakReference = new WeakReference<ShowCodeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShowCodeActivity activity = weakReference.get();
            if (activity == null) return;
            switch (msg.what) {
                // Messages 1 and 2 call each other in turn, so the code string, and with it its
                // timestamp, is rebuilt once a minute for as long as the activity lives.
                case 1:
                    activity.createEnCodeStr();
                    sendEmptyMessage(2);
                    break;
                case 3:
                    activity.finishPickBill();
                    break;
                case 2:
                    activity.createBarcodeImage();
                    sendEmptyMessageDelayed(1, 60 * 1000);
                    break;
                default:
                    break;
            }
        }
    }

    private Handler handler = new MyHandler(this);
    private int mCurrentBright;

    /**
     * Removes every message type the handler uses (1, 2 and 3), which stops both loops, then
     * restores the brightness saved in onCreate through the same window-or-system choice.
     */
    private void clearHandlerMessageAndChangeLight() {
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        handler.removeCallbacks(null);
        Window window = getWindow();
        if (window != null) {
            BrightnessUtils.setWindowBrightness(window, mCurrentBright);
        } else {
            BrightnessUtils.setBrightness(mCurrentBright);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Queues one more upload attempt as the screen closes; onDestroy removes it if it is still
        // pending.
        handler.sendEmptyMessage(3);
    }
    /**
     * Passes no pick_type, so pickType reads as 0 (COMMON) and no GPS upload happens.
     * FLAG_ACTIVITY_NEW_TASK lets callers start it from a non-activity context.
     */
    public static void commonJump(Context mContext, int id, boolean isUseIdToCreateCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putBoolean("is_use_id_to_create_code", isUseIdToCreateCode);

        Intent mIntent = new Intent();
        mIntent.putExtras(bundle);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setClass(mContext, ShowCodeActivity.class);
        mContext.startActivity(mIntent);
    }

    /**
     * Same as commonJump but passes pick_type, which selects the upload URLs in getUrlByType.
     * Neither launcher supplies ids, out_code or the uuid flag, so those read as null or false.
     */
    public static void forSendBill(Context mContext, int id, boolean isUseIdToCreateCode, int pickType) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putBoolean("is_use_id_to_create_code", isUseIdToCreateCode);
        bundle.putInt("pick_type", pickType);

        Intent mIntent = new Intent();
        mIntent.putExtras(bundle);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setClass(mContext, ShowCodeActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        Id = intent.getIntExtra("id", 0);
        outCode = intent.getStringExtra("out_code");
        pickType = intent.getIntExtra("pick_type", 0);
        Ids = intent.getIntegerArrayListExtra("ids");
        needUseIdToCreateCode = intent.getBooleanExtra("is_use_id_to_create_code", false);
        // Asks for location permission with request code 200; onGetGrantedPermission then starts
        // the location request, whose result starts the upload loop.
        PermissionRequest.requestPermission(this, 200, Permissions.LOCATION);

        needUUidToCreateCode = intent.getBooleanExtra("is_need_uuid_to_create_code", false);
    }

    @Override
    public void onGetGrantedPermission(int requestCode, ArrayList permissions, boolean isAll) {
        // Starts locating even when isAll is false, that is, when only some of the requested
        // permissions were granted.
        getNowLocation( );
    }

    @Override
    public void initView() {
        if (pickType == PICKTYEP.INVOICENONEPICK) {
            setTitle("");
        } else {
            setTitle("");
        }
        initBarCodeUtil();
        String temp = getIntent().getStringExtra("out_code");
        // The bill number row stays hidden unless out_code is non-empty.
        if (temp != null && !temp.isEmpty()) {
            AppCompatTextView tv = (AppCompatTextView) findViewById(R.id.tv_billCode);
            tv.setVisibility(View.VISIBLE);
            tv.setText(temp);
        }
    }

    @Override
    protected void init() {
        super.init();
        // Sets the URLs before the loops begin. If message 3 were handled earlier, finishPickBill
        // would return at once because sendGpsUrl is still null.
        getUrlByType();
        handler.sendEmptyMessage(1);
    }

    /**
     * Runs two independent background tasks: bitmap1 fills iv_code, and its UI step also shows the
     * encoded text, while bitmap2 fills iv_qrcode. Generation exceptions are only printed. util
     * must already be set by initBarCodeUtil.
     */
    private void createBarcodeImage() {

        RxJavaUtil.executeRxTask(new CommonRxTask<Bitmap>() {
            @Override
            public void doInIOThread() {
                try {
                    setT(util.bitmap1(code));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void doInUIThread() {
                tv_code.setText(code);
                iv_code.setImageBitmap(getT());
            }
        });

        RxJavaUtil.executeRxTask(new CommonRxTask<Bitmap>() {
            @Override
            public void doInIOThread() {
                try {
                    setT(util.bitmap2(code));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void doInUIThread() {
                iv_qrcode.setImageBitmap(getT());
            }
        });

    }

    /**
     * Picks the check and upload endpoints from pickType. Only INVOICENONEPICK selects the UUID
     * endpoint, which finishPickBill recognises by exact string comparison.
     */
    public void getUrlByType() {
        switch (pickType) {
            case PICKTYEP.SALESOUT:
                checkOutBillCreatedUrl = "api/v2/StoreOut/SalesStoreOutForApp/CheckCreateSend";
                sendGpsUrl = "api/v2/StoreOut/SalesStoreOutForApp/CreateSend";
                break;
            case PICKTYEP.TEMPSTOREOUT:
                checkOutBillCreatedUrl = "api/v2/StoreOut/TempOutForApp/CheckCreateSend";
                sendGpsUrl = "api/v2/StoreOut/TempOutForApp/CreateSend";
                break;
            case PICKTYEP.INVOICENONEPICK:
                checkOutBillCreatedUrl = "api/v2/Finance/OutForAppNew/CheckCreateSend";
                sendGpsUrl = "api/v2/Finance/OutForAppNew/CreateSendForUUID";
                break;
            case PICKTYEP.ORDERENTRUSTBACK:
                checkOutBillCreatedUrl = "api/BackToAgent/StoreOut/CheckCreateSend";
                sendGpsUrl = "api/BackToAgent/StoreOut/CheckSend";
                break;
            case PICKTYEP.DELEGATEOUT:
                checkOutBillCreatedUrl = "api/v2/StoreOut/ParkOutForApp/CheckCreateSend";
                sendGpsUrl = "api/v2/StoreOut/ParkOutForApp/CreateSend";
                break;
            case PICKTYEP.PREZZIE:
                checkOutBillCreatedUrl = "api/v2/StoreOut/PrezzieOutForApp/CheckCreateSend";
                sendGpsUrl = "api/v2/StoreOut/PrezzieOutForApp/CreateSend";
                break;
            default:
                break;

        }
    }

    /**
     * Sends a GET to the check URL with Ids joined by commas (for example [3,7] becomes "3,7"; the
     * substring drops the trailing comma) plus id. CanCreate 0 queues message 3 after 3 seconds,
     * and 1 uploads at once.
     */
    @Deprecated
    private void checkHavePickedByType() {
        Parameter parameter = new Parameter();
        if (Ids != null && Ids.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Integer id : Ids) {
                sb.append(id.intValue());
                sb.append(",");
            }
            String str = sb.toString();
            str = str.substring(0, str.length() - 1);
            parameter.addParams("Ids", str);
        }
        parameter.addParams("id", Id);
        Api.get(checkOutBillCreatedUrl, parameter, new MVPApiListener<PickedStatus>() {
            @Override
            public void onSuccess(PickedStatus pickedResponse) {
                if (pickedResponse.CanCreate == 0) {
                    handler.sendEmptyMessageDelayed(3, 3000);
                } else if (pickedResponse.CanCreate == 1) {
                    finishPickBill();
                }
            }
            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, PickedStatus.class);
    }

    /**
     * Sends lat/lng as a JSON string together with id, uuid, outCode and the comma-joined Ids. It
     * returns early when pickType has no upload URL.
     */
    private void finishPickBill() {

        if (sendGpsUrl == null) return;
        JSONObject obj = new JSONObject();
        obj.put("lat", lat);
        obj.put("lng", lng);
        Parameter parameter = new Parameter();
        JSONObject jsonObject = new JSONObject();


        parameter.addParams("gps", obj.toJSONString());
        parameter.addParams("id", Id);
        parameter.addParams("uuid", uuid);
        parameter.addParams("outCode", outCode);     //出货单号

        jsonObject.put("gps", obj.toJSONString());
        jsonObject.put("id", Id);
        jsonObject.put("uuid", uuid);
        jsonObject.put("outCode", outCode);     //出货单号
        // Joins Ids as for example [3,7] into "3,7"; the endsWith check removes the trailing
        // comma.
        StringBuilder Ids_ = new StringBuilder();
        if (Ids != null && !Ids.isEmpty()) {
            for (Integer id : Ids) {
                Ids_.append(id).append(",");
            }
            String str = Ids_.toString();
            if (str.endsWith(",")) {
                str = str.substring(0, str.length() - 1);
            }
            parameter.addParams("Ids", str);
            parameter.addParams("_ids", str);

            jsonObject.put("Ids", str);
            jsonObject.put("_ids", str);
        }
        // The UUID endpoint takes the JSON object as the request body; every other endpoint gets
        // form parameters.
        if (sendGpsUrl.equals("api/v2/Finance/OutForAppNew/CreateSendForUUID")) {
            Api.postJsonStr(sendGpsUrl, jsonObject.toJSONString(), new MVPApiListener<PickedStatus>() {

                // The result is read from the raw response string, so onSuccess is left empty. A
                // reply that cannot be parsed is ignored and no retry is scheduled.
                @Override
                public void parseResponseString(String s) {
                    super.parseResponseString(s);
                    InvoiceGpsBean pickedResponse = null;
                    try {
                        pickedResponse = JSON.parseObject(s, InvoiceGpsBean.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (pickedResponse == null) return;
                    LogUtil.d("api---------------------" + pickedResponse.getData());
                    // UpdateGps 1 broadcasts list refresh and finish events on RxBus and closes
                    // the screen. 0 retries after 3 seconds, and any other value stops the loop.
                    if (pickedResponse.getData().getUpdateGps() == 1) {
                        RxBus.getInstance().post(new FinishAction(FinishAction.OUTBILLPACDECTLIST));
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.OUTBILLLIST));
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.INVOICEPICK));
                        canFinish = true;
                        finish();
                    } else if (pickedResponse.getData().getUpdateGps() == 0) {
                        if (!canFinish) {
                            handler.sendEmptyMessageDelayed(3, 3000);
                        }
                    }
                }

                @Override
                public void onSuccess(PickedStatus pickedResponse) {

                }


                @Override
                public void onFail(ErrorResult errorResult) {
                    msgToast(errorResult.getErrorMsg());
                    if (!canFinish) {
                        handler.sendEmptyMessageDelayed(3, 3000);
                    }
                }
            }, PickedStatus.class,true);
        } else {
            // For form uploads with a non-empty Ids, the last id is added again under "Ids",
            // "_ids" and "id", along with the last comma-separated part of outCode.
            if (Ids != null && Ids.size() > 0) {
                parameter.addParams("Ids", Ids.get(Ids.size() - 1));
                parameter.addParams("_ids", Ids.get(Ids.size() - 1));
                parameter.addParams("id", Ids.get(Ids.size() - 1));
                parameter.addParams("id", Ids.get(Ids.size() - 1));
                String[] outCodeList = outCode.split(",");
                parameter.addParams("outCode", outCodeList[outCodeList.length - 1]);
            }

            Api.post(sendGpsUrl, parameter, new MVPApiListener<PickedStatus>() {

                @Override
                public void parseResponseString(String s) {
                    super.parseResponseString(s);
                    PickedStatus pickedResponse = null;
                    try {
                        pickedResponse = JSON.parseObject(s, PickedStatus.class);
                    } catch (JSONException e) {
                    }
                    if (pickedResponse == null) return;
                    LogUtil.d("api---------------------" + pickedResponse.getData());
                    // Either data == 1 or CanCreate == 1 counts as success. Otherwise only
                    // UpdateGps 0 triggers the 3-second retry.
                    if (pickedResponse.getData() == 1 || pickedResponse.CanCreate == 1) {
                        RxBus.getInstance().post(new FinishAction(FinishAction.OUTBILLPACDECTLIST));
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.OUTBILLLIST));
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.INVOICEPICK));
                        canFinish = true;
                        finish();
                    } else if (pickedResponse.UpdateGps == 0) {
                        if (!canFinish) {
                            handler.sendEmptyMessageDelayed(3, 3000);
                        }
                    }
                }

                @Override
                public void onSuccess(PickedStatus pickedResponse) {

                }


                @Override
                public void onFail(ErrorResult errorResult) {
                    msgToast(errorResult.getErrorMsg());
                    if (!canFinish) {
                        handler.sendEmptyMessageDelayed(3, 3000);
                    }
                }
            }, PickedStatus.class,true);
        }

    }

    /**
     * Response fields read by the check and upload callbacks: CanCreate decides whether the bill
     * can be created, and UpdateGps whether the GPS was stored.
     */
    public static class PickedStatus extends BaseSuccessResult {
        public int CanCreate;
        public int UpdateGps;
    }

    /**
     * Builds "name***seconds" plus an optional "***suffix", then encodes it. For example, user
     * "ab" with Ids [3,7] gives "ab***<epoch seconds>***3,7" before encoding.
     */
    private void createEnCodeStr( ) {
        User user = ACacheUtil.getUser();
        String str;
        // A stored preference user name wins; otherwise the cached User's name is used.
        if (!TextUtils.isEmpty(Preferences.getUserName())) {
            str = Preferences.getUserName();
        } else {
            str = user.getUsername();
        }
        if (Ids != null && Ids.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Integer id : Ids) {
                sb.append(id);
                sb.append(",");
            }
            code = str + "***" + System.currentTimeMillis() / 1000 + "***" + sb.toString();
            if (code.endsWith(",")) {
                code = code.substring(0, code.lastIndexOf(","));
            }
        } else {
            // Without Ids the suffix is Id if its flag is set, else uuid if its flag is set, else
            // nothing.
            if (needUseIdToCreateCode) {
                code = str + "***" + System.currentTimeMillis() / 1000 + "***" + Id;
            } else if (needUUidToCreateCode) {
                code = str + "***" + System.currentTimeMillis() / 1000 + "***" + uuid;
            } else {
                code = str + "***" + System.currentTimeMillis() / 1000;
            }
        }
        LogUtil.i("" + code);
        // Logged both before and after encoding.
        code = getEncodeString(code);
        LogUtil.i("" + code);
    }

    /**
     * XORs every char with 1, flipping its lowest bit: "ab" (97, 98) becomes "`c" (96, 99).
     * Applying it twice returns the input, and the length is unchanged.
     */
    public static String getEncodeString(String des_content) {
        char[] chars = des_content.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= 1;
        }
        return new String(chars);
    }

    /**
     * Creates the LocationUtil once from the application context and reuses it on later calls.
     */
    private void getNowLocation( ) {
        if (locationUtil == null) {
            locationUtil = LocationUtil.getLocationer(App.getApplication());

        }
        locationUtil.startLocation(new ReceiveBDLocationListener() {
            @Override
            public void onReceiveBDLocationSuccess(String errorCode, BDLocation location) {
                double locationX = location.getLongitude();
                double locationY = location.getLatitude();
                // Coordinates that fail the check leave lat/lng at their previous values, but
                // message 3 is still sent so the upload is attempted anyway.
                if (LocationUtil.checkLocationValide(locationX, locationY)) {
                    lng = locationX;
                    lat = locationY;
                }
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onReceiveBDLocationFailed(String errorCode) {

            }
        });

    }

    /**
     * Sizes the code images from the screen. Width 1080 by height 1920 gives 1080/10*9 = 972 and
     * 1920/3 = 640, so the util gets (min(1080, 972), 640) = (972, 640).
     */
    private void initBarCodeUtil() {
        Point point = new Point();
        WindowManager windowManager = getWindowManager();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getSize(point);
        }
        int height = point.x / 10 * 9;
        int width = point.y / 3;
        // Without a WindowManager the point stays 0,0, so both sizes fall back to 400.
        height = height > 0 ? height : 400;
        width = width > 0 ? width : 400;
        // Puts the larger value first, capped at 1080, and the smaller one second, whatever the
        // screen orientation.
        int max = Math.max(width, height);
        width = Math.min(width, height);
        height = Math.min(1080, max);
        util = new BarCodeUtil(height, width);
    }

    @Override
    protected int getLayoutResID( ) {
        return R.layout.activity_showcode;
    }
}
