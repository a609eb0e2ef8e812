/*
 * Lists temporary-storage stock-take records in a paged card list and opens a chosen record's
 * detail screen. afterBind sets everything up: it listens for list-update events on the RxBus,
 * seeds a local scan-type table off the main thread, and then either does a plain reload or, when
 * a bill code arrived in the arguments, loads and jumps to that bill. Every load goes through the
 * presenter, which calls back updateTempStoreRecordSuccess with the rows and the jump request;
 * that callback fills the list and picks the record to open. The presenter's page counter has to
 * be reset before a fresh load, which onReload and the bus handler both do.
 */
package com.seldetia.application.function.tempstorage.markused.create_update.head;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.fragment.BaseCardListFragment;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.bean.local.TempStoreScanResult;
import com.seldetia.application.function.tempstorage.markused._dao.ItemListDao;
import com.seldetia.application.function.tempstorage.markused.stocktake.ShowFinishedDetailActivity;
import com.seldetia.application.function.tempstorage.markused.stocktake.ShowGroupDetailActivity;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.util.rxjava.LifecycleTransformer;
import com.seldetia.application.wiget.recyclerview.CardRecyclerView;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ShowMarkUsedListFragment extends BaseCardListFragment<ShowMarkUsedListPresenter, ShowMarkUsedListModel, TempStoreRecord> implements ShowMarkUsedListContract.View {

    /**
     * Bill code from the "bill_code" argument; it is set to null once its record is opened, so
     * later refreshes no longer jump to it.
     */
    private String mTaskJumpBillCode;

    @Override
    public void afterBind() {
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(updateListAction -> updateListAction.getFlag() == UpdateListAction.MARKUSEDMAINLIST)
                .subscribe(updateListAction -> {
                    // Reset first so the refresh asks for page 1 and replaces the list instead of
                    // appending to it.
                    mPresenter.resetPage();
                    refreshAndAutoJump(updateListAction.needJump, updateListAction.Id);
                });

        //初始化扫码类型表
        addDisposed(Observable.just(ZDB.getDbManager())
                .subscribeOn(Schedulers.io())
                .compose(new LifecycleTransformer<>(this))
                .subscribe(dbManager -> {
                    // Runs on an io thread through subscribeOn; the table gets three fixed rows
                    // with ids 0, 1 and 2.
                    dbManager.execNonQuery("CREATE TABLE if not exists TempStoreScanType (id int PRIMARY KEY,Name string)");
                    dbManager.execNonQuery("INSERT INTO TempStoreScanType values (0,'待查')");
                    dbManager.execNonQuery("INSERT INTO TempStoreScanType values (1,'已用')");
                    dbManager.execNonQuery("INSERT INTO TempStoreScanType values (2,'未用')");
                }, Throwable::printStackTrace));

        Bundle arguments = getArguments();
        if (arguments != null) mTaskJumpBillCode = arguments.getString("bill_code");
        // Without a bill code this is a plain reload; with one it loads and jumps, and Id -1 tells
        // updateTempStoreRecordSuccess to match by bill code instead of by record id.
        if (TextUtils.isEmpty(mTaskJumpBillCode)) onReload(null);
        else refreshAndAutoJump(true, -1);
    }

    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }

    @Override
    public void updateTempStoreRecordSuccess(boolean enableLoadMore, List<TempStoreRecord> recordList, boolean needJump, int Id) {
        setNewData(recordList, enableLoadMore);
        ItemListDao.deleteInValideRecord(this, recordList, TempStoreScanResult.BILLTYPE.TEMPSTORESTOCKTAKE);
        if (needJump && recordList != null && !recordList.isEmpty()) {
            // The first row is the fallback when nothing matches. Example: Id 7 over rows with ids
            // 3, 7 and 9 opens the record with id 7; Id -1 with a bill code absent from the page
            // opens the first row.
            TempStoreRecord jumpTempStoreRecord = recordList.get(0);
            for (TempStoreRecord tempStoreRecord : recordList) {
                if (Id != -1) {
                    if (tempStoreRecord.getId() == Id) {
                        jumpTempStoreRecord = tempStoreRecord;
                        break;
                    }
                } else {
                    if (!TextUtils.isEmpty(mTaskJumpBillCode) && TextUtils.equals(mTaskJumpBillCode, tempStoreRecord.getCode())) {
                        jumpTempStoreRecord = tempStoreRecord;
                        mTaskJumpBillCode = null;
                        break;
                    }
                }
            }
            // Status 99 counts as finished here, so the record is not opened and a completed-bill
            // toast shows instead.
            if (jumpTempStoreRecord.getWfStatus() != 99) {
                gotoDetailActivity(jumpTempStoreRecord, true);
            } else {
                showToast("此单据已完成");
            }
        }
    }

    @Override
    public void delTempStoreRecordSuccess(int pos) {
        dismissProgressDialog();
        removeData(pos);
    }

    @Override
    public void onReload(View v) {
        mPresenter.resetPage();
        refreshAndAutoJump(false, -1);
    }

    @Override
    protected void refreshAndAutoJump(boolean needJump, int Id) {
        mPresenter.updateStoreRecordListFromServer(needJump, Id);
    }

    /**
     * Packs the record, its id and the stock-take bill type into a bundle, along with head and
     * detail field lists that pair record property names with labels. inProgress picks
     * ShowGroupDetailActivity, otherwise ShowFinishedDetailActivity. A null record does nothing.
     */
    private void gotoDetailActivity(TempStoreRecord tempStoreRecord, boolean inProgress) {
        if (tempStoreRecord == null) return;
        Bundle bundle = new Bundle();
        bundle.putInt("stock_take_id", tempStoreRecord.getId());
        bundle.putParcelable("parcelable_bean", tempStoreRecord);
        bundle.putInt("bill_type", TempStoreScanResult.BILLTYPE.TEMPSTORESTOCKTAKE);

        //头部显示的字段
        ArrayList<SingleStringMap> headFieldList = new ArrayList<>();
        headFieldList.add(new SingleStringMap("Code", "单号:", 1, true));//单号
        headFieldList.add(new SingleStringMap("BillDate", "单据日期:", 1, true));//单据日期

        //尾部显示的字段
        ArrayList<SingleStringMap> detailFieldList = new ArrayList<>();
        detailFieldList.add(new SingleStringMap("HospitalName", "暂存单位:"));
        detailFieldList.add(new SingleStringMap("CompanyName", "公司:"));//公司
        detailFieldList.add(new SingleStringMap("HospitalDeptName", "暂存部门:"));//部门
        detailFieldList.add(new SingleStringMap("ServiceName", "业务单元:"));//业务单元
        detailFieldList.add(new SingleStringMap("WfStatusName", "单据状态:"));//单据状态
        detailFieldList.add(new SingleStringMap("Note", "说明:"));//说明
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, tempStoreRecord, headFieldList, detailFieldList);

        ActivityUtils.startActivity(bundle, inProgress ? ShowGroupDetailActivity.class : ShowFinishedDetailActivity.class);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onItemClick(TempStoreRecord item, final int position) {
        // Any status other than 99 opens the in-progress screen; 99 opens the finished one.
        gotoDetailActivity(item, item.getWfStatus() != 99);
    }

    @Override
    public void onItemMenuClick(TempStoreRecord item, final int position) {
        // The delete runs only after the user confirms; on success delTempStoreRecordSuccess
        // dismisses the progress dialog and removes the row at this position.
        showConfirmDialog(getStringByRes(R.string.confirm_delete_bill, item.getCode()),
                (dialog, which) -> {
                    showProgressDialog();
                    //删除当前查询的单据
                    mPresenter.deleteTempStoreRecord(item.getId(), position);
                });
    }

    @Override
    public String getItemMenuText() {
        return StringUtils.getString(R.string.delete);
    }

    @Override
    public void onLoadMoreRequested() {
        // No page reset here, so the presenter asks for the page after the last non-empty one and
        // the result is appended.
        refreshAndAutoJump(false, -1);
    }

    @Override
    public List<CardRecyclerView.Field> getShowFieldList() {
        List<CardRecyclerView.Field> fields = new ArrayList<>(6);
        // Each field pairs a label with a record property name; only Code uses the five-argument
        // form, with all three flags set true.
        fields.add(new CardRecyclerView.Field("单号", "Code", true, true, true));
        fields.add(new CardRecyclerView.Field("单据状态", "WfStatusName"));//单据状态
        fields.add(new CardRecyclerView.Field("单据日期", "BillDate"));//单据日期
        fields.add(new CardRecyclerView.Field("公司", "CompanyName"));//公司
        fields.add(new CardRecyclerView.Field("业务单元", "ServiceName"));//业务单元
        fields.add(new CardRecyclerView.Field("制单人", "Operator"));//制单人
        fields.add(new CardRecyclerView.Field("实盘属性", "InCreaseName"));//实盘属性
        return fields;
    }
}
