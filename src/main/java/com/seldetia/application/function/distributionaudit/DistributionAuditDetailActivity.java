/*
 * Shows one distribution audit item passed in the intent as cards of label and value rows, and in
 * audit mode lets the user approve or reject it. initView asks the presenter for the item's
 * customer list. When that list arrives, getPurchaseFundedHospitalSuccess stores it and reruns
 * initData, which rebuilds the sections and sets a new Adapter so a customer card appears. The
 * approve and reject buttons open a confirmation dialog whose positive button calls the
 * presenter's audit. auditFinish then broadcasts UpdateListAction(68) and closes the screen.
 */
package com.seldetia.application.function.distributionaudit;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.bean.consignment.audit.ConsignmentAuditItem;
import com.seldetia.application.function.statisticalform.consignment.AuditApprovalProcessActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.StringUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.MyDecoration;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ViewInject;

public class DistributionAuditDetailActivity extends ToolbarActivity<DistributionAuditPresenter, DistributionAuditModel>
                                    implements DistributionAuditContract.View {

    @ViewInject(R.id.rvDetail)
    private RecyclerView mRvDetail;

    @ViewInject(R.id.tvDisapproved)
    private AppCompatTextView mTvDisapproved;
    @ViewInject(R.id.tvApproved)
    private AppCompatTextView mTvApproved;

    /**
     * Item read from the "parcelable_bean" extra; the cards, the dialogs and the process links all
     * read its Id and status fields.
     */
    private ConsignmentAuditItem mItem;

    /**
     * One map per card. LinkedHashMap keeps insertion order, which is the display order, and a key
     * with an empty value is drawn as the card's bold title.
     */
    private CopyOnWriteArrayList<LinkedHashMap<String,String>> mLists;

    /**
     * 1 查看详情
     * 0 审核
     */
    private int mJumpType = TYPE_LOOK_DETAIL;
    public static final int TYPE_LOOK_DETAIL = 1;
    public static final int TYPE_AUDIT = 0;
    /**
     * Customer list from the presenter. It is null until getPurchaseFundedHospitalSuccess runs, so
     * the first initData pass builds no customer section.
     */
    private List<ConsignmentAuditItem> mIncreaseBusinessList;

    /**
     * Turns each section map into one card by building a row per entry at bind time. mId and
     * mJumpInterface are used only by the operation record row's click.
     */
    public static class Adapter extends BaseQuickAdapter<LinkedHashMap<String,String>,BaseViewHolder> {

        private int mId;
        private JumpUtil.JumpInterface mJumpInterface;

        public Adapter(CopyOnWriteArrayList<LinkedHashMap<String, String>> data, int id,JumpUtil.JumpInterface jumpInterface) {
            super(R.layout.item_consignment_audit_detail, data);
            mId = id;
            mJumpInterface = jumpInterface;
        }

        @Override
        protected void convert(BaseViewHolder helper, LinkedHashMap<String, String> item) {
            LinearLayoutCompat p = helper.getView(R.id.llItemLayout);
            // Rows are added to this container on every bind, and a recycled holder still has the
            // previous card's rows, so they are cleared first.
            if(p.getChildCount() > 0){
                p.removeAllViews();
            }
            LinearLayoutCompat ll;
            AppCompatTextView tv;
            AppCompatTextView tv1;
            Context context = helper.itemView.getContext();
            Set<String> strings = item.keySet();
            int color = ContextCompat.getColor(helper.itemView.getContext(),R.color.red_ff1819);
            for (String key : strings) {
                String value = item.get(key);
                // An empty or null value marks a title row spanning the card. Customer names are
                // stored with the value "  " (two spaces), which is not empty, so they get the
                // label row layout with a blank value.
                if (TextUtils.isEmpty(value)){
                    //分割标题栏
                    tv1 = generateTextView(context, LinearLayoutCompat.LayoutParams.MATCH_PARENT);
                    tv1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv1.setText(key);
                    p.addView(tv1);
                } else {
                    // The label has width 0 and weight 1, so it takes whatever space the
                    // wrap_content value leaves, and the value sits at the right edge.
                    ll = generateLayout(context);
                    tv1 = generateTextView(context, 0);
                    tv1.setText(key);
                    ll.addView(tv1);
                    tv = generateTextView(context, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
                    if(value != null){
                        // Values over 18 characters go through ViewUtil.generateSpannable with 5,
                        // and LinkMovementMethod is set so any click spans in the result respond
                        // to taps; shorter values are set as they are.
                        if(value.length() > 18){
                            tv.setText(ViewUtil.generateSpannable(value,5));
                            tv.setMovementMethod(LinkMovementMethod.getInstance());
                        } else {
                            tv.setText(value);
                        }
                        // Matches the value put under the empty key in initData. That row gets an
                        // eye icon and a debounced click that opens the approval process screen
                        // for mId with type 11, like the toolbar action.
                        if("查看单据操作记录".equalsIgnoreCase(value)){
                            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_black_eye,0,0,0);
                            tv.setCompoundDrawablePadding(10);
                            ClickUtils.applySingleDebouncing(tv, v -> AuditApprovalProcessActivity.jump(mJumpInterface,"经销垫资单据流程",mId, 11));
                        }
                    }
                    ll.addView(tv);
                    p.addView(ll);
                    // The stop reason key built in initData contains this text, so that row is
                    // painted red in both label and value.
                    if(key.contains("停止")){
                        tv1.setTextColor(color);
                        tv.setTextColor(color);
                    }
                }
            }
        }

        private LinearLayoutCompat generateLayout(Context context){
            LinearLayoutCompat view = new LinearLayoutCompat(context);
            view.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
            return view;
        }

        /**
         * Width 0 is treated as the weighted label case. Every text view gets the same dark
         * colour, size 15 and 30pt vertical padding, converted by pt2Px under the 1080-wide
         * adaptation set in getResources.
         */
        private AppCompatTextView generateTextView(Context context, int layoutParams_width){
            AppCompatTextView tv = new AppCompatTextView(context);
            LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(layoutParams_width,LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
            if(layoutParams_width == 0){
                lp.weight = 1;
            }
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setLayoutParams(lp);
            tv.setTextColor(ContextCompat.getColor(context,R.color.font_202020));
            tv.setTextSize(15);
            int temp = AdaptScreenUtils.pt2Px(30);
            tv.setPadding(0,temp,0,temp);
            return tv;
        }
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.act_consignment_audit_detail;
    }

    /**
     * Also called from getPurchaseFundedHospitalSuccess. Each run rereads the extras and builds
     * mLists as a new list, so nothing from an earlier pass is kept. Without a "parcelable_bean"
     * extra, mLists stays null and no cards are shown.
     */
    @Override
    protected void initData() {
        Intent dataIntent = getIntent();
        if(dataIntent != null){
            mJumpType = dataIntent.getIntExtra("jump_type",TYPE_LOOK_DETAIL);
            mItem = dataIntent.getParcelableExtra("parcelable_bean");
            if(mItem != null){
                mLists = new CopyOnWriteArrayList<>();
                LinkedHashMap<String,String> map = new LinkedHashMap<>(5);
                map.put("单据信息","");
                map.put("单号:", TextUtils.isEmpty(mItem.Code) ? "暂无" : mItem.Code);
                map.put("公司:", TextUtils.isEmpty(mItem.CompanyName) ? "暂无" : mItem.CompanyName);
                map.put("单据日期:", TextUtils.isEmpty(mItem.BillDateS) ? "暂无" : mItem.BillDateS);
                map.put("业务单元:", TextUtils.isEmpty(mItem.ServiceName) ? "暂无" :  mItem.ServiceName);
                map.put("单据状态:", !TextUtils.isEmpty(mItem.WfStatusName) ? mItem.WfStatusName : "暂无");
                // An empty key with the link text as its value: the adapter shows it as a row with
                // a blank label and the eye-icon link.
                map.put("","查看单据操作记录");
                mLists.add(map);
                map = new LinkedHashMap<>(8);
                map.put("合同信息","");
                map.put("应收占用:", StringUtil.removeDot00(mItem.CreditOccupancy));
                map.put("应付占用:", StringUtil.removeDot00(mItem.DebtOccupancy));
                map.put("存货占用:", StringUtil.removeDot00(mItem.StockOccupancy));
                map.put("总占用:", StringUtil.removeDot00(mItem.TotalOccupancy));
                map.put("年资金利息(%):",  StringUtil.removeDot00(mItem.YearInterestRate));
                map.put("基础折扣(%):", StringUtil.removeDot00(mItem.BaseDiscount));
                map.put("供应链金融折扣(%):", StringUtil.removeDot00(mItem.SCFDiscount));
                map.put("总折扣(%):",StringUtil.removeDot00(mItem.TotalDiscount));
                // The stop reason row is added only when a reason is present.
                if(!TextUtils.isEmpty(mItem.StopRemark)){
                    map.put("停止运行原因:", mItem.StopRemark);
                }
                mLists.add(map);
                if(mIncreaseBusinessList != null && mIncreaseBusinessList.size() > 0){
                    map = new LinkedHashMap<>(6);
                    map.put("客户信息", "");
                    String s;
                    for (ConsignmentAuditItem item :
                            mIncreaseBusinessList) {
                        s = TextUtils.isEmpty(item.Name) ? "无":item.Name;
                        // Names become map keys, so duplicate names, and several nameless
                        // customers all shown as 无, collapse into a single row.
                        map.put(s,"  ");
                    }
                    mLists.add(map);
                    // A new adapter is needed because mLists now refers to a new list that the
                    // adapter from initView does not hold. With an empty or null customer list,
                    // the screen keeps that earlier adapter.
                    mRvDetail.setAdapter(new Adapter(mLists,mItem.Id, DistributionAuditDetailActivity.this));
                }

            }
        }

    }

    @Override
    protected void initView() {
        // Starts the customer request; the result arrives through
        // getPurchaseFundedHospitalSuccess, which rebuilds the cards.
        mPresenter.getPurchaseFundedHospital(mItem.Id);
        setTitle("经销垫资详情");
        if(mLists != null){
            mRvDetail.setLayoutManager(new LinearLayoutManager(this));
            mRvDetail.addItemDecoration(new MyDecoration(this, AdaptScreenUtils.pt2Px(10)));
            mRvDetail.setAdapter(new Adapter(mLists,mItem.Id,this));
        }
        // Both action buttons exist only in audit mode; in detail mode the screen is read-only.
        mTvDisapproved.setVisibility(mJumpType == TYPE_AUDIT ? View.VISIBLE :View.GONE);
        mTvApproved.setVisibility(mJumpType == TYPE_AUDIT ? View.VISIBLE :View.GONE);

        // throttleFirst keeps the first tap in each second and drops the rest, and the
        // subscription ends at ON_DESTROY.
        RxView.clicks(mTvDisapproved)
                .filter(o -> mItem != null)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(AndroidLifecycle.createLifecycleProvider(this).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(o -> {
            // The dialog does not dismiss itself, so an empty advice only toasts and leaves the
            // dialog open for input. A rejection sends pass, managerAudit and financialAudit all
            // as false.
            showCheckDialog("确认不通过?", false, (dialog, which) -> {
                EditText view = (EditText) dialog.findViewById(R.id.opinion);
                String advice = view.getText().toString();
                if(advice.equals("")){
                    msgToast("不通过必须填写审核意见!");
                } else {
                    audit(false,false,false, advice);
                    dialog.dismiss();
                }
            });
        });

        RxView.clicks(mTvApproved)
                .filter(o -> mItem != null)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(AndroidLifecycle.createLifecycleProvider(this).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(o -> {
            // Approval accepts an empty advice. managerAudit is the checkbox state, and
            // financialAudit is always sent as true.
            showCheckDialog("确认通过?", mItem.WfStatus == 2 || mItem.WfStatus == 3, (dialog, which) -> {
                AppCompatCheckBox checkBox = (AppCompatCheckBox) dialog.findViewById(R.id.cb);
                EditText view = (EditText) dialog.findViewById(R.id.opinion);
                boolean managerAudit = checkBox.isChecked();
                String advice = view.getText().toString();
                audit(true,managerAudit,true,advice);
                dialog.dismiss();
            });
        });

    }

    /**
     * autoDismiss(false) leaves closing to the callbacks: cancel dismisses explicitly, and the
     * positive callback passed in decides whether to dismiss.
     */
    private void showCheckDialog(String content, boolean showCheckBox, MaterialDialog.SingleButtonCallback singleButtonCallback){
        View view = LayoutInflater.from(this).inflate(R.layout.view_only_edittext, null, false);
        AppCompatCheckBox checkBox = view.findViewById(R.id.cb);
        // A null WfStatusName hides the checkbox. The checkbox appears only at the two director
        // stages and is labelled with the stage name.
        if(!"运营总监审核".equals(mItem.WfStatusName) && !"财务总监审核".equals(mItem.WfStatusName)){
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setText(mItem.WfStatusName);
        }
        new MaterialDialog.Builder(this)
                .title(content)
                .titleColorRes(R.color.font_202020)
                .customView(view,true)
                .positiveText("确认")
                .positiveColorRes(R.color.important_color)
                .negativeText("取消")
                .negativeColorRes(R.color.font_hint_909090)
                .onPositive(singleButtonCallback)
                .onNegative((dialog, which) -> dialog.dismiss())
                .autoDismiss(false)
                .build()
                .show();
    }

    /**
     * The argument order differs from the presenter's audit, which takes financialAudit before
     * managerAudit, so the values are reordered here. The progress dialog is shown before the
     * request starts.
     */
    private void audit(boolean pass, boolean managerAudit,boolean financialAudit, String advice) {
        showProgressDialog();
        mPresenter.audit(pass,mItem.Id,advice, financialAudit, managerAudit);
    }

    /**
     * Toolbar action that opens the same approval process screen as the operation record row; it
     * does nothing while no item is loaded.
     */
    @Override
    protected void onRightItemClick() {
        if(mItem != null) AuditApprovalProcessActivity.jump(this,"经销垫资单据流程",mItem.Id, 11);
    }

    /**
     * Every resource lookup goes through the width adaptation to a 1080-wide design, which sets
     * the pixel size of the pt2Px values in the adapter.
     */
    @Override
    public Resources getResources() {
        return AdaptScreenUtils.adaptWidth(super.getResources(), 1080);
    }

    @Override
    public void getAuditListSuccess() {

    }

    /**
     * Pulls the customer list and reruns initData, so the customer section is built and a new
     * adapter is set.
     */
    @Override
    public void getPurchaseFundedHospitalSuccess() {
        mIncreaseBusinessList = mPresenter.getIncreaseBusinessList();
        initData();
    }

    /**
     * Flag 68 is the value DistributionAuditFragment filters on to reload its list; the screen
     * then closes.
     */
    @Override
    public void auditFinish() {
        msgToast("操作成功");
        RxBus.getInstance().post(new UpdateListAction(68));
        finish();
    }

    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }
}
