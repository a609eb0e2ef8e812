/*
 * Shows the chosen photos in a RecyclerView grid whose cells have a fixed height, loading each
 * image through Album's configured loader. A click reports the cell's current position to an
 * OnCompatItemClickListener. notifyDataSetChanged(ArrayList) swaps the backing list and redraws,
 * and the count and every binding read from that list.
 */
package com.seldetia.application.function.operation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldetia.application.R;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片适配器：显示已选的图片，点击条目回调 OnCompatItemClickListener
 */
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ImageViewHolder> {

    private LayoutInflater mInflater;
    private OnCompatItemClickListener mItemClickListener;
    /**
     * 每个格子的边长（px）
     */
    private int mItemSize;
    /**
     * Starts empty, so getItemCount is 0 until images are set.
     */
    private List<AlbumFile> mAlbumFiles = new ArrayList<>();

    public GridAdapter(Context context, OnCompatItemClickListener itemClickListener, int itemSize) {
        this.mInflater = LayoutInflater.from(context);
        this.mItemClickListener = itemClickListener;
        this.mItemSize = itemSize;
    }

    /**
     * 换成新选的图片并刷新，null 表示没有图片
     */
    public void notifyDataSetChanged(ArrayList<AlbumFile> imagePathList) {
        // The given list is kept by reference. A null argument becomes a new empty list, so
        // getItemCount never meets null.
        mAlbumFiles = imagePathList == null ? new ArrayList<>() : imagePathList;
        notifyDataSetChanged();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_operation_lose_photo, parent, false);
        // Only the height is forced to mItemSize; the width stays as the layout defines it.
        view.getLayoutParams().height = mItemSize;
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        Album.getAlbumConfig().getAlbumLoader().load(holder.mIvImage, mAlbumFiles.get(position));
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                // getAdapterPosition is read at click time, so the reported position stays correct
                // if items moved after binding. With a null listener, clicks do nothing.
                mItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAlbumFiles.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvImage;

        ImageViewHolder(View itemView) {
            super(itemView);
            mIvImage = itemView.findViewById(R.id.iv_album_content_image);
        }
    }
}
