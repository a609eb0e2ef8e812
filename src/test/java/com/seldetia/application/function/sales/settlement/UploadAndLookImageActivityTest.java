/*
 * Drives the hospital settlement list from its tab tile to one bill's photo screen, with a fake
 * backend whose recorded requests the assertions read back. The first test checks three things.
 * The grid holds one cell per stored photo plus an add cell. Upload with no new photo is refused
 * without any request. A long-press delete sends the photo's path, shrinks the grid and reloads
 * the list. The second test checks that a bill with no Photos key opens with only the add cell.
 */
package com.seldetia.application.function.sales.settlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.invoice.InvoiceTestBase;

import org.junit.Test;

/** 医院结算清单, a bill's 操作 column: its proof photos shown, one deleted, no upload without a new photo. */
public class UploadAndLookImageActivityTest extends InvoiceTestBase {

    /**
     * Base path of the settlement API. The endpoints checked below are built by appending /Upload,
     * /DelPhotoImages and /List to it.
     */
    private static final String SETTLEMENT = "api/v2/Sell/SettlementApi";

    @Test
    public void aBillsPhotosAreShownAndOneIsDeleted() {
        backend.put(SETTLEMENT, rowsOf("[{\"Id\":81,\"Code\":\"JS001\",\"CompanyName\":\"示例公司\",\"Name\":\"一月结算\","
                + "\"Photos\":[\"upload/js001-1.jpg\",\"upload/js001-2.jpg\"]}]"));
        BaseTabActivity tabs = openTabTile("医院结算清单");
        waitForRows(tabs.getWindow().getDecorView(), 1);
        click(row(tabs.getWindow().getDecorView(), 0).findViewWithTag("Operate"));
        UploadAndLookImageActivity photos = next(UploadAndLookImageActivity.class);
        assertTrue(shown(photos).contains("JS001"));
        RecyclerView grid = photos.findViewById(R.id.rvPhoto);
        // The two entries in Photos plus the add cell give 2 + 1 = 3.
        assertEquals("two photos and the add cell", 3, grid.getAdapter().getItemCount());

        click(photos.findViewById(R.id.btnUpload));
        assertEquals("待上传的文件为空，请拍照或从相册选择图片", toast());
        // A null last request proves the refused upload never reached the backend.
        assertNull(backend.lastRequest(SETTLEMENT + "/Upload"));

        // The first cell holds the first stored photo, so the delete request must carry
        // upload/js001-1.jpg.
        View first = grid.getChildAt(0).findViewById(R.id.ivPic);
        first.performLongClick();
        // Lets the long-click popup appear before its 删除 item is looked up.
        idle();
        click(viewWithText(latestPopupContent(), "删除"));
        waitForRequest(SETTLEMENT + "/DelPhotoImages");
        assertEquals("upload/js001-1.jpg", backend.lastRequest(SETTLEMENT + "/DelPhotoImages").param("photo"));
        // Three cells minus the deleted photo leaves 2.
        waitFor("the photo to go", () -> grid.getAdapter().getItemCount() == 2);
        assertEquals("删除成功", toast());
        // Two List requests means the initial load plus one reload after the delete.
        waitFor("the list to reload", () -> backend.requests().stream().filter(r -> r.path.equals(SETTLEMENT + "/List")).count() == 2);
    }

    @Test
    public void aBillWithoutPhotosOpensWithTheAddCell() {
        // This row has no Photos key at all, so a count of 1 can only be the add cell.
        backend.put(SETTLEMENT, rowsOf("[{\"Id\":82,\"Code\":\"JS002\",\"CompanyName\":\"示例公司\",\"Name\":\"二月结算\"}]"));
        BaseTabActivity tabs = openTabTile("医院结算清单");
        waitForRows(tabs.getWindow().getDecorView(), 1);
        click(row(tabs.getWindow().getDecorView(), 0).findViewWithTag("Operate"));
        UploadAndLookImageActivity photos = next(UploadAndLookImageActivity.class);
        assertEquals("only the add cell", 1, ((RecyclerView) photos.findViewById(R.id.rvPhoto)).getAdapter().getItemCount());
    }
}
