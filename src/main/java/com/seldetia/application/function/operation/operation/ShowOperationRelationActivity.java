/*
 * Shows one operation record, passed in as a Parcelable extra, in a tabbed pager of detail
 * fragments, and offers one toolbar action that depends on the record's workflow status. onCreate
 * builds the pager and tabs, then picks the action. Status 2 opens the pick-up code screen. Status
 * 3 asks the server, through OperationModel, whether to make a bill, scan or withdraw, and stores
 * the answer in canCreateOperationBill. Status 9999 shows a create icon that adds a shortage list
 * on the server and opens its detail screen. RxBus events let other screens close this one or
 * re-run the status check, and a successful withdraw posts two list refresh events before
 * finishing.
 */
package com.seldetia.application.function.operation.operation;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.Operation;
import com.seldetia.application.bean.OperationCheckResult;
import com.seldetia.application.bean.local.OperationDetail;
import com.seldetia.application.bean.local.OperationScanDetail;
import com.seldetia.application.bean.operationlose.GetOperationTempDetail;
import com.seldetia.application.function.operation._dao.OperationDetailDao;
import com.seldetia.application.function.operation._dao.OperationScanDetailDao;
import com.seldetia.application.function.operation.atstage.OperationAtStageScanActivity;
import com.seldetia.application.function.operation.operationlose.OperationLoseDetailFragment1;
import com.seldetia.application.function.scan.ShowCodeActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 跟台单据相关
 */
public class ShowOperationRelationActivity extends FragmentActivity implements View.OnClickListener, JumpUtil.JumpInterface {
    /**
     * Key for the operation in each fragment's arguments. onCreate reads its own intent with the
     * same text written as a literal.
     */
    public final static String BUNDLE_KEY = "bundle_key";

    @ViewInject(R.id.ic_back)
    private AppCompatImageView ic_back;
    @ViewInject(R.id.toolbar_title)
    private TextView toolbar_title;
    @ViewInject(R.id.tvRightItem)
    private TextView tv_rightitem;
    @ViewInject(R.id.image_create)
    private ImageView image_create;

    @ViewInject(R.id.stl_activity_show_operation_relation)
    private SlidingTabLayout mStlTabLayout;
    @ViewInject(R.id.vPager)
    private ViewPager mPager;

    @ViewInject(R.id.tv_total_qty)
    private TextView tv_total_qty;

    /**
     * Indexed by page position, in the same order as the fragments are added to fragmentsList.
     */
    private final String[] mTitles = {
            "跟台单明细"
            , "手术单明细"
            , "缺货处理明细"
    };

    /**
     * Built once in InitViewPager and read by MyPagerAdapter for its count and pages.
     */
    private ArrayList<Fragment> fragmentsList;

    /**
     * Kept as fields so the tab listener can ask each fragment for its current total.
     */
    OperationRelativeDetailFragment relativeDetailFragment;
    OperationLoseDetailFragment1 loseDetailFragment;
    OperationAtStageDetailFragment atStageDetailFragment;
    Fragment placeholderFragment;

    public static final int num = 2;
    Resources resources;
    /**
     * Each instance of this screen holds its own value, set in onCreate. The click handlers and
     * network callbacks read this field, not the model.
     */
    private Operation operation;
    /**
     * Holds the same operation after initOperation and runs the status check and withdraw
     * requests. Its getOperation() supplies the Parcelable given to the fragments and to the
     * create and scan screens.
     */
    private OperationModel operationModel;
    /**
     * Copied from WfStatus once in onCreate and never changed, so the button's routing by status
     * is fixed for the life of the screen.
     */
    private int nowType;
    //跟台单操作状态 99代表可以制单 0代表跳转到扫码界面 1代表可以撤回
    //10000代表未知
    private String canCreateOperationBill = "10000";
    private DbManager dbManager;
    /**
     * Stays -1 until a status check reply with status 0, 1, 2 or 4 stores the server's temp item
     * id.
     */
    private int operationAtStageId = -1;
    /**
     * Starts at 1 and is overwritten by every successful status check. auditWithdraw sends
     * whatever value it holds.
     */
    private int operationItemId = 1;
    /**
     * Created on first use and reused, so showProgressDialog and dismissProgressDialog always work
     * on the same dialog.
     */
    private MaterialDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showoperationrelation);
        // The caller must supply this extra. The WfStatus read below and InitViewPager dereference
        // it without a null check.
        operation = getIntent().getParcelableExtra("bundle_key");
        operationModel = new OperationModel();
        operationModel.initOperation(operation);
        // Injection must come before InitViewPager and initTabLayout, because they use mPager,
        // mStlTabLayout and the other @ViewInject fields.
        x.view().inject(this);
        resources = getResources();
        // The pager is filled first because initTabLayout hands fragmentsList, built here, to the
        // tab layout.
        InitViewPager();
        initTabLayout();
        ic_back.setOnClickListener(this);
        toolbar_title.setText("跟台相关");

        //进入页面根据状态不同出现的按钮是不同的
        int status = operation.WfStatus;
        nowType = status;
        switch (status) {
            case 2://显示取货按钮
                tv_rightitem.setText("取货");
                image_create.setVisibility(View.GONE);
                tv_rightitem.setOnClickListener(this);
                break;
            case 3://查询跟台单状态后决定按钮
                // The button text is set only when the server reply arrives. Until then
                // canCreateOperationBill is still "10000", which matches no branch in onClick, so
                // a tap does nothing.
                checkCanCreateOperationAtStage(false);
                image_create.setVisibility(View.GONE);
                tv_rightitem.setOnClickListener(this);
                break;
            // Only this status swaps the text button for the create icon. InitViewPager uses the
            // same status to add the shortage fragment as a third page.
            case 9999:
                tv_rightitem.setVisibility(View.GONE);
                image_create.setVisibility(View.VISIBLE);
                image_create.setOnClickListener(this);
                break;
            // No listener is registered for other statuses, so the hidden button has no action.
            default:
                tv_rightitem.setVisibility(View.GONE);
                break;
        }

        // Another screen can close this one by posting a FinishAction with this screen's flag.
        // Other flags are ignored.
        RxBus.getInstance().toObservable(this, FinishAction.class).subscribe(action -> {
            if (action.getFlag() == FinishAction.SHOWOPERATIONRELATIONACTIVITY) {
                finish();
            }
        });

        // Lets another screen ask for the status check to run again, so the status 3 button text
        // and canCreateOperationBill are refreshed.
        RxBus.getInstance().toObservable(this, UpdateListAction.class).subscribe(action -> {
            switch (action.getFlag()) {
                case UpdateListAction.CHECKOPERATIONCANSCAN:
                    checkCanCreateOperationAtStage(true);
                    break;

                default:
                    break;
            }
        });
    }

    private void initTabLayout() {
        mStlTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // Totals are read from the fragments on each tab switch. changTotalQty is the
                // other way the text changes, when a fragment pushes a value.
                if (i == 0) {
                    tv_total_qty.setText("跟台明细合计数量：" + relativeDetailFragment.getTotal_Qty());
                    tv_total_qty.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    tv_total_qty.setText("手术明细合计数量：" + atStageDetailFragment.getTotal_Qty());
                    tv_total_qty.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    tv_total_qty.setText("手术剩余处理合计数量：" + loseDetailFragment.getTotal_Qty());
                    tv_total_qty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
        mStlTabLayout.setViewPager(mPager, mTitles, this, fragmentsList);
    }

    /**
     * Every fragment gets the same operation plus a relative type: -1 for the first page, 100 for
     * the second and 101 for the third. The third page is added only when WfStatus is 9999.
     */
    private void InitViewPager() {
        fragmentsList = new ArrayList<>();
        relativeDetailFragment = new OperationRelativeDetailFragment();
        atStageDetailFragment = new OperationAtStageDetailFragment();

        fragmentBindBundle(relativeDetailFragment, -1);
        fragmentBindBundle(atStageDetailFragment, 100);

        fragmentsList.add(relativeDetailFragment);
        fragmentsList.add(atStageDetailFragment);

        if (operation.WfStatus == 9999) {
            loseDetailFragment = new OperationLoseDetailFragment1();
            fragmentBindBundle(loseDetailFragment, 101);
            fragmentsList.add(loseDetailFragment);
        }

        MyPagerAdapter mAdapter = new MyPagerAdapter(getSupportFragmentManager());

        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(0);
    }


    /**
     * Replaces any arguments the fragment had, so it must run before the fragment is added. That
     * holds because every call comes from InitViewPager, before the adapter is set.
     */
    private void fragmentBindBundle(Fragment fragment, int relativeType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_KEY, operationModel.getOperation());
        bundle.putInt("RELATIVETYPE_BUNDLE_KEY", relativeType);
        fragment.setArguments(bundle);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ic_back) {
            finish();
        } else if (id == R.id.image_create) {
            // Only status 9999 registers this listener, so this path runs only for that status.
            createOperationLoseAdd(operation.Id);
        } else if (id == R.id.tvRightItem) {
            //功能分配
            switch (nowType) {
                case 2:
                    gotoPickUpCodeActivity();
                    break;

                case 3:
                    // The codes come from checkCanCreateOperationAtStage. For example, a reply
                    // with status 0 and isCanCreate true stores "99" and leads here. With
                    // isCanCreate false it stores "0", and the tap opens the scan screen instead.
                    if ((canCreateOperationBill).equals("99")) {//可以制单 跳转到创建手术单
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("BUNDLE_KEY", operationModel.getOperation());
                        JumpUtil.GotoActivity(this, bundle, CreateOperationAtStageActivity.class);
                    } else if ((canCreateOperationBill).equals("1") || canCreateOperationBill.equals("2") || canCreateOperationBill.equals("4")) {//撤回手术审核
                        // Withdraw goes through a confirm dialog first, so nothing is sent if the
                        // user cancels.
                        confirmAndCommitBarcode("撤销手术审核", "确认将提交的单子撤销");
                    } else if ((canCreateOperationBill).equals("0")) {//跳转到显示扫码界面
                        gotoOperationAtStageScanActivity(operationAtStageId);
                    }
                    break;
            }
        }
    }

    private void confirmAndCommitBarcode(String title, String content) {
        // Only the positive button has a callback. The negative button just closes the dialog.
        new MaterialDialog.Builder(this)
                .title(title)
                .content(content)
                .positiveText("确认")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The progress dialog is shown before the request so it covers the whole
                        // call. Both of auditWithdraw's callbacks dismiss it.
                        showProgressDialog();
                        auditWithdraw();
                    }
                })
                .show();
    }

    private void auditWithdraw() {
        // This branch is reached only after a check reply stored "1", and that same reply also set
        // operationItemId. So the id sent is the server's, not the starting value of 1.
        operationModel.auditWithdrawItem(operationItemId, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult data) {
                dismissProgressDialog();
                // Refresh events with flags 26 and 9 are posted before finish, so subscribers to
                // those flags can reload their lists.
                RxBus.getInstance().post(new UpdateListAction(26));
                RxBus.getInstance().post(new UpdateListAction(9));
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                dismissProgressDialog();
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    private void createOperationLoseAdd(int operationItemId) {
        Parameter parameter = new Parameter();
        parameter.addParams("operationItemId", operationItemId);
        // Sends the operation's Id, passed from onClick. The new list's id comes back in the
        // result data and becomes detailId for the next screen.
        com.seldetia.application.api.Api.post("api/Operation/LoseProduct/LoseList/Add", parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                Intent intent = new Intent(ShowOperationRelationActivity.this, OperationLoseAddDetaileActivity.class);
                intent.putExtra("id", operation.Id);
                intent.putExtra("detailId", result.getData());
                // WfStatus goes as the String "99", not an int, so the receiving screen must read
                // it as a String extra.
                intent.putExtra("WfStatus", "99");
                intent.putExtra("CompanyId", operation.CompanyId);
                intent.putExtra("ServiceId", operation.ServiceId);
                startActivity(intent);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

    private DbManager getDBManager() {
        // Fetches the manager from ZDB on first call and caches it in dbManager. Later calls
        // return the cached one.
        if (dbManager == null) {
            dbManager = ZDB.getDbManager();
        }
        return dbManager;
    }

    private void getGetOperationTempDetail() {
        //在这里初始化下载
        getDBManager();
        List<OperationScanDetail> findAll = OperationScanDetailDao.findAllByOperationItemId(operation.Id);

        if (findAll == null || findAll.size() == 0) {
            Api.get("api/v2/SClientOperation/OperationForApp/GetOperationTempDetail", new Parameter()
                            .addParams("operationTempItemId", operationItemId),
                    new MVPApiListener<GetOperationTempDetail>() {
                        @Override
                        public void onSuccess(GetOperationTempDetail getOperationTempDetail) {
                            for (GetOperationTempDetail.RowsBean rowsBean : getOperationTempDetail.getRows()) {
                                OperationScanDetail operationScanDetail = new OperationScanDetail();
                                operationScanDetail.Quantity = rowsBean.getQuantity();
                                operationScanDetail.BarCode = rowsBean.getBarCode();
                                operationScanDetail.OperationItemId = operation.Id;//这里在此保持一致
                                operationScanDetail.DetailQuantity = rowsBean.getQuantity();
                                operationScanDetail.LotNo = rowsBean.getLotNo();
                                operationScanDetail.ProductName = rowsBean.getProductName();
                                operationScanDetail.ProductNo = rowsBean.getProductNo();
                                operationScanDetail.ValidDate = rowsBean.getValidDate();
                                operationScanDetail.MarkType = rowsBean.getMarkType();
                                operationScanDetail.SalesTaxRate = rowsBean.getSalesTaxRate();
                                operationScanDetail.TaxRate = rowsBean.getTaxRate();
                                operationScanDetail.Mark = "" + rowsBean.getMark();
                                operationScanDetail.ServiceName = rowsBean.getServiceName();
                                operationScanDetail.ServiceId = "" + rowsBean.getServiceId();
                                if (rowsBean.getInDate() == null) {
                                    operationScanDetail.InDate = "";
                                } else {
                                    operationScanDetail.InDate = rowsBean.getInDate();
                                }
                                operationScanDetail.Price = rowsBean.getPrice();
                                operationScanDetail.UnitCost = rowsBean.getUnitCost();
                                operationScanDetail.SysBakId = "" + rowsBean.getSysBakId();
                                operationScanDetail.AgentId = "" + rowsBean.getAgentId();
                                operationScanDetail.SourceType = "" + rowsBean.getSourceType();
                                operationScanDetail.SourceTypeName = rowsBean.getSourceTypeName();

                                List<OperationDetail> allOperationDetail = OperationDetailDao.findAllOperationDetailOperationItemId(operation.Id);
                                for (OperationDetail operationDetail : allOperationDetail) {
                                    //更新操作单明细表中相匹配条目的数量
                                    if (operationDetail.BarCode.equals(rowsBean.getBarCode())
                                            && operationDetail.LotNo.equals(rowsBean.getLotNo())
                                            && operationDetail.ValidDate.equals(rowsBean.getValidDate())
                                            && operationDetail.ServiceId.equals(String.valueOf(rowsBean.getServiceId()))
                                            && operationDetail.Mark.equals(String.valueOf(rowsBean.getMark()))
                                            && operationDetail.InDate.equals(rowsBean.getInDate())
                                            && operationDetail.SourceType.equals(String.valueOf(rowsBean.getSourceType()))
                                            && operationDetail.SysBakId.equals(String.valueOf(rowsBean.getSysBakId()))
                                            && operationDetail.AgentId.equals(String.valueOf(rowsBean.getAgentId()))
                                    ) {
                                        OperationDetailDao.updateOperationDetailQuantity(operation.OperationItemId, 0, operationDetail, rowsBean.getQuantity());
                                    }
                                }

                                try {
                                    dbManager.saveOrUpdate(operationScanDetail);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        @Override
                        public void onFail(ErrorResult errorResult) {
                            ToastUtils.showShort(errorResult.toString());
                        }
                    }, GetOperationTempDetail.class);
        }
    }

    private void checkCanCreateOperationAtStage(boolean needCreateOperationBill) {

        // Maps the server's status to the button. -1 hides it. 0 offers make-bill or scan. 1, 2
        // and 4 offer withdraw. Any other status changes only operationItemId.
        operationModel.checkOperationTemp(operation.Id, new MVPApiListener<OperationCheckResult>() {
            @Override
            public void onSuccess(OperationCheckResult data) {
                int status = data.getData().getStatus();
                // Stored before branching, so every successful reply, even status -1, updates the
                // id that auditWithdraw sends.
                operationItemId = data.getData().getOperationtempItemId();

                if (status == -1) {
                    tv_rightitem.setVisibility(View.GONE);
                } else if (status == 0) {
                    // Status 0 and statuses 1, 2 and 4 store the same temp item id as
                    // operationAtStageId, which the scan screen receives.
                    operationAtStageId = data.getData().getOperationtempItemId();
                    if (data.getData().isCanCreate()) {//可以制作单子              跳转到创建手术界面
                        canCreateOperationBill = "99";
                        tv_rightitem.setText("制单");
                    } else {//不可以制作单子，    跳转到扫码界面
                        canCreateOperationBill = "0";
                        tv_rightitem.setText("扫码");
                    }
                } else if (status == 1 || status == 2 || status == 4) {
                    //可以撤回
                    operationAtStageId = data.getData().getOperationtempItemId();
                    // All three statuses store the single code "1", which onClick treats as
                    // withdraw.
                    canCreateOperationBill = "1";
                    tv_rightitem.setText("撤回");
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {

            }
        });
    }

    private void gotoOperationAtStageScanActivity(int operationAtStageId) {
        //跳转到显是扫码页面
        LogUtil.i("传入的手术单Id:" + operationAtStageId);
        Bundle bundle = new Bundle();

        bundle.putParcelable("parcelable_bean", operationModel.getOperation());
        bundle.putInt("id", operationAtStageId);
        JumpUtil.GotoActivity(this, bundle, OperationAtStageScanActivity.class);
    }

    private void gotoPickUpCodeActivity() {
        //跳转到取货界面
        ShowCodeActivity.commonJump(this, operation.Id, true);
    }

    // 由于多个tag都会有改变数量，所以定义方法
    public void changTotalQty(int qty, int type) {
        // Public so a detail fragment can push a new total. Only type 0 writes tv_total_qty. Other
        // types make no change.
        switch (type) {
            case 0:
                tv_total_qty.setText("跟台合计数量：" + qty);
                break;
            case 1:

                break;
            case 2:

                break;
            default:
                break;
        }
    }

    /**
     * 适配器
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Serves pages from fragmentsList and titles from mTitles by the same position.
         */
        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Two pages, or three when WfStatus is 9999.
            return fragmentsList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the ViewPager treat every page as changed on
            // notifyDataSetChanged, so it removes and re-instantiates the pages rather than
            // keeping them.
            return POSITION_NONE;
        }

    }


    /**
     * 显示等待框
     */
    protected void showProgressDialog() {
        // Default text for the withdraw request, the only caller shown here.
        showProgressDialog("正在执行", "请稍后...");
    }

    protected void showProgressDialog(String title, String content) {
        // The dialog is built once as an indeterminate spinner. Later calls only update its title
        // and content and show it again.
        if (this.progressDialog == null) {
            this.progressDialog = new MaterialDialog.Builder(this)
                    .title(title)
                    .content(content)
                    .progress(true, 0).show();
        } else {
            this.progressDialog.setTitle(title);
            this.progressDialog.setContent(content);
            this.progressDialog.show();
        }
        // Applied after both branches, so back presses and outside taps cannot close the dialog
        // while a request runs.
        this.progressDialog.setCancelable(false);
    }

    @Override
    protected void onPause() {
        // Hides the dialog when the screen leaves the foreground. The request keeps going, and the
        // later dismiss in its callback does nothing.
        dismissProgressDialog();
        super.onPause();
    }

    /**
     * 关闭等待框
     */
    protected void dismissProgressDialog() {
        // Guarded so it does nothing before the first showProgressDialog call or when the dialog
        // is already hidden.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    public void msgToast(String msg) {
        // Dismisses first so the progress dialog does not stay up after a failure message.
        dismissProgressDialog();
        ToastUtils.showShort(msg);
    }
}
