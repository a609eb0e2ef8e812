/*
 * Attaches a photo to stocktake sheet 71 and uploads it. The sheet comes from openSheet, and the
 * photo screen starts empty. The album's result callback is invoked directly with a small
 * temporary file, and confirming the upload sends the sheet id with that file's name.
 */
package com.seldetia.application.function.tempstorage.markused.stocktake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.seldetia.application.R;
import backend.BackendRequest;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

/** 暂存实盘 上传/图片: a photo of a high-value item is picked and uploaded for the stocktake sheet. */
public class UploadAndLookImageActivityTest extends StocktakeTestBase {

    @Test
    public void aPhotoIsUploaded() throws Exception {
        ShowGroupDetailActivity group = openSheet();
        // The sheet asks for its image list when it opens, and waiting lets that answer land
        // before the photo screen starts.
        waitForRequest(RECORD + "/ImageList");
        tap(group, R.id.tvRightItem);
        UploadAndLookImageActivity photos = next(UploadAndLookImageActivity.class);
        assertTrue(shown(photos).contains("暂无上传图片"));

        RecyclerView grid = photos.findViewById(R.id.rvPhoto);
        // While no photo exists, cell 0 is the add cell.
        tap(grid.getChildAt(0)); // the "add" cell opens the album
        File photo = File.createTempFile("stent", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        AlbumFile picked = new AlbumFile();
        picked.setPath(photo.getPath());
        ArrayList<AlbumFile> result = new ArrayList<>();
        result.add(picked);
        AlbumActivity.sResult.onAction(result); // the user picks the photo in the album
        // Runs the posted work so the grid shows the picked photo before it is read.
        idle();
        assertTrue(shown(photos).contains("图片"));

        tap(photos, R.id.tvRightButton);
        press(dialog(), DialogAction.POSITIVE);
        waitForRequest(RECORD + "/UploadFilesToAzure");
        BackendRequest upload = backend.lastRequest("UploadFilesToAzure");
        assertEquals("71", upload.param("Id"));
        // The upload lists files by name, so the temp file's generated name is what gets compared.
        assertEquals(photo.getName(), upload.files.get(0));
        waitFor("the photos to close", photos::isFinishing);
    }
}
