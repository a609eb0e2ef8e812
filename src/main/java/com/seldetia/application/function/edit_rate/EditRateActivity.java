/*
 * Shows rate items passed in through jump as two panes over one shared list. The left pane has
 * checkboxes labelled with each item's ProductNo field, and the right pane is bound by ViewUtil.
 * After rows are checked, the toolbar action opens EditRateDialog. The chosen tax and sales rates
 * are written onto the checked items, and the list is posted as JSON to the URL from the intent.
 * On success the checks are cleared, and a flag makes each later stop of the screen post an update
 * on RxBus.
 */
package com.seldetia.application.function.edit_rate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ReflectUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.edit_rate.EditRateInterface;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.CheckBoxTextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * 描述：修改税率的界面
 */
public class EditRateActivity extends BaseListToolbarActivity<BasePresenter, BaseModel, EditRateInterface, EditRateInterface> {

    /**
     * Filled once in initData and returned for both panes, so left row i and right row i are the
     * same object; check states and rate edits appear in both panes after a refresh.
     */
    private CopyOnWriteArrayList<EditRateInterface> items = new CopyOnWriteArrayList<>();
    private String mModifyUrl = "";
    CheckBoxTextView mLeftTitleCheckBoxTextView;

    /**
     * Set true only in the request success callback and never reset, so after one successful edit
     * every later onStop posts EDIT_RATE_SUCCESS.
     */
    volatile boolean mIsModifySuccess = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mIsModifySuccess) {
            RxBus.getInstance().post(new UpdateListAction(UpdateListAction.EDIT_RATE_SUCCESS));
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The key must match the one jump writes, and the elements must implement
            // EditRateInterface because the cast below is not checked at this point.
            ArrayList<? extends Parcelable> list = intent.getParcelableArrayListExtra("parcelable_bean_array_list");
            if (list != null && !list.isEmpty()) {
                items.addAll((Collection<? extends EditRateInterface>) list);
            }
            // Becomes null when the extra is absent, replacing the empty default.
            mModifyUrl = intent.getStringExtra("url");
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.title_edit_rate));
        setRightItemText(getString(R.string.modify));
        hideButtons();
        refreshRecyclerView();
    }

    @Override
    protected List<EditRateInterface> getLeftRvList() {
        return items;
    }

    @Override
    protected List<EditRateInterface> getRightRvList() {
        return items;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, EditRateInterface item, int position) {
        CheckBoxTextView cbt = holder.getView(R.id.checkbox);
        cbt.setOnCheckedChangeListener(null);
        cbt.setChecked(item.getCheckStatus());
        // The label is read by reflection from a field named exactly ProductNo, so every
        // EditRateInterface implementation passed in needs that field holding a CharSequence.
        cbt.setText((CharSequence) ReflectUtils.reflect(item).field("ProductNo").get());
        // The old listener is cleared before setChecked and the new one set after it, so binding
        // a recycled holder does not write this item's state into the old row's item.
        cbt.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) ->
                item.setCheckStatus(isChecked));
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, EditRateInterface item, int position) {
        View itemView = holder.getView(R.id.container);
        ViewUtil.viewAutoBindData(itemView, R.id.container, item);
    }

    @Override
    protected void initLeftRvHead(View head) {
        mLeftTitleCheckBoxTextView = head.findViewById(R.id.checkbox);
        mLeftTitleCheckBoxTextView.showCheckBox();
        mLeftTitleCheckBoxTextView.setOnCheckedChangeListener((button, isChecked) -> {
            // Sets every item to the header's state and redraws both panes; the success callback
            // below also fires this listener when it unchecks the header.
            items.stream().forEach(f -> f.setCheckStatus(isChecked));
            refreshRecyclerView();
        });
        mLeftTitleCheckBoxTextView.setText(getStringByRes(R.string.product_no));
        mLeftTitleCheckBoxTextView.setTag("ProductNo");
    }

    @Override
    protected void initRightRvHead(View head) {

    }

    @Override
    protected void onRightItemClick() {
        // Only checked items are sent; with none checked a toast is shown and no dialog opens.
        List<EditRateInterface> list = items.stream()
                .filter(EditRateInterface::getCheckStatus).collect(Collectors.toList());

        if (list.isEmpty()) {
            msgToastLong("请勾选需要修改的明细");
            return;
        }

        EditRateDialog.getInstance((taxRate, salesTaxRate) -> {
            // The new list holds the same item objects, so the rates written here land on the
            // displayed items themselves as soon as the dialog returns.
            CopyOnWriteArrayList<EditRateInterface> editRateList = new CopyOnWriteArrayList<>(list);
            editRateList.stream().forEach(f -> {
                f.setTaxRate(String.valueOf(taxRate));
                f.setSalesRate(String.valueOf(salesTaxRate));
            });

            showProgressDialog();
            Api.postJsonStr(mModifyUrl, JSON.toJSONString(editRateList), new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult data) {
                    msgToastLong(getStringByRes(R.string.operation_success));
                    mIsModifySuccess = true;
                    // If the header box is checked, unchecking it fires its listener, which clears
                    // every item. Otherwise only the sent items are unchecked, and their rates are
                    // written again.
                    if (mLeftTitleCheckBoxTextView != null) {
                        if (mLeftTitleCheckBoxTextView.isChecked()) {
                            mLeftTitleCheckBoxTextView.setChecked(false);
                        } else {
                            list.stream().forEach(f -> {
                                f.setTaxRate(String.valueOf(taxRate));
                                f.setSalesRate(String.valueOf(salesTaxRate));
                                f.setCheckStatus(false);
                            });
                        }
                    }
                    refreshRecyclerView();
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    msgToastLong(errorResult.getErrorMsg());
                }
            }, BaseSuccessResult.class);

        }).show(getSupportFragmentManager(), "EditRateDialog");
    }

    /**
     * The items are copied into an ArrayList because Bundle.putParcelableArrayList takes that
     * type; the url and list keys are the ones initData reads.
     */
    public static void jump(String id, String modifyUrl, List<? extends Parcelable> items) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("url", modifyUrl);
        bundle.putParcelableArrayList("parcelable_bean_array_list", new ArrayList(items));
        ActivityUtils.startActivity(bundle, EditRateActivity.class);
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_checkbox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_edit_rate_right_item_list;
    }

}
