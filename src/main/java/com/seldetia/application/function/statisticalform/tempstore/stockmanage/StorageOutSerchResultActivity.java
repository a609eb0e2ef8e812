/*
 * Shows the stock-out search result held in a cached JSON file, in two lists that both read from
 * the same row list. initData reads the file stored under "SEARCHRESULT_TEMP_FILENAME" and
 * converts its "rows" array into VerificationSearchResult beans. The left list shows each row's
 * ApplyCode, and the right list binds the whole bean into its layout. Tapping the underlined
 * out-code text requests the courier number for that row and shows the raw response in a dialog.
 * Tapping a row opens the detail screen, and the toolbar's right item goes back to the search
 * form.
 */
package com.seldetia.application.function.statisticalform.tempstore.stockmanage;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.VerificationSearchResult;
import com.seldetia.application.function.invoice.releaseInvoice.InvoiceReleaseSplitDetailDialog;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.StorageOutExpressCodeDialog;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageOutSerchResultActivity extends BaseListToolbarActivity<BasePresenter, BaseModel, VerificationSearchResult, VerificationSearchResult> {

    /**
     * Backs both the left and right lists, so row i is the same bean on each side; initData only
     * appends to it and never clears it.
     */
    private List<VerificationSearchResult> tempStoreList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after the base teardown, once neither list adapter needs the beans.
        RecycleUtils.recycleCollection(tempStoreList);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("出库查询结果");
        setRightItemText("查找");
        hideButtons();
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        Bundle bundle = new Bundle();
        // Finishing first keeps this result screen out of the back stack, so the search form opens
        // in its place; the bundle stays empty, so the form starts with no values.
        finish();
        JumpUtil.GotoActivity(this, bundle, StorageOutSerchActivity.class);
    }

    @Override
    protected void initData() {
        super.initData();
        // The path comes from the cache under a fixed key, so this screen shows whatever response
        // was last written under that key.
        File file = new File(CacheUtil.getInstance().getTempFile("SEARCHRESULT_TEMP_FILENAME"));
        JSONObject jsonObject = JSON.parseObject(FileUtil.getStrFromFile(file));
        List<VerificationSearchResult> list = new ArrayList<>();
        // A null object (a missing or empty file, or one that does not parse) and a body without
        // "rows" both leave the list empty instead of failing.
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.getJSONArray("rows");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    // getObject maps each array element onto a VerificationSearchResult, field by
                    // field.
                    list.add(jsonArray.getObject(i, VerificationSearchResult.class));
                }
            }
        }
        // Rows are collected into a local list first and appended in one step.
        tempStoreList.addAll(list);

    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_storageout_search_result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground redraws both lists from tempStoreList; the cache file is
        // not read again.
        onReload(null);
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, VerificationSearchResult s, int i) {
        holder.setText(R.id.tv, s.ApplyCode);

    }

    @Override
    protected void initRightRvHead(View view) {

    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, final VerificationSearchResult tempStore, int i) {
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, tempStore);
        TextView textView = holder.getView(R.id.txt_outCode);
        // setFlags replaces the paint's whole flag set with the underline flag alone, rather than
        // adding underline to the existing flags.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(),R.color.important_color));
        textView.setTextColor(Color.RED);

        // The listener captures the final tempStore, so each row's click sends that row's own
        // Code, even after the holder is reused.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Parameter parameter = new Parameter();
                parameter.addParams("OutCode",tempStore.Code);
                Api.get("api/v1/StoreOutSearch/GetCourieredNo",parameter,new MVPApiListener<Object>(){

                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        ToastUtils.showShort(error.getErrorMsg());
                    }

                    @Override
                    public void parseResponseString(String s) {
                        super.parseResponseString(s);
                        // Any body that contains the text "errorMsg" counts as an error; its
                        // errorMsg value is shown as a toast and no dialog opens.
                        if (s.contains("errorMsg")){
                            JSONObject jsonObject = (JSONObject) JSONObject.parse(s);
                            ToastUtils.showShort(jsonObject.get("errorMsg").toString());
                            return;
                        }

                        // The dialog receives the raw response string, and its close listener does
                        // nothing, so closing it has no further effect.
                        final StorageOutExpressCodeDialog dialog = new StorageOutExpressCodeDialog(StorageOutSerchResultActivity.this, R.style.time_dialog, s, new InvoiceReleaseSplitDetailDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm, String info) {

                            }
                        });
                        dialog.show();
                    }

                }, Object.class,true);
            }
        });

    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int pos, VerificationSearchResult data) {
        super.onContentItemClick(view, viewHolder, pos, data);
        Bundle bundle = new Bundle();
        // Only the row's Id is passed, under the key "id", so the detail screen has to load
        // everything else by that id.
        bundle.putInt("id",data.Id);
        JumpUtil.GotoActivity(StorageOutSerchResultActivity.this, bundle,StorageOutSerchDetailActivity.class);
    }

    @Override
    protected void initLeftRvHead(View view) {
        ((TextView) view.findViewById(R.id.tv)).setText(getStringByRes(R.string.apply_code));
    }

    @Override
    protected List<VerificationSearchResult> getRightRvList() {
        // Returns the same list object as getLeftRvList, which keeps the two columns row-aligned.
        return tempStoreList;
    }

    @Override
    protected List<VerificationSearchResult> getLeftRvList() {
        return tempStoreList;
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        // The base reload runs first, then both lists are redrawn from tempStoreList.
        refreshRecyclerView();
    }

    @Override
    protected void afterInflaterLeftHead(View headView) {
        // The left header and every left row view carry the same "ApplyCode" tag, set here and in
        // afterLeftViewHolderCreated.
        headView.setTag("ApplyCode");
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder holder) {
        holder.getConvertView().setTag("ApplyCode");
    }
}
