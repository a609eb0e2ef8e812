/*
 * Shows the temp-sales verification bills as a paged card list and opens a bill's detail screen
 * when it is tapped. afterBind first reads the list type and an optional bill code from the
 * arguments. It then subscribes to RxBus update events and starts the first load. Every load goes
 * through refreshAndAutoJump to the presenter, which reports back through
 * getTempSalesApplyListFromServerSuccess with the needJump and Id the request carried. That
 * callback shows the page and, when a jump was requested, looks in it for the bill to open.
 * Deleting a bill goes through a confirm dialog and the presenter, and the row is removed only in
 * deleteTempSalesSuccess.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.fragment.BaseCardListFragment;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.CardRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 暂存核销申请 列表
 */
public class ShowTempSalesListFragment extends BaseCardListFragment<VerificationPresenter, VerificationModel, TempSales>
        implements VerificationContract.View
{
    public static final int APPLY = 0;
    public static final int EXECUTE = 1;
    /**
     * Set in afterBind before any load, then sent with every list request and passed on to the
     * detail screen as jump_type.
     */
    private int type = APPLY;//0为暂存核销申请，1为执行暂存核销申请
    /**
     * Stays non-empty only until a loaded page contains a bill with this Code. The success
     * callback then clears it, so later refreshes with Id -1 do not reopen that bill.
     */
    private String mTaskJumpBillCode;//从任务页面点击进来的编号

    @Override
    public void initData() {
    }

    @Override
    public void afterBind() {
        // Only SHOWTEMPSALESLIST updates pass the filter. The page is reset so the reload starts
        // from the first page, and the event's needJump and Id are forwarded so the changed bill
        // can be reopened.
        RxBus.getInstance().toObservable(this,UpdateListAction.class)
                .filter(updateListAction -> updateListAction.getFlag() == UpdateListAction.SHOWTEMPSALESLIST)
                .subscribe(updateListAction -> {
                    mPresenter.resetPage();
                    refreshAndAutoJump(updateListAction.needJump,updateListAction.Id);
                });

        Bundle bundle = getArguments();
        if (bundle != null){
            // type decides both which list the presenter fetches and which detail activity opens;
            // anything other than APPLY or EXECUTE opens nothing. The menu's ExtBundle puts its
            // values as strings, so the type is read as one.
            type = Integer.parseInt(bundle.getString("jump_type", String.valueOf(APPLY)));
            mTaskJumpBillCode = bundle.getString("bill_code");
        }

        // Without a bill code the first page loads with no jump. With a code, the load asks for a
        // jump with Id -1, which makes the callback match by Code instead of Id.
        if (TextUtils.isEmpty(mTaskJumpBillCode)) {
            onReload(null);//初次加载数据
        }else {
            //从任务中直接跳转过来
            refreshAndAutoJump(true,-1);
        }
    }

    @Override
    public void setLoadStatus(int loadStatus) {
    }

    @Override
    public void onItemClick(TempSales tempSales, int position) {
        gotoDetailActivity(tempSales);
    }

    @Override
    public void onItemMenuClick(TempSales tempSales, int position) {
        // The prompt shows the bill's Code. The row stays in the list until the presenter reports
        // success with the same position.
        String showText = getStringByRes(R.string.confirm_delete_bill,tempSales.Code);
        showConfirmDialog(showText, (dialog, which) -> {
            showProgressDialog();
            mPresenter.deleteTempSales(tempSales.Id,position);
        });
    }

    @Override
    public String getItemMenuText() {
        return StringUtils.getString(R.string.delete);
    }

    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }

    @Override
    public void deleteTempSalesSuccess(int position) {
        // removeData relies on position still pointing at the row that was confirmed.
        dismissProgressDialog();
        removeData(position);
    }

    @Override
    public List<CardRecyclerView.Field> getShowFieldList() {

        List<CardRecyclerView.Field> fields = new ArrayList<>(6);
        fields.add(new CardRecyclerView.Field("单号", "Code",true,true,true));
        fields.add(new CardRecyclerView.Field("单据状态","WfStatusName"));
        fields.add(new CardRecyclerView.Field("单据日期","BillDate"));
        fields.add(new CardRecyclerView.Field("公司","CompanyName"));
        fields.add(new CardRecyclerView.Field("业务单元","ServiceName"));
        fields.add(new CardRecyclerView.Field("收货单位","HospitalName"));
        fields.add(new CardRecyclerView.Field("收货部门","HospitalDeptName"));
        return fields;
    }

    //跳转到详情页
    protected void gotoDetailActivity(Parcelable parcelable) {
        // Null arrives when an auto-jump finds no matching bill in the loaded page, so nothing
        // opens.
        if (parcelable == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", parcelable);
        bundle.putInt("jump_type",type);

        // The first list gives the header rows of the detail screen and the second gives the head
        // fields. The cast below assumes a TempSales was passed.
        ArrayList<SingleStringMap> showDetailList = new ArrayList<>();
        showDetailList.add(new SingleStringMap("Code","单号:",1,true));
        showDetailList.add(new SingleStringMap("BillDate","单据日期:",1,true));
        showDetailList.add(new SingleStringMap("TypeName","单据类型:",0));
        ((TempSales)parcelable).TypeName = "暂存核销申请单";

        ArrayList<SingleStringMap> showHeadObjList = new ArrayList<>();
        showHeadObjList.add(new SingleStringMap("CompanyName","公司名称:"));
        showHeadObjList.add(new SingleStringMap("ServiceName","业务单元:"));

        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle,parcelable,showDetailList,showHeadObjList);

        // APPLY opens the detail-list activity and EXECUTE opens the order-list activity. Any
        // other type leaves clazz null and opens nothing.
        Class clazz = null;
        if (type == APPLY) {
            clazz = ShowTempSalesDetailListActivity.class;
        } else if (type == EXECUTE) {
            clazz = ShowTempSalesOrderListActivity.class;
        }
        if (clazz != null) {
            ActivityUtils.startActivity(bundle,clazz);
        }
    }

    @Override
    public void getTempSalesApplyListFromServerSuccess(boolean isRefresh, List<TempSales> tempSalesList,boolean needJump,int Id) {
        // isRefresh tells setNewData whether this page replaces the shown data, and it is applied
        // before any jump.
        setNewData(tempSalesList,isRefresh);
        if (needJump) {
            // An empty page with needJump set opens nothing.
            if (tempSalesList.isEmpty()) {

            } else {
                TempSales tempSales = null;
                // Only the page just loaded is searched. With Id 15, the bill whose Id is 15
                // opens. With Id -1 and a stored code, the bill with that Code opens and the code
                // is cleared. If nothing matches, tempSales stays null and gotoDetailActivity
                // returns.
                for (TempSales item : tempSalesList) {
                    if (Id != -1) {
                        if (item.Id == Id) {
                            tempSales = item;
                            break;
                        }
                    }else if(!TextUtils.isEmpty(mTaskJumpBillCode)
                            && TextUtils.equals(mTaskJumpBillCode,item.Code)){
                        mTaskJumpBillCode = null;
                        tempSales = item;
                        break;
                    }
                }
                //继续跳转
                gotoDetailActivity(tempSales);
            }
        }
    }

    @Override
    public void onReload(View v) {
        // resetPage comes before the request so a reload always fetches the first page.
        mPresenter.resetPage();
        refreshAndAutoJump(false,-1);
    }

    @Override
    protected void refreshAndAutoJump(boolean needJump,int Id) {
        // Single path for every load, whatever triggered it.
        mPresenter.getTempSalesApplyListFromServer(type,needJump,Id);
    }
}
