/*
 * Shows the detail lines of one initialization request, passed in as parcelable_bean. While the
 * request's WfStatus is 0, lines can have their quantities edited or be deleted. The screen also
 * sends save, revoke, commit and approve/reject calls for the request. Both panes read the model's
 * detail list, which onReload refills by request Id. That reload runs after MVP binding, whenever
 * flag 16 is posted, and after a save. Commit, revoke, approve and reject all post
 * UpdateListAction flags 15 and 17 and then close the screen. A FinishAction with flag
 * TEMPSTORECHANGEDETAILLIST closes it as well.
 */
package com.seldetia.application.function.tempstorage.initialization;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempStoreChangeApplyDetail;
import com.seldetia.application.bean.TempStoreTransferVerifyItem;
import com.seldetia.application.bean.local.TempStoreScanResult;
import com.seldetia.application.function.tempstorage.markused._dao.ScanByTypeDao;
import com.seldetia.application.function.tempstorage.transfer.apply.TempStoreTransferApplyContract;
import com.seldetia.application.function.tempstorage.transfer.apply.TempStoreTransferApplyModel;
import com.seldetia.application.function.tempstorage.transfer.apply.TempStoreTransferApplyPresenter;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

/**
 * 暂存初始化明细界面
 */
public class InitializationAuditDetailActivity extends BaseDetailListToolbarActivity<TempStoreTransferApplyPresenter,
        TempStoreTransferApplyModel, TempStoreChangeApplyDetail,TempStoreChangeApplyDetail>
        implements TempStoreTransferApplyContract.View {


    //传进来的申请单对象
    private TempStoreTransferVerifyItem tempStoreChangeApplyItem;
    /**
     * Its z values are what the revoke action removes from local scan storage, and onDestroy
     * recycles the list.
     */
    private List<TempStoreScanResult> scanRecordList=new ArrayList<>();

    @Override
    protected void initData() {
        super.initData();
        // Every server call and edit check below reads this object's Id or WfStatus, so the
        // launching intent has to carry parcelable_bean.
        tempStoreChangeApplyItem = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Another screen posts flag 16 to make this one refetch its lines.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).filter(new Predicate<UpdateListAction>() {
            @Override
            public boolean test(UpdateListAction updateListAction) throws Exception {
                return updateListAction.getFlag() == 16;
            }
        }).subscribe(new io.reactivex.functions.Consumer<UpdateListAction>() {
            @Override
            public void accept(@NonNull UpdateListAction updateListAction) throws Exception {
                onReload(null);
            }
        });
        RxBus.getInstance().toObservable(this, FinishAction.class).filter(new Predicate<FinishAction>() {
            @Override
            public boolean test(FinishAction finishAction) throws Exception {
                return finishAction.getFlag() == FinishAction.TEMPSTORECHANGEDETAILLIST;
            }
        }).subscribe(new io.reactivex.functions.Consumer<FinishAction>() {
            @Override
            public void accept(FinishAction finishAction) throws Exception {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(scanRecordList);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("暂存初始化明细");
        // The second toolbar item opens the approve/reject dialog in onRightItem2Click.
        setRightItem2Text(getStringByRes(R.string.examine));
        hideButtons();//不需要显示按钮
    }

    @Override
    protected void afterMVPBind() {
        // The first load waits until after MVP binding, because onReload goes through mModel.
        onReload(null);
    }



    @Override
    protected void convertLeftRvItem(ViewHolder holder, final TempStoreChangeApplyDetail item, int positiom) {
        TextView textView = ((TextView) holder.getView(R.id.tv));
        textView.setText(item.ProductNo);
        changeTextColor(holder, item);
    }

    private void changeTextColor(ViewHolder holder, final TempStoreChangeApplyDetail item) {
        // The subscription is added through addDisposable so it is released with the screen.
        addDisposable(ViewUtil.getChangeTextColorObservable(holder).subscribe(new io.reactivex.functions.Consumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                //以下分别是 0：红色； 1：黄色； 其他：黑色
                int textColor = Color.BLACK;
                // Type "0" gives red and "1" gives yellow. "2" and any other value keep black; for
                // example, Type "5" is shown black.
                switch (item.Type) {
                    case "0": {
                        textColor = Color.RED;
                        break;
                    }
                    case "1": {
                        textColor = Color.YELLOW;
                        break;
                    }
                    case "2": {
                        textColor = Color.BLACK;
                        break;
                    }
                }
                // Only TextView and AutoBindDataView children are recolored; other views emitted
                // are left unchanged.
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(textColor);
                } else if (view instanceof ViewUtil.AutoBindDataView) {
                    ((ViewUtil.AutoBindDataView) view).setTextColor(textColor);
                }
            }
        }));

    }

    @Override
    protected void convertRightRvItem(final ViewHolder holder, final TempStoreChangeApplyDetail item, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, item);
        changeTextColor(holder, item);
        // Keeping the holder out of recycling ties the quantity listener and icon state set below
        // to this item alone.
        holder.setIsRecyclable(false);
        ClickChangeQuantityView clickChangeQuantityView = holder.getView(R.id.tv11);
        clickChangeQuantityView.setText(("" + item.Quantity));
        clickChangeQuantityView.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
            @Override
            public void onQuantityChanged(String quantityString) {
                    // The new text is parsed with Integer.parseInt and written into the item
                    // itself. The save payload and the total count read this value, so the view
                    // must hand back a plain integer string.
                    item.Quantity = Integer.parseInt(quantityString);
                    updateTotalCountView();
            }
        });
        // The change icon shows only when the request is at WfStatus 0 and isDetailCanEdit is
        // true; either condition failing hides it.
        if (tempStoreChangeApplyItem.WfStatus != 0 || (!isDetailCanEdit())) {
            clickChangeQuantityView.dismissChangeIcon();
        }
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position, final TempStoreChangeApplyDetail item) {
        // For any status other than 0 no menu is shown, and the base handler is skipped.
        if (tempStoreChangeApplyItem.WfStatus != 0) {
            return false;
        } else {
            List<LongClickFunction> longClickFunctions = new ArrayList<>();
            LongClickFunction delete = new LongClickFunction(1, getStringByRes(R.string.delete), v -> {
                //调用删除接口
                mModel.delTempStoreInit(item.Id, new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        msgToast(result.getOkMsg());
                        refreshRecyclerView();
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        msgToast(result.getErrorMsg());
                    }
                });
            });
            longClickFunctions.add(delete);
            LongClickShowPop longClickShowPop = new LongClickShowPop(App.getAppContext(), longClickFunctions);
            LongClickShowPop.showPopWindows(longClickShowPop, view);
        }
        // After the popup is shown, the base handler's result decides the return value.
        return super.onContentItemLongClick(view, viewHolder, position, item);
    }

    @Override
    protected void initLeftRvHead(View headView) {
        TextView tv = headView.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View headView) {
        ClickChangeQuantityView tv = headView.findViewById(R.id.tv11);
        tv.setText(getStringByRes(R.string.quantity));
    }

    @Override
    protected List<TempStoreChangeApplyDetail> getRightRvList() {
        return mModel.getTempStoreChangeApplyDetailList();
    }

    @Override
    protected List<TempStoreChangeApplyDetail> getLeftRvList() {
        // Both panes share this list, so row positions match across them.
        return mModel.getTempStoreChangeApplyDetailList();
    }


    @Override
    public void onLeftBtnClick(View v) {
        super.onLeftBtnClick(v);
        // The left button is refreshed after the base class has handled the click.
        updateLeftButton();
    }

    @Override
    protected void onSaveButtonClick() {
        super.onSaveButtonClick();
        showProgressDialog();
        // Each line becomes {quantity, Id, TempStoreImportItemId}; note the lowercase quantity
        // key. For two lines with quantities 3 and 5 on request 12, the body is
        // {"Details":[{"quantity":3,"Id":a,"TempStoreImportItemId":12},{"quantity":5,"Id":b,"TempStoreImportItemId":12}],"TempStoreImportItemId":12}.
        JSONArray jsonArray=new JSONArray();
        for (TempStoreChangeApplyDetail tempStoreChangeApplyDetail : getRightRvList()) {
            JSONObject json =new JSONObject();
            json.put("quantity",tempStoreChangeApplyDetail.Quantity);
            json.put("Id",tempStoreChangeApplyDetail.Id);
            json.put("TempStoreImportItemId",tempStoreChangeApplyItem.Id);
            jsonArray.add(json);
        }
        JSONObject json =new JSONObject();
        json.put("Details",jsonArray);
        json.put("TempStoreImportItemId",tempStoreChangeApplyItem.Id);
        Api.postJsonStr("api/v2/TempStore/TempStoreImportApi/EditDetail", json.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                // Refetches the lines so the table shows what the server stored.
                onReload(null);
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        },BaseSuccessResult.class);
    }

    @Override
    public void onCenterBtnClick(View v) {
        super.onCenterBtnClick(v);
        // Revokes the request by its Id; on success posts flags 15 and 17 and closes the screen.
        mModel.InitrevokeTempStore(tempStoreChangeApplyItem.Id,new MVPApiListener<BaseSuccessResult>() {

            @Override
            public void onSuccess(BaseSuccessResult result) {
                RxBus.getInstance().post(new UpdateListAction(15));
                RxBus.getInstance().post(new UpdateListAction(17));
                finish();
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        });
        // Runs in the same click without waiting for the revoke result: it collects the z of every
        // entry in scanRecordList and deletes the matching local scan results.
        List<String> zArr=new ArrayList<>();
        for (int i=0;i<scanRecordList.size();i++){
            zArr.add(scanRecordList.get(i).z);
        }
        addDisposable(ScanByTypeDao.delScanResultByZArr(zArr).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                // Only a true result shows the toast and reloads; false does nothing.
                if(result){
                    msgToast("删除成功!");
                    onReload(null);
                }
            }
        }));
    }

    @Override
    public void onRightBtnClick(View v) {
        super.onRightBtnClick(v);
        // Commits the request; success is handled the same way as revoke.
        mModel.InitcommitTempStore(tempStoreChangeApplyItem.Id,new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                RxBus.getInstance().post(new UpdateListAction(15));
                RxBus.getInstance().post(new UpdateListAction(17));
                finish();
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        });
    }

    @Override
    public void onReload(View v) {
        super.onReload(v);
        // Fetches the lines for this request's Id. On success the redraw reads the model's list,
        // not the returned result.
        mModel.getTempStoreInitAuditDetail(tempStoreChangeApplyItem.Id,new MVPApiListener<List<TempStoreChangeApplyDetail>>() {
            @Override
            public void onSuccess(List<TempStoreChangeApplyDetail> result) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        });
    }

    @Override
    protected void onRightItem2Click() {
        super.onRightItem2Click();

        // Approve sends the opinion as typed, even when empty. Reject requires a non-empty opinion
        // and otherwise only shows a toast. Cancel has no callback of its own.
        new MaterialDialog.Builder(this)
                .title("审核")
                .customView(R.layout.view_only_edittext, true)
                .positiveText("同意")
                .positiveColor(getResources().getColor(R.color.red))
                .negativeText("驳回")
                .negativeColor(getResources().getColor(R.color.blue))
                .neutralText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showProgressDialog();
                        EditText tv = (EditText) dialog.findViewById(R.id.opinion);
                        JSONObject json =new JSONObject();
                        // Both audit calls post {Id, WfOpinion}, with the request Id and the text
                        // from the opinion field.
                        json.put("Id",tempStoreChangeApplyItem.Id);
                        json.put("WfOpinion",tv.getText().toString());
                        Api.postJsonStr("api/v2/TempStore/TempStoreImportAuditApi/SaveAgreeAsync", json.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
                            @Override
                            public void onSuccess(BaseSuccessResult result) {
                                RxBus.getInstance().post(new UpdateListAction(15));
                                RxBus.getInstance().post(new UpdateListAction(17));
                                finish();
                            }

                            @Override
                            public void onFail(ErrorResult result) {
                                msgToast(result.getErrorMsg());
                            }
                        },BaseSuccessResult.class);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        EditText tv = (EditText) dialog.findViewById(R.id.opinion);
                        // The check compares the opinion against "", so whitespace alone still
                        // counts as filled in.
                        String opinionStr = "" + tv.getText().toString();
                        //点击了驳回，对驳回操作进行处理
                        if (opinionStr.equals("")) {
                            msgToast("驳回必须填写审核意见!");
                        } else {
                            showProgressDialog();
                            JSONObject json =new JSONObject();
                            json.put("Id",tempStoreChangeApplyItem.Id);
                            json.put("WfOpinion",tv.getText().toString());
                            Api.postJsonStr("api/v2/TempStore/TempStoreImportAuditApi/SaveRejectAsync", json.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
                                @Override
                                public void onSuccess(BaseSuccessResult result) {
                                    RxBus.getInstance().post(new UpdateListAction(15));
                                    RxBus.getInstance().post(new UpdateListAction(17));
                                    finish();
                                }

                                @Override
                                public void onFail(ErrorResult result) {
                                    msgToast(result.getErrorMsg());
                                }
                            },BaseSuccessResult.class);
                        }
                    }
                })
                .build()
                .show();

    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> totalCountList=new ArrayList<>();
        // Builds the footer total from the Quantity field, which the quantity listener keeps
        // current through updateTotalCountView.
        totalCountList.add(getTotalQuantitySingleStringMap("Quantity"));
        return totalCountList;
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_init_tempstore_detail;
    }

    @Override
    protected boolean needShowTotalCount() {
        // Turns on the total row that getNeedCountFiledList feeds.
        return true;
    }
}
