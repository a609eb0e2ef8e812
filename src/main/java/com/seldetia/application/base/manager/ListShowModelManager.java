/*
 * Holds the current list display mode as a static int and cycles it through the codes in
 * listShowModelArr, mapping each code to a title for display.
 */
package com.seldetia.application.base.manager;

import org.xutils.common.util.LogUtil;

/**
 * 列表显示模式
 */
public class ListShowModelManager {

    public static class LISTSHOWMODE {
        public static final int ALL = 0;//全部
        public static final int UNFINISHED = 1;//未处理
        public static final int EXPRESS = 3;
    }

    /**
     * Starts at 0, which is ALL.
     */
    public static int nowListShowModel;

    public static int getNowListShowModelCode() {
        return nowListShowModel;
    }


    public static void setNowListShowModel(int nowListShowModel) {
        ListShowModelManager.nowListShowModel = nowListShowModel;
    }

    public static String getNowListShowModelTitle() {
        switch (nowListShowModel) {
            case LISTSHOWMODE.ALL:
                return "全部";
            case LISTSHOWMODE.UNFINISHED:
                return "未处理";
            default:
                return "未知模式";
        }
    }

    public static int[] listShowModelArr = {LISTSHOWMODE.UNFINISHED, LISTSHOWMODE.ALL};

    /**
     * UNFINISHED sits at index 0, so the next mode is index 1, ALL. ALL at index 1 gives 2 % 2 =
     * 0, back to UNFINISHED. A code not in the array, such as EXPRESS, keeps index 0 and moves to
     * ALL.
     */
    public static void changeToNextListShowModel() {
        int nowListShowModelCode = getNowListShowModelCode();
        int nowModelIndex = 0;
        for (int i = 0; i < listShowModelArr.length; i++) {
            if (nowListShowModelCode == listShowModelArr[i]) {
                nowModelIndex = i;
            }
        }
        nowModelIndex++;
        setNowListShowModel(listShowModelArr[nowModelIndex % listShowModelArr.length]);
        LogUtil.i("当前列表显示模式:"+getNowListShowModelTitle());
    }

}
