/*
 * Shows one pending increase-business application, taken from the launching intent, as
 * title/content rows, and lets the user approve or reject it. initView reads the bean and closes
 * the screen if there is none. Otherwise it builds the audit dialog and fills the rows. The
 * toolbar's right item opens the dialog, whose buttons call the presenter's audit. On success,
 * auditFinish posts an update event so the list screen reloads, then closes this screen.
 */
package com.seldetia.application.function.increase.audit;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.bean.Common2StringBean;
import com.seldetia.application.bean.increasebusiness.IncreaseBusinessBean;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class IncreaseBusinessDetailActivity extends ToolbarActivity<IncreaseBusinessPresenter, IncreaseBusinessModel> implements IncreaseBusinessContract.View {

    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;

    /**
     * Built once in initView and reused each time the right toolbar item is tapped.
     */
    private MaterialDialog dialog;

    private IncreaseBusinessBean mIncreaseBusinessBean;
    /**
     * The rows backing the recycler, handed to RecycleUtils in onDestroy.
     */
    private List<Common2StringBean> mBeans;

    @Override
    protected int getLayoutResID() {
        return R.layout.layout_increase_business_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(mBeans);
    }

    @Override
    public void initView() {
        setTitle("增量业务申请明细");
        setRightItemText("审核");
        Intent intent = getIntent();
        // The key must match the one IncreaseBusinessListActivity uses when it puts the bean into
        // its Bundle.
        if (intent != null)
            mIncreaseBusinessBean = intent.getParcelableExtra("parcelable_bean");

        // Without a bean there is nothing to show or audit. The return stops initRv from reading
        // fields of a null bean.
        if (mIncreaseBusinessBean == null) {
            finish();
            return;
        }
        // The positive button approves with an optional opinion, the negative button rejects and
        // requires one, and the neutral button only closes the dialog.
        dialog = new MaterialDialog.Builder(this)
                .title("审核")
                .customView(R.layout.view_only_edittext, true)
                .positiveText("同意")
                .positiveColor(getResources().getColor(R.color.red))
                .negativeText("拒绝")
                .negativeColor(getResources().getColor(R.color.blue))
                .neutralText("取消")
                .onPositive((dialog, which) -> {
                    // On approve the opinion may be empty, so there is no check before the
                    // request.
                    showProgressDialog();
                    EditText editText = (EditText) dialog.findViewById(R.id.opinion);
                    String appendText = editText.getText().toString();
                    auditVerify(1, appendText);
                })
                .onNegative((dialog, which) -> {
                    EditText editText = (EditText) dialog.findViewById(R.id.opinion);
                    // Only an empty opinion is refused here; an opinion of "  " passes the
                    // equals("") check and is sent.
                    String appendText = "" + editText.getText().toString();
                    if (appendText.equals("")) {
                        msgToast("拒绝必须填写审核意见!");
                        return;
                    }
                    // The progress dialog appears only after validation, so a refused reject
                    // leaves no progress showing.
                    showProgressDialog();
                    auditVerify(0, appendText);
                })
                .build();

        initRv();
    }

    private void initRv() {
        mBeans = new ArrayList<>();
        // Rows appear in this fixed order; the adapter turns an empty or null content into "无".
        mBeans.add(new Common2StringBean("申请公司", mIncreaseBusinessBean.CompanyName));
        mBeans.add(new Common2StringBean("新增业务公司名称", mIncreaseBusinessBean.BusinessCompanyName));
        mBeans.add(new Common2StringBean("申请日期", mIncreaseBusinessBean.BillDate));
        mBeans.add(new Common2StringBean("服务项目", mIncreaseBusinessBean.IncreaseBusinessType));
        mBeans.add(new Common2StringBean("业务属性", mIncreaseBusinessBean.BusinessModelName));
        // Two decimals, so a rate of 3.5 shows as "3.50".
        mBeans.add(new Common2StringBean("运营服务费(%)", String.format("%.2f", mIncreaseBusinessBean.OperationServiceRate)));
        mBeans.add(new Common2StringBean("资金供应链服务费(%)", String.format("%.2f", mIncreaseBusinessBean.SCFRate)));
        mBeans.add(new Common2StringBean("生产厂家", mIncreaseBusinessBean.ProducerName));
        mBeans.add(new Common2StringBean("产品类别", mIncreaseBusinessBean.ProductType));
        mBeans.add(new Common2StringBean("业务医院", mIncreaseBusinessBean.HospitalName));
        // The unit is appended to the number, so 120 shows as "120 万".
        mBeans.add(new Common2StringBean("年销售额", mIncreaseBusinessBean.AnnualSalesVolume + " 万"));
        mBeans.add(new Common2StringBean("回款周期", mIncreaseBusinessBean.PaymentPeriod));
        mBeans.add(new Common2StringBean("申请人", mIncreaseBusinessBean.Operator));
        mBeans.add(new Common2StringBean(StringUtils.getString(R.string.note), mIncreaseBusinessBean.Note));
        mBeans.add(new Common2StringBean("审核/退回意见", mIncreaseBusinessBean.WfOpinion));
        Adapter adapter = new Adapter(mBeans);
        mRecyclerView.setLayoutManager(new FixBugLinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 1 maps to approve and any other value to reject; the dialog handlers pass only 1 or 0.
     */
    private void auditVerify(int type, String appendText) {
        if (type == 1) {
            mPresenter.audit(true, mIncreaseBusinessBean.Id, appendText);
        } else {
            mPresenter.audit(false, mIncreaseBusinessBean.Id, appendText);
        }
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        // The check keeps a tap while the dialog is open from showing it again.
        if (!dialog.isShowing()) dialog.show();
    }

    /**
     * 审核
     */
    @Override
    public void auditFinish() {
        // IncreaseBusinessListActivity listens for this flag and reloads its pending list before
        // this screen closes.
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWINCREASEBUSINESSLIST));
        finish();
    }

    /**
     * This screen makes no getAuditList call of its own, so it ignores load status.
     */
    @Override
    public void setLoadStatus(int status) {

    }

    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }

    /**
     * No list is loaded here, so there is nothing to refresh.
     */
    @Override
    public void getAuditListSuccess() {

    }

    /**
     * Binds each title/content pair to a row, with alternating background colours.
     */
    public static class Adapter extends BaseQuickAdapter<Common2StringBean, BaseViewHolder> {

        Adapter(List<Common2StringBean> data) {
            super(R.layout.item_layout_increase_business_detail, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Common2StringBean item) {
            helper.setText(R.id.title, item.getTitle())
                    .setText(R.id.content, TextUtils.isEmpty(item.getContent()) ? "无" : item.getContent());
            View view = helper.itemView;
            // Even positions (0, 2, ...) get the grey background and odd positions get white,
            // which makes adjacent rows easy to tell apart.
            if (helper.getAdapterPosition() % 2 == 0) {
                view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.bg_f4f4f4));
            } else {
                view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.white));
            }
        }
    }

}
