/*
 * Shows the stock rows of one temp-store transfer item so the user can choose how many units of
 * each to move, then posts those choices back to the server. The item, product id and mark come
 * from the launching Intent in initData. The spinner setup in initHeadAndFootContainer and every
 * fetch in onReload read that item, so initData must have run before them. afterMVPBind triggers
 * the first fetch, and the spinner in the header narrows later fetches to one hospital person.
 * Saving serializes every row with its chosen UsedCount, posts the rows, broadcasts an
 * UpdateListAction and reloads.
 */
package com.seldetia.application.function.tempstorage.transfer.verify;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.TempStoreChangeApplyDetail;
import com.seldetia.application.bean.TempStoreTransferVerifyItem;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.SystemUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.seldetia.application.wiget.SpinnerEditText;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 转移明细确认
 */
public class AdjustVerifyDetailActivity extends BaseDetailListToolbarActivity<BasePresenter, BaseModel, TempStoreChangeApplyDetail, TempStoreChangeApplyDetail> {
    /**
     * Parcelable passed under "parcelable_bean". Its Id keys both the fetch and the save, and its
     * FromHospitalId selects which person list fills the spinner.
     */
    private TempStoreTransferVerifyItem tempStoreTransferVerifyItem;
    /**
     * One list backs both columns, so left row i and right row i describe the same record. Reloads
     * refill this same instance instead of replacing it.
     */
    private List<TempStoreChangeApplyDetail> tempStoreChangeApplyDetailList = new ArrayList<>();
    /**
     * Zero means no person filter: onReload adds hospitalpersonId only when this is nonzero. Only
     * a spinner selection sets it.
     */
    private int hospitalPersonId;
    /**
     * Defaults to 0 when the Intent carries no "product_id". It is sent on every fetch either way.
     */
    private int productId;
    private int mark;

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_adjust_verify_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(tempStoreChangeApplyDetailList);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("转移明细确认");
        setCenterBtnVisibility(View.GONE);
        setRightBtnText("保存");
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        tempStoreTransferVerifyItem = intent.getParcelableExtra("parcelable_bean");
        productId = intent.getIntExtra("product_id", 0);
        mark = intent.getIntExtra("mark", 0);
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        onReload(null);
    }


    @Override
    protected List<TempStoreChangeApplyDetail> getRightRvList() {
        return tempStoreChangeApplyDetailList;
    }

    @Override
    protected List<TempStoreChangeApplyDetail> getLeftRvList() {
        return tempStoreChangeApplyDetailList;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempStoreChangeApplyDetail tempStoreChangeDetail, int position) {
        holder.setText(R.id.tv, tempStoreChangeDetail.FromHospitalPersonName);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, TempStoreChangeApplyDetail tempStoreChangeApplyDetail, int position) {
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, tempStoreChangeApplyDetail);
        ClickChangeQuantityView quantityView = holder.getView(R.id.used);
        // Caps the selectable quantity at the unlocked stock. For example, Count 10 with
        // LockQuantity 3 allows at most 7.
        quantityView.setMaxQuantity(tempStoreChangeApplyDetail.Count - tempStoreChangeApplyDetail.LockQuantity);
        quantityView.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
            @Override
            public void onQuantityChanged(String newQuantityValue) {
                // Reads the holder's position when the change happens, not the bound position, so
                // a recycled holder writes to the row it currently shows. Integer.parseInt throws
                // NumberFormatException if the text is not a plain integer.
                tempStoreChangeApplyDetailList.get(holder.getLayoutPosition()).UsedCount = Integer.parseInt(newQuantityValue);
            }
        });
    }

    @Override
    protected void initLeftRvHead(View view) {
        ((TextView) view.findViewById(R.id.tv)).setText(getStringByRes(R.string.save_person));
    }

    @Override
    protected void initRightRvHead(View view) {
        ((ClickChangeQuantityView) view.findViewById(R.id.used)).setText(getStringByRes(R.string.quantity));
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder holder) {
        holder.getConvertView().setTag("FromHospitalPersonName");
    }

    @Override
    protected void afterInflaterLeftHead(View leftHeadView) {
        leftHeadView.setTag("FromHospitalPersonName");
    }

    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat mHeadContainer, LinearLayoutCompat mFootContainer, LinearLayoutCompat mFootTwoContainer) {
        super.initHeadAndFootContainer(mHeadContainer, mFootContainer, mFootTwoContainer);
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        LinearLayoutCompat conditionContainer = new LinearLayoutCompat(this);
        conditionContainer.setLayoutParams(params);
        // Inflating with attachToRoot false only borrows the container for layout inflation; the
        // view is given its own params with a 10dp right margin and added explicitly below.
        View child = LayoutInflater.from(this).inflate(R.layout.item_condition, conditionContainer, false);
        TextView conditionTitle = child.findViewById(R.id.condition_title);
        conditionTitle.setText("暂存医生:");
        SpinnerEditText<BaseBean> spinnerEditText = child.findViewById(R.id.spinner_edittext);
        spinnerEditText.setRightCompoundDrawable(R.drawable.vector_drawable_arrowdown);
        spinnerEditText.setOnItemClickListener(new SpinnerEditText.OnItemClickListener<BaseBean>() {
            @Override
            public void onItemClick(BaseBean result, SpinnerEditText<BaseBean> sp, View convertView, int position, long id, String text) {
                // Stores the chosen person's Id and refetches at once, so the rows always match
                // the current spinner choice.
                hospitalPersonId = result.Id;
                onReload(null);
            }
        });
        LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = SystemUtil.dp2px(10.0F);
        child.setLayoutParams(lp);
        conditionContainer.addView(child);
        // The condition row goes into the head container before the divider added after the
        // person-list request, so the divider sits below it.
        mHeadContainer.addView(conditionContainer);
        //初始化数据
        CommonApi.getCommonHosptialPersonList(this.tempStoreTransferVerifyItem.FromHospitalId, new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> results) {
                spinnerEditText.setList(results);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
        //初始化分割线
        mHeadContainer.addView(LayoutInflater.from(this).inflate(R.layout.view_detail_divide, mHeadContainer, false));
    }

    @Override
    public void onReload(View v) {
        super.onReload(v);
        Parameter p = new Parameter()
                .addParams("tempstorechangeItemId", tempStoreTransferVerifyItem.Id)
                .addParams("productId", productId)
                .addParams("mark", mark);
        // A zero id is treated as "no person chosen", so the server receives no hospitalpersonId
        // parameter at all.
        if (hospitalPersonId != 0) {
            p.addParams("hospitalpersonId", hospitalPersonId);
        }
        Api.getDataList("api/v2/TempStore/TempStoreChangeApi/GetTempStoreProduct", p, new MVPApiListener<List<TempStoreChangeApplyDetail>>() {
            @Override
            public void onSuccess(List<TempStoreChangeApplyDetail> results) {
                // Clearing and refilling in place keeps the reference already handed out by
                // getLeftRvList and getRightRvList valid. Any quantities the user entered are
                // discarded.
                tempStoreChangeApplyDetailList.clear();
                tempStoreChangeApplyDetailList.addAll(results);
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, TempStoreChangeApplyDetail.class);
    }

    @Override
    public void onRightBtnClick(View v) {
        super.onRightBtnClick(v);
        showProgressDialog();
        adjustVerifyDetail();
    }

    private void adjustVerifyDetail() {
        // Uses the same shared list the right column edits, so each row's UsedCount holds the
        // latest value from its quantity view.
        List<TempStoreChangeApplyDetail> changeApplyDetailList = getRightRvList();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        for (TempStoreChangeApplyDetail changeApplyDetail : changeApplyDetailList) {
            // Round-trips the row through fastjson to get a mutable JSONObject holding all its
            // serialized fields. The puts below then overwrite or add the fields the save request
            // sends.
            JSONObject o = JSONObject.parseObject(JSON.toJSONString(changeApplyDetail));
            o.put("UsedCount", changeApplyDetail.UsedCount);
            // Quantity is sent equal to UsedCount. For example, a row set to 4 sends UsedCount 4
            // and Quantity 4.
            o.put("Quantity", changeApplyDetail.UsedCount);
            o.put("ProductId ", changeApplyDetail.ProductId);
            // Every row is tagged with the same transfer item Id, whatever its own fields hold.
            o.put("TempStoreChangeItemId", tempStoreTransferVerifyItem.Id);
            o.put("Mark", changeApplyDetail.Mark);
            jsonArray.add(o);
        }
        // The request body has the shape {"Details":[row, row, ...]}; an empty list still posts an
        // empty Details array.
        jsonObject.put("Details", jsonArray);
        Api.postJsonStr("api/v2/TempStore/TempStoreChangeApi/CreateFromDetail", jsonObject.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult results) {
                // Broadcasts the SHOWTEMPSTORECHANGEVERIFYDETAILLIST flag so any subscriber
                // filtering on it reloads after a successful save.
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTORECHANGEVERIFYDETAILLIST));
                msgToast(results.getOkMsg());
                // Refetches so the rows reflect the server's state after the save. The in-memory
                // UsedCount edits are replaced by the fresh rows.
                onReload(null);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);

    }
}
