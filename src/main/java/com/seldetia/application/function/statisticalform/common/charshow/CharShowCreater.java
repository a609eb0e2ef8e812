/*
 * Turns one chart description bean plus the cached search-result JSON into a Fragment to show: a
 * tree table, a bar chart or a pie chart, chosen by the bean's CharType. getCharShowFragment reads
 * the JSON array stored under the row key. For charts it maps each element of that array to a
 * chart entry, using the bean's value field name and item-name field name. The bean is Parcelable,
 * so a list of beans can travel in Intent extras or Fragment arguments. Its key links a table bean
 * to tree data that is kept in a static map instead of being passed in arguments.
 */
package com.seldetia.application.function.statisticalform.common.charshow;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.seldetia.application.base.fragment.BarCharFragment;
import com.seldetia.application.base.fragment.PieCharFragment;
import com.seldetia.application.function.statisticalform.common.viewHolder.CommonViewHolderCreater;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.MsgToastAction;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * <p>ClassName: CharShowCreater</p>
 * <p>Description: 图表显示的Fragment辅助管理类</p>
 */
public class CharShowCreater {
    /**
     * Returns null when the JSON is missing or CharType matches none of the three constants.
     * Callers treat null as nothing to show.
     */
    public static Fragment getCharShowFragment(CharShowCreateBean createBean, JSONObject jsonObject, String rowStr) {
        if (jsonObject == null)
            return null;
        JSONArray jsonArray = jsonObject.getJSONArray(rowStr);
        switch (createBean.CharType) {
            case CharShowCreateBean.CHARTYPE.TABLEFORM://表格样式
                //添加一个表格样式
                Bundle bundle = new Bundle();
                // The table fragment later looks up its tree data by this key. When createrBeen is
                // null, no key is put and the fragment's getLong falls back to its default.
                if (createBean.createrBeen != null)
                    bundle.putLong("create_bean_hash", createBean.key);
                bundle.putString("row_key", rowStr);
                Fragment fragment = new CommonTableShowFragment();
                fragment.setArguments(bundle);
                return fragment;
            case CharShowCreateBean.CHARTYPE.BARCHAR://直方图
                // A LinkedHashMap keeps the bars in JSON order. A repeated item name replaces the
                // earlier entry but keeps its first position. For example, names A, B, A give two
                // bars, with A holding the third row's value and an x of 2.
                LinkedHashMap<String, BarEntry> mValues = new LinkedHashMap();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject subJsonObject = jsonArray.getJSONObject(i);
                    // x is the row index and y is the float read from ValueFieldName. The item
                    // name is stored as entry data so the marker text below can print it.
                    BarEntry entry = new BarEntry(i, subJsonObject.getFloat(createBean.ValueFieldName));
                    String name = subJsonObject.getString(createBean.ItemNameFileName);
                    entry.setData(name);
                    mValues.put(name, entry);
                }
                // Both axis formatters append the bean's unit strings, so a y value of 3.0 with
                // yValueFormat "%" reads "3.0%". The marker text joins the entry data and y as
                // name:value.
                return BarCharFragment.getBarCharFragment(createBean.CountTypeName, mValues, (value, axis) -> value + createBean.xValueFormat, (value, axis) -> value + createBean.yValueFormat,
                        (entry, dataSetLabel, highlight) -> entry.getData() + ":" + entry.getY());
            case CharShowCreateBean.CHARTYPE.PIECHAR://扇形样式
                ArrayList<PieEntry> entries = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject subJsonObject = jsonArray.getJSONObject(i);
                    String name = subJsonObject.getString(createBean.ItemNameFileName);
                    // Slices keep JSON order, and the item name serves as both the slice label and
                    // the entry data.
                    PieEntry pieEntry = new PieEntry(subJsonObject.getFloat(createBean.ValueFieldName), name);
                    pieEntry.setData(name);
                    entries.add(pieEntry);
                }
                return PieCharFragment.getPieCharFragment(createBean.CountTypeName, createBean.CountTypeName, entries, (value, axis) -> value + "", (value, axis) -> value + "", new OnChartValueSelectedListener() {
                    @Override
                    public void onValueSelected(Entry e, Highlight h) {
                        if (e == null)
                            return;
                        // Posts name:value on the RxBus. CommonCharShowActivity subscribes to
                        // MsgToastAction and shows the text as a toast.
                        RxBus.getInstance().post(new MsgToastAction(e.getData() + ":" + e.getY()));
                    }

                    @Override
                    public void onNothingSelected() {

                    }
                });
        }
        return null;
    }

    
    /**
     * Describes one chart or table: which JSON fields hold the values and item names, the title
     * text, the axis unit suffixes and, for tables, the tree layout beans.
     */
    public static class CharShowCreateBean implements Parcelable {
        public int CharType;//默认0，表格样式
        public String ValueFieldName;//字段名称，代表值属性
        public String ItemNameFileName;//字段名称，代表项目名称
        public String CountTypeName;//下标题，统计类型名
        public String xValueFormat = "";//X坐标值单位
        public String yValueFormat = "";//Y坐标值单位
        /**
         * Starts as the creation time in milliseconds. The parcel constructor overwrites it with
         * the sent value, so a bean rebuilt from an Intent still matches the map entry stored
         * under its key.
         */
        public long key = System.currentTimeMillis();//固定索引key
        public ArrayList<CommonViewHolderCreater.TreeShowCreateBean> createrBeen;//树形结构

        public CharShowCreateBean() {}

        /**
         * Reads fields in exactly the order writeToParcel writes them, including createrBeen
         * before key. Changing one side without the other shifts every later value.
         */
        protected CharShowCreateBean(Parcel in) {
            this.CharType = in.readInt();
            this.ValueFieldName = in.readString();
            this.ItemNameFileName = in.readString();
            this.CountTypeName = in.readString();
            this.xValueFormat = in.readString();
            this.yValueFormat = in.readString();
            createrBeen = in.createTypedArrayList(CommonViewHolderCreater.TreeShowCreateBean.CREATOR);
            key = in.readLong();
        }

        public static final Creator<CharShowCreateBean> CREATOR = new Creator<CharShowCreateBean>() {
            @Override
            public CharShowCreateBean createFromParcel(Parcel in) {
                return new CharShowCreateBean(in);
            }

            @Override
            public CharShowCreateBean[] newArray(int size) {
                return new CharShowCreateBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.CharType);
            dest.writeString(this.ValueFieldName);
            dest.writeString(this.ItemNameFileName);
            dest.writeString(this.CountTypeName);
            dest.writeString(this.xValueFormat);
            dest.writeString(this.yValueFormat);
            dest.writeTypedList(createrBeen);
            dest.writeLong(key);
        }

        /**
         * These values are compared against CharType by getCharShowFragment,
         * ChartRadioButtonFragment and gotoCommonCharShowActivity.
         */
        public static class CHARTYPE {
            public static final int TABLEFORM = 0;//表格样式
            public static final int BARCHAR = 1;//直方图样式
            public static final int PIECHAR = 2;//扇形样式
        }
    }


}
