/*
 * Shows the products still to be replaced in one temp-store bill and lets the user reset,
 * synchronize and finish it. The bill record arrives as a parcelable, and its id becomes the
 * TempStoreInitItemId sent with every request. One shared list feeds both the left product-number
 * column and the right detail column. onReload fetches the grouped details into that list; reset,
 * synchronization and an update broadcast all end by calling it again, while finishing posts the
 * execute request, broadcasts a replace-list update and closes the screen.
 */
package com.seldetia.application.function.tempstorage.replace.apply;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.ReplaceProductListBean;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class ReplaceProductActivity extends BaseListToolbarActivity<BasePresenter, BaseModel, ReplaceProductListBean, ReplaceProductListBean> {

    /**
     * Backs both recycler views, so clearing or filling it changes both columns together.
     */
    private final ArrayList<ReplaceProductListBean> mList = new ArrayList<>();
    private Parameter mParameter;
    private int mTempStoreInitItemId;
    private TempStoreRecord mTempStoreRecord;

    /**
     * Stores the record under parcelable_bean, the key that initData reads back.
     */
    public static void jump(JumpUtil.JumpInterface jump, Parcelable parcelable) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", parcelable);
        JumpUtil.GotoActivity(jump, bundle, ReplaceProductActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reloads on the main thread whenever an update action with the TEMPREPLACEUPDATELIST flag
        // arrives; other flags are filtered out.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).filter(
                action -> {
                    if (action.getFlag() == UpdateListAction.TEMPREPLACEUPDATELIST) {
                        return true;
                    }
                    return false;
                }
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(action -> {
            onReload(null);
        });
    }

    @Override
    protected void onDestroy() {
        // Recycles the shared list before the base class tears down.
        RecycleUtils.recycleCollection(mList);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();
        // The record must be present in the intent. Its id keys every later request, so onReload
        // depends on the mParameter built here.
        mTempStoreRecord = getIntent().getParcelableExtra("parcelable_bean");
        mTempStoreInitItemId = mTempStoreRecord.getId();
        mParameter = new Parameter();
        mParameter.addParams("TempStoreInitItemId", mTempStoreInitItemId);

    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.list_to_be_replaced));
        setCenterBtnVisibility(View.GONE);

        // The right button finishes the bill and the right toolbar item synchronizes data; see
        // onRightBtnClick and onRightItemClick.
        setRightBtnText(getStringByRes(R.string.finish));
        setRightItemText(getStringByRes(R.string.data_synchronization));
        onReload(null);
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.item_replace_product;
    }

    @Override
    protected List<ReplaceProductListBean> getLeftRvList() {
        return mList;
    }

    @Override
    protected List<ReplaceProductListBean> getRightRvList() {
        return mList;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, ReplaceProductListBean replaceProductListBean, int i) {
        holder.setText(R.id.tv, replaceProductListBean.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, ReplaceProductListBean replaceProductListBean, int i) {
        View container = holder.getView(R.id.container);
        // Fills the row's child views from the bean's fields through ViewUtil's automatic binding,
        // not through explicit setText calls.
        ViewUtil.viewAutoBindData(container, R.id.container, replaceProductListBean);
    }

    @Override
    protected void initLeftRvHead(View idAdd) {
        ((TextView) idAdd.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View view) {

    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, ReplaceProductListBean bean) {
        // Passes the bill id, the tapped product and the header data to the detail screen. The
        // code and bill-date labels go in strMap, separately from the plain string labels for
        // unit, company, department, business unit and status.
        Bundle bundle = new Bundle();
        bundle.putInt("id",mTempStoreInitItemId);
        bundle.putParcelable("parcelable_bean",bean);
        ArrayList<SingleStringMap> strMap = new ArrayList<>();
        strMap.add(new SingleStringMap("Code","单号:",1,true));
        strMap.add(new SingleStringMap("BillDate","单据日期:",1,true));
        ArrayList<SingleStringMap> showAsStringMap = new ArrayList<>();
        showAsStringMap.add(new SingleStringMap("HospitalName", "暂存单位:"));
        showAsStringMap.add(new SingleStringMap("CompanyName", "公司:"));
        showAsStringMap.add(new SingleStringMap("HospitalDepartName", "暂存部门:"));
        showAsStringMap.add(new SingleStringMap("ServiceName", "业务单元:"));
        showAsStringMap.add(new SingleStringMap("WfStatusName", "单据状态:"));
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, mTempStoreRecord, strMap, showAsStringMap);
        JumpUtil.GotoActivity(this, bundle, ReplaceProductDetailActivity.class);

    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, ReplaceProductListBean bean) {
        List<LongClickFunction> longClickFunctions = new ArrayList<>();
        // The single reset entry deletes this product's details from the bill on the server, keyed
        // by bill id and product number, and then reloads.
        longClickFunctions.add(new LongClickFunction(1, getStringByRes(R.string.reset), v -> {
            // msgToast dismisses the dialog, on success and in onFail alike.
            showProgressDialog();
            Api.post("api/v2/TempStore/TempStoreInitApi/DeleteInitDetailAsync", new Parameter()
                    .addParams("TempStoreInitItemId",mTempStoreInitItemId)
                    .addParams("ProductNo",bean.ProductNo), new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult baseSuccessResult) {
                    msgToast(baseSuccessResult.getOkMsg());
                    onReload(null);
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    msgToast(errorResult.getErrorMsg());
                }
            }, BaseSuccessResult.class);

        }));
        LongClickShowPop longClickShowPop = new LongClickShowPop(this, longClickFunctions);
        LongClickShowPop.showPopWindows(longClickShowPop, view);
        return true;
    }

    @Override
    public void onReload(View v) {
        super.onReload(v);
        // Requests the grouped detail rows for this bill using mParameter.
        Api.get("api/v2/TempStore/TempStoreInitApi/GroupTempStoreInitDetailList",mParameter, new MVPApiListener<ReplaceProductListBean.ReplaceProductListContainer>() {
            @Override
            public void onSuccess(ReplaceProductListBean.ReplaceProductListContainer replaceProductListContainer) {
                // On success the list is cleared even when no rows come back, so an empty reply
                // empties both columns. On failure the old rows stay and only the error is shown.
                mList.clear();
                if (!replaceProductListContainer.getRows().isEmpty()) {
                    mList.addAll(replaceProductListContainer.getRows());
                }
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, ReplaceProductListBean.ReplaceProductListContainer.class);
    }

    @Override
    protected void onRightItemClick() {
        showProgressDialog();
            Parameter parameter = new Parameter();
            parameter.addParams("id",mTempStoreInitItemId);
            // Asks the server to update the bill by its id, then reloads the list.
            Api.post("api/v2/TempStore/TempStoreInitApi/UpDateTempStoreInitAsync", parameter, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult baseSuccessResult) {
                    dismissProgressDialog();
                    msgToast(baseSuccessResult.getOkMsg());
                    onReload(null);
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    msgToast(errorResult.getErrorMsg());
                }
            }, BaseSuccessResult.class);
    }

    @Override
    public void onRightBtnClick(View view) {
        // needTip stays true only if every row's SumQty equals its RelpaceQty. meanlessCommit
        // stays true only if no row has a RelpaceQty above zero. With an empty list, both stay
        // true.
        boolean needTip = true;
        boolean meanlessCommit = true;
        for (ReplaceProductListBean item :
                mList) {
            if (item.SumQty!=item.RelpaceQty) {
                needTip = false;
            }
            if (item.RelpaceQty>0) {
                meanlessCommit = false;
            }
        }
        // If nothing was replaced at all, the bill is refused with a toast and no request is sent.
        if (meanlessCommit) {
            msgToast("无任何替换明细单据，请直接删除或重新编辑后再提交");
            return;
        }
        // Example: rows (SumQty 5, RelpaceQty 5) and (3, 0) give needTip false and meanlessCommit
        // false, so the partial-replacement warning with a cancel button is shown. If both rows
        // were fully replaced, the plain confirm is shown instead. Either confirm runs finishBill.
        if (!needTip) {
            showConfirmDialog(getStringByRes(R.string.tips),"还存在尚未完全替换的内容，请确认是否完成单据？",((dialog, which) -> finishBill()),((dialog, which) ->dialog.dismiss()));
        } else {
            showConfirmDialog(getStringByRes(R.string.tips), getStringByRes(R.string.confirm_finish_bill), ((dialog, which) -> finishBill()));
        }
    }

    private void finishBill() {
        showProgressDialog();
        Parameter parameter = new Parameter();
        parameter.addParams("Id", mTempStoreInitItemId);
        // Executes the bill by Id. On success the replace list is told to update, without an id,
        // and this screen closes; on failure the screen stays open and shows the error.
        Api.post("api/v2/TempStore/TempStoreInitApi/ExecuteAsync", parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                dismissProgressDialog();
                msgToast(baseSuccessResult.getOkMsg());
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.TEMPSTOREREPLACE));
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }
}
