/*
 * A popup window that shows one text button per LongClickFunction in a LinearLayout and can be
 * placed directly above an anchor view. The constructor inflates the layout and fills it through
 * addFunctionButton. It then sizes the window from the entry count before setting the content
 * view, and showPopWindows relies on that height to position it. Each button runs its function's
 * listener, if there is one, and then dismisses the popup. showSingleOperatePop builds and shows a
 * one-entry popup in a single call.
 */
package com.ixvaza.longclickshowpopwindow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LongClickShowPop extends PopupWindow {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private LinearLayout pop;

    public LongClickShowPop(Context mContext, List<LongClickFunction> functionList) {
        this.mContext = mContext;
        // Sets a non-null background with no bitmap; on older Android versions PopupWindow only
        // reacts to outside touches when a background is set.
        setBackgroundDrawable(new BitmapDrawable(null, (Bitmap) null));

        this.layoutInflater = LayoutInflater.from(this.mContext);
        View view = layoutInflater.inflate(R.layout.pop_chat_msg_delete, null);
        pop = (LinearLayout) view.findViewById(R.id.pop);
        addFunctionButton(functionList);

        // Allots 80dp per entry, so three entries give dp2px(240), which is 480px at density 2.0.
        // An empty list gives width 0.
        int width = dp2px(functionList.size() * 80);
        int height = dp2px(50);
        setWidth(width);
        setHeight(height);
        setContentView(view);

        setOutsideTouchable(true);
        setFocusable(true);
        update();
    }

    private void addFunctionButton(List<LongClickFunction> functionList) {
        int size = functionList.size();
        for (int i = 0; i < size; i++) {
            final LongClickFunction finalLongClickFunction = functionList.get(i);
            TextView textView = (TextView) layoutInflater.inflate(R.layout.item_long_click_function_button, null);
            textView.setText(finalLongClickFunction.getFunctionName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is skipped, but the popup is still dismissed.
                    if (finalLongClickFunction.getOnClickListener() != null) {
                        finalLongClickFunction.getOnClickListener().onClick(v);
                    }
                    dismiss();
                }
            });
            pop.addView(textView);
            // Dividers go only between buttons, so n buttons get n-1 dividers.
            if (i < size - 1) {
                View view = new View(mContext);
                view.setBackgroundColor(Color.WHITE);
                view.setLayoutParams(new LinearLayout.LayoutParams(dp2px(0.5f), ViewGroup.LayoutParams.MATCH_PARENT));
                pop.addView(view);
            }
        }
    }

    private int dp2px(float dipValue) {

        // Uses the system display density rather than the context's resources. It rounds half up,
        // so 0.5dp at density 3.0 gives (int)(1.5 + 0.5) = 2px.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static void showPopWindows(LongClickShowPop pop, View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // X is aligned with the anchor's left edge. Subtracting the popup height puts the popup's
        // bottom edge at the anchor's top, which gives a negative Y when the anchor is near the
        // top of the screen.
        pop.showAtLocation(anchorView,
                Gravity.NO_GRAVITY,
                location[0],
                location[1] - pop.getHeight());
    }

    public static void showSingleOperatePop(View anchorView, LongClickFunction function) {
        List<LongClickFunction> functionList = new ArrayList<>(1);
        functionList.add(function);
        LongClickShowPop pop = new LongClickShowPop(anchorView.getContext(), functionList);
        showPopWindows(pop, anchorView);
    }
}
