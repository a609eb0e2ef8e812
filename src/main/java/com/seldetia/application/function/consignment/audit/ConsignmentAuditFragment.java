/*
 * Shows the consignment audit list as a two-pane list, with each item's Code on the left and its
 * remaining fields on the right. Both panes read the same model-held list through the presenter.
 * afterBind subscribes to an RxBus refresh event, reads an optional bill code from the arguments
 * and starts the first load. Each successful load redraws the lists and, if a bill code was passed
 * in, opens that item's detail screen once. Items whose StopRemark has text are drawn in red in
 * both panes, and tapping a content row opens the detail activity in single-audit mode.
 */
package com.seldetia.application.function.consignment.audit;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.consignment.audit.ConsignmentAuditItem;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Description:  寄售金融审核
 */

public class ConsignmentAuditFragment extends BaseListFragment<ConsignmentPresenter,
        ConsignmentModel, ConsignmentAuditItem, ConsignmentAuditItem> implements ConsignmentContract.View {
    /**
     * Set from the "bill_code" argument in afterBind, used by the next successful load in
     * getListSuccess, then cleared there whether or not a matching item was found.
     */
    private String mTaskJumpBillCode;//消息跳转 定位到具体订单的 单号
  
    @Override
    public void initData() {
    }

    @Override
    public void afterBind() {
        // Any UpdateListAction whose flag is CONSIGNMENT_AUDIT_UPDATE_LIST triggers a full reload;
        // actions with other flags are dropped by the filter.
        RxBus.getInstance()
                .toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == UpdateListAction.CONSIGNMENT_AUDIT_UPDATE_LIST)//寄售审核列表刷新
                .subscribe(action -> onReload(null));
        // The bill code is read before the first onReload, so the getListSuccess that answers that
        // load can already see it.
        Bundle arguments = getArguments();
        if(arguments != null)
            mTaskJumpBillCode = arguments.getString("bill_code");//具体单号
        onReload(null);
    }
  
    @Override
    public void initLeftRvHead(View head) {
    
    }
  
    @Override
    public void initRightRvHead(View head) {
        // These four header columns are hidden, and convertRightRvItem hides the same four ids in
        // every row, so header and rows keep the same visible columns.
        head.findViewById(R.id.tvService).setVisibility(View.GONE);
        head.findViewById(R.id.tvHospital).setVisibility(View.GONE);
        head.findViewById(R.id.tvProcess).setVisibility(View.GONE);
        head.findViewById(R.id.tvRemark).setVisibility(View.GONE);
    }
  
    @Override
    public List<ConsignmentAuditItem> getLeftRvList() {
        // Both panes return the same list instance, so left row i and right row i always describe
        // the same item.
        return mPresenter.getIncreaseBusinessList();
    }
  
    @Override
    public List<ConsignmentAuditItem> getRightRvList() {
        
        return mPresenter.getIncreaseBusinessList();
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.item_layout_consignment_audit;
    }
  
    @Override
    public void convertLeftRvItem(ViewHolder holder, ConsignmentAuditItem entity, int position) {
        holder.setText(R.id.tv, entity.Code);
    }
  
    @Override
    public void afterAutoConvertLeft(ViewHolder holder, ConsignmentAuditItem entity, int position) {
        // The same StopRemark test drives the content colours in afterAutoConvertContent, so a
        // stopped item is red across the whole row.
        if(!TextUtils.isEmpty(entity.StopRemark)){//终止原因不为空
            holder.setTextColorRes(R.id.tv, R.color.red_ff1819);
        } else {//终止原因为空
            holder.setTextColorRes(R.id.tv, R.color.font_202020);
        }
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, ConsignmentAuditItem entity, int position) {
        // Hidden before the auto-binding, matching the columns hidden in initRightRvHead.
        holder.setVisible(R.id.tvService, false)
                .setVisible(R.id.tvHospital, false)
                .setVisible(R.id.tvProcess, false)
                .setVisible(R.id.tvRemark, false);
        ViewUtil.viewAutoBindData(holder.itemView, R.id.container, entity);
    }
  
    @Override
    public void afterAutoConvertContent(ViewHolder holder, ConsignmentAuditItem entity, int position) {
        // Both colours are resolved on each bind and applied to every TextView child of the
        // container; children that are not TextViews keep their colour, and a missing container
        // leaves the row uncoloured.
        int textColor = ColorUtils.getColor(R.color.font_202020);
        int redColor = ColorUtils.getColor(R.color.red_ff1819);
        LinearLayout container = holder.getView(R.id.container);
        if(container != null){
            int childCount = container.getChildCount();
            for(int i = 0; i < childCount; i++){
                View view = container.getChildAt(i);
                if(view instanceof TextView){
                    if(TextUtils.isEmpty(entity.StopRemark)){//终止原因为空
                        ((TextView) view).setTextColor(textColor);
                    } else {//终止原因不为空
                        ((TextView) view).setTextColor(redColor);
                    }
                }
            }
        }
    }
  
    @Override
    public void onContentItemClick(View titleView, RecyclerView.ViewHolder viewHolder, int position, ConsignmentAuditItem entity) {
        gotoDetail(entity);
    }
  
    /**
     * Used both for a tap and for the bill-code jump after loading; the item travels as a
     * Parcelable under "parcelable_bean", with jump_type TYPE_AUDIT.
     */
    private void gotoDetail(Parcelable entity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", entity);
        bundle.putInt("jump_type", ConsignmentAuditDetailActivity.TYPE_AUDIT);//单个审核
        JumpUtil.GotoActivity(this, bundle, ConsignmentAuditDetailActivity.class);
    }
  
    @Override
    public void onReload(View loadLayout) {
        // Only starts the request and ignores loadLayout; the lists are redrawn later in
        // getListSuccess, after the model has refilled its list.
        mPresenter.getAuditList();//获取审核列表
    }
  
    @Override
    public void getListSuccess() {
        refreshRecyclerView();
        if(!TextUtils.isEmpty(mTaskJumpBillCode)){//表示是从任务通知 跳转过来的具体单号
            // Linear search by Code; only the first match opens the detail screen. With no match
            // nothing opens.
            for(ConsignmentAuditItem entity : mPresenter.getIncreaseBusinessList()){ //遍历查找出 mTaskJumpBillCode
                if(TextUtils.equals(entity.Code, mTaskJumpBillCode)){//找到跳转目标
                    gotoDetail(entity);
                    break;
                }
            }
            // Cleared even when nothing matched, so later reloads, such as those from the RxBus
            // event, never jump again.
            mTaskJumpBillCode = null;
        }
    }
  
    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }
  
    @Override
    public void auditFinish() {
    }
    
}
