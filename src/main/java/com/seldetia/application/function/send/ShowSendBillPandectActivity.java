/*
 * Shows a two-column summary of one send bill's outbound goods and runs the delivery, photo and
 * courier actions for that bill. Product numbers sit on the left and each grouped row's fields on
 * the right. The bill arrives as an intent parcelable, and initData turns its TransferType into an
 * out type that picks which set of StoreOut endpoints the shared model uses. The list is fetched
 * through the model once the presenter is bound and again on every restart. The bill's Status sets
 * the toolbar labels and what each toolbar click does, and RxBus events can change that status or
 * close the screen.
 */
package com.seldetia.application.function.send;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.OutItem;
import com.seldetia.application.bean.OutPandect;
import com.seldetia.application.bean.SendBill;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.function.out.common.outbill.CommonOutBillContract;
import com.seldetia.application.function.out.common.outbill.CommonOutBillDetailActivity;
import com.seldetia.application.function.out.common.outbill.CommonOutBillModel;
import com.seldetia.application.function.out.common.outbill.CommonOutBillPresenter;
import com.seldetia.application.function.scan.ShowCodeActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.ixvaza.permissionrequestlibary.permission.PermissionRequest;
import com.ixvaza.permissionrequestlibary.permission.Permissions;
import com.ixvaza.photolib.SendPhotoActivity;
import com.ixvaza.photoviewuselib.ImageFile;
import com.ixvaza.photoviewuselib.ShowPhotoWithPhotoViewActivity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShowSendBillPandectActivity extends BaseDetailListToolbarActivity<CommonOutBillPresenter, CommonOutBillModel, OutPandect, OutPandect> implements CommonOutBillContract.View {

    /**
     * Out type derived from the bill's TransferType. It keys the model's URL set, the detail
     * screen, the pick type and the EndSend endpoint, and is released in onDestroy. It stays at
     * the int default 0 when TransferType is not 2 to 5.
     */
    private int OutType;
    private SendBill sendBill;
    /**
     * Group-details endpoint read back from the model after initData fills the URL set, and used
     * by every reload.
     */
    private String getOutPandectListUrl;
    /**
     * Scan pick type set from OutType on each second-item click. It keeps its previous value,
     * initially 0, when OutType matches no case.
     */
    private int pickType;


    @Override
    protected void initData() {
        super.initData();
        // Every later method dereferences sendBill, so the intent must carry this extra.
        sendBill = getIntent().getParcelableExtra("parcelable_bean");
        //设置OutType
        switch (sendBill.TransferType) {
            // Example: TransferType 4 gives OutType 3, which below selects the ParkOutForApp
            // endpoints. No TransferType maps to out type 2.
            case 2:
                OutType = 0;
                break;
            case 3:
                OutType = 1;
                break;
            case 4:
                OutType = 3;
                break;
            case 5:
                OutType = 4;
                break;
        }

        // Fills the three list endpoints on the URL set the model returns for this out type.
        // getOutPandectListUrl is then read back through the model rather than from this local.
        CommonOutBillModel.OutBillUrl outBillUrl = CommonOutBillModel.getOutBillUrl(OutType);
        switch (OutType) {
            case 0:
                outBillUrl.GetOutItemListUrl = "api/v2/StoreOut/SalesStoreOutForApp/List";
                outBillUrl.GetPandectListUrl = "api/v2/StoreOut/SalesStoreOutForApp/GroupDetails";
                outBillUrl.GetOutDetailListUrl = "api/v2/StoreOut/SalesStoreOutForApp/Details";
                break;
            case 1:
                outBillUrl.GetOutItemListUrl = "api/v2/StoreOut/TempOutForApp/List";
                outBillUrl.GetPandectListUrl = "api/v2/StoreOut/TempOutForApp/GroupDetails";
                outBillUrl.GetOutDetailListUrl = "api/v2/StoreOut/TempOutForApp/Details";
                break;
            case 3:
                outBillUrl.GetOutItemListUrl = "api/v2/StoreOut/ParkOutForApp/List";
                outBillUrl.GetPandectListUrl = "api/v2/StoreOut/ParkOutForApp/GroupDetails";
                outBillUrl.GetOutDetailListUrl = "api/v2/StoreOut/ParkOutForApp/Details";
                break;
            case 4:
                outBillUrl.GetOutItemListUrl = "api/v2/StoreOut/PrezzieOutForApp/List";
                outBillUrl.GetPandectListUrl = "api/v2/StoreOut/PrezzieOutForApp/GroupDetails";
                outBillUrl.GetOutDetailListUrl = "api/v2/StoreOut/PrezzieOutForApp/Details";
                break;
        }
        getOutPandectListUrl = CommonOutBillModel.getOutBillUrl(OutType).GetPandectListUrl;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("出库单总览");
        hideButtons();
        // Labels depend on the bill's Status, so they are set only after the base view is
        // initialised.
        changeRightItem();
    }

    private void changeRightItem() {
        // Status 0 gets two actions and status 99 gets photo and courier. Any other status sets
        // only the first label.
        if (sendBill.Status == 0) {
            setRightItemText("送货");
            setRightItem2Text("转达");
        } else if (sendBill.Status == 99) {
            setRightItemText("显示拍照");
            setRightItem2Text("快递");
        } else {
            setRightItemText("显示拍照");
        }
    }

    @Override
    protected void afterMVPBind() {
        // First load of the list, run once the presenter and model are bound, since onReload calls
        // into mModel.
        onReload(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both subscriptions are tied to this activity through toObservable(this, ...). A
        // status-update event moves the bill to status 1, which falls into the last branch of
        // changeRightItem.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).subscribe(action -> {
            if (action.getFlag() == UpdateListAction.UPDATESENDBILLWFSTATUS) {
                sendBill.Status = 1;
                changeRightItem();
            }
        });

        RxBus.getInstance().toObservable(this, FinishAction.class).subscribe(action -> {
            if (action.getFlag() == FinishAction.SENDBILLPANDECTLIST) {
                finish();
            }
        });

    }


    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_out_pandect_list;
    }

    @Override
    protected void initLeftRvHead(View view) {
        ((TextView) view.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View view) {

    }

    @Override
    protected List<OutPandect> getRightRvList() {
        // Both columns read the same model list, so row i on the left and right describe the same
        // OutPandect.
        return mModel.getOutPandectList();
    }

    @Override
    protected List<OutPandect> getLeftRvList() {
        return mModel.getOutPandectList();
    }

    @Override
    public void onReload(View v) {
        super.onReload(v);
        // The success callback ignores its list argument. refreshRecyclerView redraws from
        // getLeftRvList and getRightRvList, and a failure only shows a toast.
        mModel.getOutPandectListFromServer(OutType, getOutPandectListUrl, sendBill.StoreOutItemId, new MVPApiListener<List<OutPandect>>() {
            @Override
            public void onSuccess(List<OutPandect> outPandectList) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches the list again whenever another screen has covered this one and the activity
        // restarts.
        onReload(null);
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, OutPandect item, int position) {
        ((TextView) holder.getView(R.id.tv)).setText(item.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, OutPandect item, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, item);
    }

    @Override
    public void onContentItemClick(View v, RecyclerView.ViewHolder holder, int position, OutPandect item) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean_out_pandect", item);

        // The detail screen gets only the bill's StoreOutItemId, wrapped in a fresh OutItem, plus
        // OutType under out_store_type.
        OutItem outItem = new OutItem();
        outItem.Id = sendBill.StoreOutItemId;
        bundle.putParcelable("parcelable_bean_out_item", outItem);
        bundle.putInt("out_store_type", OutType);

        JumpUtil.GotoActivity(this, bundle, CommonOutBillDetailActivity.class);
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        //送货
        if (sendBill.Status == 0) {
            // Request code 1 routes the grant to onGetGrantedPermission, which opens the signing
            // photo screen.
            PermissionRequest.requestPermission(ShowSendBillPandectActivity.this, 1, Permissions.STORAGE, Permissions.LOCATION);
        } else {
            Bundle bundle = new Bundle();
            ArrayList<ImageFile> arrayList = new ArrayList<>();
            // Photo holds several URLs joined by semicolons. For example, "a.jpg;b.jpg" yields two
            // ImageFile entries, and String.split drops trailing empty parts, so "a.jpg;" yields
            // one.
            if (sendBill.Photo == null || "".equals(sendBill.Photo)) {
                msgToast("没有拍照图片");
                return;
            }
            String[] urls = sendBill.Photo.split(";");
            for (String url : urls) {
                arrayList.add(new ImageFile(url));
            }
            bundle.putParcelableArrayList("parcelable_bean_array_list", arrayList);
            bundle.putInt("id", sendBill.SendId);
            bundle.putString("end_url", "api/v2/StoreOut/SendItemFilterForApp/UpdateSendPhoto");
            bundle.putString("title", "送货");
            bundle.putString("payername", "送货");
            JumpUtil.GotoActivity(this, bundle, ShowPhotoWithPhotoViewActivity.class);
            // This screen closes after opening the photo viewer, so the pandect list is not left
            // on the back stack behind it.
            finish();
        }
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> countFiledList = new ArrayList<>();
        // Only AllQuantity is summed into the total row that needShowTotalCount turns on.
        countFiledList.add(getTotalQuantitySingleStringMap("AllQuantity"));
        return countFiledList;
    }

    /**
     * 快递
     */
    @Override
    protected void onRightItem2Click() {
        //1.根据是哪种类型的出库单，确定要进行的处理
        switch (OutType) {
            case 0:
                pickType = ShowCodeActivity.PICKTYEP.SALESOUT;
                break;
            case 1:
                pickType = ShowCodeActivity.PICKTYEP.TEMPSTOREOUT;
                break;
            case 3:
                pickType = ShowCodeActivity.PICKTYEP.DELEGATEOUT;
                break;
            case 4:
                pickType = ShowCodeActivity.PICKTYEP.PREZZIE;
                break;
        }

        // Status 99 shows courier tracking. Any other status opens the scan flow and closes this
        // screen.
        if (sendBill.Status == 99) { // 显示快递
            Bundle bundle = new Bundle();
            // A courier number that is null or not a String ends the click silently, without a
            // toast.
            if (!(sendBill.CourieredNo instanceof String)) {
                return ;
            }

            String no = (String) sendBill.CourieredNo;
            if (TextUtils.isEmpty(no)) {
                msgToast("暂无快递单号");
                return;
            }

            String name = (String) sendBill.CourieredType;
            String code = (String) sendBill.CourieredCode;
            // Either the company name or the code is enough to take the SendExpressCheckActivity
            // path, which receives only the number.
            if (TextUtils.equals(name,"顺丰") || TextUtils.equals(code,"shunfeng")) { // 显示 点击连接
                bundle.putString("couriered_no",no);
                JumpUtil.GotoActivity(this,bundle,SendExpressCheckActivity.class);
                return;
            }

            // The literal text "null" is treated like an empty code, so both cases end at the
            // toast.
            if (!TextUtils.isEmpty(code) && !TextUtils.equals(code,"null")) {
                bundle.putString("couriered_no",no);
                bundle.putString("couriered_company_name",name);
                bundle.putString("couriered_company_no",code);
                bundle.putString("out_code",code);
                JumpUtil.GotoActivity(this,bundle,ShowExpressInfoActivity.class);
            } else {
                msgToast("系统暂未配置该快递公司编码");
            }
        } else { // 授权扫码
            // TransferId and the pickType chosen above tell the scan screen which bill and out
            // flow the scan belongs to.
            ShowCodeActivity.forSendBill(this, sendBill.TransferId, true, pickType);
            finish();
        }

    }

    /**
     * 此处总览送货
     *
     * @param requestCode
     * @param backList
     * @param isAll
     */
    @Override
    public void onGetGrantedPermission(int requestCode, ArrayList backList, boolean isAll) {
        super.onGetGrantedPermission(requestCode, backList, isAll);
        // Only request code 1, sent from onRightItemClick, starts the delivery sign-off. The
        // EndSend endpoint follows the same OutType mapping as the list URLs.
        if (requestCode == 1) {
            String url = null;
            switch (OutType) {
                case 0:
                    url = "api/v2/StoreOut/SalesStoreOutForApp/EndSend";
                    break;
                case 1:
                    url = "api/v2/StoreOut/TempOutForApp/EndSend";
                    break;
                case 3:
                    url = "api/v2/StoreOut/ParkOutForApp/EndSend";
                    break;
                case 4:
                    url = "api/v2/StoreOut/PrezzieOutForApp/EndSend";
                    break;
            }
            // The tip text shown on the signing screen carries the send code and today's date as
            // formatted by DateUtil.
            String contentTip = "本签名仅供示例公司送货签收使用!";
            contentTip += "\n送货单号:" + sendBill.SendCode;
            contentTip += "\n签收日期:" + DateUtil.getDateStr(new Date());
            SendPhotoActivity.jumpForSendBill(ShowSendBillPandectActivity.this, sendBill.SendId, url, contentTip, "送货", sendBill.Code, sendBill.SendStatus, sendBill.CompanyName, sendBill.ServiceName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the URL set that initData filled for this OutType.
        CommonOutBillModel.removeOutBillUrl(OutType);
    }

}
