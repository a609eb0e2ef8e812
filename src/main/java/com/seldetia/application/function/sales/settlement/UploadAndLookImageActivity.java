/*
 * Lets the user add, view, delete and upload photos for one settlement record, whose id, bill code
 * and existing image strings arrive in the launching Intent. One list, mImageBeans, is handed to
 * UploadAndLookImageAdapter and edited in place, so changes here show in the grid once the adapter
 * is notified. Items with a non-empty LocalPath are picked files waiting to be uploaded. Items
 * without one count as server images, which can only be deleted by a long press. Picking goes
 * through the Album library, and upload and delete go through mPresenter. Their success callbacks
 * post an RxBus UpdateListAction so other screens can refresh.
 */
package com.seldetia.application.function.sales.settlement;

import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.function.other.showimage.CommonImageBean;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.okhttp.Uploadable;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.FixBugGridLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;
import com.sellavio.PicViewerActivity;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.xutils.view.annotation.ViewInject;

@SuppressWarnings("WeakerAccess")
public class UploadAndLookImageActivity extends ToolbarActivity<SettlementListPresenter, SettlementListModel> implements SettlementContract.View {
    @ViewInject(R.id.rvPhoto)
    RecyclerView mRvPhoto;
    @ViewInject(R.id.tvBillCode)
    AppCompatTextView mTvBillCode;
    @ViewInject(R.id.btnUpload)
    AppCompatButton mBtnUpload;

    /**
     * Passed as-is to the adapter in initView, so removals and the clear/addAll in selectImage
     * change the adapter's data directly.
     */
    private ArrayList<CommonImageBean> mImageBeans = new ArrayList<>();
    /**
     * Toolbar, status bar and check colours for the album picker built in selectImage.
     */
    private final int mMainColor = ColorUtils.getColor(R.color.important_color);
    private final int mWhiteColor = ColorUtils.getColor(R.color.white);
    /**
     * Stays -1 when the Intent has no "id" extra; checkImageList then refuses to upload.
     */
    private int mSettlementItemId;
    private String mBillCode;
    private UploadAndLookImageAdapter mAdapter;

    public final static int REQUEST_PERMISSION_CAMERA = 18;
    public final static int REQUEST_PERMISSION_STORAGE = 19;

    @Override
    protected int getLayoutResID() {
        return R.layout.layout_settlement_upload_and_loog_image;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mSettlementItemId = intent.getIntExtra("id", -1);
        mBillCode = intent.getStringExtra("bill_code");
        ArrayList<String> extras = intent.getStringArrayListExtra("STRING_LIST");
        // Each incoming string is used as both the first and third constructor argument, with an
        // empty second one.
        if (extras != null) mImageBeans.addAll(extras.stream().map(s -> new CommonImageBean(s, "", s)).collect(Collectors.toList()));
    }

    @Override
    public void initView() {
        setTitle("上传图片");
        mTvBillCode.setText(mBillCode);
        // Three-column grid, matching the one trailing add cell that the adapter appends.
        mRvPhoto.setLayoutManager(new FixBugGridLayoutManager(this, 3));
        mRvPhoto.addItemDecoration(new MyDecoration(this, 5.0f));
        mAdapter = new UploadAndLookImageAdapter(mImageBeans);
        mAdapter.closeLoadAnimation();
        mRvPhoto.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ivDelete) {
                // The adapter reports one more cell than there are items, so this check keeps a
                // tap on the add cell from removing anything.
                if (position < mImageBeans.size()) {
                    mImageBeans.remove(position);
                    mAdapter.notifyItemRemoved(position);
                    // Upload stays enabled only while at least one picked local file is left, e.g.
                    // after deleting the last local item it turns off.
                    boolean anyMatch = mImageBeans.stream().anyMatch(item -> !TextUtils.isEmpty(item.LocalPath));
                    mBtnUpload.setEnabled(anyMatch);
                }
            } else if (view.getId() == R.id.ivPic) {
                //点击的位置超出数据时为添加按钮
                if (position < mImageBeans.size()) {
                    // Opens the full-screen viewer over the whole list, starting at the tapped
                    // image.
                    PicViewerActivity.gotoCommonGridShowImageActivity(this, mImageBeans, view, position);
                } else {
                    selectImage();
                }
            }
        });
        mAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            CommonImageBean item = mAdapter.getItem(position);
            // Only server-only images (ServerUrl set, LocalPath empty) get the delete popup; local
            // picks are removed with the ivDelete icon instead.
            if (item != null && !TextUtils.isEmpty(item.ServerUrl) &&
                    TextUtils.isEmpty(item.LocalPath)){
                if (view.getId() == R.id.ivPic){
                    LongClickShowPop.showSingleOperatePop(view, new LongClickFunction(1,
                            getStringByRes(R.string.delete), v -> {
                        showProgressDialog();
                        // Deletion is keyed by FileName; delPhotosSuccess uses the same name to
                        // find the cell to drop.
                        mPresenter.delPhotos(item.FileName);
                    }));
                }
            }
            // Returning true consumes the long press for every cell, even those that show no
            // popup.
            return true;
        });
        // Debounced so a quick double tap cannot start two uploads.
        ClickUtils.applySingleDebouncing(mBtnUpload, v -> checkImageList());
    }

    /**
     * 打开相机/相册选择图片，已选的本地图片会预先勾选
     */
    private void selectImage() {
        // Current local picks are passed as pre-checked, so the picker shows them as selected and
        // its result replaces them.
        ArrayList<AlbumFile> albumFiles = new ArrayList<>();
        if (!mImageBeans.isEmpty()){
            albumFiles.addAll(mImageBeans.stream()
                    .filter(item-> !TextUtils.isEmpty(item.LocalPath))
                    .map(item->{
                        AlbumFile file = new AlbumFile();
                        file.setPath(item.LocalPath);
                        file.setAddDate(System.currentTimeMillis());
                        return file;
                    }).collect(Collectors.toList()));
        }

        Album.image(this)
                .multipleChoice()
                .camera(true)
                .columnCount(4)
                .selectCount(9 - (mImageBeans.size() - albumFiles.size()))
                .checkedList(albumFiles)
                .widget(Widget.newDarkBuilder(this)
                        .toolBarColor(mMainColor)
                        .statusBarColor(mMainColor)
                        .mediaItemCheckSelector(mWhiteColor, mMainColor)
                        .bucketItemCheckSelector(mWhiteColor, mMainColor)
                        .title("选择图片")
                        .build())
                .onResult(result->{
                    // Keeps only server images, then appends the new selection, so local items the
                    // user unchecked in the picker are dropped.
                    List<CommonImageBean> temp = mImageBeans.stream()
                            .filter(item -> TextUtils.isEmpty(item.LocalPath))
                            .collect(Collectors.toList());
                    if (!result.isEmpty()) {
                        for (AlbumFile file : result) {
                            temp.add(new CommonImageBean(file.getPath(), file.getPath(), ""));
                        }
                    }
                    // Based only on this selection: an empty result turns upload off even if
                    // server images remain.
                    mBtnUpload.setEnabled(!result.isEmpty());
                    mImageBeans.clear();
                    mImageBeans.addAll(temp);
                    // The same list instance is passed back, so the adapter data and mImageBeans
                    // stay one object.
                    mAdapter.setNewData(mImageBeans);
                })
                .start();
    }

    /**
     * 1.生成上传的请求实体
     * 2.发送请求
     */
    private void checkImageList() {
        if (mSettlementItemId != -1) {
            // Each local file is sent under the form field "files" with its own file name; server
            // images are never re-sent.
            List<Uploadable> uploadList = mImageBeans.stream()
                    .filter(item->!TextUtils.isEmpty(item.LocalPath))
                    .map(item->{
                        File file = new File(item.LocalPath);
                        return new Uploadable(file, "files", file.getName());

                    }).collect(Collectors.toList());
            if (uploadList.isEmpty()){
                msgToast("待上传的文件为空，请拍照或从相册选择图片");
                return;
            }
            showProgressDialog();
            new Parameter().addParams("Id",mSettlementItemId);
            // The presenter answers through uploadPhotosSuccess on success.
            mPresenter.uploadPhotos(mSettlementItemId, uploadList);
        } else {
            msgToast("单头信息有误，请退出重试");
        }
    }

    @Override
    public void uploadPhotosSuccess() {
        showToast("上传成功");
        //更新列表
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.CREATE_HOSPITAL_SETTLEMENT_LIST_SUCCESS));
        finish();
    }

    /**
     * 删除图片回调
     * @param imageFileName the filename of image
     */
    @Override
    public void delPhotosSuccess(String imageFileName) {
        //根据文件名查询位置
        int indexPosition = mAdapter.getData().stream()
                .map(item -> item.FileName)
                .collect(Collectors.toList())
                .indexOf(imageFileName);
        // The index is the first item whose FileName equals the deleted name.
        mAdapter.remove(indexPosition);
        showToast("删除成功");
        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.CREATE_HOSPITAL_SETTLEMENT_LIST_SUCCESS));
    }

    @Override
    public void showToast(String msg) {
        // Every message from the presenter contract is shown as a long toast.
        msgToastLong(msg);
    }
}
