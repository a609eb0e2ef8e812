/*
 * Binds each (title, value) pair of the list into an item_layout_base_info row and picks one of
 * three row styles from the text. A title containing an ASCII or full-width colon gives a
 * label/value row. A blank title whose value contains 操作记录 gives a red row with an eye icon. Any
 * other title becomes a bold header with the value hidden.
 */
package com.seldetia.application.function.first_marketing_audit;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.util.ViewUtil;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Pair;

public class BaseInfoAdapter extends BaseQuickAdapter<Pair<String, String>, BaseViewHolder> {

    public BaseInfoAdapter(CopyOnWriteArrayList<Pair<String, String>> copyOnWriteArrayList) {

        // The given list becomes BaseQuickAdapter's data list, with one row per pair.
        super(R.layout.item_layout_base_info, copyOnWriteArrayList);
    }

    @Override
    protected void convert(BaseViewHolder helper, Pair<String, String> item) {

        AppCompatTextView stvTitle = helper.getView(R.id.tvTitle);
        AppCompatTextView stvContent = helper.getView(R.id.tvContent);

        stvTitle.setText(item.component1());
        if (item.component1().contains(":") || item.component1().contains("：")) {

            stvTitle.setTypeface(Typeface.DEFAULT);
            stvContent.setVisibility(View.VISIBLE);
            // Values longer than 18 characters go through ViewUtil.generateSpannable with 5,
            // unless the title contains 有效期限 (validity period), which always gets plain text.
            // LinkMovementMethod lets clickable spans in that text react to touches.
            if (item.component2().length() > 18 && !item.component1().contains("有效期限")) {

                stvContent.setText(ViewUtil.generateSpannable(item.component2(), 5));
                stvContent.setMovementMethod(LinkMovementMethod.getInstance());
            } else {

                stvContent.setText(item.component2());
            }
        } else {

            if (StringUtils.isTrimEmpty(item.component1()) && (item.component2().contains("操作记录"))) {
                stvTitle.setText("");
                stvContent.setVisibility(View.VISIBLE);
                stvContent.setText(item.component2());
                stvContent.setTextColor(ContextCompat.getColor(stvContent.getContext(), R.color.red_ff1819));
                stvContent.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(stvContent.getContext(), R.drawable.red_eye), null, null, null);
                stvContent.setCompoundDrawablePadding(AdaptScreenUtils.pt2Px(10));
            } else {
                stvTitle.setTypeface(Typeface.DEFAULT_BOLD);
                stvContent.setVisibility(View.GONE);
            }
        }

        // Taps on the content view go to the adapter's item-child click listener, whichever row
        // style was applied.
        helper.addOnClickListener(R.id.tvContent);
    }
}
