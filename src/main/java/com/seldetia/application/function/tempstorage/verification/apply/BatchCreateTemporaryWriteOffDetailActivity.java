/*
 * Lists the stock records that match the conditions from the previous screen and lets the user
 * tick rows and edit price and quantity. The list can be filtered by product number, and the
 * checked rows are then submitted as one batch. The "HASH_MAP" extra becomes mParameter, which is
 * used both as the SearchTempStore query and as the top-level fields of the BatchCreate JSON.
 * mAllUsedTempStores keeps the full result and mShowUsedTempStores the rows on screen; both
 * columns are backed by the same shown list. Before the filter is cleared and before submitting,
 * the checked state, quantity and price of shown rows are copied onto full-list entries with the
 * same Id. On success it closes the condition form through FinishAction, posts an UpdateListAction
 * and finishes.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.UsedTempStore;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.CheckBoxTextView;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * @FileDescription: 可核销明细(批量创建暂存核销单)
 */
public class BatchCreateTemporaryWriteOffDetailActivity extends BaseListToolbarActivity<BasePresenter, BaseModel, UsedTempStore, UsedTempStore> {
    /**
     * Stays null when no map or an empty map was passed; reloading and submitting then do nothing.
     */
    private Parameter mParameter;
    private List<UsedTempStore> mAllUsedTempStores = new CopyOnWriteArrayList<>();
    /**
     * Both getLeftRvList and getRightRvList return this one list, so the product column and the
     * detail column always show the same rows in the same order.
     */
    private List<UsedTempStore> mShowUsedTempStores = new CopyOnWriteArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        }

    }

    @Override
    public void initView() {
        super.initView();
        setTitle("可核销明细");
        setRightItemText("批量创建");
        // The right button text doubles as the select-all state: onRightBtnClick reads "全选" to
        // decide whether to check or uncheck.
        setRightBtnText("全选");
        setCenterBtnVisibility(View.GONE);

    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        //获取传递参数
        Intent intent = getIntent();
        if (intent != null) {
            // The map is the one built by the condition form's create(), with condition names as
            // keys.
            HashMap<String, String> parameters = (HashMap<String, String>) intent.getSerializableExtra("HASH_MAP");
            if (parameters != null && !parameters.isEmpty()) {
                mParameter = new Parameter();
                mParameter.putParams(parameters);
            }
            // Runs even without parameters, in which case only the base reload happens.
            onReload(null);
        }
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        if (mParameter != null) {
            Api.getDataList("api/v2/Sell/TempSalesApi/SearchTempStore", mParameter, new MVPApiListener<List<UsedTempStore>>() {
                @Override
                public void onSuccess(List<UsedTempStore> data) {
                    // A fresh result replaces both lists, and both hold the same objects, so an
                    // edit on a shown row also changes the full list.
                    if (!mAllUsedTempStores.isEmpty()) {
                        mAllUsedTempStores.clear();
                    }
                    if (!getRightRvList().isEmpty()) {
                        getRightRvList().clear();
                    }
                    mAllUsedTempStores.addAll(data);
                    getRightRvList().addAll(data);
                    refreshRecyclerView();

                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    msgToastLong(errorResult.getErrorMsg());
                }
            }, UsedTempStore.class);
        }
    }

    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat headLinearLayout, LinearLayoutCompat mainLinearLayout, LinearLayoutCompat footLinearLayout) {
        //设置头部搜索绑定视图
        LayoutInflater inflater = LayoutInflater.from(this);
        // The search bar is attached to the head container, above both lists.
        final View searchContainerView = inflater.inflate(R.layout.layout_select_and_search, headLinearLayout, true);
        final AppCompatSpinner spinScreen = searchContainerView.findViewById(R.id.spinScreen);
        List<String> spinStrList = new ArrayList<>();
        // Product number is the only spinner option, and filterContent always matches on
        // ProductNo.
        spinStrList.add(getStringByRes(R.string.product_no));
        ArrayAdapter<String> spinAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_item, spinStrList);
        spinScreen.setAdapter(spinAdapter);
        spinAdapter.setDropDownViewResource(R.layout.item_spinner_item);

        final AppCompatEditText contentEt = searchContainerView.findViewById(R.id.etScreenContent);
        // A 500 ms debounce on the main thread means quick typing, for example "AB12", triggers
        // one filter pass instead of four.
        addDisposable(RxTextView.afterTextChangeEvents(contentEt).filter(it -> it != null && it.editable() != null)
                .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(textViewTextChangeEvent -> {
                    // Clearing the text copies edits on shown rows back by Id, then shows the full
                    // list again and resets the select-all text.
                    if (TextUtils.isEmpty(textViewTextChangeEvent.editable().toString())) {
                        //更新所有记录数据List<UsedTempStore>
                        for (final UsedTempStore item : getRightRvList()) {
                            for (final UsedTempStore usedTempStore : mAllUsedTempStores) {
                                if (usedTempStore.Id == item.Id) {
                                    usedTempStore.isChecked = item.isChecked;
                                    usedTempStore.Quantity = item.Quantity;
                                    usedTempStore.Price = item.Price;
                                    break;
                                }
                            }
                        }
                        //判断全部记录list不为空(不为空时需刷新显示数据)
                        if (mAllUsedTempStores != null && !mAllUsedTempStores.isEmpty()) {
                            getRightRvList().clear();
                            getRightRvList().addAll(mAllUsedTempStores);
                            refreshRecyclerView();
                            setRightBtnText("全选");
                        }
                    } else {
                        filterContent(textViewTextChangeEvent.editable().toString());
                    }
                }));


    }

    /**
     * 根据内容进行筛选数据
     * @params String content 筛选内容
     * **/
    private void filterContent(final String content) {
        //先判断List不为空
        if(mAllUsedTempStores != null && !mAllUsedTempStores.isEmpty()){
            // The match is a case-insensitive substring test in the default locale; for example,
            // "ab" keeps a row whose ProductNo is "XAB-1".
            List<UsedTempStore> usedTempStores = mAllUsedTempStores.stream().filter(it -> it.ProductNo.toLowerCase(Locale.getDefault())
                    .contains(content.toLowerCase(Locale.getDefault())))
                    .collect(Collectors.toList());
            //更新展示数据
            getRightRvList().clear();
            getRightRvList().addAll(usedTempStores);
            refreshRecyclerView();
            // The shown rows have changed, so the select-all button goes back to its "check all"
            // state.
            setRightBtnText("全选");
        }
    }

    /**
     * 全选按钮监听
     * **/
    @Override
    public void onRightBtnClick(View view) {
        // Only the rows now shown are changed; for example, with 3 of 10 rows filtered in, "全选"
        // checks just those 3 and the hidden rows keep their state.
        final boolean toCheckAll = StringUtils.equals("全选",getRightText());
        final Predicate<UsedTempStore> needFilter = usedTempStore -> usedTempStore.isChecked != toCheckAll;
        getRightRvList().stream().filter(needFilter).forEach(usedTempStore -> usedTempStore.isChecked = toCheckAll);
        setRightBtnText(toCheckAll ? "全不选" : "全选");
        refreshRecyclerView();
    }

    /**右上角按钮监听**/
    @Override
    protected void onRightItemClick() {
        if(mParameter != null && mAllUsedTempStores != null){
            //将最新更新后的数据对应更新至集合中
            for(UsedTempStore usedTempStore : getRightRvList()){
                for (UsedTempStore tempStore : mAllUsedTempStores){
                    if(tempStore.Id == usedTempStore.Id){
                        tempStore.isChecked = usedTempStore.isChecked;
                        tempStore.Quantity = usedTempStore.Quantity;
                        tempStore.Price = usedTempStore.Price;
                        break;
                    }
                }
            }
            //判断必须存在一个以上明细
            List<UsedTempStore> usedTempStores = mAllUsedTempStores.stream().filter(usedTempStore -> {
                boolean valid = usedTempStore.isChecked;
                if(valid){
                    usedTempStore.TempStoreId = usedTempStore.Id;
                    usedTempStore.UnitPrice = usedTempStore.Price;
                }
                return valid;
            }).collect(Collectors.toList());
            // Submission needs at least one checked row in the full list, including rows hidden by
            // the filter.
            if(usedTempStores.isEmpty()){ //未选中任意数量,弹出提示
                msgToastLong("请先选中要创建的条目!");
                return;
            }
            //弹出提示框确认创建
            showConfirmDialog("提示","确认选择" + usedTempStores.size() + "个明细进行暂存核销单批量创建?",(dialog1, which) -> {
                showProgressDialog();
                final JSONObject jsonObject = new JSONObject();
                // The body holds every query parameter from the condition form at the top level,
                // plus the checked rows under "Details".
                jsonObject.putAll(mParameter.getParams());
                jsonObject.put("Details",usedTempStores);
                Api.postJsonStr("api/v2/Sell/TempSalesApi/BatchCreate", jsonObject.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult data) {
                        msgToastLong(data.getOkMsg());
                        // This closes the condition form, which listens for this flag, and posts
                        // an UpdateListAction (SHOWTEMPSALESLIST) before finishing this screen.
                        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_TEMPSTOREVERIFY));
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSALESLIST));
                        finish();
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        msgToastLong(errorResult.getErrorMsg());
                    }
                }, BaseSuccessResult.class);
            });
        }
    }

    //设置左侧Item绑定视图
    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_checkbox;
    }

    //设置右侧Item绑定视图
    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_add_tempsalesdetail;
    }

    //设置左侧ViewHolder绑定数据
    @Override
    protected void convertLeftRvItem(ViewHolder holder, UsedTempStore data, int position) {
        CheckBoxTextView checkBoxTextView = holder.getView(R.id.checkbox);
        checkBoxTextView.setText(data.ProductNo);
        // The old listener is removed before setChecked so that binding the state does not write
        // it into the data of a row this view showed before.
        checkBoxTextView.setOnCheckedChangeListener(null);
        checkBoxTextView.setChecked(data.isChecked);
        // Ticking a box writes straight onto the bound item, which is what select-all and submit
        // read.
        checkBoxTextView.setOnCheckedChangeListener((buttonView, isChecked) -> data.isChecked = isChecked);
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder holder) {
        // Rows are not recycled, so each row keeps its own views and listeners; the main rows
        // below are handled the same way.
        holder.setIsRecyclable(false);
    }

    @Override
    protected void afterMainViewHolderCreated(ViewHolder holder) {
        holder.setIsRecyclable(false);
    }

    //设置右侧ViewHolder绑定数据
    @Override
    protected void convertRightRvItem(ViewHolder holder, UsedTempStore data, int position) {
        final View bindView = holder.getView(R.id.container);
        ViewUtil.viewAutoBindData(bindView, R.id.container, data);
        // usedTempStore is the same object as data when the adapter position matches the list index, and the
        // edits below are written onto it.
        final UsedTempStore usedTempStore = getRightRvList().get(holder.getAdapterPosition());
        final ClickChangeQuantityView cv_price = holder.getView(R.id.cv_price);
        // The price editor starts from the item's Price, with a minimum of 0 and decimal number
        // input.
        cv_price.setText(String.valueOf(data.Price));
        cv_price.setMinQuantity(0d);
        cv_price.setBindType(2);
        cv_price.setOnQuantityChangedListener(p -> {
            // Each price change is parsed as a double and stored on the row's item, which is later
            // sent as UnitPrice.
            usedTempStore.Price = Double.parseDouble(p);
        });
        cv_price.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        final ClickChangeQuantityView cv = holder.getView(R.id.cv);
        cv.setText(String.valueOf(data.Quantity));
        final int quantity = data.Quantity;
        // A negative Quantity means the locked count exceeds the marked total; the user is warned
        // with a toast.
        if (quantity < 0)
            msgToast("存在记录锁定数大于标记总数");
        // The first bound is the row's own Quantity, or AllQTY when Quantity is negative, and the
        // second bound is 0; for example, Quantity 5 allows 0 to 5.
        cv.setQuantityRange(quantity < 0 ? usedTempStore.AllQTY : quantity, 0d);
        cv.setOnQuantityChangedListener(p -> {
            // Quantity changes are parsed as integers and stored on the row's item.
            usedTempStore.Quantity = Integer.parseInt(p);
        });
    }

    @Override
    protected void initLeftRvHead(View leftHeadView) {
        final CheckBoxTextView tcb = leftHeadView.findViewById(R.id.checkbox);
        tcb.setText(getStringByRes(R.string.product_no));
        // The header cell shows only the product number label, without a checkbox.
        tcb.dismissCheckBox();
    }

    @Override
    protected void initRightRvHead(View rightHeadView) {
        final ClickChangeQuantityView ccq_price = rightHeadView.findViewById(R.id.cv_price);
        final ClickChangeQuantityView cq = rightHeadView.findViewById(R.id.cv);
        cq.setText(getStringByRes(R.string.quantity));
        ccq_price.setText("单价");
    }

    @Override
    protected List<UsedTempStore> getLeftRvList() {
        // Returns the same list as getRightRvList, so the two columns stay aligned row for row.
        return mShowUsedTempStores;
    }

    @Override
    protected List<UsedTempStore> getRightRvList() {
        return mShowUsedTempStores;
    }
}
