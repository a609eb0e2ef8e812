/*
 * Shows one result set as a tree view that scrolls in both directions. The tree structure comes
 * from the static treeShowCreateBeanListMap, looked up with the bean key from the arguments. The
 * values come from the cached search-result JSON and the row key, and CommonViewHolderCreater
 * combines these into the tree root. onCreate sets the fields that initView later reads, so the
 * fragment depends on that lifecycle order.
 */
package com.seldetia.application.function.statisticalform.common.charshow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.function.statisticalform.common.viewHolder.CommonViewHolderCreater;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.wiget.customtreeview.view.AndroidTreeView;

import java.io.File;
import java.util.ArrayList;

/**
 * <p>ClassName: CommonTableShowFragment</p>
 * <p>Description: 查询表格样式的辅助类</p>
 */
public class CommonTableShowFragment extends Fragment {

    private JSONObject jsonObject;
    public String rowStr;
    /**
     * Key into treeShowCreateBeanListMap, taken from the create_bean_hash argument that
     * CharShowCreater writes.
     */
    private long createBeanKey;

    //按key缓存的树形结构数据
    public static LongSparseArray<ArrayList<CommonViewHolderCreater.TreeShowCreateBean>> treeShowCreateBeanListMap = new LongSparseArray<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the whole shared map, not just this fragment's key, so entries stored for other
        // beans are also gone after any table fragment is destroyed.
        if (treeShowCreateBeanListMap != null)
            treeShowCreateBeanListMap.clear();
    }

    public static void putTreeShowCreateBeanList(long key, ArrayList<CommonViewHolderCreater.TreeShowCreateBean> treeShowCreateBeans) {
        treeShowCreateBeanListMap.put(key, treeShowCreateBeans);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jsonObject = JSON.parseObject(FileUtil.getStrFromFile(new File(CacheUtil.getInstance().getTempFile("SEARCHRESULT_TEMP_FILENAME"))));
        rowStr = getArguments().getString("row_key");
        // If CharShowCreater did not put this argument, getLong returns its default and getData
        // finds only what is stored under that key.
        createBeanKey = getArguments().getLong("create_bean_hash");
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before initView runs, since initView finds the container inside it.
        rootView = inflater.inflate(getLayoutResID(), null);
        initView();
        return rootView;
    }

    protected int getLayoutResID() {
        return R.layout.activity_searchresult;
    }

    protected void initView() {
        ArrayList<CommonViewHolderCreater.TreeShowCreateBean> data = getData();
        ViewGroup contianer = rootView.findViewById(R.id.container);
        contianer.setBackgroundResource(R.color.white);
        AndroidTreeView treeView = new AndroidTreeView(getActivity(), CommonViewHolderCreater.create(getActivity(), rowStr, jsonObject, data));
        treeView.setUse2dScroll(true);
        contianer.addView(treeView.getView());
    }

    /**
     * @return 所有的节点数据
     */
    private ArrayList<CommonViewHolderCreater.TreeShowCreateBean> getData() {
        // LongSparseArray.get returns null when nothing is stored under the key, and that null is
        // passed straight to CommonViewHolderCreater.create.
        return treeShowCreateBeanListMap.get(createBeanKey);
    }
}
