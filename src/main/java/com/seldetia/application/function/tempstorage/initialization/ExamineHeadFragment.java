/*
 * Shows temporary-storage initialization requests as a two-pane table: the left column lists each
 * request's Code under an application-number header, and the right pane auto-binds each item's
 * fields into a row layout. Both panes read the same list from TransferVerifyModel, so rows line
 * up by position. onReload asks the model to fetch and, on success, redraws from the model's list
 * rather than from the returned result. afterBind loads once, then reloads whenever an
 * UpdateListAction with flag 17 is posted, as the create and detail screens do after changing a
 * request.
 */
package com.seldetia.application.function.tempstorage.initialization;

import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.TempStoreTransferVerifyItem;
import com.seldetia.application.function.tempstorage.transfer.verify.TransferVerifyContract;
import com.seldetia.application.function.tempstorage.transfer.verify.TransferVerifyModel;
import com.seldetia.application.function.tempstorage.transfer.verify.TransferVerifyPresenter;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 暂存初始化界面
 */
public class ExamineHeadFragment extends BaseListFragment<TransferVerifyPresenter, TransferVerifyModel, TempStoreTransferVerifyItem,TempStoreTransferVerifyItem> implements TransferVerifyContract.View{

    @Override
    public void initData() {}



    @Override
    public void initLeftRvHead(View headView) {
        TextView textView=headView.findViewById(R.id.tv);
        textView.setText(getStringByRes(R.string.apply_code));
    }

    @Override
    public void initRightRvHead(View headView) {}

    @Override
    public void convertLeftRvItem(ViewHolder holder, TempStoreTransferVerifyItem item, int position) {
        holder.setText(R.id.tv,item.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, TempStoreTransferVerifyItem item, int position) {
        // Fills the views inside the container from the item's fields, matched by the helper's own
        // binding rules.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container),R.id.container,item);
    }

    @Override
    public void onReload(View v) {
        mModel.getInitializationExamieHead(new MVPApiListener<List<TempStoreTransferVerifyItem>>() {
            @Override
            public void onSuccess(List<TempStoreTransferVerifyItem> result) {
                // The result argument is not used; the redraw reads getLeftRvList and
                // getRightRvList, which return the model's list.
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult result) {
                // A failed fetch only shows the server's message, and the current rows stay on
                // screen.
                msgToast(result.getErrorMsg());
            }
        });
    }

    @Override
    public void afterBind() {
        RxBus.getInstance().toObservable(this, UpdateListAction.class).subscribe(new io.reactivex.functions.Consumer<UpdateListAction>() {
            @Override
            public void accept(UpdateListAction updateListAction) throws Exception {
                // Flag 17 is posted after a request is created, committed, revoked, approved or
                // rejected. Any other flag is ignored here.
                if(updateListAction.getFlag()== 17){
                    onReload(null);
                }
            }
        });
        // Initial load, after the bus subscription is in place so later updates are not missed.
        onReload(null);
    }

    @Override
    public List<TempStoreTransferVerifyItem> getLeftRvList() {
        // The same list instance backs both panes; changing one pane's source alone would misalign
        // left codes with right rows.
        return mModel.getTempStoreTransferVerifyList();
    }

    @Override
    public List<TempStoreTransferVerifyItem> getRightRvList() {
        return mModel.getTempStoreTransferVerifyList();
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.fragment_show_tempstore_change_verify_list;
    }
}
