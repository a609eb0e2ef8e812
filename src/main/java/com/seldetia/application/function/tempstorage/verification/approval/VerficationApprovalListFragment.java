/*
 * Shows a paged card list of temporary stock-in bills awaiting approval, with data loaded through
 * the shared verification presenter. afterBind subscribes to an RxBus refresh flag, reads an
 * optional bill code from the fragment arguments, then loads the first page. onReload resets
 * paging before it fetches, while load-more fetches the next page without a reset. Each result
 * replaces the shown data. If a bill code was passed in, the matching bill's detail screen is
 * opened once.
 */
package com.seldetia.application.function.tempstorage.verification.approval;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.seldetia.application.base.fragment.BaseCardListFragment;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.function.tempstorage.verification.verify.VerificationVerifyContract;
import com.seldetia.application.function.tempstorage.verification.verify.VerificationVerifyModel;
import com.seldetia.application.function.tempstorage.verification.verify.VerificationVerifyPresenter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.CardRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**@Descp: 销售售后 验货 审批 临时入库单列表 */
public class VerficationApprovalListFragment extends BaseCardListFragment<VerificationVerifyPresenter, VerificationVerifyModel, TempSales> implements VerificationVerifyContract.View {


    /**
     * Bill code from the "bill_code" argument. It is non-empty only until the first successful
     * load, then cleared, so the automatic jump happens at most once.
     */
    private String mTaskJumpBillCode;

    @Override
    public void initData() {

    }

    @Override
    public void afterBind() {

        // An UpdateListAction with this flag reloads the list from page one. The detail screen
        // posts one after a successful audit.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == UpdateListAction.SHOWVERIFICATIONVIRIFYITEMLIST)
                .subscribe(action -> onReload(null));

        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskJumpBillCode = bundle.getString("bill_code");
        }

        // The arguments are read before this first load, so the jump code is already set when the
        // first page arrives.
        onReload(null);
    }

    @Override
    public void onReload(View view) {
        // The page is reset before the fetch, so a reload starts from the first page instead of
        // continuing from the last one.
        mPresenter.resetPage();
        mPresenter.getApprovalListFromServer();
    }

    @Override
    public void onLoadMoreRequested() {
        mPresenter.getApprovalListFromServer();
    }

    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }

    @Override
    public void getApprovalListFromServerSuccess(boolean hasMore, List<TempSales> dataList) {
        setNewData(dataList, hasMore);

        //任务跳转
        if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
            // Only the page just delivered is searched. If the bill is not on it, no jump happens
            // and the code is still cleared below.
            for (TempSales tempSales : dataList) {
                if (TextUtils.equals(tempSales.Code, mTaskJumpBillCode)) {
                    VerificationApprovalDetailActivity.jump(tempSales);
                    break;
                }
            }
            mTaskJumpBillCode = null;//仅跳转一次
        }
    }

    @Override
    public void onItemClick(TempSales data, int itemViewType) {
        VerificationApprovalDetailActivity.jump(data);
    }


    @Override
    public List<CardRecyclerView.Field> getShowFieldList() {
        // The capacity of 6 is only an initial size; nine fields are added and the list grows.
        // Each Field pairs a display label with a TempSales field name, such as "Code".
        List<CardRecyclerView.Field> fieldList = new ArrayList<>(6);
        fieldList.add(new CardRecyclerView.Field("单号", "Code", true, true, true));
        fieldList.add(new CardRecyclerView.Field("单据状态", "WfStatusName"));
        fieldList.add(new CardRecyclerView.Field("单据日期", "BillDate"));
        fieldList.add(new CardRecyclerView.Field("公司","CompanyName"));
        fieldList.add(new CardRecyclerView.Field("业务单元","ServiceName"));
        fieldList.add(new CardRecyclerView.Field("收货单位", "HospitalName"));
        fieldList.add(new CardRecyclerView.Field("收货部门", "HospitalDeptName"));
        fieldList.add(new CardRecyclerView.Field("审核人", "WfAuditor"));
        fieldList.add(new CardRecyclerView.Field("审核意见", "WfOpinion"));
        return fieldList;
    }
}
