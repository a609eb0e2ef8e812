/*
 * Shows the delivery bills found by SendBillSearchActivity and opens a track map for a chosen
 * bill. initData reads the JSON response that the search screen wrote to a temp file and turns its
 * "rows" array into SendBillSearchResult objects in tempStoreList. The left list and the right
 * list are both backed by tempStoreList. The left list shows each bill's Code, and the right list
 * binds the bill's fields automatically. Clicking a row requests that bill's GPS records by
 * SendId, keeps the valid points and passes them in order to TrackShowDemo.
 */
package com.seldetia.application.function.statisticalform.send;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.SendBillSearchResult;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.baidu.LocationUtil;
import com.seldetia.application.util.baidu.TrackShowDemo;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendBillSearchResultActivity extends BaseListToolbarActivity<BasePresenter, BaseModel, SendBillSearchResult, SendBillSearchResult> {

    public static final String MAP_POINT_LIST="api/StoreOut/SendItemFilter/GPS";

    /**
     * Single backing list for both panes, which keeps the left and right rows aligned by position;
     * it is recycled in onDestroy.
     */
    private List<SendBillSearchResult> tempStoreList= new ArrayList<>();
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecycleUtils.recycleCollection(tempStoreList);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("送货单查询结果");
        hideButtons();
    }

    @Override
    protected void initData() {
        super.initData();
        // If the parsed object is null or has no "rows" array, the list simply stays empty.
        String contents = FileUtil.getStrFromFile(new File(CacheUtil.getInstance().getTempFile("SEARCHRESULT_TEMP_FILENAME")));
        List<SendBillSearchResult> tempList=new ArrayList<>();
        JSONObject jsonObject = JSON.parseObject(contents);
        if (jsonObject!=null){
            JSONArray jsonArray=jsonObject.getJSONArray("rows");
            if (jsonArray != null){
                for (int i=0 ; i<jsonArray.size(); i++) {
                    SendBillSearchResult item = jsonArray.getObject(i, SendBillSearchResult.class);
                    tempList.add(item);
                }
            }
        }
        // Appends rather than replaces, so the list holds whatever initData has added.
        tempStoreList.addAll(tempList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads, which ends in refreshRecyclerView over the same
        // tempStoreList.
        onReload(null);
    }

    @Override
    protected void initLeftRvHead(View convertView) {
        TextView codetv = (TextView) convertView.findViewById(R.id.tv);
        codetv.setText("配送单号");
    }

    @Override
    protected void afterInflaterLeftHead(View contentView) {
        contentView.setTag("Code");
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder holder) {
        holder.getConvertView().setTag("Code");
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_sendbill_search_result;
    }

    @Override
    protected void initRightRvHead(View convertView) {
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, SendBillSearchResult item, int position) {
        holder.setText(R.id.tv,item.Code);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, SendBillSearchResult item, int position) {
        // Fills the views under R.id.container from the item's fields.
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, item);
    }

    @Override
    protected void afterAutoConvertContent(ViewHolder holder, SendBillSearchResult item, int position) {
        // Styles the send_map cell as a "查看" link in the toolbar colour.
        holder.setTextColor(R.id.send_map,getResources().getColor(R.color.toolbar_bg));
        holder.setText(R.id.send_map,"查看");
    }

    @Override
    public void onContentItemClick(View v, RecyclerView.ViewHolder holder, int position, SendBillSearchResult item) {
        showProgressDialog();
        // onSuccess does nothing; all handling lives in the parseResponseString override, which
        // reads the raw response itself.
        Api.get(MAP_POINT_LIST, new Parameter().addParams("sendId", item.SendId), new MVPApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }


            @Override
            public void parseResponseString(String response) {
                dismissProgressDialog();
                super.parseResponseString(response);
                JSONObject jsonObject = JSON.parseObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("AllGPS");
                List<LatLng> pointList = new ArrayList<>();
                for (int i=0; i<jsonArray.size(); i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String localgps = jsonObject1.getString("LocalGPS");
                    // LocalGPS is itself a JSON string, so newlines and tabs are stripped and the
                    // string is trimmed before it is parsed.
                    localgps = localgps.replace("\n", "");
                    localgps = localgps.replace("\t", "");
                    localgps = localgps.trim();
                    JSONObject json = JSON.parseObject(localgps);
                    // A missing or non-numeric lat/lng throws inside this try; that point is
                    // skipped after printing the stack trace, and the remaining points are still
                    // processed.
                    try{
                        String latstr = json.getString("lat");
                        String lngstr = json.getString("lng");
                        // a 0,0 point means no position was recorded
                        if (StringUtils.equalsIgnoreCase(latstr, "0") && StringUtils.equalsIgnoreCase(lngstr,"0")){
                            continue;
                        }
                        double lat = Double.parseDouble(latstr);
                        double lng = Double.parseDouble(lngstr);
                        // checkLocationValide takes longitude first, while LatLng takes latitude
                        // first.
                        if (LocationUtil.checkLocationValide(lng, lat)) {
                            pointList.add(new LatLng(lat, lng));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // With no usable point, the map is not opened and only a toast is shown.
                if (pointList.isEmpty()){
                    msgToast("没有有效的配送位置");
                    return;
                }
                // Points are copied into an array in response order, which is the order the track
                // is drawn from.
                LatLng[] points = new LatLng[pointList.size()];
                for (int i=0;i<pointList.size();i++){
                    points[i] = pointList.get(i);
                }
                TrackShowDemo.gotoTrackShowActivity(SendBillSearchResultActivity.this, points);
            }
        }, JSONObject.class,true);
    }

    @Override
    protected List<SendBillSearchResult> getLeftRvList() {
        return tempStoreList;
    }

    @Override
    protected List<SendBillSearchResult> getRightRvList() {
        return tempStoreList;
    }

    @Override
    public void onReload(View view) {
        // Calls super first, then redraws both lists from tempStoreList.
        super.onReload(view);
        refreshRecyclerView();
    }
}
