/*
 * Shows the rows for one product number loaded from the server, lets the user enter a replace
 * quantity on each row, and saves the rows that have a positive quantity. initData reads the
 * intent extras. initView builds the header and calls onReload, which fills mList; the left and
 * right lists both show mList. Each row edit writes into the item held in mList and refreshes the
 * header total from getAllReplaceCount. The save button checks that the type-2 and type-3 quantity
 * sums match, posts the rows, notifies listeners through RxBus and closes the screen.
 */
package com.seldetia.application.function.tempstorage.replace.apply;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.ReplaceProductDetailItem;
import com.seldetia.application.bean.ReplaceProductListBean;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 替换货品流程详情页面
 */
public class ReplaceProductDetailActivity extends BaseDetailListToolbarActivity<BasePresenter, BaseModel, ReplaceProductDetailItem,
        ReplaceProductDetailItem> {
    /**
     * Comes from the "parcelable_bean" extra; initView and onReload read its fields without a null
     * check, so the extra must be present.
     */
    private ReplaceProductListBean mReplaceProductListBean;
    private TextView mReplaceQuantity;
    /**
     * The left and right lists both show this one list, so their rows line up by position, and
     * quantity edits are made directly on these items.
     */
    private final ArrayList<ReplaceProductDetailItem> mList = new ArrayList<>();
    /**
     * Stays -1 when there is no "id" extra; onReload sends it as the TempStoreInitItemId
     * parameter.
     */
    private int TempStoreInitItemId = -1;


    @Override
    protected void onDestroy() {
        // LEFTMAXWIDTH is a static field shared by every NestedRecyclerView, so it is set back to
        // 150 here on the way out.
        NestedRecyclerView.LEFTMAXWIDTH = 150;
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            TempStoreInitItemId = getIntent().getIntExtra("id", -1);
            // Returns null when the extra is missing.
            mReplaceProductListBean = getIntent().getParcelableExtra("parcelable_bean");
        }
    }

    @Override
    public void initView() {
        super.initView();

        setTitle(getStringByRes(R.string.replace_detail));
        setCenterBtnText(getStringByRes(R.string.save_string));


        //没有右边按钮
        setRightBtnVisibility(View.GONE);

        //加载额外头部布局
        final View headWaitUpdateCount = View.inflate(this, R.layout.layout_replace_product_detail_waitupdate_count, mLlHeadContainer);
        TextView productNo = headWaitUpdateCount.findViewById(R.id.productNo);
        TextView updateQuantity = headWaitUpdateCount.findViewById(R.id.updateQuantity);
        mReplaceQuantity = headWaitUpdateCount.findViewById(R.id.replaceQuantity);
        // The header shows the product number, the quantity that can be replaced (SumQty) and the
        // replaced quantity, all taken from the bean passed in.
        productNo.setText(getStringByRes(R.string.productNo_how2,
                mReplaceProductListBean.ProductNo));

        updateQuantity.setText(
                getStringByRes(R.string.can_replace_quantity,
                        mReplaceProductListBean.SumQty));

        //已替换数量
        mReplaceQuantity.setText(
                getStringByRes(R.string.replace_quantity,
                        mReplaceProductListBean.RelpaceQty));

        // Set before the first load so the left column is laid out with this width.
        NestedRecyclerView.LEFTMAXWIDTH = 150;

        // Loads the first page of data; the refresh view is null because no refresh control
        // started this load.
        onReload(null);
    }

    @Override
    protected List<ReplaceProductDetailItem> getLeftRvList() {
        // Returns the same list as getRightRvList.
        return mList;
    }

    @Override
    protected List<ReplaceProductDetailItem> getRightRvList() {
        return mList;
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, ReplaceProductDetailItem replaceProductDetailItem, int position) {
        holder.setText(R.id.tv, replaceProductDetailItem.BarCode);
    }

    /**
     * 过滤器。和实体类里的字段匹配
     */
    @Override
    public void afterInflaterLeftHead(View llHead) {
        llHead.setTag("BarCode");
    }

    /**
     * 过滤器。和实体类里的字段匹配
     */
    @Override
    public void afterLeftViewHolderCreated(ViewHolder holder) {
        holder.getConvertView().setTag("BarCode");
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.item_replace_product_detail;
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, final ReplaceProductDetailItem replaceProductDetailItem, int position) {
        // Fills the row's child views from the item's fields, then the quantity field is set up
        // separately below.
        ViewUtil.viewAutoBindData(
                holder.getView(R.id.container),
                R.id.container, replaceProductDetailItem);


        ClickChangeQuantityView replaceQty = holder.getView(R.id.ReplaceQty);

        // Shows the current ReplaceQty, which is kept on the item when the row is scrolled off and
        // rebound.
        replaceQty.setText(String.valueOf(replaceProductDetailItem.ReplaceQty));

        //替换数最大值不能超过总数量
        replaceQty.setQuantityRange(replaceProductDetailItem.Quantity, 0.0);
        //输入框被修改时
        replaceQty.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
            @Override
            public void onQuantityChanged(String value) {
                try {
                    // parseInt throws for input that is not an integer, such as "1.5" or an empty
                    // string. The catch then leaves the item's previous ReplaceQty in place and
                    // does not refresh the header total.
                    replaceProductDetailItem.ReplaceQty = Integer.parseInt(value);

                    //填完某一项时，实时计算一次已替换数量
                    int allReplaceCount = getAllReplaceCount();
                    mReplaceQuantity.setText(
                            getStringByRes(R.string.replace_quantity, allReplaceCount));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An input error sets ReplaceQty to 0, so the bad value is not counted and the total
            // drops. For example, if type-3 rows hold 2 and 3, the header goes from 5 to 2 when
            // the second row fails.
            @Override
            public void onQuantityChangedException(String exceptionMsg) {
                //输入异常时重置替换数
                replaceProductDetailItem.ReplaceQty = 0;
                //填完某一项时，实时计算一次已替换数量
                int allReplaceCount = getAllReplaceCount();
                mReplaceQuantity.setText(
                        getStringByRes(R.string.replace_quantity, allReplaceCount));
            }
        });
    }

    @Override
    protected void afterAutoConvertLeft(ViewHolder holder, ReplaceProductDetailItem replaceProductDetailItem, int position) {
        changeTextColorByType(holder, replaceProductDetailItem);

    }

    @Override
    protected void afterAutoConvertContent(ViewHolder holder, ReplaceProductDetailItem replaceProductDetailItem, int position) {
        changeTextColorByType(holder, replaceProductDetailItem);
    }

    private void changeTextColorByType(ViewHolder holder, ReplaceProductDetailItem replaceProductDetailItem) {
        // The colour id is chosen from the captured item: red for type 2, blue for type 3, and the
        // default font colour for any other type. The lambda parameter is the same object, passed
        // in through Observable.just.
        ViewUtil.changeTextColorByIsException(
                holder,
                Observable.just(replaceProductDetailItem)
                        .flatMap((Function<ReplaceProductDetailItem, ObservableSource<Integer>>) replaceProductDetailItemANoBarCode -> {
                            if (replaceProductDetailItem.Type == 2) {//被替换的货品
                                return Observable.just(R.color.red_ff1819);
                            } else if (replaceProductDetailItem.Type == 3) {//替换的货品
                                return Observable.just(R.color.blue);
                            } else {
                                return Observable.just(R.color.font_202020);
                            }
                        }));
    }

    @Override
    protected void initLeftRvHead(View headLayout) {
        TextView leftHeadTextView = headLayout.findViewById(R.id.tv);
        leftHeadTextView.setText(getStringByRes(R.string.barcode));
    }


    @Override
    protected void initRightRvHead(View headLayout) {
        ClickChangeQuantityView replaceQty = headLayout.findViewById(R.id.ReplaceQty);
        // The header label is written directly in the code, not taken from a string resource.
        replaceQty.setText("替换数");
    }

    @Override
    public void onCenterBtnClick(View view) {
        //保存
        if (mList.isEmpty()) {
            // Stops here when no rows have been loaded, so no request is sent.
            msgToast("暂无数据可以提交");
            return;
        }

        //校验
        List<ReplaceProductDetailItem> updateList = mList
                .stream()
                .filter(replaceProductDetailItem -> replaceProductDetailItem.ReplaceQty > 0)
                .collect(Collectors.toList());

        // Only rows with ReplaceQty > 0 reach this step. Type-2 and type-3 quantities are summed
        // separately, and rows of other types are still posted but not summed. For example, type-2
        // rows of 3 and 2 against one type-3 row of 5 pass the check, while a type-3 row of 4
        // gives the mismatch toast.
        int redColorSum = 0;
        int blueColorSum = 0;

        for (ReplaceProductDetailItem replaceProductDetailItem : updateList) {
            if (replaceProductDetailItem.Type == 2) {
                redColorSum += replaceProductDetailItem.ReplaceQty;
            } else if (replaceProductDetailItem.Type == 3) {
                blueColorSum += replaceProductDetailItem.ReplaceQty;
            }

        }

        if (redColorSum != blueColorSum) {
            msgToast("红色货品替换总数量不等于被替换货品总数量");
            return;
        }

        showProgressDialog();
        // The filtered rows are copied into an ArrayList and placed under the "Details" key, so
        // fastjson produces a body of the form {"Details":[...]}.
        final ArrayList<ReplaceProductDetailItem> arrayList = new ArrayList<>(updateList);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Details", arrayList);
        Api.postJsonStr("api/v2/TempStore/TempStoreInitApi/AddTempStoreInitDetailAsync",
                JSON.toJSONString(jsonObject),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        // Only the posted copy is cleared; mList still holds its rows until the
                        // screen closes.
                        msgToast("保存成功");
                        //清空已操作数据
                        arrayList.clear();
                        //通知列表刷新
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.TEMPREPLACEUPDATELIST));
                        finish();
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        // The screen stays open with the user's edits, so the save can be tried
                        // again.
                        msgToastLong(result.getErrorMsg());
                    }
                }, BaseSuccessResult.class);
    }

    /**
     * Only type-3 rows are summed; type-2 quantities never show in the header. For example, type-3
     * rows of 2 and 3 plus a type-2 row of 5 give 5.
     */
    private int getAllReplaceCount() {
        int allReplaceCount = 0;
        for (ReplaceProductDetailItem replaceProductDetailItem : this.mList) {
            if (replaceProductDetailItem.Type == 3) {
                //只有替换货品才累加
                allReplaceCount += replaceProductDetailItem.ReplaceQty;
            }
        }
        return allReplaceCount;
    }

    @Override
    public void onReload(View refresh_view) {
        super.onReload(refresh_view);
        // The query is made from the item id in the intent and the bean's product number.
        Parameter loadDataParams = new Parameter();
        loadDataParams.addParams("TempStoreInitItemId", TempStoreInitItemId);
        loadDataParams.addParams("ProductNo", mReplaceProductListBean.ProductNo);
        //获取列表数据
        Api.get("api/v2/TempStore/TempStoreInitApi/GetTempStoreProductNoList",
                loadDataParams,
                new MVPApiListener<ReplaceProductDetailItem.ReplaceProductDetailItemContainer>() {

                    @Override
                    public void onSuccess(
                            ReplaceProductDetailItem.ReplaceProductDetailItemContainer result) {
                        // The old rows are replaced, not added to, so a reload does not create
                        // duplicates. refreshRecyclerView then redraws both columns, which share
                        // mList.
                        mList.clear();
                        mList.addAll(result.getRows());
                        refreshRecyclerView();
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        // On failure mList keeps whatever rows it held before.
                        msgToast(result.getErrorMsg());
                    }
                }, ReplaceProductDetailItem.ReplaceProductDetailItemContainer.class);

    }
}
