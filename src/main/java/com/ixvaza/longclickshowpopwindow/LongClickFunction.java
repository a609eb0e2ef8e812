package com.ixvaza.longclickshowpopwindow;

import android.view.View;

/**
 * One button of LongClickShowPop: its label and what a tap on it does.
 */
public class LongClickFunction {
    private int id;
    private String functionName;
    private View.OnClickListener onClickListener;

    /**
     * There are no setters; a changed label or action needs a new instance.
     */
    public LongClickFunction(int id, String functionName, View.OnClickListener onClickListener) {
        this.id = id;
        this.functionName = functionName;
        this.onClickListener = onClickListener;
    }

    public String getFunctionName() {
        return functionName;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
