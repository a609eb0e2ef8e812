/*
 * Binds notice rows into the item_message layout, showing each row's submit time and remark. The
 * list passed in is the data the adapter displays and extends on load more.
 */
package com.seldetia.application.function.index.message;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.bean.MessageBean;

import java.util.List;

public class MessageAdater extends BaseQuickAdapter<MessageBean.RowsBean, BaseViewHolder> {
    public MessageAdater(List<MessageBean.RowsBean> messageBean) {
        super(R.layout.item_message, messageBean);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.RowsBean item) {
        helper.setText(R.id.txt_time, item.getSubmitTime());
        helper.setText(R.id.txt_Remark, item.getRemark());
    }
}
