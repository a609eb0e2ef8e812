/*
 * Shows a two-pane list of invoice bills, either awaiting pickup or awaiting delivery, chosen by a
 * string argument that initData parses into nowJumpType and uses to pick a matching filter.
 * onReload fetches the first page from that type's endpoint and copies the result into both the
 * full list and the shown list. search filters the full list into the shown list, so each search
 * starts again from all loaded bills. The left and right panes return the same list instance, so a
 * check toggled on the left is stored in the very bean the right pane shows. RxBus events reload
 * the list or open the multi-pick scan screen, and in delivery mode a "bill_code" argument opens
 * that bill's detail after the first successful load.
 */
package com.seldetia.application.function.invoice.dispatching;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.base.manager.ListShowModelManager;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.InvoiceBill;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.function.scan.ShowCodeActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.ChangeModelAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.CheckBoxTextView;
import com.jakewharton.rxbinding2.view.RxView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 待提、待送达单据列表页
 */
public class ShowNonePickOrSendListFragment extends BaseListFragment<BasePresenter, BaseModel, InvoiceBill, InvoiceBill> {
    /**
     * Argument key whose value is a numeric string; initData parses it, and a missing key falls
     * back to "0", the pickup type.
     */
    public static final String JUMPTYPE_KEY = "JUMPTYPE_KEY";
    public static final int TYPE_NONEPICK = 0;
    public static final int TYPE_NONESEND = 1;
    /**
     * Filter strategy chosen in initData; it is assigned only when the type is TYPE_NONEPICK or
     * TYPE_NONESEND.
     */
    private ShowNonePickOrSendListFragment.FilterInterface filterInterface;
    /**
     * 当前显示的发票信息
     */
    private List<InvoiceBill> invoiceBillList = new ArrayList<>();
    /**
     * 所有的开票信息
     */
    private List<InvoiceBill> allInvoiceBillList = new ArrayList<>();
    /**
     * 标记，以此标记判断功能点击
     */
    public int nowJumpType = 0;
    /**
     * Batch-pick mode: when true, left rows show check boxes and a row click toggles the bean's
     * isChecked instead of navigating; the update-list event resets it to false.
     */
    private boolean needBatchPick = false;
    /**
     * 标记，页面恢复时是否需要刷新列表
     */
    private boolean needRefresh = false;

    /**
     * Time in milliseconds of the last reload started by the update-list event, used to drop
     * repeat events within 500 ms.
     */
    private long lastTime;
    /**
     * Invoice number passed as "bill_code" in delivery mode; it is cleared after the first
     * successful load so later reloads do not open the detail again.
     */
    private String mTaskJumpBillCode;

    @Override
    public void onResume() {
        // Reloads only when an item click set needRefresh, then clears the flag so later resumes
        // do not fetch again.
        super.onResume();
        if (needRefresh) {
            onReload(null);
            needRefresh = false;
        }
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String typeString = bundle.getString(JUMPTYPE_KEY, "0");
            // Integer.parseInt throws on a non-numeric string; "1" selects the delivery filter,
            // and any number other than 0 or 1 leaves filterInterface unset.
            nowJumpType = Integer.parseInt(typeString);
            switch (nowJumpType) {
                case TYPE_NONEPICK:
                    this.filterInterface = new ShowNonePickOrSendListFragment.FilterInterface() {
                        @Override
                        public String[] getNeedAddString(InvoiceBill bean) {
                            return new String[]{bean.PayerName};

                        }

                        @Override
                        public List<InvoiceBill> checkCanShow(String text, List<InvoiceBill> list) {
                            // Empty text or "全部" returns the given list itself rather than a copy;
                            // any other text builds a new list of bills whose PayerName contains
                            // it as a substring.
                            if (!TextUtils.isEmpty(text) && !"全部".equals(text)) {
                                List<InvoiceBill> list1 = new ArrayList<>();
                                for (InvoiceBill invoiceBill : list) {
                                    // A bill with no payer name is skipped, and the scan goes on
                                    // with the later bills.
                                    if (invoiceBill.PayerName == null) {
                                        continue;
                                    }
                                    if (invoiceBill.PayerName.contains(text)) {
                                        list1.add(invoiceBill);
                                    }
                                }
                                return list1;
                            }
                            return list;
                        }
                    };
                    break;
                case TYPE_NONESEND:
                    this.filterInterface = new ShowNonePickOrSendListFragment.FilterInterface() {
                        @Override
                        public String[] getNeedAddString(InvoiceBill bean) {
                            // One bill can carry several comma-separated invoice numbers, so
                            // "A1,A2" yields two strings.
                            return bean.InvoiceNo.split(",");
                        }

                        @Override
                        public List<InvoiceBill> checkCanShow(String text, List<InvoiceBill> list) {
                            if (!TextUtils.isEmpty(text) && !"全部".equals(text)) {
                                List<InvoiceBill> list1 = new ArrayList<>();
                                for (InvoiceBill invoiceBill : list) {
                                    // As in the pick filter, a bill with a null invoice number is
                                    // skipped and the scan goes on.
                                    if (invoiceBill.InvoiceNo == null) {
                                        continue;
                                    }
                                    // The match is a substring test on the whole comma-separated
                                    // value, so searching "A2" keeps a bill whose InvoiceNo is
                                    // "A1,A2".
                                    if (invoiceBill.InvoiceNo.contains(text)) {
                                        list1.add(invoiceBill);
                                    }
                                }
                                return list1;
                            }
                            return list;
                        }
                    };
                    break;
                default:
            }
        }
    }

    private void search(final String searchText) {
        // Filters allInvoiceBillList rather than the shown list; an empty or "全部" query yields the
        // full list, which is copied back into invoiceBillList.
        List<InvoiceBill> lists = filterInterface.checkCanShow(searchText, allInvoiceBillList);
        if (lists == null || lists.size() <= 0) {
            // On no match only a toast appears, and the current rows stay as they were.
            msgToast("找不到您想要的数据！");
        } else {
            invoiceBillList.clear();
            invoiceBillList.addAll(lists);
            refreshRecyclerView();
        }
    }

    @Override
    public void initView() {
        //搜索栏初始化
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_search_container, null);
        SearchView searchView = inflate.findViewById(R.id.searchView);
        searchView.setQueryHint("请输入发票号进行检索");
        View plateView = searchView.findViewById(R.id.search_plate);
        if (plateView != null) {
            plateView.setBackgroundColor(Color.TRANSPARENT);
        }
        TextView mEditText = searchView.findViewById(R.id.search_src_text);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        mEditText.setTextColor(ContextCompat.getColor(getContext(), R.color.font_202020));
        mEditText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.font_hint_909090));
        // Expanding keeps the text field open instead of showing only an icon, and clearFocus then
        // drops the focus that expanding gives it.
        searchView.onActionViewExpanded();
        searchView.clearFocus();


        //查询按钮的点击事件
        addDisposed(
                RxView.clicks((TextView) inflate.findViewById(R.id.tvQuery))
                        .throttleFirst(2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                o -> search(mEditText.getText().toString())
                        )
        );
        // The query button subscription above takes only the first click in each 2-second window
        // and searches the field's current text; the bar is added to the container before the base
        // view setup runs.
        loadingLayoutContainer.addView(inflate);
        super.initView();

        // Submitting searches and hides focus; clearing the field to empty restores the full list,
        // while other edits return false and filter nothing until submit or the query button.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (TextUtils.isEmpty(newText)) {
                    search(null);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void afterBind() {
        // An INVOICEPICK event ends batch mode, refreshes the toolbar's right title and reloads,
        // unless it comes within 500 ms of the last one; events at 1000 ms and 1300 ms give only
        // one reload.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(updateListAction -> updateListAction.getFlag() == UpdateListAction.INVOICEPICK)
                .subscribe(updateListAction -> {
                    // 刷新列表
                    if (System.currentTimeMillis() - lastTime > 500) {
                        needBatchPick = false;
                        FragmentActivity activity = getActivity();
                        if (activity instanceof ToolbarActivity) {
                            ((ToolbarActivity) activity).setRightItem2Text(ListShowModelManager.getNowListShowModelTitle());
                        }
                        onReload(null);
                        lastTime = System.currentTimeMillis();
                    }

                });
        RxBus.getInstance().toObservable(this, ChangeModelAction.class)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(changeModelAction -> {
                    // A value of 99 opens the multi-pick screen, and throttleFirst drops repeats
                    // within one second.
                    if (changeModelAction.value == 99) {
                        gotoPickActivity();
                    }
                });
        Bundle bundle = getArguments();
        // The bill code is read before the first onReload below, so that load's response can open
        // the matching bill.
        if (nowJumpType == TYPE_NONESEND) {
            // 指令跳转
            if (bundle != null) {
                mTaskJumpBillCode = bundle.getString("bill_code");
            }
        }
        onReload(null);
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, InvoiceBill bean, int position) {
        CheckBoxTextView checkBoxTextView = (CheckBoxTextView) holder.getView(R.id.checkbox);
        checkBoxTextView.setText(bean.InvoiceNo);
        checkBoxTextView.setChecked(bean.isChecked);
        checkBoxTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // The position is looked up when the box changes rather than captured at bind time; since
        // both panes share one list, this sets isChecked on the bean the row shows.
        checkBoxTextView.setOnCheckedChangeListener((buttonView, isChecked) -> getRightRvList().get(holder.getLayoutPosition()).isChecked = isChecked);
        checkBoxTextView.setEllipsize(TextUtils.TruncateAt.END);
        checkBoxTextView.setMaxLines(2);
        if (needBatchPick) {
            checkBoxTextView.showCheckBox();
        } else {
            checkBoxTextView.dismissCheckBox();
        }
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, InvoiceBill bean, int position) {
        // Rows are not recycled, so the visibility changes below apply only to this row's views.
        holder.setIsRecyclable(false);
        switch (nowJumpType) {
            case TYPE_NONESEND:
                holder.setVisible(R.id.Estimate, false);
                holder.setVisible(R.id.Operator, false);
                holder.setVisible(R.id.CompanyName, false);
                break;
            default:
                holder.setVisible(R.id.InvoiceTime,false);
                holder.setVisible(R.id.IsNoHandle,false);
                break;}

        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, bean);
        // Set after the automatic bind so this label is the last value written; IsNoHandle 0 shows
        // "已送达" and any other value shows "待送达".
        if(bean.IsNoHandle == 0){
            holder.setText(R.id.IsNoHandle, "已送达");
        }else{
            holder.setText(R.id.IsNoHandle, "待送达");
        }

    }

    @Override
    public void initLeftRvHead(View headView) {
        CheckBoxTextView checkBoxTextView = headView.findViewById(R.id.checkbox);
        checkBoxTextView.setTextColor(ContextCompat.getColor(Utils.getApp().getApplicationContext(), R.color.font_202020));
        checkBoxTextView.setText("发票号");
        checkBoxTextView.dismissCheckBox();
    }

    @Override
    public void initRightRvHead(View headView) {
        // Delivery mode hides the same three columns that convertRightRvItem hides in rows; pickup
        // mode hides only InvoiceTime in the header.
        switch (nowJumpType) {
            case TYPE_NONESEND:
                headView.findViewById(R.id.Estimate).setVisibility(View.GONE);
                headView.findViewById(R.id.Operator).setVisibility(View.GONE);
                headView.findViewById(R.id.CompanyName).setVisibility(View.GONE);
                break;
            default:
                headView.findViewById(R.id.InvoiceTime).setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, InvoiceBill bean) {
        // In batch mode a click flips the check and redraws, with no navigation.
        if (needBatchPick) {
            bean.isChecked = !bean.isChecked;
            refreshRecyclerView();
        } else {
            switch (nowJumpType) {
                case TYPE_NONEPICK:
                    // In pickup mode a click only marks the list stale, so the next onResume
                    // reloads it.
                    needRefresh = true;
                    break;
                case TYPE_NONESEND:
                    gotoSendBillDetailActivity(bean);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 跳转去多选取单的界面
     */
    private void gotoPickActivity() {
        // Opens the scan screen in invoice-pickup mode and asks it to build its code from a UUID.
        Bundle bundle = new Bundle();
        bundle.putInt("pick_type", ShowCodeActivity.PICKTYEP.INVOICENONEPICK);
        bundle.putBoolean("is_need_uuid_to_create_code", true);
        JumpUtil.GotoActivity(this, bundle, ShowCodeActivity.class);
    }

    /**
     * 跳转既往派送单详情界面
     */
    private void gotoSendBillDetailActivity(InvoiceBill beanToJump) {
        Bundle bundle = new Bundle();
        // The bill is passed as a Parcelable, so InvoiceBill has to stay Parcelable for this jump
        // to work.
        bundle.putParcelable("parcelable_bean", beanToJump);
        JumpUtil.GotoActivity(this, bundle, ShowInvoiceBillDetailActivity.class);
    }

    @Override
    public void onReload(View v) {
        // Always asks for page 1 with CommonConstant.MODULE_LIST_ROWS rows; an unknown type
        // returns before any request is made.
        Parameter parameter = new Parameter();
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        parameter.addParams("page", 1);
        String url = null;
        switch (nowJumpType) {
            case TYPE_NONEPICK:
                url = "api/v2/Finance/OutForAppNew/GetInvoiceNonePick";
                break;
            case TYPE_NONESEND:
                url = "api/v2/Finance/OutForAppNew/GetNoneSendItem";
                break;
            default:
                break;
        }
        if (url == null) {
            return;
        }
        Api.getDataList(url, parameter, new MVPApiListener<List<InvoiceBill>>() {
            @Override
            public void onSuccess(List<InvoiceBill> result) {
                // Both lists are filled from the result but stay separate ArrayLists, so a later
                // search that narrows the shown list keeps the full set.
                invoiceBillList.clear();
                invoiceBillList.addAll(result);
                allInvoiceBillList.clear();
                allInvoiceBillList.addAll(result);
                refreshRecyclerView();
                // Matching uses exact equality on InvoiceNo, unlike the substring search, and only
                // the first match is opened.
                if (nowJumpType == TYPE_NONESEND && !TextUtils.isEmpty(mTaskJumpBillCode)) {
                    // 需要进入既往派送单界面
                    for (InvoiceBill invoiceBill : allInvoiceBillList) {
                        if (TextUtils.equals(mTaskJumpBillCode, invoiceBill.InvoiceNo)) {
                            gotoSendBillDetailActivity(invoiceBill);
                            break;
                        }
                    }
                    // 使用完了之后置空
                    mTaskJumpBillCode = null;

                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // A failed load leaves both lists unchanged and only shows the server's message.
                msgToast(errorResult.getErrorMsg());
            }
        }, InvoiceBill.class);
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_checkbox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.activity_invoicedispatchingbill_list;
    }

    @Override
    public void afterInflaterLeftHead(View headView) {
        // Left rows get the same "InvoiceNo" tag in afterLeftViewHolderCreated.
        headView.setTag("InvoiceNo");
        View view = headView.findViewById(R.id.checkbox);
        if (view instanceof CheckBoxTextView) {
            CheckBoxTextView checkBoxTextView = (CheckBoxTextView) view;
            checkBoxTextView.setMaxLines(2);
            checkBoxTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public void afterLeftViewHolderCreated(ViewHolder holder) {
        holder.getConvertView().setTag("InvoiceNo");

    }

    @Override
    public List<InvoiceBill> getRightRvList() {
        // Returns the same instance as getLeftRvList, so both panes always show the same rows in
        // the same order.
        return invoiceBillList;
    }

    @Override
    public List<InvoiceBill> getLeftRvList() {
        return invoiceBillList;
    }


    /**
     * Per-type filter used by search: checkCanShow gets the query and the full list and returns
     * the bills to show.
     */
    private interface FilterInterface {
        String[] getNeedAddString(InvoiceBill originData);

        List<InvoiceBill> checkCanShow(String text, List<InvoiceBill> list);
    }
}
