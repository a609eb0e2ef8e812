/*
 * Shows the per-product totals of one outbound bill and lets the user open a product's detail or
 * start picking. initData reads the bill header and out-store type from the intent, and resolves
 * the list URL and the pick flag from CommonOutBillModel.getOutBillUrl. afterMVPBind subscribes to
 * FinishAction and then triggers the first load. onReload fetches the rows into the model, and
 * both columns read that same model list. The toolbar's right item opens ShowCodeActivity with a
 * pick type derived from the out-store type.
 */
package com.seldetia.application.function.out.common.outbill;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.OutItem;
import com.seldetia.application.bean.OutPandect;
import com.seldetia.application.function.scan.ShowCodeActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CommonOutPacdectListActivity extends BaseDetailListToolbarActivity<CommonOutBillPresenter, CommonOutBillModel, OutPandect, OutPandect> implements CommonOutBillContract.View {

    public static final int READ_PHONE_STATE =100;
    /**
     * Bill header passed in by the caller; its Id keys the list request and the pick bundle, and
     * its WfStatus gates the pick action.
     */
    private OutItem outItem;
    private String getOutPandectListUrl;
    /**
     * Selects which URL set and pick type apply; it defaults to 1 when the intent carries no
     * "out_store_type" extra.
     */
    private int OutType;
    /**
     * Starts true but is always overwritten in initData from the resolved URL set.
     */
    private boolean canPick=true;

    @Override
    protected void initData() {
        super.initData();
        Intent intent =getIntent();
        // The extra key must match the one the launching screen used, or outItem stays null and
        // later reads of its fields fail.
        outItem = intent.getParcelableExtra("header_parcelable_bean");
        OutType=intent.getIntExtra("out_store_type",1);
        getOutPandectListUrl = CommonOutBillModel.getOutBillUrl(OutType).GetPandectListUrl;
        canPick=CommonOutBillModel.getOutBillUrl(OutType).CanPick;



    }



    @Override
    public void initView() {
        super.initView();
        setTitle("出库单总览");
        hideButtons();
        // The pick-up text appears only when the workflow status is 3 and the type allows picking;
        // this reads outItem, so the intent must already have supplied it.
        if(outItem.WfStatus==3&&canPick){
            setRightItemText(getStringByRes(R.string.pick_up));
        }
    }




    @Override
    protected void afterMVPBind() {
        // The subscription is tied to this activity, and it finishes the screen whenever any
        // sender posts FinishAction with the OUTBILLPACDECTLIST flag.
        RxBus.getInstance()
                .toObservable(this, FinishAction.class)
                .filter(action -> action.getFlag() == FinishAction.OUTBILLPACDECTLIST)
                .subscribe(action -> finish());
        // Starts the first load once the presenter and model are bound; null is passed because no
        // view triggered it.
        onReload(null);
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, OutPandect item, int position) {
        // The left column shows only the product number, while the right column binds the rest of
        // the row's fields by view id.
        holder.setText(R.id.tv,item.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, OutPandect item, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container),R.id.container,item);
    }



    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, OutPandect item) {
        // Passes the row, the header and the type so the detail screen can work against the same
        // bill and URL set.
        CommonOutBillDetailActivity.jump(item,outItem,OutType);
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_out_pandect_list;
    }

    @Override
    protected void initLeftRvHead(View headview) {
        TextView textView= (TextView) headview.findViewById(R.id.tv);
        textView.setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View headView) {

    }

    @Override
    protected List<OutPandect> getRightRvList() {
        // Both columns return the same model list, so row i on the left always matches row i on
        // the right.
        return mModel.getOutPandectList();
    }

    @Override
    protected List<OutPandect> getLeftRvList() {
        return mModel.getOutPandectList();
    }



    @Override
    public void onReload(View view) {
        super.onReload(view);
        // The success callback ignores data and just refreshes; the redraw reads
        // mModel.getOutPandectList(), so the rows must be in the model by then.
        mModel.getOutPandectListFromServer(OutType,getOutPandectListUrl, outItem.Id, new MVPApiListener<List<OutPandect>>() {
            @Override
            public void onSuccess(List<OutPandect> data) {
               refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure only a toast is shown, and the list keeps whatever it held before.
                msgToast(errorResult.getErrorMsg());
            }
        });
    }
    @Override
    protected void onRightItemClick() {
        // This guard stops picking for types whose URL set disallows it, even if the toolbar item
        // is tapped.
        if(!canPick){
            return;
        }

        Bundle bundle=new Bundle();
        // maps the out-store type to the pick type expected by ShowCodeActivity
        int pickType;
        // Example: OutType 3 gives pick type 6, and an unlisted type such as 9 falls to the
        // default of 3, the same as type 1.
        switch (OutType){
            case 0:
                pickType=2;
                break;
            case 1:
                pickType=3;
                break;
            case 2:
                pickType=4;
                break;
            case 3:
                pickType=6;
                break;
            case 4:
            pickType=7;
            break;
            default:
                pickType=3;
                break;
        }
        bundle.putInt("pick_type",pickType);

        // ShowCodeActivity receives the bill Id and Code under these keys, with the id-based code
        // flag set to true.
        bundle.putInt("id",outItem.Id);
        bundle.putString("out_code",outItem.Code);
        bundle.putBoolean("is_use_id_to_create_code",true);
        JumpUtil.GotoActivity(this,bundle, ShowCodeActivity.class);


    }
}
