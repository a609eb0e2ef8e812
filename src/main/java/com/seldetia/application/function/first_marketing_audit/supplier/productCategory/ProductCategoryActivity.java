/*
 * Shows a supplier's product categories for one record, split into an old range and a new range
 * chosen by two radio buttons. Each tab's rows are loaded from the server the first time the tab
 * is selected while its cached list is empty, and after that they are served from the model's
 * cache. The presenter reports back with a flag saying which list finished, and the activity
 * copies that list into a single adapter with a column header.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.productCategory;

import android.content.Intent;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.SizeUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.jakewharton.rxbinding2.widget.RxRadioGroup;

import org.xutils.view.annotation.ViewInject;

/**
 * 供应商-产品类别
 */
public class ProductCategoryActivity extends ToolbarActivity<ProductCategoryPresenter, ProductCategoryModel> implements ProductCategoryContract.View {

    @ViewInject(R.id.rg)
    RadioGroup mRg;
    @ViewInject(R.id.rbOld)
    AppCompatRadioButton mRbOld;
    @ViewInject(R.id.rbNew)
    AppCompatRadioButton mRbNew;
    @ViewInject(R.id.rvDetail)
    RecyclerView mRvDetail;

    //外部变量
    private long mId;//单子id
    private int mPageMode = 1;//页面类型

    //内部变量
    private ProductCategoryAdapter mAdapter;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mId = intent.getLongExtra("id", -1L);
            mPageMode = intent.getIntExtra("page_type", 1);
        }
    }

    @Override
    protected void initView() {
        setTitle("供应产品类别");
        initEvent();
        initRv();
        // Runs after initEvent, whose subscription has already started the first load.
        showProgressDialog();
    }

    private void initEvent() {
        addDisposable(RxRadioGroup.checkedChanges(mRg).subscribe(integer -> {
            // RxBinding's checkedChanges emits the currently checked id as soon as it is
            // subscribed, so whichever button the layout checks starts the first load; initView
            // itself sends no request.
            if (integer == mRbOld.getId()) {
                // An empty cache triggers a request, so a tab whose server result was empty is
                // fetched again each time it is chosen.
                if (mPresenter.getOldItemList().isEmpty()) {
                    showProgressDialog();
                    mPresenter.getItemListByServer(mId, mPageMode, true);
                } else {
                    // On a cache hit, this calls the success handler directly, which also
                    // dismisses any progress dialog.
                    getItemListSuccess(true);
                }
            } else if (integer == mRbNew.getId()) {
                if (mPresenter.getNewItemList().isEmpty()) {
                    showProgressDialog();
                    mPresenter.getItemListByServer(mId, mPageMode, false);
                } else {
                    getItemListSuccess(false);
                }
            }
        }));
    }

    private void initRv() {
        mAdapter = new ProductCategoryAdapter(null);
        //设置头部
        View header = LayoutInflater.from(this).inflate(R.layout.item_layout_production_management_range, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, SizeUtils.dp2px(45));
        header.setLayoutParams(layoutParams);
        AppCompatTextView tvLeft = header.findViewById(R.id.tvLeft);
        tvLeft.setTextSize(14);
        AppCompatTextView tvRight = header.findViewById(R.id.tvRightTitle);
        tvRight.setTextSize(14);
        mAdapter.setHeaderView(header);
        //设置RV
        mRvDetail.setLayoutManager(new FixBugLinearLayoutManager(this));
        mRvDetail.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_product_category;
    }

    @Override
    public void getItemListSuccess(boolean isOld) {
        dismissProgressDialog();
        // isOld selects which cached list the adapter shows. The same flag comes from the
        // presenter after a network result and from initEvent on a cache hit.
        mAdapter.setNewData(isOld ? mPresenter.getOldItemList() : mPresenter.getNewItemList());
    }

    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }
}
