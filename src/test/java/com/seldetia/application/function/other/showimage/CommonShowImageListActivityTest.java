/*
 * Starts the shared photo grid directly through its static launchers and checks how it shows,
 * opens and deletes photos. A photo with a local path is drawn from its file, while one with only
 * a server name is fetched through api/CommAPI/ShowImgae with the login's bearer token. Tapping a
 * cell opens the viewer at that position with the whole list. A long press offers 删除 only when the
 * launcher was given a bill Id and a delete address; deleting sends an upload naming the file and
 * closes the grid. An empty list shows 暂无图片.
 */
package com.seldetia.application.function.other.showimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seldetia.application.JobTestBase;
import com.seldetia.application.R;
import com.sellavio.PicViewerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import backend.BackendRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 图片列表: the screens that show a bill's photos (lose, stocktake, invoice) are in parts not yet built,
 * so each test starts it as they do, through gotoCommonGridShowImageActivity.
 */
public class CommonShowImageListActivityTest extends JobTestBase {

    /** A photo kept on the phone shows from its file, one on the server through api/CommAPI/ShowImgae; a tap opens the viewer. */
    @Test
    public void showsThePhotosAndOpensOne() throws Exception {
        loggedIn("admin");
        ArrayList<CommonImageBean> images = new ArrayList<>();
        // The first bean carries a local path, so it must be drawn from the file; the second has
        // only a server name and is the only one fetched.
        images.add(new CommonImageBean("local.png", localPhoto().getPath(), null));
        images.add(new CommonImageBean("lose/20240101/1.jpg", null, null));

        CommonShowImageListActivity.gotoCommonGridShowImageActivity(RuntimeEnvironment.getApplication(), images);
        CommonShowImageListActivity list = next(CommonShowImageListActivity.class);

        waitFor("the server's photo", () -> backend.lastRequest("api/CommAPI/ShowImgae") != null);
        BackendRequest photo = backend.lastRequest("api/CommAPI/ShowImgae");
        assertEquals("lose/20240101/1.jpg", photo.param("fileName"));
        // The header carries the bearer token of the admin logged in above.
        assertEquals("bearer standin-admin", photo.header("Authorization"));
        // Exactly one fetch proves the local photo never went to the server.
        assertEquals(1, backend.requests().stream().filter(r -> r.path.endsWith("ShowImgae")).count());
        RecyclerView grid = list.findViewById(R.id.recylerview);
        assertEquals(2, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        PicViewerActivity viewer = next(PicViewerActivity.class);
        // Tapping position 1 opens the viewer at index 1 with the full list, so shown.get(1) is
        // the tapped photo.
        assertEquals(1, viewer.getIntent().getIntExtra(PicViewerActivity.INITPOSITION_BUNDLE_KEY, -1));
        ArrayList<CommonImageBean> shown = viewer.getIntent().getParcelableArrayListExtra("parcelable_bean_array_list");
        assertEquals("lose/20240101/1.jpg", shown.get(1).FileName);
    }

    /** A lose bill's photo is deleted (OperationLoseDetailShowActivity's delete address) through the photo upload. */
    @Test
    public void deletesALoseBillsPhoto() {
        loggedIn("admin");
        ArrayList<CommonImageBean> images = new ArrayList<>();
        images.add(new CommonImageBean("lose/20240101/1.jpg", null, null));
        images.add(new CommonImageBean("lose/20240101/2.jpg", null, null));
        // This overload adds the bill Id 7 and the delete address; both end up in the delete
        // request below.
        CommonShowImageListActivity.gotoCommonGridShowImageActivity(RuntimeEnvironment.getApplication(), images,
                7, "api/Operation/LoseProduct/UploadOrDelete");
        CommonShowImageListActivity list = next(CommonShowImageListActivity.class);

        RecyclerView grid = list.findViewById(R.id.recylerview);
        // The long press goes on the image view of the second cell, whose file name must become
        // delFiles.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv).performLongClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(pop.getContentView(), "删除");

        waitFor("the delete", () -> "照片删除成功!".equals(toast()));
        BackendRequest sent = backend.lastRequest("api/Operation/LoseProduct/UploadOrDelete");
        assertTrue(sent.isUpload());
        assertEquals("7", sent.param("loseItemId"));
        assertEquals("lose/20240101/2.jpg", sent.param("delFiles"));
        // By the time the success toast shows, the grid is already finishing.
        assertTrue(list.isFinishing());
    }

    /** No photos: the list says so. Photos of a bill that may not delete them: a long press offers nothing. */
    @Test
    public void showsNoPhotosAndOffersNoDeleteWithoutItsAddress() {
        loggedIn("admin");
        // With an empty list the screen still opens, and its text must include 暂无图片.
        CommonShowImageListActivity.gotoCommonGridShowImageActivity(RuntimeEnvironment.getApplication(), new ArrayList<>());
        CommonShowImageListActivity empty = next(CommonShowImageListActivity.class);
        assertTrue(textOf(empty.getWindow().getDecorView()).contains("暂无图片"));

        ArrayList<CommonImageBean> images = new ArrayList<>();
        images.add(new CommonImageBean("stocktake/1.jpg", null, null));
        // Launched without a bill Id or delete address, a long press must leave no popup window at
        // all.
        CommonShowImageListActivity.gotoCommonGridShowImageActivity(RuntimeEnvironment.getApplication(), images);
        CommonShowImageListActivity list = next(CommonShowImageListActivity.class);
        RecyclerView grid = list.findViewById(R.id.recylerview);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv).performLongClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** A photo file on the phone, as the bill screens keep them. */
    private static File localPhoto() throws Exception {
        // Copies a raw resource into the app's files directory so the bean can point at a real
        // file.
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "local.png");
        try (InputStream in = app.getResources().openRawResource(R.raw.about_us_follow_qrcode);
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns 0 or -1, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    /**
     * Walks the tree depth first and clicks every TextView whose text equals the given text, not
     * only the first match.
     */
    private static void click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
