/*
 * Binds the photo grid of UploadAndLookImageActivity: one image cell per CommonImageBean, plus one
 * trailing add cell unless the limit is reached. Local picks load through Glider.showPublicImage
 * with a delete icon, server images through showPrivateImage with no icon, and the extra cell
 * shows the add drawable. Clicks on ivPic and ivDelete and long clicks on ivPic go back to the
 * activity's listeners.
 */
package com.seldetia.application.function.sales.settlement;

import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.function.other.showimage.CommonImageBean;
import com.seldetia.application.util.Glider;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
class UploadAndLookImageAdapter extends BaseQuickAdapter<CommonImageBean, BaseViewHolder> {


    public UploadAndLookImageAdapter(ArrayList<CommonImageBean> data) {
        super(R.layout.item_single_imageview, data);
    }

    @Override
    public int getItemCount() {
        //尾部添加一个数据
        int serverPicSize = (int) getData().stream()
                .filter(item -> TextUtils.isEmpty(item.ServerUrl))
                .count();
        int localPicSize = getData().size();
        return serverPicSize >= 9 ? localPicSize : localPicSize + 1;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonImageBean item) {
        AppCompatImageView ivPic = helper.getView(R.id.ivPic);
        // Hidden by default because holders are recycled; only local items turn it back on.
        helper.setGone(R.id.ivDelete, false);
        //当adapterPosition小于getData().size()的时候，显示数据；否则显示添加框
        if (helper.getAdapterPosition() < getData().size()) {
            if (!TextUtils.isEmpty(item.LocalPath)) {//如果有本地图片是绑定本地图片
                Glider.showPublicImage(helper.itemView.getContext(), item.FileName, ivPic);
                helper.setGone(R.id.ivDelete, true);
            } else if (!TextUtils.isEmpty(item.ServerUrl)) {
                Glider.showPrivateImage(helper.itemView.getContext(), item.FileName, ivPic);
            }
        } else {
            Glider.showLocalResource(R.drawable.icon_addpic_focused,ivPic);
        }
        // Registered for every cell, including the add cell, so the activity tells them apart by
        // position.
        helper.addOnClickListener(R.id.ivDelete, R.id.ivPic)
                .addOnLongClickListener(R.id.ivPic);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position, the add cell included, uses one view type, so the extra position also
        // binds through convert.
        return 0;
    }
}
