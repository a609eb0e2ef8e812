/*
 * Shows the detail lines of one sales-back apply received in the intent extra "parcelable_bean".
 * Depending on its WfStatus, the screen lets the user submit or cancel the apply, edit it, or
 * delete lines. initData stores the apply and builds one shared listener that both cancel and
 * commit use; on success that listener posts an UpdateListAction, shows the server message and
 * closes the screen. Both columns of the split list read the same model detail list, which
 * onReload fetches once after the MVP binding and again whenever flag 42 arrives on the RxBus.
 * Failures from every server call are shown as a toast of the error message.
 */
package com.seldetia.application.function.in.salesbackforb.apply;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.SalesBackApply;
import com.seldetia.application.bean.SalesBackApplyDetail;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowSalesBackForBApplyDetailListActivity extends BaseDetailListToolbarActivity<SalesBackForBApplyPresenter, SalesBackForBApplyModel, SalesBackApplyDetail, SalesBackApplyDetail> implements SalesBackForBApplyContract.View {

    /**
     * The apply whose lines are shown, set in initData. initView, the server calls and the edit
     * jump all dereference it, so each of them throws if the extra was absent, because
     * getParcelableExtra then returns null.
     */
    private SalesBackApply salesBackApply;
    /**
     * Shared by onCenterBtnClick and onRightBtnClick, so a cancel and a commit end the same way:
     * broadcast, toast, finish.
     */
    private MVPApiListener<BaseSuccessResult> commonOperationListener;

    @Override
    protected void initData() {
        super.initData();
        salesBackApply = getIntent().getParcelableExtra("parcelable_bean");
        commonOperationListener = new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                //发布更新list消息
                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.SHOWSALESBACKFORBAPPLYLIST));
                msgToast(result.getOkMsg());
                finish();
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //订阅更新list消息
        RxBus.getInstance().toObservable(this, UpdateListAction.class).subscribe(updateListAction -> {
            switch (updateListAction.getFlag()) {
                case 42: {
                    onReload(null);
                    break;
                }
            }
        });
    }

    @Override
    protected void afterMVPBind() {
        // onReload calls mModel, so the first load of the details waits for this hook.
        onReload(null);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("销售调回明细");
        // The visible buttons follow WfStatus. In status 0 the right button leads to the commit in
        // onRightBtnClick and the right item to the edit screen. In status 1 only the center
        // button, which cancels, is configured. Any other value calls hideButtons.
        if (salesBackApply.WfStatus == 0) {
            mCenterButton.setVisibility(View.GONE);
            mRightButton.setText("提交");
            setRightItemText("编辑");
        } else if (salesBackApply.WfStatus == 1) {
            mRightButton.setVisibility(View.GONE);
            mCenterButton.setText("撤销");
        } else {
            hideButtons();
        }
    }

    @Override
    protected void convertLeftRvItem(ViewHolder h, SalesBackApplyDetail salesBackApplyDetail, int position) {
        h.setText(R.id.tv, salesBackApplyDetail.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder h, SalesBackApplyDetail salesBackApplyDetail, int position) {
        View container = h.getView(R.id.container);
        // Fills the row's views from the detail's fields through ViewUtil.viewAutoBindData, keyed
        // by the container id.
        ViewUtil.viewAutoBindData(container, R.id.container, salesBackApplyDetail);
        ClickChangeQuantityView cv = h.getView(R.id.cv);
        // The quantity view is disabled and its change icon hidden, so quantities are read-only on
        // this screen.
        cv.setEnabled(false);
        cv.dismissChangeIcon();
    }

    @Override
    protected void initLeftRvHead(View headView) {
        TextView tv = headView.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View headView) {
        ClickChangeQuantityView cv = headView.findViewById(R.id.cv);
        cv.setEnabled(false);
        cv.setText("到货数量");
    }

    @Override
    protected List<SalesBackApplyDetail> getRightRvList() {
        // Left and right return the same model list, so row i on both sides is the same detail;
        // the left column shows only its ProductNo.
        return mModel.getDetailList();
    }

    @Override
    protected List<SalesBackApplyDetail> getLeftRvList() {
        return mModel.getDetailList();
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        // The success callback ignores its argument and only redraws, so the rows come from
        // mModel.getDetailList(), which the fetch is relied on to refill.
        mModel.getDetailListFromServer(salesBackApply.Id, new MVPApiListener<List<SalesBackApplyDetail>>() {
            @Override
            public void onSuccess(List<SalesBackApplyDetail> salesBackApplyDetails) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        });
    }

    @Override
    public void onCenterBtnClick(View centerButton) {
        super.onCenterBtnClick(centerButton);
        // The progress dialog is shown before the request starts; on success the shared listener
        // closes the screen.
        showProgressDialog();
        mModel.cancel(salesBackApply.Id, commonOperationListener);
    }

    @Override
    public void onRightBtnClick(View rightButton) {
        super.onRightBtnClick(rightButton);
        // An apply with no lines is rejected locally, and the server is never called.
        if (mModel.getDetailList().isEmpty()) {
            msgToast("明细为空不能提交");
            return;
        }
        showProgressDialog();
        mModel.commit(salesBackApply.Id, commonOperationListener);
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        Bundle bundle = new Bundle();
        bundle.putInt("jump_type", 2);
        // Copied into a new ArrayList because putParcelableArrayList takes an ArrayList; the cast
        // holds since the copy is one. The edit screen receives jump_type 2, the apply and its
        // current lines.
        List<SalesBackApplyDetail> selectedList = new ArrayList<>(getRightRvList());
        bundle.putParcelable("parcelable_bean", salesBackApply);
        bundle.putParcelableArrayList("parcelable_bean_array_list", (ArrayList<? extends Parcelable>) selectedList);
        JumpUtil.GotoActivity(this, bundle, CreateSalesBackForBApplyActivity.class);
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, SalesBackApplyDetail salesBackApplyDetail) {
        // Delete is offered only when WfStatus is 0. In any other status the long click is not
        // consumed.
        if (salesBackApply.WfStatus == 0) {
            List<LongClickFunction> functions = new ArrayList<>();
            functions.add(
                    new LongClickFunction(1, "删除", v -> {
                        // On success the view is only redrawn, with no refetch, so the deleted
                        // line disappears only if delDetail also drops it from the model list.
                        mModel.delDetail(salesBackApplyDetail.Id, new MVPApiListener<BaseSuccessResult>() {
                            @Override
                            public void onSuccess(BaseSuccessResult result) {
                                msgToast(result.getOkMsg());
                                refreshRecyclerView();
                            }

                            @Override
                            public void onFail(ErrorResult result) {
                                msgToast(result.getErrorMsg());
                            }
                        });
                    }));
            LongClickShowPop longClickShowPop = new LongClickShowPop(App.getAppContext(), functions);
            LongClickShowPop.showPopWindows(longClickShowPop, view);
            // After the popup is shown, the base handler's result is returned as the consumed
            // flag.
            return super.onContentItemLongClick(view, holder, position, salesBackApplyDetail);
        } else {
            return false;
        }
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_create_update_salesbackforb;
    }
}
