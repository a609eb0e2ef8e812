/*
 * Shows a tooltip for the highlighted point of a line or candle chart, filled from the JSON array
 * of group records given to the constructor. The entry's x value selects the record. The
 * highlighted data set index selects one of four fields: quantity, or one of three costs. Candle
 * entries show the field's raw text. Other entries pass it through StringUtil.num2thousand00.
 * getOffset then places the tooltip centred above the touched point.
 */
package com.seldetia.application.function.statisticalform.storagePerspectiveView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.seldetia.application.R;
import com.seldetia.application.util.common.StringUtil;

@SuppressLint("ViewConstructor")
public class MyMarkerView extends MarkerView {

    private TextView tvContent;
    /**
     * Rows indexed by chart x value; the order must match the order in which the chart's entries
     * were created from the same array.
     */
    private JSONArray mGroup;

    public MyMarkerView(Context context, int layoutResource ,JSONArray group) {
        super(context, layoutResource);
        mGroup = group ;
        tvContent = findViewById(R.id.tvContent);
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Only candle entries show the raw JSON text; every other entry type goes through
        // StringUtil.num2thousand00.
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            int dataSet = highlight.getDataSetIndex();
            // Truncates x to an int; RealTimeDataFragment.setData creates entries at x = 0..n-1,
            // so x 3.0 reads row 3.
            int index = (int) ce.getX();
            // Data set index follows the order the sets were added to LineData: 0 quantity, 1 BZ
            // cost, 2 unit cost, 3 no-tax cost; any other index leaves the previous text in place.
            switch (dataSet){
                case 0 :
                    tvContent.setText(mGroup.getJSONObject(index).get("GroupQuantity").toString());
                    break;
                case 1 :
                    tvContent.setText(mGroup.getJSONObject(index).get("GroupBZUnitCost").toString());
                    break;
                case 2 :
                    tvContent.setText(mGroup.getJSONObject(index).get("GroupUnitCost").toString());
                    break;
                case 3 :
                    tvContent.setText(mGroup.getJSONObject(index).get("GroupNoTaxCost").toString());
                    break;
            }

        } else {
            int index = (int) e.getX();
            int dataSet = highlight.getDataSetIndex();
            switch (dataSet){
                case 0 :
                    tvContent.setText(StringUtil.num2thousand00(mGroup.getJSONObject(index).get("GroupQuantity").toString()));
                    break;
                case 1 :
                    tvContent.setText(StringUtil.num2thousand00(mGroup.getJSONObject(index).get("GroupBZUnitCost").toString()));
                    break;
                case 2 :
                    tvContent.setText(StringUtil.num2thousand00(mGroup.getJSONObject(index).get("GroupUnitCost").toString()));
                    break;
                case 3 :
                    tvContent.setText(StringUtil.num2thousand00(mGroup.getJSONObject(index).get("GroupNoTaxCost").toString()));
                    break;
            }
        }

        // Called after the text is set so that the base class measures and lays out the marker
        // with the new content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moves the marker left by half its width and up by its full height, so it sits centred
        // above the point; e.g. width 120 and height 60 give (-60, -60).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
