/*
 * Lets the user pick up to nine images (camera allowed) or review the current picks in a checkable
 * gallery, and shows them in a three-column grid. It then uploads them together with the lose-item
 * id taken from the launching intent. The picker and the gallery both replace mImageList with
 * their result and then call refreshImage, so the grid contents and its visibility follow the
 * latest selection. The right toolbar item starts the upload, which accepts at most one tap per
 * second and shows a progress dialog. The activity then closes whether the server accepts or
 * rejects the files.
 */
package com.seldetia.application.function.operation.operation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.function.operation.adapter.GridAdapter;
import com.seldetia.application.function.operation.adapter.OnCompatItemClickListener;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.okhttp.Uploadable;
import com.seldetia.application.wiget.recyclerview.FixBugGridLayoutManager;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe:丢失单上传
 */

public class OperationLosePhotoActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView ic_back;
    private Button button1; //选择按钮
    private TextView tv_rightitem;//上传按钮
    private RecyclerView mRecyclerView;
    private GridAdapter mGridAdapter;      // 九宫格适配器。
    /**
     * Current selection. It is passed as checkedList to both the picker and the gallery so they
     * open with these files pre-checked, and it is replaced wholesale by whichever one returns.
     */
    private ArrayList<AlbumFile> mImageList;
    private MaterialDialog progressDialog;
    /**
     * Read from the "detailId" intent extra, defaulting to 0 when the extra is absent, and sent as
     * loseItemId on upload.
     */
    private int detailId;//丢失单详情id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_losephoto);
        Intent intent = getIntent();
        detailId = intent.getIntExtra("detailId", 0);
        button1 = findViewById(R.id.tvCenterButton);
        button1.setOnClickListener(this);
        ic_back = findViewById(R.id.ic_back);
        ic_back.setOnClickListener(this);
        tv_rightitem = findViewById(R.id.tvRightItem);
        tv_rightitem.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new FixBugGridLayoutManager(this, 3));
        // Tapping a grid cell opens the gallery at that cell's position.
        mGridAdapter = new GridAdapter(this, new OnCompatItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                previewImage(position);
            }
        },500);
        mRecyclerView.setAdapter(mGridAdapter);
        // Starts empty, so the upload loop has a list to iterate even before the user has picked
        // anything.
        mImageList = new ArrayList<>();
    }

    /**
     * Because the gallery is checkable, the user can uncheck images there. The returned list
     * replaces the selection, so unchecked images drop out of the grid and out of the next upload.
     */
    private void previewImage(int position) {
        Album.galleryAlbum(this)
                .checkedList(mImageList)
                .currentPosition(position)
                .checkable(true)
                .widget(
                        Widget.newLightBuilder(this)
                                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                                .build()
                ).onResult(new Action<ArrayList<AlbumFile>>() {
            @Override
            public void onAction(ArrayList<AlbumFile> result) {
                mImageList = result;
                refreshImage();
            }
        })
                .start();
    }

    private void refreshImage() {
        mGridAdapter.notifyDataSetChanged(mImageList);
        // The grid is hidden for both a null and an empty selection and shown otherwise.
        if (mImageList == null || mImageList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Time of the last accepted upload tap in milliseconds. Its starting value of 0 lets the first
     * tap through.
     */
    long time = 0;


    private void uploadImageList() {
        // Throttles repeat taps. If a tap at t=5000 is accepted, time becomes 5000. A tap at 5800
        // gives 800, which is not over 1000, so it is ignored. A tap at 6100 gives 1100 and is
        // accepted.
        if (System.currentTimeMillis() - time > 1000) {
            time = System.currentTimeMillis();
            Parameter parameter = new Parameter();
            parameter.addParams("loseItemId", detailId);
            List<Uploadable> files = new ArrayList<>();
            // Each selected file is sent under the form field "file" with its own file name.
            for (AlbumFile image : mImageList) {
                File f = new File(image.getPath());
                files.add(new Uploadable(f, "file", f.getName()));
            }
            showProgressDialog("正在上传...", "请稍后");
            Api.uploadFiles("api/Operation/LoseProduct/UploadOrDelete", parameter, files, new MVPApiListener<BaseSuccessResult>() {
                // Success and failure behave alike apart from the toast text: both close the
                // activity and dismiss the dialog.
                @Override
                public void onSuccess(BaseSuccessResult result) {
                    ToastUtils.showShort("照片上传成功!");
                    finish();
                    dismissProgressDialog();
                }

                @Override
                public void onFail(ErrorResult result) {
                    ToastUtils.showShort(result.getErrorMsg());
                    finish();
                    dismissProgressDialog();
                }
            }, BaseSuccessResult.class);
        }
    }


    /**
     * Keeps a single dialog. The first call builds an indeterminate one (progress(true, 0)) and
     * shows it. Later calls only update its title and content and show it again.
     */
    protected void showProgressDialog(String title, String content) {
        if (progressDialog == null) {
            progressDialog = new MaterialDialog.Builder(this).title(title).content(content).progress(true, 0).show();
        } else {
            progressDialog.setTitle(title);
            progressDialog.setContent(content);
            progressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        // Does nothing if no dialog was ever created or if it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.tvRightItem:
                uploadImageList();
                break;
            case R.id.tvCenterButton:
                // Multiple choice, up to 9 images, 2 columns, camera entry enabled, with the
                // current selection pre-checked.
                Album.image(this) // Image selection.
                        .multipleChoice()
                        .selectCount(9)
                        .columnCount(2)
                        .camera(true)
                        .checkedList(mImageList)
                        .onResult(new Action<ArrayList<AlbumFile>>() {
                            @Override
                            public void onAction(ArrayList<AlbumFile> result) {
                                mImageList = result;
                                refreshImage();
                            }
                        })
                        .start();
                break;
        }
    }

}
