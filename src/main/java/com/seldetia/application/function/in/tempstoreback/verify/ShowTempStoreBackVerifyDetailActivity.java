/*
 * Shows the detail rows of one item, passed in through the intent, and lets the user audit that
 * item. Once binding finishes, onReload fetches the details into the model's detail list, which
 * both panes read, and then refreshes the view. The right toolbar item opens a dialog built in
 * initView. Agreeing or refusing sends the audit; on success the activity posts two update events
 * and closes, and on failure it shows the server's message.
 */
package com.seldetia.application.function.in.tempstoreback.verify;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.TempStoreBackDetail;
import com.seldetia.application.bean.TempStoreBackItem;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ShowTempStoreBackVerifyDetailActivity extends BaseDetailListToolbarActivity<InVerifyPresenter, InVerifyModel, TempStoreBackDetail, TempStoreBackDetail> implements InVerifyContract.View {

    /**
     * Built once in initView and shown again on each click of the right toolbar item.
     */
    MaterialDialog dialog;
    private TempStoreBackItem tempstoreBackItem;
    @Override
    protected void initData() {
        // The key must match the one the list fragment puts in the bundle. onReload and
        // auditVerify both read this item's Id, so they need the extra to be present.
        tempstoreBackItem = getIntent().getParcelableExtra("parcelable_bean");
    }

    @Override
    public void initRightRvHead(View headView) {

    }

    @Override
    public void initView() {
        super.initView();
        setTitle("审核明细");
        setRightItemText("审核");
        hideButtons();
        dialog = new MaterialDialog.Builder(this)
                .title("审核")
                .customView(R.layout.view_only_edittext, true)
                .positiveText("同意")
                .positiveColor(getResources().getColor(R.color.red))
                .negativeText("拒绝")
                .negativeColor(getResources().getColor(R.color.blue))
                .neutralText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Agreeing accepts an empty opinion. The progress dialog shown here is
                        // dismissed in either callback of auditVerify.
                        showProgressDialog();
                        EditText opinionET = (EditText) dialog.findViewById(R.id.opinion);
                        // Agreeing sends status 99.
                        auditVerify(99,""+opinionET.getText().toString());
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback(){
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        EditText opinionET = (EditText) dialog.findViewById(R.id.opinion);
                        String opinion = ""+opinionET.getText().toString();
                        // Refusing requires an opinion: if the field is empty, the code toasts and
                        // returns before showing progress or sending anything.
                        if(opinion.equals("")){
                            msgToast("拒绝必须填写审核意见!");
                            return;
                        }
                        showProgressDialog();
                        // Refusing sends status 0.
                        auditVerify(0,opinion);
                    }
                }
                )
                .build();
    }

    private void auditVerify(int status, String opinion){
        // The audit targets the item from the intent, not any detail row.
        mModel.auditVerifyItem(tempstoreBackItem.Id,status, opinion, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                dismissProgressDialog();
                // Two update events are posted. The list fragment reloads when it sees flag 26;
                // SHOWTEMPSTOREBACKLIST goes to whichever subscribers listen for it.
                RxBus.getInstance().post(new UpdateListAction(26));
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWTEMPSTOREBACKLIST));
                // The events are posted before finishing, so the list can reload while this screen
                // closes.
                finish(); //返回上级

            }

            @Override
            public void onFail(ErrorResult errorResult) {
                //存在错误时
                dismissProgressDialog();
                msgToast(errorResult.getErrorMsg());
            }
        });
    }


    /**
     * 数据及控件初始化完成时（绑定完成）
     */
    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // The first load starts as soon as binding completes; null is passed because no view
        // triggered it.
        onReload(null);
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public List<TempStoreBackDetail> getLeftRvList() {
        // The left pane shares the right pane's list, so row n shows the product number of the
        // same detail that row n on the right binds.
        return mModel.getInVerifyDetailList();
    }

    @Override
    public void initLeftRvHead(View headView) {
        TextView tv = headView.findViewById(R.id.tv);
        tv.setText("品名");
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, final TempStoreBackDetail item, int position) {
        ((TextView) holder.getView(R.id.tv)).setText(item.ProductNo);
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.activity_show_outverify_detail_list;
    }

    @Override
    public List<TempStoreBackDetail> getRightRvList() {
        return mModel.getInVerifyDetailList();
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, final TempStoreBackDetail item, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, item);
    }


    @Override
    public void onReload(View v) {
        // The model replaces its detail list before onSuccess runs, so refreshing is enough to
        // show the new rows.
        mModel.getVerifyDetailListFromServer(tempstoreBackItem.Id, new MVPApiListener<List<TempStoreBackDetail>>() {
            @Override
            public void onSuccess(List<TempStoreBackDetail> inApplyItems) {
                refreshRecyclerView();
            }

            // On failure the model list is left untouched, so the earlier rows stay on screen.
            @Override
            public void onFail(ErrorResult errorResult) {
                //存在错误时
                msgToast(errorResult.getErrorMsg());
            }
        });
    }


    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        // The dialog's buttons do the audit work; this only shows the dialog.
        dialog.show();
    }
}
