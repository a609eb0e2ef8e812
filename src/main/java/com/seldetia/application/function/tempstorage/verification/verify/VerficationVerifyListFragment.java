/*
 * Shows a paged card list of temporary-storage verification bills loaded through the presenter,
 * and opens a detail screen for a tapped bill. A reload resets the presenter's page before
 * fetching, while load-more fetches again without resetting. If the fragment was started with a
 * "bill_code" argument, the first successful load looks for a bill with that Code in the returned
 * data, opens its detail, and then clears the code. A bus event with the matching flag also
 * triggers a reload.
 */
package com.seldetia.application.function.tempstorage.verification.verify;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.fragment.BaseCardListFragment;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.CardRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class VerficationVerifyListFragment extends BaseCardListFragment<VerificationVerifyPresenter, VerificationVerifyModel, TempSales> implements VerificationVerifyContract.View {


    /**
     * Bill code taken from the arguments. It is cleared after the first list result, so later
     * reloads and pages do not open the detail again.
     */
    private String mTaskJumpBillCode;

    @Override
    public void initData() {

    }

    @Override
    public void afterBind() {
        // Only UpdateListAction events carrying this flag restart the list.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == UpdateListAction.SHOWVERIFICATIONVIRIFYITEMLIST)
                .subscribe(action -> onReload(null));

        Bundle arguments = getArguments();
        if (arguments != null) {
            mTaskJumpBillCode = arguments.getString("bill_code");
        }

        // The argument is read before this first load, so the first result can be checked against
        // it.
        onReload(null);
    }

    @Override
    public void onReload(View view) {
        // Resetting first makes the following fetch start again from the first page.
        mPresenter.resetPage();
        mPresenter.getVerifyListFromServer();
    }

    @Override
    public void onLoadMoreRequested() {
        // There is no reset here, so the fetch continues from the presenter's current page.
        mPresenter.getVerifyListFromServer();
    }

    @Override
    public void showToast(String mess) {
        msgToast(mess);
    }

    @Override
    public void getVerifyListFromServerSuccess(boolean hasMore, List<TempSales> data) {
        setNewData(data, hasMore);

        //如果是从消息中进入详情页面
        if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
            // Only the data just delivered is searched. If no Code matches, the code is still
            // cleared and no detail opens.
            for (TempSales temp : data) {
                if (TextUtils.equals(temp.Code, mTaskJumpBillCode)) {
                    gotoDetail(temp);
                    break;
                }
            }
            mTaskJumpBillCode = null;
        }
    }

    @Override
    public List<CardRecyclerView.Field> getShowFieldList() {
        List<CardRecyclerView.Field> list = new ArrayList<>(6);

        list.add(new CardRecyclerView.Field("单号", "Code", true, true, true));
        list.add(new CardRecyclerView.Field("单据状态", "WfStatusName"));
        list.add(new CardRecyclerView.Field("单据日期", "BillDate"));
        list.add(new CardRecyclerView.Field("公司", "CompanyName"));
        list.add(new CardRecyclerView.Field("业务单元", "ServiceName"));
        list.add(new CardRecyclerView.Field("收货单位", "HospitalName"));
        list.add(new CardRecyclerView.Field("收货部门", "HospitalDeptName"));

        return list;
    }

    @Override
    public void onItemClick(TempSales temp, int position) {
        gotoDetail(temp);
    }

    private void gotoDetail(TempSales temp) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", temp);

        //构造表头显示字段
        ArrayList<SingleStringMap> detailMapList = new ArrayList<>();
        detailMapList.add(new SingleStringMap("Code", "单号:", 1, true));
        detailMapList.add(new SingleStringMap("BillDate", "单据日期:", 1, true));
        detailMapList.add(new SingleStringMap("TypeName", "单据类型:", 0));
        // This sets TypeName on the list item itself, so the header row keyed "TypeName" shows
        // this fixed label.
        temp.TypeName = "暂存核销审核单";

        ArrayList<SingleStringMap> goodsInfoList = new ArrayList<>();
        goodsInfoList.add(new SingleStringMap("CompanyName", "公司名称:"));
        goodsInfoList.add(new SingleStringMap("ServiceName", "业务单元:"));

        // Header fields and goods-info fields are packed into the bundle together with the bill
        // for the detail activity.
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, temp, detailMapList, goodsInfoList);

        ActivityUtils.startActivity(bundle, VerificationVerifyDetailActivity.class);
    }
}
