/*
 * Lists the increase-business applications that are awaiting audit, using only the base list
 * activity's right-hand recycler; the left-column hooks are left empty. A load runs after the
 * presenter is bound and on every reload. The presenter asks the model, the model refills its
 * cached list, and getAuditListSuccess refreshes the recycler. Both list getters return that same
 * cached list. Tapping a row opens the detail screen, and the update event it posts after an audit
 * triggers a reload here.
 */
package com.seldetia.application.function.increase.audit;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.bean.increasebusiness.IncreaseBusinessBean;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class IncreaseBusinessListActivity extends BaseListToolbarActivity<IncreaseBusinessPresenter,
        IncreaseBusinessModel, IncreaseBusinessBean, IncreaseBusinessBean> implements IncreaseBusinessContract.View {

    @Override
    protected void convertLeftRvItem(ViewHolder holder, IncreaseBusinessBean item, int position) {

    }

    @Override
    protected int getLeftRvItemLayoutId() {
        // There is no left-column layout because the left list is not used.
        return 0;
    }

    @Override
    protected void initLeftRvHead(View headView) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reloads when the detail screen reports a finished audit; other update flags are ignored.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .subscribe(action -> {
                    if (action.getFlag() == UpdateListAction.SHOWINCREASEBUSINESSLIST) onReload(null);
                });
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("增量业务待审核列表");
        hideButtons();
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // The first load waits until the presenter is bound, because onReload uses mPresenter.
        onReload(null);
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        mPresenter.getAuditList();
    }

    @Override
    protected List<IncreaseBusinessBean> getLeftRvList() {
        // This is the model's own list instance, so after the model's clear and addAll the
        // recycler sees the new contents without any copying.
        return mPresenter.getIncreaseBusinessList();
    }

    @Override
    protected List<IncreaseBusinessBean> getRightRvList() {
        return mPresenter.getIncreaseBusinessList();
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.item_layout_increase_business_audit;
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, IncreaseBusinessBean increaseBusinessBean, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, increaseBusinessBean);
    }

    @Override
    protected void initRightRvHead(View headView) {

    }

    @Override
    protected boolean needNestedTitle() {
        return false;
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, IncreaseBusinessBean bean) {
        Bundle b = new Bundle();
        // The key must match the one IncreaseBusinessDetailActivity reads in initView.
        b.putParcelable("parcelable_bean", bean);
        JumpUtil.GotoActivity(this, b, IncreaseBusinessDetailActivity.class);
    }

    @Override
    public void getAuditListSuccess() {
        // Runs after the presenter has set the load status and the model has refilled the shared
        // list.
        refreshRecyclerView();
    }

    @Override
    public void setLoadStatus(int status) {
        // The presenter sends 1 for an empty result and 0 for a non-empty one.
        setLoadLayoutStatus(status);
    }

    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }

    @Override
    public void auditFinish() {
        //do nothing
    }
}
