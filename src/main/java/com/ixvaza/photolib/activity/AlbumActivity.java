/*
 * Opens the Album library's multi-choice picker without the camera and appends each picked path as
 * a new ImageItem to Bimp.tempSelectBitmap. It finishes on either result or cancel.
 */
package com.ixvaza.photolib.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ixvaza.photolib.util.Bimp;
import com.ixvaza.photolib.util.ImageItem;
import com.ixvaza.photolib.util.PublicWay;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

/**
 * 从相册选图片, 选中的加入 Bimp.tempSelectBitmap; 选图界面由 Album 提供, 本界面不显示内容.
 * SendPhotoActivity 回到前台(onRestart)时刷新网格.
 */
public class AlbumActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 还能选几张; 已满时可选 1 张, 替换最后一张
        int selectCount = Math.max(1, PublicWay.num - Bimp.tempSelectBitmap.size());
        Album.image(this)
                .multipleChoice()
                .selectCount(selectCount)
                .camera(false)
                .onResult(result -> {
                    for (AlbumFile albumFile : result) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.setImagePath(albumFile.getPath());
                        // 与 SendPhotoActivity.addNewImageItem 相同: 满了就替换最后一张
                        if (Bimp.tempSelectBitmap.size() >= PublicWay.num)
                            Bimp.tempSelectBitmap.remove(Bimp.tempSelectBitmap.size() - 1);
                        // Each added item records only its path; its bitmap is decoded later by
                        // ImageItem.getBitmap.
                        Bimp.tempSelectBitmap.add(imageItem);
                    }
                    // Finishing returns to the screen that started this one.
                    finish();
                })
                .onCancel(result -> finish())
                .start();
    }
}
