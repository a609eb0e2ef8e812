/*
 * Shows one company's business units and hospitals as two RadioGroup tabs that share a single
 * adapter, with a tag drawer for filtering each tab. initData builds three things for each tab:
 * the full list, a current selection list and one tag per title. changeRvData swaps the drawer
 * tags, span count and adapter data for a tab, and initEvent calls it on radio changes.
 * onConfirmClick rebuilds the current tab's selection. The current lists keep each tab's last
 * confirmed filter, so returning to a tab shows that filter again.
 */
package com.seldetia.application.function.enterprisemanagement.consignmentoverview.advance;

import android.content.Intent;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.LogUtils;
import com.seldetia.application.R;
import com.seldetia.application.adapter.consignment.overview.advance_profit.AdvanceProfitAdapter;
import com.seldetia.application.bean.consignment.overview.AdvanceProfitBean;
import com.seldetia.application.function.enterprisemanagement.consignmentoverview.BaseTagDrawerLayoutActivity;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;
import com.jakewharton.rxbinding2.widget.RxRadioGroup;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.xutils.view.annotation.ViewInject;

/**
 * 描述：医院或则服务单元渲染界面
 */
public class ServiceAndHospitalAdvanceActivity extends BaseTagDrawerLayoutActivity {

    @ViewInject(R.id.rv)
    private RecyclerView mRvList;
    @ViewInject(R.id.rg)
    private RadioGroup mRg;
    @ViewInject(R.id.rbService)
    private AppCompatRadioButton mRbService;
    @ViewInject(R.id.rbHospital)
    private AppCompatRadioButton mRbHospital;

    private String mTitle;

    /**
     * Intent keys are the shared list key plus a tab suffix; CompanyAdvanceActivity writes them
     * when it opens this screen.
     */
    public static final String SERVICE_LIST = "parcelable_bean_array_list".concat("SERVICE");
    public static final String HOSPITAL_LIST = "parcelable_bean_array_list".concat("HOSPITAL");

    private AdvanceProfitAdapter mAdapter;
    private CopyOnWriteArrayList<AdvanceProfitBean> mAllServiceList;//得所有服务单元数据
    private CopyOnWriteArrayList<AdvanceProfitBean> mCurrentServiceList;//当前选中服务单元数据
    private CopyOnWriteArrayList<AdvanceProfitBean> mAllHospitalList;//得所有医院数据
    private CopyOnWriteArrayList<AdvanceProfitBean> mCurrentHospitalList;//当前选中医院数据
    private CopyOnWriteArrayList<Tag> mAllServiceTagList;//所有服务单元标签
    private CopyOnWriteArrayList<Tag> mAllHospitalTagList;//所有医院标签

    /**
     * Span counts handed to setTagDataAndSpanCount together with each tab's tags.
     */
    private static final int SPAN_COUNT_SERVICE = 2;
    private static final int SPAN_COUNT_HOSPITAL = 1;

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            mTitle = intent.getStringExtra("title");

            ArrayList<AdvanceProfitBean> serviceList = intent.getParcelableArrayListExtra(SERVICE_LIST);
            ArrayList<AdvanceProfitBean> hospitalList = intent.getParcelableArrayListExtra(HOSPITAL_LIST);
            // A tab's lists exist only if its extra was present; a missing extra leaves that tab's
            // three fields null, which onConfirmClick checks for. The current list is a separate
            // copy, so clearing it leaves the full list intact.
            if (serviceList != null) {
                mAllServiceList = new CopyOnWriteArrayList<>(serviceList);
                mCurrentServiceList = new CopyOnWriteArrayList<>(mAllServiceList);
                mAllServiceTagList = new CopyOnWriteArrayList<>();
                for (AdvanceProfitBean bean : mAllServiceList) {
                    mAllServiceTagList.add(new Tag(bean.typeTitle));
                }

            }
            if (hospitalList != null) {
                mAllHospitalList = new CopyOnWriteArrayList<>(hospitalList);
                mCurrentHospitalList = new CopyOnWriteArrayList<>(mAllHospitalList);
                mAllHospitalTagList = new CopyOnWriteArrayList<>();
                for (AdvanceProfitBean bean : mAllHospitalList) {
                    mAllHospitalTagList.add(new Tag(bean.typeTitle));
                }

            }
        }
    }

    @Override
    protected void afterInjectView() {
        setTitle(mTitle);
        // Starts on the business unit tab with its current list and tags.
        changeRvData(mCurrentServiceList, true);
        //因为下面事件的原因，所以在一进来就需要手动设置一下RecyclerView
    }

    /**
     * 切换标签数据并刷新列表，首次调用时创建适配器
     */
    private void changeRvData(List<AdvanceProfitBean> mList, boolean isService) {

        // Drawer tags always come from the tab's full tag list, whatever subset the adapter
        // currently shows.
        setTagDataAndSpanCount(isService ? mAllServiceTagList : mAllHospitalTagList, isService ? SPAN_COUNT_SERVICE : SPAN_COUNT_HOSPITAL);

        // The adapter, layout manager, empty view and decoration are set up only once, since
        // adding the decoration on every tab switch would stack extra spacing; later calls only
        // replace the data.
        if (mAdapter == null) {
            mAdapter = new AdvanceProfitAdapter(mList, false);
            mRvList.setLayoutManager(new FixBugLinearLayoutManager(this));
            mRvList.setAdapter(mAdapter);
            mAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRvList);
            mRvList.addItemDecoration(new MyDecoration(this, AdaptScreenUtils.pt2Px(10)));
        } else {
            mAdapter.setNewData(mList);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.act_service_and_hospital_consignment_overview;
    }

    @Override
    protected int initGridSpanCount() {
        return 2;
    }

    @Override
    protected void initEvent() {
        // Any checked id other than the business unit button, including none, is handled as the
        // hospital tab, and only that tab shows the drawer's reset button.
        addDisposable(RxRadioGroup.checkedChanges(mRg).subscribe(id -> {
            if (id == mRbService.getId()) {
                setDrawerLayoutResetBtnVisibility(View.GONE);
                setDrawerLayoutTitle("选择业务单元");
                changeRvData(mCurrentServiceList, true);
            } else {
                setDrawerLayoutResetBtnVisibility(View.VISIBLE);
                setDrawerLayoutTitle("选择医院");
                changeRvData(mCurrentHospitalList, false);
            }
        }));
    }

    @Override
    protected void onConfirmClick(List<Tag> mTagList) {

        // The tab is read from the RadioGroup at confirm time; a null current list means the
        // intent had no data for that tab, so nothing changes.
        boolean isServiceCheck = mRg.getCheckedRadioButtonId() == mRbService.getId();
        if ((isServiceCheck ? mCurrentServiceList : mCurrentHospitalList) == null) {
            return;
        }

        if (isServiceCheck) {
            mCurrentServiceList.clear();//清空后再按本次筛选结果重新填充
        } else {
            mCurrentHospitalList.clear();
        }

        // Filtering applies only when tags were passed and their count differs from the tab's full
        // tag count. For example, 2 of 4 hospital tags narrows the hospitals, while 4 of 4 or none
        // restores them all.
        if (!mTagList.isEmpty() && ((isServiceCheck && mTagList.size() != mAllServiceTagList.size()) || (!isServiceCheck && mTagList.size() != mAllHospitalTagList.size()))) {//不为空且不是全选
            List<String> filterTitleList = mTagList.stream().filter(bean -> bean.isCheck).map(bean -> bean.text).collect(Collectors.toList());


            // Records the tab confirmed, so the async result goes into that tab's current list.
            boolean finalIsServiceCheck = isServiceCheck;
            CopyOnWriteArrayList<AdvanceProfitBean> currentCopyOnWriteArrayList = isServiceCheck ? mAllServiceList : mAllHospitalList;

            // Matches over the tab's full list on the computation scheduler. On the main thread
            // the result refills the cleared current list and replaces the adapter data. Errors
            // are only logged.
            addDisposable(Flowable.just(currentCopyOnWriteArrayList)
                    .subscribeOn(Schedulers.computation())
                    .map(copyOnWriteArrayList -> {
                        CopyOnWriteArrayList<AdvanceProfitBean> list = new CopyOnWriteArrayList<>();
                        for (AdvanceProfitBean advanceBean : copyOnWriteArrayList) {
                            if (filterTitleList.contains(advanceBean.typeTitle)) {
                                list.add(advanceBean);
                            }
                        }
                        return list;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(copyOnWriteArrayList -> {
                        if (finalIsServiceCheck) {
                            if (mCurrentServiceList != null) {
                                mCurrentServiceList.addAll(copyOnWriteArrayList);
                            }
                        } else {
                            if (mCurrentHospitalList != null) {
                                mCurrentHospitalList.addAll(copyOnWriteArrayList);
                            }
                        }
                        if (mAdapter != null) {
                            mAdapter.setNewData(copyOnWriteArrayList);
                        }
                    }, throwable -> LogUtils.e(throwable)));

        } else {//表示没有过滤
            // Refills the selection with every item, then calls changeRvData, which also resets
            // the drawer to that tab's full tags.
            if (isServiceCheck) {
                mCurrentServiceList.addAll(mAllServiceList);
            } else {
                mCurrentHospitalList.addAll(mAllHospitalList);
            }
            changeRvData(isServiceCheck ? mAllServiceList : mAllHospitalList, isServiceCheck);
        }
    }
}
