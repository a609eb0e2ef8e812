/*
 * Renders one JSON object as a row of a collapsible tree table and builds that row's children the
 * first time it is expanded. createNodeView stacks an optional header row, shown only above a
 * parent's first child, over the content row; each cell reads its text from the object by one of
 * the settings bean's itemTag keys. Each holder keeps the settings bean for its level plus the
 * whole bean list so that toggle can pick settings for the children. toggle reads the child array,
 * gives each child a holder one level deeper, and rotates the arrow. createNodeView must run
 * before toggle, because toggle uses the node, the object and the arrow icon that it stores.
 */
package com.seldetia.application.function.statisticalform.common.viewHolder;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.util.common.SystemUtil;
import com.seldetia.application.wiget.customtreeview.model.TreeNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonViewHolder extends TreeNode.BaseNodeViewHolder<JSONObject>{

    private List<CommonViewHolderCreater.TreeShowCreateBean> treeShowCreateBeanList;
    private CommonViewHolderCreater.TreeShowCreateBean nowCreateBean;
    private int nowLevel;
    /**
     * Replaced on every getCellView call; for a first child the header row is built first, so this
     * ends up as the content row's arrow, which is the one the animation rotates.
     */
    private ImageView icon;
    /**
     * Set to true after the first toggle of either kind. Children are therefore added at most
     * once, and a first toggle with active false means later expansions add none.
     */
    private boolean HaveAddChild;
    private JSONObject jsonObject;
    private TreeNode node;
    private int cellWidth;
    private int iconWidth;
    private int leftMargin;
    private int divideHeight;
    private int minHeight;
    private int textSize;

    public CommonViewHolder(Context context,List<CommonViewHolderCreater.TreeShowCreateBean> dataSource,int level) {
        // Uses the first bean in the list whose nowLevel equals level.
        this(context, dataSource, getCreaterBeanByLevel(level, dataSource), level);
    }

    public CommonViewHolder(Context context, List<CommonViewHolderCreater.TreeShowCreateBean> dataSource, CommonViewHolderCreater.TreeShowCreateBean thisLevelSettings, int level) {
        super(context);
        Log.d(this.getClass().getSimpleName(), "CommonViewHolder构造方法");
        this.treeShowCreateBeanList = dataSource;
        this.nowLevel = level;
        this.nowCreateBean = thisLevelSettings;
        // Bean widths are in dp, with a default of 150 dp, and are converted to pixels once per
        // holder.
        cellWidth = SystemUtil.dp2px(thisLevelSettings.cellWidth);
        if (nowCreateBean.needPadding){
            // Indentation grows by 10 dp per level, so level 2 gets a 20 dp margin to the left of
            // the arrow column.
            leftMargin = SystemUtil.dp2px(level * 10);
        }
        iconWidth = SystemUtil.dp2px(10);
        minHeight = SystemUtil.dp2px(40);
        divideHeight = SystemUtil.dp2px(1);//分割线
        // TextView.setTextSize with one argument treats this as sp.
        textSize = 10;
    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public View createNodeView(TreeNode node, JSONObject value) {
        jsonObject = value;
        this.node = node;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Only the first child of a parent gets the header row, so each group of siblings shows a
        // single header.
        if (node.isFirstChild()) {
            LinearLayout cellView = getCellView(null, true);
            linearLayout.addView(cellView);
        }
        LinearLayout cellView = getCellView(value, false);
        linearLayout.addView(cellView);
        return linearLayout;
    }

    private LinearLayout getCellView(JSONObject obj, boolean isHead) {
        LinearLayout cellView = new LinearLayout(context);
        if (nowCreateBean == null) {
            return cellView;
        }
        // One TextView per itemTag key. The key is stored as the view's tag so that autoSetTitle
        // and autoSetText can look up the label or value by it.
        for (String tag : nowCreateBean.itemTag) {
            TextView cell = new TextView(context);

            cell.setTag(tag);
            cell.setWidth(cellWidth);
            cell.setMinHeight(minHeight);
            cell.setTextSize(textSize);
            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(cellWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            // Weight 1 on every cell lets the row share any extra width equally on top of the
            // fixed cell width.
            cellParams.weight = 1;
            if (isHead) {
                autoSetTitle(cell, nowCreateBean.headMap);
                // Resource ids of 0 mean unset, so a colour is applied only when the id is
                // positive.
                if(nowCreateBean.headTextColorRes > 0){
                    cell.setTextColor(context.getResources().getColor(nowCreateBean.headTextColorRes));
                }
                if (nowCreateBean.headBackColorRes > 0){
                    cell.setBackgroundResource(nowCreateBean.headBackColorRes);
                }
            } else {
                autoSetText(cell, obj);
                if (nowCreateBean.contentTextColorRes > 0){
                    cell.setTextColor(context.getResources().getColor(nowCreateBean.contentTextColorRes));
                }
                if (nowCreateBean.contentBackColorRes > 0){
                    cell.setBackgroundResource(nowCreateBean.contentBackColorRes);
                }
                // Runs after the content background is set, so a type-specific colour overrides
                // it.
                changeTableByType(obj, cell);
            }
            cell.setLayoutParams(cellParams);
            cell.setGravity(Gravity.CENTER);

            cellView.addView(cell);
        }
        //Add left view
        FrameLayout leftIconView = new FrameLayout(context);
        icon = new ImageView(context);

        icon.setBackgroundResource(R.drawable.arrow_down);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(iconWidth, iconWidth);
        frameLayoutParams.gravity = Gravity.CENTER;
        frameLayoutParams.rightMargin = 2;
        icon.setLayoutParams(frameLayoutParams);

        LinearLayout.LayoutParams leftViewParams = new LinearLayout.LayoutParams(iconWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        leftViewParams.gravity = Gravity.CENTER;
        leftViewParams.leftMargin = leftMargin;
        leftIconView.setLayoutParams(leftViewParams);
        leftIconView.addView(icon);
        // Inserted at index 0 so the arrow column sits to the left of all data cells.
        cellView.addView(leftIconView, 0);
        if (isHead) {
            // Header rows keep the column but make it invisible, so its width and left margin
            // still line the header cells up with the content cells.
            leftIconView.setVisibility(View.INVISIBLE);
        }else if (!nowCreateBean.needShowArrowIcon){
            leftIconView.setVisibility(View.INVISIBLE);
        }
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        leftViewParams.bottomMargin = divideHeight;

        cellView.setLayoutParams(cellParams);
        return cellView;
    }

    private void changeTableByType(JSONObject obj, TextView cell) {
        if (nowCreateBean.typeField == null || nowCreateBean.typeBackgroudColorMap == null) {
            return;
        }
        for (Map.Entry<String, Integer> entry : nowCreateBean.typeBackgroudColorMap.entrySet()) {
            // A missing typeField value gives null here. Every matching
            // entry is applied, so the last match in map order wins.
            String fieldValue = obj.getString(nowCreateBean.typeField);
            if (TextUtils.equals(fieldValue, entry.getKey())) {
                cell.setBackgroundResource(entry.getValue());
            }
        }
    }

    private static void autoSetTitle(TextView cell, HashMap<String, String> map) {
        // String.valueOf turns a missing headMap entry into the text "null".
        cell.setText(String.valueOf(map.get(cell.getTag())));
    }

    private static void autoSetText(TextView cell, JSONObject value) {
        String key = cell.getTag().toString();
        // The tag holds the JSON key; a missing key yields null from getString.
        cell.setText(value.getString(key));
    }

    /**
     * Returns the first bean with a matching nowLevel, or null when none matches.
     */
    private static CommonViewHolderCreater.TreeShowCreateBean getCreaterBeanByLevel(int level, List<CommonViewHolderCreater.TreeShowCreateBean> dataSource) {
        for (CommonViewHolderCreater.TreeShowCreateBean createBean : dataSource) {
            if (createBean.nowLevel == level) {
                return createBean;
            }
        }
        return null;
    }

    /**
     * Starts from the bean's nextBeanKey and lets typeNextBeanKeyMap override it by the value of
     * the object's typeField. For example, if typeField is "kind", the object has kind "A" and the
     * map holds A→"detail", then the first bean whose nowBeanKey is "detail" is returned, or null
     * if there is none. It reads the stored jsonObject, so createNodeView must have run.
     */
    private CommonViewHolderCreater.TreeShowCreateBean getCreaterBeanByNextBeanKey(CommonViewHolderCreater.TreeShowCreateBean nowCreateBean, List<CommonViewHolderCreater.TreeShowCreateBean> dataSource) {
        String nextBeanKey = nowCreateBean.nextBeanKey;
        if (nowCreateBean.typeNextBeanKeyMap != null) {
            String typeValue = jsonObject.getString(nowCreateBean.typeField);
            if (nowCreateBean.typeNextBeanKeyMap.containsKey(typeValue)){
                nextBeanKey = nowCreateBean.typeNextBeanKeyMap.get(typeValue);
            }
        }
        for (CommonViewHolderCreater.TreeShowCreateBean createBean : dataSource) {
            if (TextUtils.equals(nextBeanKey, createBean.nowBeanKey)){
                return createBean;
            }
        }
        return null;
    }

    public CommonViewHolderCreater.TreeShowCreateBean getNowCreateBean() {
        return nowCreateBean;
    }

    @Override
    public void toggle(boolean active) {
        super.toggle(active);
        if (!HaveAddChild && active) {
            int nextLevel = nowLevel + 1;
            // nextLevelJsonKey names the array of child objects; when the object has no such
            // array, no children are added.
            JSONArray array = jsonObject.getJSONArray(nowCreateBean.nextLevelJsonKey);
            if (array != null) {
                // If either linkage key is empty, child settings are found by level; otherwise
                // they are found by following the bean keys.
                if (TextUtils.isEmpty(nowCreateBean.nowBeanKey) || TextUtils.isEmpty(nowCreateBean.nextBeanKey)) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject t = array.getJSONObject(i);
                        TreeNode treeNode = new TreeNode(t).setViewHolder(new CommonViewHolder(context,treeShowCreateBeanList, nextLevel));
                        node.addChild(treeNode);
                    }
                } else {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject t = array.getJSONObject(i);
                        TreeNode treeNode = new TreeNode(t).setViewHolder(new CommonViewHolder(context,treeShowCreateBeanList, getCreaterBeanByNextBeanKey(nowCreateBean, treeShowCreateBeanList), nextLevel));
                        node.addChild(treeNode);
                    }
                }
            }
        }
        HaveAddChild = true;
        if (active) {
            // The arrow turns from 0 to 90 degrees on expand and back on collapse. It always
            // starts from these fixed angles, not from its current rotation.
            startPropertyAnim(0, 90);
        } else {
            startPropertyAnim(90, 0);
        }
    }

    private void startPropertyAnim(float from, float to) {
        // Animates the View rotation property of the current arrow over 300 ms.
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(icon, "rotation", from, to);
        rotateAnim.setDuration(300);
        rotateAnim.start();
    }
}
