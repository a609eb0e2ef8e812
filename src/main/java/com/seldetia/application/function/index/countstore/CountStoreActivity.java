/*
 * Collects scanned products into a list and shows running totals for one count. The center button
 * starts a count and opens the scanner, and each complete code from the capture view goes to the
 * presenter, which looks the product up and has the model append it. The right-hand list reads the
 * model's own list through the presenter, so refreshRecyclerView shows new entries without copying
 * them. The right button ends the count, which clears the list and the totals. tv_total_info
 * exists only after initHeadAndFootContainer has run, so updateTotalInfo depends on that setup.
 */
package com.seldetia.application.function.index.countstore;

import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.bean.StorageEntity;
import com.seldetia.application.util.common.DateUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Date;
import java.util.List;

public class CountStoreActivity extends BaseListToolbarActivity<CountStorePresenter, CountStoreModel, StorageEntity, StorageEntity>
        implements CountStoreContract.View {


    @Override
    public void initView() {
        super.initView();

        setTitle("货品统计");
        mCenterButton.setText("扫描条码");
        mRightButton.setText("进行统计");
    }

    @Override
    protected void initLeftRvHead(View headView) {

    }

    @Override
    protected void initRightRvHead(View headView) {

    }

    @Override
    protected boolean needCaptureView() {
        return true;
    }

    @Override
    protected boolean needNestedTitle() {
        return false;
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return 0;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, StorageEntity entity, int position) {

    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.item_countstorelist;
    }

    /**
     * Binds name, number, quantity and validity date into a row; Date.compareTo below needs a
     * non-null validdate.
     */
    @Override
    protected void convertRightRvItem(ViewHolder holder, StorageEntity entity, int position) {
        ((TextView) holder.getView(R.id.tv_pname)).setText(entity.getPname());
        ((TextView) holder.getView(R.id.tv_pno)).setText(entity.getPno());
        ((TextView) holder.getView(R.id.tv_qty)).setText(entity.getQty());
        Date date = entity.getValiddate();
        ((TextView) holder.getView(R.id.tv_validdate)).setText(DateUtil.getDateStr(date));

        // Both branches set the background because rows are recycled, and a row reused after an
        // expired entry would otherwise stay red. For example, a validdate of yesterday gives
        // compareTo > 0 and paints the row red.
        Date currentDate = new Date();
        if (currentDate.compareTo(date) > 0) {
            holder.getView(R.id.ll_contentcontainer).setBackgroundColor(getResources().getColor(R.color.red));
        } else {
            holder.getView(R.id.ll_contentcontainer).setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }


    @Override  //右边的列表是统计的列表
    public void updateStorageList() {

        // Closes the scanner before redrawing; both a newly added entry and the end of a count
        // pass through here.
        dismissScan();
        refreshRecyclerView();
    }

    @Override
    public void showToast(String message) {
        msgToast(message);
    }

    @Override
    public void showCountInfoPopupWindow() {

    }

    @Override
    protected List<StorageEntity> getRightRvList() {
        return mPresenter.getTempStorageList();
    }


    private TextView tv_total_info;

    @Override
    public void updateTotalInfo(int totalNum, int invalidNum) {

        tv_total_info.setText("总数:" + totalNum + "    过期:" + invalidNum);
    }

    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat leftHead, LinearLayoutCompat rightHead, LinearLayoutCompat bottom) {
        super.initHeadAndFootContainer(leftHead, rightHead, bottom);

        // Reuses the row layout as a green header in the left head so its columns line up with the
        // rows below.
        View v_head = LayoutInflater.from(this).inflate(R.layout.item_countstorelist, leftHead, false);
        v_head.setBackgroundColor(getResources().getColor(R.color.colorCommonGreen));
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v_head.setLayoutParams(params);
        leftHead.addView(v_head);

        // Footer line for the totals, using the same match-parent, wrap-content params as the
        // header.
        tv_total_info = new TextView(this);
        tv_total_info.setLayoutParams(params);
        bottom.addView(tv_total_info);
    }

    @Override
    public void onCenterBtnClick(View v) {
        super.onCenterBtnClick(v);
        mPresenter.startCount(this);
        showScan();
    }

    @Override
    public void onRightBtnClick(View v) {
        super.onRightBtnClick(v);
        mPresenter.endCount();
    }

    @Override
    public void onGetFullfilCode(String code) {
        super.onGetFullfilCode(code);
        // Sends each complete scanned code to the presenter, which may treat it as the second code
        // of a correction.
        mPresenter.getBarCode(code);


    }


}
