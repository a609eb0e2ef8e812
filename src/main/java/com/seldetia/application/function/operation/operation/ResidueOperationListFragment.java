/*
 * Shows leftover operations loaded through OperationPresenter in two panes, both backed by
 * mPresenter.getOperationList(). afterBind subscribes to two RxBus actions, reads an optional
 * "bill_code" argument and starts a load. When the presenter reports success,
 * getOperationLoseListFromServerSuccess refreshes the panes and deletes local OperationDetail rows
 * whose OperationItemId matches no listed operation. It then opens the operation matching the bill
 * code once. A long press shows a popup whose "创建" entry opens the relation screen and posts the
 * operation to the lose list, reloading on success.
 */
package com.seldetia.application.function.operation.operation;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.Operation;
import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.function.scan.ShowCodeActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.ChangeModelAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/*
 * 遗留手术清单
 */
public class ResidueOperationListFragment extends BaseListFragment<OperationPresenter, OperationModel, Operation, Operation> implements OperationContract.View {

    /**
     * Optional "bill_code" argument, kept until the first non-empty successful load compares it
     * with each operation's Code or ApplyCode and then sets it to null.
     */
    private String mTaskJumpBillCode;

    @Override
    public void initData() {

    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        // The base reload runs first, then the presenter fetch; its results arrive through
        // getOperationLoseListFromServerSuccess or getOperationLoseLiseFromServerFail.
        mPresenter.getOperationLoseListFromServer();
    }

    @Override
    public boolean onContentItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position, Operation operation) {
        List<LongClickFunction> longClickFunctionList = new ArrayList<>();
        longClickFunctionList.add(new LongClickFunction(1, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }));

        // One tap does two things: it opens ShowOperationRelationActivity with this operation, and
        // it posts to the lose-list add endpoint. The add's success reloads the list in this
        // fragment.
        longClickFunctionList.add(new LongClickFunction(1, "创建", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("bundle_key", operation);
                JumpUtil.GotoActivity(ResidueOperationListFragment.this, bundle, ShowOperationRelationActivity.class);
                // Sends operation.Id under the parameter name operationItemId.
                createOperationLoseAdd(operation.Id);
            }
        }));

        LongClickShowPop longClickShowPop = new LongClickShowPop(getActivity(), longClickFunctionList);
        LongClickShowPop.showPopWindows(longClickShowPop, itemView);
        // The popup is already shown at this point; whether the long click counts as consumed is
        // left to the base class.
        return super.onContentItemLongClick(itemView, holder, position, operation);
    }

    private void createOperationLoseAdd(int OperationItemId){
        Parameter parameter = new Parameter();
        parameter.addParams("operationItemId",OperationItemId);
        Api.post("api/Operation/LoseProduct/LoseList/Add", parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                msgToast(baseSuccessResult.getOkMsg());
                onReload(null);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }



    @Override
    public void afterBind() {
        // Both subscriptions are registered with this fragment as owner. A SHOWOPEATIONLIST update
        // reloads the list, and a ChangeModelAction with value 98 opens ShowCodeActivity.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).subscribe(action -> {
            if (action.getFlag() == UpdateListAction.SHOWOPEATIONLIST) {
                onReload(null);
            }
        });

        RxBus.getInstance().toObservable(this, ChangeModelAction.class).subscribe(action -> {
            if (action.value == 98) {
                JumpUtil.GotoActivity(this, ShowCodeActivity.class);
            }
        });

        Bundle bundle = getArguments();

        if(null != bundle){
            mTaskJumpBillCode = bundle.getString("bill_code");
        }

        onReload(null);
    }

    @Override
    public List<Operation> getRightRvList() {
        return mPresenter.getOperationList();
    }


    @Override
    public List<Operation> getLeftRvList() {
        return mPresenter.getOperationList();
    }

    @Override
    public void initLeftRvHead(View head) {
    }

    @Override
    public void initRightRvHead(View head) {
        head.findViewById(R.id.tv_applycode).setVisibility(View.VISIBLE);
        head.findViewById(R.id.tv12).setVisibility(View.GONE);
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.activity_show_operation_list;
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, Operation operation, int position) {
        holder.setText(R.id.tv, operation.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, Operation operation, int position) {
        holder.setVisible(R.id.tv_applycode, true);
        holder.setVisible(R.id.tv12, false);
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, operation);
    }

    @Override
    public void onContentItemClick(View itemView, RecyclerView.ViewHolder holder, int position, Operation operation) {
        //从单据列表跳转到详情
        gotoDetail(operation);
    }

    private void gotoDetail(Operation operation) {
        Bundle bundle = new Bundle();
        // The Operation passed in is changed itself before it is parceled, so the new WfStatus
        // stays on that instance in the presenter's list after the jump.
        operation.WfStatus = 9999;
        bundle.putParcelable("bundle_key", operation);
        JumpUtil.GotoActivity(this, bundle, ShowOperationRelationActivity.class);
    }

    @Override
    public void afterInflaterLeftHead(View head) {
        head.setTag("Code");
        TextView tv = head.findViewById(R.id.tv);
        // Sets the left header label; the tag "Code" matches the field written into each left row
        // by convertLeftRvItem.
        tv.setText("   跟台单号   ");
    }

    @Override
    public void afterLeftViewHolderCreated(ViewHolder holder) {
        holder.getConvertView().setTag("Code");
    }

    @Override
    public void setLoadStatus(int nStatus) {
        setLoadLayoutStatus(nStatus);
    }

    @Override
    public void showToast(String strMsg) {
        // The progress dialog is dismissed before the toast, so presenter failures routed here
        // also close any dialog still showing.
        dismissProgressDialog();
        msgToast(strMsg);
    }

    @Override
    public void getOperationListFromServerSuccess() {

    }

    @Override
    public void createOperationAtStageSuccess() {

    }

    @Override
    public void editOperationAtStageSuccess() {

    }

    @Override
    public void getOperationRelativeDetailListSuccess(int nOperationTypeChioce) {

    }

    @Override
    public void getOperationLoseListFromServerSuccess() {
        refreshRecyclerView();
        // With an empty list the method stops before the delete and the jump, so no local rows are
        // removed and any pending bill code stays set for a later load.
        if(mPresenter.getOperationList().isEmpty()){
            return;
        }
        // Adds one AND condition per operation's OperationItemId. The result is the filter for
        // deleting local OperationDetail rows that belong to no listed operation.
        WhereBuilder whereBuilder = WhereBuilder.b();
        // Example: listed OperationItemIds 5 and 7 give OperationItemId != 5 AND OperationItemId
        // != 7, so local rows for 5 and 7 survive and all others are deleted.
        for(int i = 0; i < mPresenter.getOperationList().size(); i ++ ){
            whereBuilder.and("OperationItemId", "!=", mPresenter.getOperationList().get(i).OperationItemId);
        }
        try {
            // A DbException is only printed; the method goes on to the bill-code jump either way.
            ZDB.getDbManager().delete(OperationDetail.class, whereBuilder);
        } catch (DbException e) {
            e.printStackTrace();
        }

        if(!TextUtils.isEmpty(mTaskJumpBillCode)){
            for(Operation operation : mPresenter.getOperationList()){
                // A match on either Code or ApplyCode opens the detail screen through gotoDetail,
                // and break means only the first match is opened.
                if(TextUtils.equals(mTaskJumpBillCode,operation.Code) || TextUtils.equals(mTaskJumpBillCode, operation.ApplyCode)){
                    gotoDetail(operation);
                    break;
                }
            }
            mTaskJumpBillCode = null;
        }

    }

    @Override
    public void getOperationLoseLiseFromServerFail() {

    }


    @Override
    public void CheckOperationTempSuccess() {

    }

    @Override
    public void getOperationHospitalListFromServerSuccess() {

    }

    @Override
    public void getOperationHospitalPersonListFromServerSuccess() {

    }
}
