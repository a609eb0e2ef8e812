/*
 * Stores FragmentFunction lists in a static SparseArray keyed by an int. Storing a new list also
 * walks the map and removes entries whose key differs from the one just stored.
 */
package com.seldetia.application.base.manager;

import android.util.SparseArray;

import com.seldetia.application.base.activity.BaseTabActivity;

import java.util.ArrayList;

/**
 * 保存的TabActivity中初始化的fragment数据
 */
public class TabFragmentManager {


    private static SparseArray<ArrayList<BaseTabActivity.FragmentFunction>> tabFragmentFunctionMap;

    /**
     * Created lazily on first use, and all access goes through this getter.
     */
    private static SparseArray<ArrayList<BaseTabActivity.FragmentFunction>> getTabFragmentFunctionMap() {
        if (tabFragmentFunctionMap == null) {
            tabFragmentFunctionMap = new SparseArray<>();
        }
        return tabFragmentFunctionMap;
    }

    /**
     * 获取TabActivity的FragmentFunction
     */
    public static ArrayList<BaseTabActivity.FragmentFunction> getFragmentFunctionListByKey(int tabActivityHashCode) {
        // Returns null when nothing is stored under the key, for example after a newer list under
        // another key removed it.
        return getTabFragmentFunctionMap().get(tabActivityHashCode);
    }

    /**
     * 保存新建的TabActivity中的FragmentFunction
     */
    public static void putFragmentFunction(int tabActivityHashCode, ArrayList<BaseTabActivity.FragmentFunction> fragmentFunctionList) {
        getTabFragmentFunctionMap().put(tabActivityHashCode, fragmentFunctionList);
        // Runs after the put, so the entry just stored is the one kept.
        clearNoUsedFragmentFunction(tabActivityHashCode);
    }


    /**
     * 清理没用的实例
     */
    private static void clearNoUsedFragmentFunction(int tabActivityHashCode) {
        for (int i = 0; i < getTabFragmentFunctionMap().size(); i++) {
            int nowKey = getTabFragmentFunctionMap().keyAt(i);
            //只保留新建的实例数据
            if (nowKey != tabActivityHashCode) {
                getTabFragmentFunctionMap().remove(nowKey);
            }
        }
    }
}
