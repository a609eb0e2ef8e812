/*
 * Builds a tree root from an array inside a JSON object and defines the per-level display settings
 * the tree's rows use. Both create methods read the array under rootJsonKey, wrap each element in
 * a TreeNode with a level-0 CommonViewHolder, and attach it to a fresh root. The first method
 * picks settings by level 0, and the second by a bean key. TreeShowCreateBean holds one level's
 * columns, colours, widths and the keys that link a level to its children, and it can be written
 * to a Parcel.
 */
package com.seldetia.application.function.statisticalform.common.viewHolder;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.wiget.customtreeview.model.TreeNode;

import java.util.HashMap;
import java.util.List;

public class CommonViewHolderCreater {
    public static TreeNode create(Context context, String rootJsonKey, JSONObject object, List<TreeShowCreateBean> dataSource) {
        TreeNode treeNode = TreeNode.root();
        // A null object yields a root with no children.
        if (object == null) {
            return treeNode;
        }
        JSONArray dataList = object.getJSONArray(rootJsonKey);
        Log.d("CommonViewHolderCreater", "CommonViewHolder：" + dataList.size());
        for (int i = 0; i < dataList.size(); i++) {
            JSONObject t = dataList.getJSONObject(i);
            TreeNode node = new TreeNode(t).setViewHolder(new CommonViewHolder(context,dataSource, 0));
            treeNode.addChild(node);
        }
        return treeNode;
    }

    /**
     * Top-level nodes use the last bean whose nowBeanKey equals key.
     */
    public static TreeNode create(Context context, String rootJsonKey, JSONObject object, List<TreeShowCreateBean> dataSource, String key) {
        TreeNode treeNode = TreeNode.root();
        JSONArray dataList = object.getJSONArray(rootJsonKey);
        for (int i = 0; i < dataList.size(); i++) {
            JSONObject t = dataList.getJSONObject(i);
            TreeShowCreateBean createBean = null;
            // The search runs inside the element loop, but it gives the same bean for every
            // element.
            for (TreeShowCreateBean e : dataSource) {
                if (key.equals(e.nowBeanKey)) {
                    createBean = e;
                }
            }
            TreeNode node = new TreeNode(t).setViewHolder(new CommonViewHolder(context,dataSource, createBean, 0));
            treeNode.addChild(node);
        }
        return treeNode;
    }

    public static class TreeShowCreateBean implements Parcelable {

        /**
         * Defaults to -1, so a bean matches a level lookup only once a level is set; top-level
         * rows use level 0.
         */
        public int nowLevel;//当前层级
        //父子节点关联key
        public String nextLevelJsonKey;
        /**
         * A bean is selected by nowBeanKey when another bean's nextBeanKey, or a
         * typeNextBeanKeyMap value, names it.
         */
        public String nowBeanKey;
        public String nextBeanKey;
        public String typeField;//某个字段值
        public HashMap<String, String> typeNextBeanKeyMap;//某个字段值对应nextBeanKey映射
        public HashMap<String, Integer> typeBackgroudColorMap; //某个字段值时对应背景色
        public HashMap<String, String> headMap;//首行数据
        public String[] itemTag;//使用jsonKey数组
        public int headTextColorRes;//首行文字颜色
        public int headBackColorRes;//首行背景色
        public int contentTextColorRes;//除首行文字颜色
        public int contentBackColorRes;//除首行背景色
        public boolean needShowArrowIcon = true;//是否需要展开图标
        /**
         * Converted to pixels by the holder; every data cell in the row gets this width.
         */
        public int cellWidth = 150;//单元格宽度,dp
        public boolean needPadding = true;//是否需要缩进

        public TreeShowCreateBean() {
            nowLevel = -1;
        }

        /**
         * Reads values in exactly the order writeToParcel writes them. Fields outside that
         * sequence, such as the bean keys, maps and needPadding, keep their initial values after
         * unparcelling.
         */
        protected TreeShowCreateBean(Parcel in) {
            nowLevel = -1;
            itemTag = in.createStringArray();
            headTextColorRes = in.readInt();
            headBackColorRes = in.readInt();
            contentTextColorRes = in.readInt();
            contentBackColorRes = in.readInt();
            typeField = in.readString();
            nextLevelJsonKey = in.readString();
            nowLevel = in.readInt();
            needShowArrowIcon = in.readByte() != 0;
            cellWidth = in.readInt();
        }

        public final static Creator<TreeShowCreateBean> CREATOR = new Creator<TreeShowCreateBean>() {
            @Override
            public TreeShowCreateBean createFromParcel(Parcel in) {
                return new TreeShowCreateBean(in);
            }

            @Override
            public TreeShowCreateBean[] newArray(int size) {
                return new TreeShowCreateBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the Parcel constructor's read order, or values would be
            // read into the wrong fields.
            dest.writeStringArray(itemTag);
            dest.writeInt(headTextColorRes);
            dest.writeInt(headBackColorRes);
            dest.writeInt(contentTextColorRes);
            dest.writeInt(contentBackColorRes);
            dest.writeString(typeField);
            dest.writeString(nextLevelJsonKey);
            dest.writeInt(nowLevel);
            // The boolean is stored as one byte, 1 or 0, and read back as nonzero means true.
            dest.writeByte((byte) (needShowArrowIcon ? 1 : 0));
            dest.writeInt(cellWidth);
        }
    }
}
