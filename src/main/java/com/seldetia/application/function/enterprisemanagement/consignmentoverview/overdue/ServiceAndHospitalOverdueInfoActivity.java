/*
 * Shows one company's overdue figures split into a service tab and a hospital tab, chosen with a
 * radio group, and each tab can be filtered by period tags in the drawer. For each tab, initData
 * keeps the untouched full list from the Intent, a current list holding what was last shown, and
 * tags taken from the first row's detail names. changeRvData swaps both the tags and the adapter
 * data whenever the tab changes. onConfirmClick rebuilds the current list of the checked tab,
 * filtering on a computation thread when needed, so switching away and back shows the last result
 * again. CompanyOverdueInfoActivity launches this screen using the two key constants.
 */
package com.seldetia.application.function.enterprisemanagement.consignmentoverview.overdue;

import android.content.Intent;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.adapter.consignment.overview.overdue.OverdueInfoAdapter;
import com.seldetia.application.bean.consignment.overview.OverdueInterestWithNameBean;
import com.seldetia.application.bean.consignment.overview.OverdueItem;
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

public class ServiceAndHospitalOverdueInfoActivity extends BaseTagDrawerLayoutActivity {

    @ViewInject(R.id.rv)
    private RecyclerView mRvList;

    @ViewInject(R.id.rg)
    private RadioGroup mRg;

    @ViewInject(R.id.rbService)
    private AppCompatRadioButton mRbService;

    /**
     * The sender and this screen both refer to these constants, so the extra keys cannot drift
     * apart.
     */
    public static final String SERVICE_LIST = "parcelable_bean_array_list".concat("SERVICE");
    public static final String HOSPITAL_LIST = "parcelable_bean_array_list".concat("HOSPITAL");

    private String mTitle;
    /**
     * Unfiltered service rows as received. They are not changed after initData and are the source
     * for every filter pass; the field stays null when the extra is absent.
     */
    private CopyOnWriteArrayList<OverdueInterestWithNameBean> mAllServiceList;
    private CopyOnWriteArrayList<OverdueInterestWithNameBean> mAllHospitalList;
    /**
     * Rows shown for the hospital tab. onConfirmClick clears and refills them, and the tab
     * listener reads them when the tab is selected again.
     */
    private CopyOnWriteArrayList<OverdueInterestWithNameBean> mCurrentHospitalList;
    private CopyOnWriteArrayList<OverdueInterestWithNameBean> mCurrentServiceList;
    /**
     * Tags per tab, built once in initData and handed back to setTagData on every tab switch.
     */
    private CopyOnWriteArrayList<Tag> mAllServiceTagList;
    private CopyOnWriteArrayList<Tag> mAllHospitalTagList;
    private OverdueInfoAdapter mAdapter;

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            mTitle = intent.getStringExtra("title");
            ArrayList<OverdueInterestWithNameBean> allServiceList = intent.getParcelableArrayListExtra(SERVICE_LIST);
            ArrayList<OverdueInterestWithNameBean> allHospitalList = intent.getParcelableArrayListExtra(HOSPITAL_LIST);
            if (allServiceList != null) {
                mAllServiceList = new CopyOnWriteArrayList<>(allServiceList);
                // The current list is a separate copy, so clearing it in onConfirmClick leaves
                // mAllServiceList intact.
                mCurrentServiceList = new CopyOnWriteArrayList<>(mAllServiceList);
                mAllServiceTagList = new CopyOnWriteArrayList<>();
                if (!mAllServiceList.isEmpty()) {
                    OverdueInterestWithNameBean bean = mAllServiceList.get(0);
                    if (bean.details != null) {
                        for (OverdueItem item : bean.details) {
                            // As on the company screen, the tags come only from the first row's
                            // detail item names.
                            mAllServiceTagList.add(new Tag(item.getItemName()));
                        }
                    }
                }
            }
            if (allHospitalList != null) {
                mAllHospitalList = new CopyOnWriteArrayList<>(allHospitalList);
                mCurrentHospitalList = new CopyOnWriteArrayList<>(mAllHospitalList);
                mAllHospitalTagList = new CopyOnWriteArrayList<>();
                if (!mAllHospitalList.isEmpty()) {
                    OverdueInterestWithNameBean bean = mAllHospitalList.get(0);
                    if (bean.details != null) {
                        for (OverdueItem item : bean.details) {
                            mAllHospitalTagList.add(new Tag(item.getItemName()));
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void afterInjectView() {
        setTitle(mTitle);
        setDrawerLayoutTitle("选择时间段");
        // The service tab's data and tags are shown first, matching isServiceList = true.
        changeRvData(mCurrentServiceList, true);
    }

    /**
     * The first call creates the adapter and sets up the RecyclerView once. Later calls only
     * replace the data, so the decoration is never added twice. The drawer tags are swapped on
     * every call so they match the tab shown.
     */
    private void changeRvData(List<OverdueInterestWithNameBean> list, boolean isServiceList) {
        setTagData(isServiceList ? mAllServiceTagList : mAllHospitalTagList);
        if (mAdapter == null) {
            mAdapter = new OverdueInfoAdapter(list, false);
            mRvList.setLayoutManager(new FixBugLinearLayoutManager(this));
            mRvList.setAdapter(mAdapter);
            mAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRvList);
            mRvList.addItemDecoration(new MyDecoration(this, AdaptScreenUtils.pt2Px(10)));
        } else {
            mAdapter.setNewData(list);
        }
    }

    @Override
    protected void initEvent() {
        //切换tab
        addDisposable(RxRadioGroup.checkedChanges(mRg)
                .subscribe(integer -> {
                    if (integer == mRbService.getId()) {
                        changeRvData(mCurrentServiceList, true);
                    } else {
                        changeRvData(mCurrentHospitalList, false);
                    }
                })
        );
    }

    @Override
    protected void onConfirmClick(List<Tag> allTagList) {
        boolean isServiceList = mRg.getCheckedRadioButtonId() == mRbService.getId();
        // Nothing is done when the checked tab's list never arrived in the Intent.
        if ((isServiceList ? mCurrentServiceList : mCurrentHospitalList) == null) {
            return;
        }
        // The current list is emptied before either branch refills it. In the filtering branch it
        // stays empty until the background result arrives.
        if (isServiceList) {
            mCurrentServiceList.clear();
        } else {
            mCurrentHospitalList.clear();
        }
        // Example: with four hospital tags, passing zero or all four restores the full hospital
        // list, while passing one to three runs the filter.
        if (allTagList.isEmpty() || (isServiceList ? allTagList.size() == mAllServiceTagList.size() : allTagList.size() == mAllHospitalTagList.size())) {
            if (isServiceList) {
                mCurrentServiceList.addAll(mAllServiceList);
            } else {
                mCurrentHospitalList.addAll(mAllHospitalList);
            }
            changeRvData(isServiceList ? mAllServiceList : mAllHospitalList, isServiceList);
        } else {
            List<String> collect = allTagList.stream().filter(tag -> tag.isCheck).map(tag -> tag.text).collect(Collectors.toList());
            // Filtering always starts from the full list rather than the previous result, so a
            // later confirm can widen the selection as well as narrow it.
            CopyOnWriteArrayList<OverdueInterestWithNameBean> currentCopyOnWriteArrayList = isServiceList ? mAllServiceList : mAllHospitalList;
            addDisposable(Flowable.just(currentCopyOnWriteArrayList).subscribeOn(Schedulers.computation())
                    .map(beans -> {
                        CopyOnWriteArrayList<OverdueInterestWithNameBean> temp = new CopyOnWriteArrayList<>();
                        for (OverdueInterestWithNameBean bean : beans) {
                            ArrayList<OverdueItem> p = new ArrayList<>();
                            if (bean.details != null) {
                                for (OverdueItem item : bean.details) {
                                    if (collect.contains(item.getItemName())) {
                                        // The keep rule is the same as on the company screen: a
                                        // selected period where either the balance or the interest
                                        // is not exactly "0.00".
                                        if (!StringUtils.equals(item.getOccupyFundBalance(), "0.00") || !StringUtils.equals(item.getOverdueInterest(), "0.00")) {
                                            p.add(item);
                                        }
                                    }
                                }
                            }
                            // Filtered copies carry only the name and the kept details. Rows with
                            // no kept item are dropped.
                            if (!p.isEmpty()) {
                                OverdueInterestWithNameBean temp1 = new OverdueInterestWithNameBean();
                                temp1.name = bean.name;
                                temp1.details = p;
                                temp.add(temp1);
                            }
                        }
                        return temp;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> {
                        // isServiceList was captured when confirm was pressed, so the result is
                        // stored in the list of that tab.
                        if (isServiceList) {
                            if (mCurrentServiceList != null) {
                                mCurrentServiceList.addAll(list);
                            }
                        } else {
                            if (mCurrentHospitalList != null) {
                                mCurrentHospitalList.addAll(list);
                            }
                        }

                        if (mAdapter != null) {
                            mAdapter.setNewData(list);
                        }
                    }, e -> LogUtils.e(e)));
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.act_service_and_hospital_consignment_overview;
    }

    /**
     * Same drawer settings as the company screen: a span count of 1, no check-all box and no reset
     * button.
     */
    @Override
    protected int initGridSpanCount() {
        return 1;
    }

    @Override
    protected boolean isNeedShowCheckAllCheckBox() {
        return false;
    }

    @Override
    protected boolean isNeedShowDrawerLayoutResetButton() {
        return false;
    }
}
