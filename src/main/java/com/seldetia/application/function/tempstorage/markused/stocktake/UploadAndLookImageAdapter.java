/*
 * Binds image beans into a grid and appends one add-image cell while there are fewer than nine
 * beans. Local images get a visible delete icon and load through showPublicImage, server images
 * load through showPrivateImage, and the trailing cell shows the add icon.
 */
package com.seldetia.application.function.tempstorage.markused.stocktake;

import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.function.other.showimage.CommonImageBean;
import com.seldetia.application.util.Glider;

import java.util.ArrayList;

/**
 * 图片
 */

class UploadAndLookImageAdapter extends BaseQuickAdapter<CommonImageBean, BaseViewHolder> {

    public UploadAndLookImageAdapter(ArrayList<CommonImageBean> data) {
        super(R.layout.item_single_imageview, data);

    }

    @Override
    public int getItemCount() {
        // With 4 beans this gives 5 cells, the last being the add cell; with 9 or more it gives
        // exactly 9 cells and no add cell.
        return getData().size() >= 9 ? 9 : getData().size() + 1;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonImageBean item) {
        AppCompatImageView ivPic = helper.getView(R.id.ivPic);
        // The icon is hidden first because cells are recycled and only local images should show
        // it.
        helper.setGone(R.id.ivDelete, false);

        // A position at or past the data size is the trailing add cell.
        if (helper.getAdapterPosition() < getData().size()) {
            if (!TextUtils.isEmpty(item.LocalPath)) {
                Glider.showPublicImage(helper.itemView.getContext(), item.FileName, ivPic);
                helper.setGone(R.id.ivDelete, true);
            } else if (!TextUtils.isEmpty(item.ServerUrl)) {
                Glider.showPrivateImage(helper.itemView.getContext(), item.FileName, ivPic);
            }
        } else {
            Glider.showLocalResource(R.drawable.icon_addpic_focused, ivPic);
        }

        helper.addOnClickListener(R.id.ivDelete);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position, the add cell included, gets the same view type, so it is bound through
        // convert like the image cells.
        return 0;
    }
}
