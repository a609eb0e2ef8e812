package com.seldetia.application.wiget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 弹出层：盖在当前Activity内容之上的半透明遮罩，内容视图贴底显示
 * 子类在getView中创建内容视图，构造时即创建，所以show之前内容已经存在
 */
public abstract class OverLayer {

    private final Context mContext;
    /**
     * Built once in the constructor and reused by every show and dismiss.
     */
    private final FrameLayout mLayer;

    /**
     * getView runs here, before a subclass constructor sets its own fields, so it must only
     * build views and read such fields later (in show or when binding).
     */
    public OverLayer(Context context) {
        mContext = context;
        mLayer = new FrameLayout(context);
        mLayer.setBackgroundColor(Color.parseColor("#80000000"));
        // A tap on the dimmed area outside the content closes the layer.
        mLayer.setOnClickListener(v -> dismiss());
        // getView must return a view: the next line calls a method on it.
        View content = getView(context, mLayer);
        // Taps on the content itself stay there and do not reach the layer behind it.
        content.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        mLayer.addView(content, params);
    }

    /**
     * 创建弹出层的内容视图
     *
     * @param context 上下文
     * @param root    遮罩层，仅用于生成布局参数，不要直接添加进去
     */
    public abstract View getView(Context context, ViewGroup root);

    /**
     * 显示在Activity的内容区域之上，已显示时不重复添加
     */
    public void show() {
        // A layer already attached is not added a second time.
        if (mLayer.getParent() != null) return;
        // mContext must be an Activity, or this cast throws ClassCastException.
        ViewGroup content = ((Activity) mContext).findViewById(android.R.id.content);
        content.addView(mLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 关闭弹出层，未显示时什么也不做
     */
    public void dismiss() {
        // Removes the layer from whatever parent holds it, so calling dismiss twice is harmless.
        ViewGroup parent = (ViewGroup) mLayer.getParent();
        if (parent != null) {
            parent.removeView(mLayer);
        }
    }
}
