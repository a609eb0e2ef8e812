/*
 * Shows the selected images in the Album library's checkable gallery, starting at the "ID"
 * position. After the result it removes from Bimp.tempSelectBitmap every item the user unchecked
 * and keeps the rest in order.
 */
package com.ixvaza.photolib.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ixvaza.photolib.util.Bimp;
import com.ixvaza.photolib.util.ImageItem;
import com.yanzhenjie.album.Album;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 预览已选图片, 从第 "ID" 张开始; 预览界面由 Album 提供, 取消勾选的图片在点完成后从
 * Bimp.tempSelectBitmap 中删除. 本界面不显示内容.
 */
public class GalleryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the preview starts at the first image.
        int position = getIntent().getIntExtra("ID", 0);
        ArrayList<String> pathList = new ArrayList<>();
        for (ImageItem imageItem : Bimp.tempSelectBitmap) {
            pathList.add(imageItem.getImagePath());
        }
        Album.gallery(this)
                .checkedList(pathList)
                .currentPosition(position)
                .checkable(true)
                .onResult(checkedList -> {
                    // 还勾选着的留下, 同一路径出现几次就留几张
                    Iterator<ImageItem> iterator = Bimp.tempSelectBitmap.iterator();
                    while (iterator.hasNext()) {
                        // Example: items a, a, b with a and b still checked keep the first a and
                        // b; the second a finds no a left and is removed.
                        if (!checkedList.remove(iterator.next().getImagePath())) {
                            iterator.remove();
                        }
                    }
                    finish();
                })
                .onCancel(result -> finish())
                .start();
    }
}
