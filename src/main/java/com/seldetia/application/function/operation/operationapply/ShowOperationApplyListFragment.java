/*
 * Shows the operation apply list in two columns, fed from the same list: the left column shows
 * each apply's Code, and the right column binds every row's fields automatically.
 * refreshAndAutoJump always fetches page one from the server, replaces the contents of the model's
 * list in place and redraws. Optionally it then opens one apply's detail screen, matched either by
 * Id or by the bill code passed in the fragment arguments. RxBus UpdateListAction events with the
 * apply-list flag trigger the same refresh, so other screens can ask this list to reload and jump.
 * A tap opens the detail screen; a long press offers a delete through the presenter.
 */
package com.seldetia.application.function.operation.operationapply;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.OperationApply;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请单列表
 */
public class ShowOperationApplyListFragment extends BaseListFragment<OperationApplyPresenter, OperationApplyModel, OperationApply, OperationApply> implements OperationApplyContract.View {
    
    /**
     * The subscription is set up before the first load, so an update event sent during that load
     * is not missed.
     */
    @Override
    public void afterBind() {
        RxBus.getInstance().toObservable(this, UpdateListAction.class).subscribe((updateListAction) -> {
            // Only events carrying the apply-list flag are handled; any other flag is ignored.
            if (updateListAction.getFlag() == UpdateListAction.SHOWOPERTAIONAPPLYLIST) {
                refreshAndAutoJump(updateListAction.needJump, updateListAction.Id);
            }
        });
        // An optional bill_code argument means the screen was opened to show one particular apply.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskJumpBillCode = bundle.getString("bill_code");
        }
        // With no bill code, the list simply loads. With one, the load is followed by a search
        // with Id -1, which matches by Code or ApplyCode.
        if(TextUtils.isEmpty(mTaskJumpBillCode)){
            onReload(null);
        }else {
            refreshAndAutoJump(true,-1);
        }
    }
    
    /**
     * Holds the bill code to jump to. refreshAndAutoJump clears it after its first match, so later
     * refreshes do not open the same apply again.
     */
    private String mTaskJumpBillCode;
    
    /**
     * The left column shows only the apply's Code.
     */
    @Override
    public void convertLeftRvItem(ViewHolder holder, OperationApply operationApply, int position) {
        holder.setText(R.id.tv, operationApply.Code);
    }
    
    /**
     * The right column binds the apply's fields into the row's container view through
     * ViewUtil.viewAutoBindData.
     */
    @Override
    public void convertRightRvItem(ViewHolder holder, OperationApply operationApply, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, operationApply);
    }
    
    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }
    
    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.activity_show_operationapplydetail_list;
    }
    
    /**
     * A normal tap opens the detail screen without auto-clicking any of its right-hand items.
     */
    @Override
    public void onContentItemClick(View parent, RecyclerView.ViewHolder holder, int position, OperationApply operationApply) {
        super.onContentItemClick(parent, holder, position, operationApply);
        gotoDetailActivity(operationApply, false);
    }
    
    /**
     * Also reached from refreshAndAutoJump with a null item when nothing matched, which the early
     * return turns into a no-op.
     */
    @Override
    protected void gotoDetailActivity(Parcelable parcelable, Boolean isAutoClickRightItem) {
        if (parcelable == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The cast requires the Parcelable to be an OperationApply; any other type would throw
        // ClassCastException here.
        OperationApply operationApply = (OperationApply) parcelable;
        bundle.putParcelable("BUNDLE_KEY", operationApply);
        bundle.putBoolean("is_auto_click_right_item", isAutoClickRightItem);
        // Opens the detail screen in its show-and-update mode.
        bundle.putInt("JUMP_TYPE_KEY", ShowOperationAppyDeatilActivity.TYPE_SHOW_AND_UPDATE_APPLYDETAIL);
        // TypeName is set on the apply object itself before it is wrapped, so the TypeName header
        // row has a value to show.
        operationApply.TypeName = "跟台申请单";
        // The header rows show Code, BillDate and TypeName; the footer rows show CompanyName and
        // ServiceName. Each row is given as a property name plus its label.
        ArrayList<SingleStringMap> headPropMap = new ArrayList<>();
        headPropMap.add(new SingleStringMap("Code", "申请单号:", 1, true));
        headPropMap.add(new SingleStringMap("BillDate", "建单日期:", 1, true));
        headPropMap.add(new SingleStringMap("TypeName", "单据类型:", 0));
        ArrayList<SingleStringMap> footPropMap = new ArrayList<>();
        footPropMap.add(new SingleStringMap("CompanyName", "公司名称:"));
        footPropMap.add(new SingleStringMap("ServiceName", "业务单元:"));
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, parcelable, headPropMap, footPropMap);
        JumpUtil.GotoActivity(this, bundle, ShowOperationAppyDeatilActivity.class);
    }
    
    @Override
    public boolean onContentItemLongClick(final View view, RecyclerView.ViewHolder holder, int position, final OperationApply operationApply) {
        // The popup offers a single action, delete, which sends the apply's Id to the presenter.
        // Its outcome comes back through delOperationApplySuccess or showToast.
        List<LongClickFunction> functions = new ArrayList<>();
        functions.add(new LongClickFunction(1, "删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.delOperationApply(operationApply.Id);
            }
        }));
        LongClickShowPop popwindow = new LongClickShowPop(getActivity(), functions);
        LongClickShowPop.showPopWindows(popwindow, view);
        
        // The popup is shown first, and the base class's result is still returned to decide
        // whether the long click is consumed.
        return super.onContentItemLongClick(view, holder, position, operationApply);
    }
    
    @Override
    public void revokeOperationApplySuccess() {
    
    }
    
    @Override
    public void createOperationApplyDeatilSuccess() {
    
    }
    
    @Override
    public void initLeftRvHead(View parentView) {
        TextView tv = (TextView) parentView.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.apply_code));
    }
    
    @Override
    public void initRightRvHead(View parentView) {
    
    }
    
    /**
     * Left and right columns return the same list, so row positions in the two columns always
     * match.
     */
    @Override
    public List<OperationApply> getLeftRvList() {
        return mPresenter.getOperationApplyList();
    }
    
    @Override
    public List<OperationApply> getRightRvList() {
        return mPresenter.getOperationApplyList();
    }
    
    @Override
    public void initData() {
    
    }
    
    @Override
    public void setLoadStatus(int loadStatus) {
        setLoadLayoutStatus(loadStatus);
    }
    
    /**
     * Dismisses any progress dialog before the message, so error paths from the presenter also end
     * a pending spinner.
     */
    @Override
    public void showToast(String errorMsg) {
        dismissProgressDialog();
        msgToast(errorMsg);
    }
    
    @Override
    public void updateOperationApplyDetailSuccess() {
    
    }
    
    @Override
    public void createOperationApplySuccess() {
    
    }
    
    @Override
    public void getOperationApplyDetailListFromServerSuccess() {
    
    }
    
    /**
     * Redraws from the model's list; no new request is made here.
     */
    @Override
    public void getOperationApplyListFromServerSuccess() {
        refreshRecyclerView();
    }
    
    /**
     * After a delete, this redraws from the current list without fetching it again.
     */
    @Override
    public void delOperationApplySuccess() {
        refreshRecyclerView();
    }
    
    @Override
    public void delOperationApplyDetailSuccess() {
    
    }
    
    @Override
    public void commitOperationApplySuccess() {
    
    }
    
    /**
     * The left header view and every left row view carry the tag "Code", the name of the field the
     * left column shows.
     */
    @Override
    public void afterInflaterLeftHead(View view) {
        view.setTag("Code");
    }
    
    @Override
    public void afterLeftViewHolderCreated(ViewHolder holder) {
        holder.getConvertView().setTag("Code");
    }
    
    @Override
    public void getCompanyListFromServerSuccess() {
    
    }
    
    @Override
    public void getServiceListFromServerSuccess() {
    
    }
    
    @Override
    public void getServiceUserListFromServerSuccess() {
    
    }
    
    @Override
    public void getTemplateListFromServerSuccess() {
    
    }
    
    @Override
    public void getTemplateDetailListFromServerSuccess() {
    
    }
    
    @Override
    public void getProductNameFromServerSuccess() {
    
    }
    
    @Override
    public void getProducerNameFromServerSuccess() {
    
    }
    
    @Override
    public void getProductNoFromServerSuccess() {
    
    }
    
    /**
     * A plain reload never jumps; the Id 0 is unused because needJump is false.
     */
    @Override
    public void onReload(View view) {
        super.onReload(view);
        refreshAndAutoJump(false,0);
    }
    
    /**
     * Fetches the first page only, with MODULE_LIST_ROWS rows, directly through Api rather than
     * through the presenter.
     */
    @Override
    protected void refreshAndAutoJump(boolean needJump,int Id) {
        Parameter parameter = new Parameter();
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        parameter.addParams("page", 1);
        Api.getDataList("api/Operation/OperationApply/ApplyList", parameter, new MVPApiListener<List<OperationApply>>() {
            @Override
            public void onSuccess(List<OperationApply> response) {
                // The list is cleared and refilled rather than replaced, because getLeftRvList and
                // getRightRvList return this same instance.
                List<OperationApply> list = mModel.getOperationApplyList();
                list.clear();
                list.addAll(response);
                refreshRecyclerView();
                if(needJump){
                    // An empty result leaves nothing to match, so no detail screen is opened.
                    if(response.isEmpty()){
                        return;
                    }
                    OperationApply jumpItem = null;
                    boolean isAutoClickRightItem = false;
                    // Id -1 means the jump target is looked up by the task's bill code
                    for (OperationApply apply : response) {
                        // Example: with Id 7 and a response containing an apply whose Id is 7,
                        // that apply opens with isAutoClickRightItem true. With Id -1 and a bill
                        // code equal to some apply's ApplyCode, that apply opens with it false.
                        if (Id != -1) {
                            if (apply.Id == Id) {
                                jumpItem = apply;
                                isAutoClickRightItem = true;
                                break;
                            }
                        } else if (!TextUtils.isEmpty(mTaskJumpBillCode)
                                && (TextUtils.equals(apply.Code, mTaskJumpBillCode)
                                || TextUtils.equals(apply.ApplyCode, mTaskJumpBillCode))) {
                            jumpItem = apply;
                            // The bill code is cleared after matching, so later -1 refreshes find
                            // nothing and open nothing.
                            mTaskJumpBillCode = null;
                            break;
                        }
                    }
                    // If nothing matched, jumpItem is null and gotoDetailActivity returns without
                    // opening anything.
                    gotoDetailActivity(jumpItem, isAutoClickRightItem);
                }
            }
            
            @Override
            public void onFail(ErrorResult errorResult) {
                // Shows the error directly through msgToast; the list keeps its previous contents.
                msgToast(errorResult.getErrorMsg());
            }
        }, OperationApply.class);
    }
}
