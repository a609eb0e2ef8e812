/*
 * Shows the images already attached to a temp store record and lets the user pick local images up
 * to nine in total, then upload the new ones for that record. Images from the intent are kept in
 * mImageBeans, and the same list is handed to the adapter, so in-place edits followed by notify or
 * setNewData redraw the grid. A bean with an empty LocalPath is treated as a server image and kept
 * as is. A bean with a LocalPath is a local pick that can be deleted, replaced through the album
 * picker and uploaded. A successful upload posts a SendPhotoAction on RxBus and closes the screen.
 */
package com.seldetia.application.function.tempstorage.markused.stocktake;

import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.ColorUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.function.other.showimage.CommonImageBean;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.okhttp.Uploadable;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.SendPhotoAction;
import com.seldetia.application.wiget.recyclerview.FixBugGridLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;
import com.sellavio.PicViewerActivity;
import com.weavey.loading.lib.LoadingLayout;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 上传/查看图片
 *
 */
public class UploadAndLookImageActivity extends BaseDetailListToolbarActivity<BasePresenter, BaseModel, String, String> {

    public static final int REQUEST_PERMISSION_CAMERA = 18;
    public static final int REQUEST_PERMISSION_STORAGE = 19;

    /**
     * Holds server images (empty LocalPath) and local picks (non-empty LocalPath) in display
     * order, with server images first after any album pick.
     */
    private ArrayList<CommonImageBean> mImageBeans = new ArrayList<>();

    private AppCompatTextView mTvTitle;
    private UploadAndLookImageAdapter mAdapter;

    /**
     * Its id is sent with the upload, and while it is null the upload is refused with a toast.
     */
    private TempStoreRecord mTempStoreRecord;

    /**
     * Used only to tint the album picker widget in selectImage.
     */
    private final int mMainColor = ColorUtils.getColor(R.color.important_color);
    private final int mWhiteColor = ColorUtils.getColor(R.color.white);

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    /**
     * The base class's list hooks are left empty, and initView puts all of this screen's content
     * into the head container.
     */
    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat headContainer, LinearLayoutCompat leftRvHeadContainer, LinearLayoutCompat rightRvHeadContainer) {

    }

    @Override
    protected void initLeftRvHead(View leftHeadView) {

    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, String object, int position) {

    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_stocktake_scan;
    }

    @Override
    protected void initRightRvHead(View rightHeadView) {

    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, String object, int position) {

    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            // When the extra is missing or empty the list stays empty, and the title later shows
            // the no-images text.
            ArrayList<CommonImageBean> imageBeans = intent.getParcelableArrayListExtra("parcelable_bean_array_list");
            if (imageBeans != null && !imageBeans.isEmpty()) mImageBeans.addAll(imageBeans);

            // May be null, which checkImageList reports instead of uploading.
            mTempStoreRecord = intent.getParcelableExtra("parcelable_bean");
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("上传/图片");
        setRightBtnText("上传");
        // Starts disabled whatever the incoming beans hold, and only a deletion or an album result
        // re-evaluates it.
        setRightBtnEnable(false);
        setCenterBtnVisibility(View.GONE);

        // head
        View rootHeadView = LayoutInflater.from(this).inflate(R.layout.layout_upload_look_photo, null, false);
        mTvTitle = rootHeadView.findViewById(R.id.tvTitle);
        RecyclerView rvPhoto = rootHeadView.findViewById(R.id.rvPhoto);


        // Clears the head container so the inflated photo layout is its only child.
        mLlHeadContainer.removeAllViews();
        mLlHeadContainer.addView(rootHeadView);
        mLlFootContainer.setVisibility(View.GONE);

        // Here any bean counts, server or local, while the delete and pick paths count only local
        // images.
        mTvTitle.setText(mImageBeans.isEmpty() ? "暂无上传图片" : "图片");

        rvPhoto.setLayoutManager(new FixBugGridLayoutManager(this, 3));
        rvPhoto.addItemDecoration(new MyDecoration(this, 5.0f));
        mAdapter = new UploadAndLookImageAdapter(mImageBeans);
        mAdapter.closeLoadAnimation();
        rvPhoto.setAdapter(mAdapter);


        // Positions below the list size are images and open the viewer, and the one extra cell the
        // adapter adds is the add button. For example, with 4 images positions 0 to 3 open the
        // viewer and position 4 opens the picker.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position < mImageBeans.size()) {
                // 跳到图片浏览界面
                PicViewerActivity.gotoCommonGridShowImageActivity(this, mImageBeans, rootHeadView, position);
            } else {
                // 添加图片
                selectImage();
            }

        });

        // ivDelete is visible only on local images, so only local picks are removed here, and
        // notifyItemRemoved follows the in-place removal on the shared list. Title and button then
        // follow whether any local image is left: deleting the last local one while two server
        // images remain shows the no-images title and disables upload.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            if (id == R.id.ivDelete) {
                if (position < mImageBeans.size()) {
                    mImageBeans.remove(position);
                    mAdapter.notifyItemRemoved(position);

                    boolean anyMatch = mImageBeans.stream().anyMatch(item -> !TextUtils.isEmpty(item.LocalPath));
                    mTvTitle.setText(anyMatch ? "图片" : "暂无上传图片");

                    setRightBtnEnable(anyMatch);
                }
            }
        });

        setLoadLayoutStatus(LoadingLayout.Success);
    }

    /**
     * 选择图片
     */
    private void selectImage() {
        // 将已经选取的转成 AlbumFile，待传入imagemultiwrapper提供预选
        ArrayList<AlbumFile> checkedList = new ArrayList<>();
        // Local picks are passed as preselected, so the picker's result is the complete local
        // selection, not an addition to it.
        if (!mImageBeans.isEmpty()) {

            List<AlbumFile> albumFiles = mImageBeans.stream().filter(item -> !TextUtils.isEmpty(item.LocalPath)).map(item -> {
                AlbumFile albumFile = new AlbumFile();
                albumFile.setPath(item.LocalPath);
                // The bean holds no original date, so the current time is used.
                albumFile.setAddDate(System.currentTimeMillis());
                return albumFile;
            }).collect(Collectors.toList());

            checkedList.addAll(albumFiles);
        }

        // 已选取的服务器上的图片剔除，并计算数量
        int serverImageCount = (int) mImageBeans.stream().filter(item -> TextUtils.isEmpty(item.LocalPath)).count();

        Album.image(this)       // Image selection.
                .multipleChoice()
                .camera(true)
                .columnCount(4)
                .selectCount(9 - serverImageCount)
                .checkedList(checkedList)
                .widget(
                        Widget.newDarkBuilder(this)
                                .toolBarColor(mMainColor)
                                .statusBarColor(mMainColor)
                                .mediaItemCheckSelector(mWhiteColor, mMainColor)
                                .bucketItemCheckSelector(mWhiteColor, mMainColor)
                                .title("选择图片")
                                .build()
                )
                .onResult(result -> {
                    // 服务器上的图片，保留
                    List<CommonImageBean> serverPics = mImageBeans.stream().filter(item -> TextUtils.isEmpty(item.LocalPath)).collect(Collectors.toList());

                    // 转成CommonImageBean
                    if (!result.isEmpty()) for (AlbumFile item : result) {
                        // Each picked file becomes a bean built from its path and is appended
                        // after the kept server images, so any earlier local picks are replaced by
                        // this result.
                        CommonImageBean bean = new CommonImageBean(item.getPath(), item.getPath(), "");
                        serverPics.add(bean);
                    }

                    // Title and upload button follow only the picked files, so an empty result
                    // disables upload even when server images remain.
                    if (result.isEmpty()) {
                        mTvTitle.setText("暂无上传图片");
                        setRightBtnEnable(false);
                    } else {
                        mTvTitle.setText("图片");
                        setRightBtnEnable(true);
                    }


                    // The list is refilled in place rather than replaced, so the adapter, which
                    // was given this same list, keeps a valid reference.
                    mImageBeans.clear();
                    mImageBeans.addAll(serverPics);

                    mAdapter.setNewData(mImageBeans);
                })
                .start();
    }

    @Override
    public void onRightBtnClick(View v) {
        checkImageList();
    }

    private void checkImageList() {

        // Without the record there is no id to send, so nothing is uploaded.
        if (mTempStoreRecord != null) {
            // 提取服务器以外的图片地址，创建uploadable
            List<Uploadable> uploadables = mImageBeans.stream().filter(item -> !TextUtils.isEmpty(item.LocalPath)).map(item -> {
                File file = new File(item.LocalPath);
                return new Uploadable(file, "file", file.getName());
            }).collect(Collectors.toList());

            if (uploadables.isEmpty()) {
                msgToast("待上传的文件为空，请拍照或从相册选择图片");
            } else {
                // The upload starts only after the user confirms in the dialog, and the record id
                // is read at that moment.
                showConfirmDialog("提示", "图片上传后无法修改，确认上传已选择的图片至服务器？", (dialog, which) -> uploadImageList(uploadables, mTempStoreRecord.getId()));
            }

        } else {
            msgToast("单头信息有误，请退出重试");
        }


    }

    /**
     * 上传文件到服务器
     *
     * @param uploadables    新增的图片
     * @param tempStoreRecId 单头Id
     */
    private void uploadImageList(List<Uploadable> uploadables, int tempStoreRecId) {
        showProgressDialog();
        Parameter params = new Parameter();
        // The record id goes out as the "Id" parameter alongside the files.
        params.addParams("Id", tempStoreRecId);

        Api.uploadFiles("api/v2/TempStore/TempStoreRecordApi/UploadFilesToAzure", params, uploadables, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult object) {
                msgToast("照片上传成功");
                SendPhotoAction action = new SendPhotoAction();
                // Other screens subscribed to SendPhotoAction on RxBus are notified before this
                // one closes.
                RxBus.getInstance().post(action);
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure the screen stays open with its selection intact, so the user can try
                // the upload again.
                dismissProgressDialog();
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

}
