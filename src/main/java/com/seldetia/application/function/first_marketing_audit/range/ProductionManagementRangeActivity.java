/*
 * Screen that shows an old and a new production/business range list, switched by two radio
 * buttons. Extras from the intent pick the record id, the module (1 supplier, 2 product, 3
 * purchaser; anything else acts like 1) and the page type, and these go unchanged to every fetch.
 * On a tab switch the presenter's cached list is checked first, and the server is asked only when
 * that list is empty. A successful fetch comes back through getItemListSuccess, which is the only
 * place the progress dialog is dismissed.
 */
package com.seldetia.application.function.first_marketing_audit.range;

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

public class ProductionManagementRangeActivity extends ToolbarActivity<ProductionManagementRangePresenter, ProductionManagementRangeModel>
        implements ProductionManagementRangeContract.View{
    /**
     * Defaults to 1 when the extra is missing, which selects the supplier titles and endpoints.
     */
    private int mModuleType = 1;
    private int mPageType = 1;

    /**
     * Read from the "id" extra with -1 as the fallback, then passed as-is to the server.
     */
    private long mId;

    private ProductionManagementRangeAdapter mAdapter;

    @ViewInject(R.id.rg)
    RadioGroup mRg;
    @ViewInject(R.id.rbOld)
    AppCompatRadioButton mRbOld;
    @ViewInject(R.id.rbNew)
    AppCompatRadioButton mRbNew;
    @ViewInject(R.id.rvDetail)
    RecyclerView mRvDetail;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_production_management_range;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mId = intent.getLongExtra("id", -1);
        mModuleType = intent.getIntExtra("ModuleType", 1);
        mPageType = intent.getIntExtra("page_type", 1);
    }

    @Override
    protected void initView() {
        String title = "";
        // Case 1 and default share one branch. Case 2 sets only the title, so the radio labels
        // keep whatever text the layout gives them.
        switch (mModuleType){
            case 1:
            default:
                title = "供货者生产/经营范围";
                mRbOld.setText("原生产/经营范围");
                mRbNew.setText("新生产/经营范围");
                break;

            case 2:
                title = "产品生产/经营范围";
                break;
            case 3:
                title = "购货者生产/经营范围";
                mRbOld.setText("原经营范围");
                mRbNew.setText("新经营范围");
                break;
        }
        setTitle(title);

        initEvent();

        initRv();

        // This dialog stays visible until a list arrives through getItemListSuccess.
        showProgressDialog();
    }

    private void initEvent(){
        addDisposable(
                RxRadioGroup.checkedChanges(mRg).subscribe(integer -> {
                    // Each tab reaches the server only while its cached list is empty. After a
                    // successful load, switching back reuses the model's list without a request,
                    // and an empty server result is fetched again on the next switch.
                    if (integer == mRbOld.getId()){
                        if (mPresenter.getOldItemList().isEmpty()){
                            showProgressDialog();
                            mPresenter.getItemListByServer(mId, mPageType, true, mModuleType);
                        }else{
                            getItemListSuccess(true);
                        }
                    }else if (integer == mRbNew.getId()){
                        if (mPresenter.getNewItemList().isEmpty()){
                            showProgressDialog();
                            mPresenter.getItemListByServer(mId, mPageType, false, mModuleType);
                        }else{
                            getItemListSuccess(false);
                        }
                    }
                })
        );
    }

    private void initRv(){
        mAdapter = new ProductionManagementRangeAdapter(null);
        // The header reuses the row layout, fixed to 45dp high with 14sp text. It shows as the
        // column title row above the data rows.
        View header = LayoutInflater.from(this).inflate(R.layout.item_layout_production_management_range, null);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(45)));
        ((AppCompatTextView)header.findViewById(R.id.tvLeft)).setTextSize(14);
        ((AppCompatTextView)header.findViewById(R.id.tvRightTitle)).setTextSize(14);
        mAdapter.setHeaderView(header);
        mRvDetail.setLayoutManager(new FixBugLinearLayoutManager(this));
        mRvDetail.setAdapter(mAdapter);
    }

    @Override
    public void getItemListSuccess(boolean isOld) {
        dismissProgressDialog();

        // The adapter gets the model's own list instance for the chosen tab, not a copy made here.
        mAdapter.setNewData(isOld ? mPresenter.getOldItemList() : mPresenter.getNewItemList());
    }

    @Override
    public void showToast(String message) {
        msgToast(message);
    }
}
