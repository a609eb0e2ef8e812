/*
 * Binds each task to a row showing its bill name and code, its Opinion in the status view, and the
 * previous step's operator and time, with a section that expands and collapses. The open state
 * lives on the task object, so a recycled row restores it on rebind. Taps on the task container go
 * to the child-click listener that the owner sets on the adapter.
 */
package com.seldetia.application.function.index.mytask;

import android.support.v7.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.bean.MyTask;

import java.util.List;

public class MyTaskAdapter extends BaseQuickAdapter<MyTask,BaseViewHolder> {

    public MyTaskAdapter(List<MyTask> data) {
        super(R.layout.item_my_task, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MyTask item) {
        holder.setText(R.id.BillName,item.BillName)
                .setText(R.id.BillCode,item.BillCode)
                .setText(R.id.Status,item.Opinion)
                .setText(R.id.Submitter,"上一环节操作人："+item.Submitter)
                .setText(R.id.SubmitTime,"上一环节操作时间："+item.SubmitTime)
                .addOnClickListener(R.id.task_container);

        final AppCompatImageView ivArrowIcon = holder.getView(R.id.ivArrowIcon);
        // setGone shows the view when passed true, so other_content is visible exactly when isOpen
        // is true, and the arrow then points down.
        if (item.isOpen) {
            ivArrowIcon.setImageResource(R.drawable.arrow_down_black);
        } else {
            ivArrowIcon.setImageResource(R.drawable.arrow_right_black);
        }
        holder.setGone(R.id.other_content,item.isOpen);

        // Each bind replaces this listener, so the captured holder and item match the row's
        // current task; the toggle updates the icon and section in place without notifying the
        // adapter.
        holder.getView(R.id.openOtherContent).setOnClickListener(v -> {
            item.isOpen = !item.isOpen;
            if (item.isOpen) {
                ivArrowIcon.setImageResource(R.drawable.arrow_down_black);
            } else {
                ivArrowIcon.setImageResource(R.drawable.arrow_right_black);
            }
            holder.setGone(R.id.other_content, item.isOpen);
        });
    }
}
