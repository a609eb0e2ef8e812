/*
 * Runs a signature pad. The user draws on a ScrawlBoardView with a chosen pen colour or the
 * eraser. On send, the drawing is saved as a PNG under the app's private files/temp directory,
 * with optional watermark text stamped in the centre. The saved path is then posted on RxBus. The
 * title and watermark come from intent extras written by jump(). If the watermark contains one
 * fixed marker phrase, the first save resets the screen for a second, receiving-side signature
 * instead of closing, and count allows this only once. Storage permission results arrive through
 * the proxy and only log or show toasts.
 */
package com.evrorex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.util.common.PhotoHelper;
import com.seldetia.application.util.common.SystemUtil;
import com.seldetia.application.util.crash.ExceptionUpload;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.SaveNewScrawlAction;
import com.joker.api.Permissions4M;
import com.evrorex.util.BitmapUtil;
import com.evrorex.util.ImageUtil;
import com.evrorex.widget.ScrawlBoardView;

import java.io.File;
import java.io.FileOutputStream;

import org.xutils.common.util.LogUtil;

/**
 * 接收方和发出方的签名
 * waterMaskText 参数可选
 */
public class ScrawlActivity extends AppCompatActivity {

    RadioGroup colorGroup;
    ScrawlBoardView boardView;
    AppCompatTextView mTitleView;

    /**
     * Stays null unless the intent carries the watermark extra. A non-null value turns on stamping
     * at save time, and it may be rewritten between the first and second signature.
     */
    private String waterMaskText=null;
    public static final String WATERMASKTEXT_BUNDLE_KEY="WATERMASKTEXT_BUNDLE_KEY";
    public static final String TITLE_BUNDLE_KEY="TITLE_BUNDLE_KEY";
    /**
     * The proxy's switch matches on this code and on READ_EXTERNAL_STORAGE_CODE, so the two values
     * must stay distinct.
     */
    public static final int WRITE_EXTERNAL_STORAGE_CODE = 97;
    public static final int READ_EXTERNAL_STORAGE_CODE = 100;
    /**
     * Counts the signatures taken in this screen. It starts at 1 and the two-signature branch
     * raises it to 2 at most.
     */
    private int count=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrawl);
        colorGroup = (RadioGroup) findViewById(R.id.color_group);
        boardView = (ScrawlBoardView) findViewById(R.id.board_view);
        mTitleView = (AppCompatTextView) findViewById(com.joker.api.R.id.title);
        boardView.setBackgroundColor(Color.WHITE);
        waterMaskText=getIntent().getStringExtra(WATERMASKTEXT_BUNDLE_KEY);

        String title = getIntent().getStringExtra(TITLE_BUNDLE_KEY);
        // If the title is missing or empty, the layout's own title text is kept.
        if (!TextUtils.isEmpty(title))
        {
            mTitleView.setText(title);
        }

        // post() defers this work until the board has been laid out, so getWidth and getHeight are
        // non-zero; Bitmap.createBitmap throws for a zero size.
        boardView.post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(boardView.getWidth(), boardView.getHeight(), Bitmap.Config.ARGB_8888 );
            Canvas canvas = new Canvas( bitmap );
            canvas.drawColor(Color.WHITE);
            Bitmap finalBitmap = BitmapUtil.resizeBitmap(bitmap, boardView);
            runOnUiThread( () -> {
                boardView.setBackground(finalBitmap);
            } );

        });

        // Choosing any pen colour wipes the board and sets a paint type (blue 0, gray 1, red 2,
        // black 3). Only the eraser (-1) keeps the current drawing.
        colorGroup.setOnCheckedChangeListener((group, checkedId) -> {

            // Starts as true, so every colour case clears the board, and an unmatched id also
            // clears it without changing the paint type.
            boolean isClearBoard = true;
            switch (checkedId) {
                case R.id.eraser_radio:
                    boardView.setPaintType(-1);
                    isClearBoard = false;
                    break;
                case R.id.blue_radio:
                    boardView.setPaintType(0);
                    break;
                case R.id.red_radio:
                    boardView.setPaintType(2);
                    break;
                case R.id.black_radio:
                    boardView.setPaintType(3);
                    break;
                case R.id.gray_radio:
                    boardView.setPaintType(1);
                    break;
            }
            if (isClearBoard) {
                boardView.clearScrawlBoard();
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                boardView.cancelPath();
                break;
            case R.id.rubbish:
                boardView.clearScrawlBoard();
                break;
            case R.id.send_btn:
                // Saving is refused while the board reports no valid signature; the board is left
                // as it is.
                if (!boardView.getIsSigned()) {
                    msgToast("未签名或签名未达要求");
                    return;
                }

                Bitmap bitmap = boardView.getSrawBoardBitmap();
                if (waterMaskText!=null){
                    // The watermark is drawn at the centre at 8dp text size in the gray colour,
                    // and the result replaces the bitmap that gets saved.
                    bitmap = ImageUtil.drawTextToCenter(bitmap, waterMaskText, SystemUtil.dp2px(8), getResources().getColor(cn.itguy.zxingportrait.R.color.gray));
                }
                File file = null;
                try {
                    // The file is named with the current time in milliseconds plus ".png", so each
                    // save creates a new file in the temp directory.
                    file = new File(getFilesDir().getAbsolutePath()
                            + File.separator + "temp" + File.separator, System.currentTimeMillis() + ".png");
                    // If the directory cannot be made, the FileOutputStream constructor throws and
                    // the catch block below reports it.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    String path = file.getAbsolutePath().trim();
                    // The path is registered with PhotoHelper before writing, so it is set even
                    // when compression later fails.
                    PhotoHelper.setTempFilePath(path);
                    FileOutputStream fos = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                        LogUtil.d("签名文件路径：" + path);
                        msgToast("保存成功");
                        RxBus.getInstance().post(new SaveNewScrawlAction(path));
                        // Two-signature branch. On the first save count is 1, so it becomes 2, the
                        // title switches to the receiver, the sender label in the watermark is
                        // swapped for the receiver label, and the board is cleared. On the second
                        // save count is 2, so the else branch calls finish().
                        if (!TextUtils.isEmpty(waterMaskText)&&waterMaskText.contains("此签名仅供示范公司跟台签收使用") &&count<2) {
                            count += 1;
                            mTitleView.setText("接收方签名");
                            if (waterMaskText.contains("发出方")) waterMaskText = waterMaskText.replace("发出方", "接收方");
                            boardView.clearScrawlBoard();
                        }else finish();
                    } else {
                        // When compression fails the board is cleared, so the user must sign again
                        // before the next attempt.
                        msgToast("保存失败，请重新签名");
                        boardView.clearScrawlBoard();
                    }
                } catch (Exception e) {
                    // Any exception here shows a toast and is uploaded with the file path. The
                    // path is empty only if the failure came before the File was built.
                    msgToast("保存失败，请检查文件读写权限是否打开");
                    e.printStackTrace();
                    String path = "";
                    if(file != null)
                        path =
                    file.getAbsolutePath().trim();
                    ExceptionUpload.uploadException(new Exception("保存签名报错，路径：" + path,e));
                }
                break;
            case R.id.finish_btn:
                // Listeners are told that signing was cancelled before the screen closes.
                RxBus.getInstance().post(new FinishAction(FinishAction.CANCEL_OPERATION_SIGN_FOR));
                finish();
                break;
        }
    }
    public void msgToast(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Static launcher. Titles or watermarks that are null, empty or only whitespace are left out
     * of the bundle, so onCreate reads null for them and no watermark is stamped.
     */
    public static void jump(String title,String watermark)
    {
        Bundle bundle = new Bundle(  );
        if ( !StringUtils.isTrimEmpty( title ) )
        {
            bundle.putString(TITLE_BUNDLE_KEY,title);
        }
        if ( !StringUtils.isTrimEmpty( watermark ) )
        {
            bundle.putString(WATERMASKTEXT_BUNDLE_KEY,watermark);
        }
        ActivityUtils.startActivity( bundle,ScrawlActivity.class );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result goes to Permissions4M first, which passes it to the proxy's granted, denied
        // or rationale callbacks.
        Permissions4M.onRequestPermissionsResult(ScrawlActivity.this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    public void syncGranted(int requestCode) {
        LogUtil.i("权限获得成功:" + requestCode);
    }
    /**
     * Both storage codes show the same failure toast.
     */
    public void syncDenied(int requestCode) {
        if (requestCode == WRITE_EXTERNAL_STORAGE_CODE ) {
            ToastUtils.showShort("读取读写存储权限授权失败！");
        }
        if ( requestCode == READ_EXTERNAL_STORAGE_CODE ) {
            ToastUtils.showShort("读取读写存储权限授权失败！" );
        }
    }

    /**
     * Both storage codes show the same prompt to turn the permission on.
     */
    public void syncRationale(int requestCode) {
        if (requestCode == WRITE_EXTERNAL_STORAGE_CODE ) {
            ToastUtils.showShort("请开启读写存储权限！");
        }
        if (requestCode == READ_EXTERNAL_STORAGE_CODE ) {
            ToastUtils.showShort("请开启读写存储权限！");
        }
    }

    /**
     * The proxy's intent callback for both storage codes ends here and does nothing.
     */
    public void storageAndCallRationale(int requestCode, Intent intent) {
    }
}
