/*
 * Shows a list of images from the launching Intent in a three-column staggered grid, opening the
 * picture viewer on tap and, when a delete URL was passed in, offering a delete popup on long
 * press. The static goto methods pack the list, and optionally the bill id and delete URL, into
 * Intent extras. initData reads these back into commonImageBeanList, del_url and billId before
 * initView builds the adapter over that same list. The delete URL picks one of two paths: a plain
 * post that removes the entry locally and posts a refresh over RxBus, or delImageList, which sends
 * a file with the name to delete and then closes the screen.
 */
package com.seldetia.application.function.other.showimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.util.Glider;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.okhttp.Uploadable;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.sellavio.PicViewerActivity;
import com.ixvaza.longclickshowpopwindow.LongClickFunction;
import com.ixvaza.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用的网格显示图片的Activity
 */

public class CommonShowImageListActivity extends ToolbarActivity {

    /**
     * Backing list shared by the adapter, the picture viewer launch and the delete callback;
     * removing an entry here must be followed by notifyDataSetChanged on the adapter.
     */
    private ArrayList<CommonImageBean> commonImageBeanList = new ArrayList<>();
    private CommonAdapter<CommonImageBean> adapter;
    private String del_url; //有值则长按图片时可执行删除操作
    /**
     * Bill id sent as "id" with plain-post deletes and as loseItemId in delImageList; it is -1
     * when the Intent carries no "id" extra.
     */
    private int billId;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the image list to RecycleUtils.recycleCollection once the activity is torn down.
        RecycleUtils.recycleCollection(commonImageBeanList);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_common_grid_showimage;
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        // These extra keys must match the ones written by the gotoCommonGridShowImageActivity
        // overloads. With the one-list overload, del_url stays null and billId becomes -1, so long
        // press offers no delete.
        ArrayList<CommonImageBean> parcelableArrayListExtra = intent.getParcelableArrayListExtra("parcelable_bean_array_list");
        del_url = intent.getStringExtra("delete_url");
        billId = intent.getIntExtra("id", -1);

        // A missing list extra leaves the list empty, which initView then shows as the empty-state
        // text.
        if (parcelableArrayListExtra != null) {
            commonImageBeanList.addAll(parcelableArrayListExtra);
        }
    }

    @Override
    public void initView() {
        setTitle("图片列表");

        RecyclerView recylerview = (RecyclerView) findViewById(R.id.recylerview);
        TextView tvEmpty = (TextView) findViewById(R.id.tv_empty);

        // With no images the RecyclerView never gets a layout manager or adapter, so adapter stays
        // null.
        if (commonImageBeanList.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            recylerview.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

            adapter = new CommonAdapter<CommonImageBean>(this, R.layout.item_common_showimage, commonImageBeanList) {
                @Override
                protected void convert(ViewHolder holder, CommonImageBean commonImageBean, int position) {
                    ImageView iv = holder.getView(R.id.iv);
                    File file;
                    // Prefers the local copy when LocalPath is set and that file exists; otherwise
                    // it loads by FileName through showPrivateImage, so a bean with a stale local
                    // path still shows an image.
                    if (commonImageBean.LocalPath != null) {
                        file = new File(commonImageBean.LocalPath);
                    } else {
                        file = null;
                    }
                    if (file != null && file.exists()) {
                        //本地有缓存的图片
                        Glider.showPublicImage(CommonShowImageListActivity.this, commonImageBean.LocalPath, iv);
                    } else {
                        Glider.showPrivateImage(CommonShowImageListActivity.this, commonImageBean.FileName, iv);
                    }

                    // The listener is reattached on every bind and captures this bind's bean, so
                    // the delete acts on whichever image the recycled holder currently shows.
                    holder.setOnLongClickListener(R.id.iv, new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // Without a delete URL, long press returns at once and shows no popup.
                            if (del_url == null) {
                                return false;
                            }
                            List<LongClickFunction> longClickFunctionList = new ArrayList<>();
                            longClickFunctionList.add(new LongClickFunction(1, "删除", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showProgressDialog();
                                    // A delete URL containing the LoseProduct UploadOrDelete path
                                    // is routed to delImageList, which sends a multipart upload to
                                    // that endpoint; any other URL gets a plain post of id and
                                    // photo.
                                    if (del_url.contains("api/Operation/LoseProduct/UploadOrDelete")) {
                                        //使用一个图片
                                        delImageList(billId, commonImageBean.FileName);
                                    } else {
                                        Parameter parameter = new Parameter();
                                        parameter.addParams("id", billId).addParams("photo", commonImageBean.FileName);
                                        Api.post(del_url, parameter, new MVPApiListener<BaseSuccessResult>() {
                                            @Override
                                            public void onSuccess(BaseSuccessResult data) {
                                                dismissProgressDialog();
                                                msgToast(data.getOkMsg());



                                                RxBus.getInstance().post(new UpdateListAction(UpdateListAction.IMAGE_DEL_SUCCESS)); //刷新列表
                                                //在自己显示的列表里面，将这个删掉
                                                int i = -1;
                                                for (int j = 0; j < commonImageBeanList.size(); j++) {
                                                    if (commonImageBeanList.get(j).FileName.equals(commonImageBean.FileName)) {
                                                        i = j;
                                                    }
                                                }
                                                if (i >= 0) {
                                                    commonImageBeanList.remove(i);
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }

                                            @Override
                                            public void onFail(ErrorResult result) {
                                                dismissProgressDialog();
                                                msgToast(result.getErrorMsg());
                                            }
                                        }, BaseSuccessResult.class);
                                    }
                                }
                            }));
                            LongClickShowPop pop = new LongClickShowPop(CommonShowImageListActivity.this, longClickFunctionList);
                            LongClickShowPop.showPopWindows(pop, view);
                            // Returns false even after showing the popup, so the long click is not
                            // reported as consumed.
                            return false;
                        }
                    });
                }

                @Override
                public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    // Sizes each cell when the holder is created: the width is a third of the
                    // display width, matching the three spans, and the height is a random value
                    // from 200 up to just under 600 pixels (a Math.random() result of 0.5 gives
                    // 400). Because this runs per holder rather than per item, a recycled holder
                    // keeps its height for whichever image it later shows.
                    ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
                    ImageView iv = viewHolder.getView(R.id.iv);
                    Activity activity = (Activity) iv.getContext();
                    int width = activity.getWindowManager().getDefaultDisplay().getWidth();
                    ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();

                    layoutParams.width = width / 3;
                    layoutParams.height = (int) (200 + Math.random() * 400);
                    iv.setLayoutParams(layoutParams);
                    return viewHolder;
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Passes the full current list and the tapped position, so the viewer can page
                    // through all the images starting from the tapped one.
                    PicViewerActivity.gotoCommonGridShowImageActivity(CommonShowImageListActivity.this, commonImageBeanList, view,position);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            recylerview.setAdapter(adapter);
        }
    }

    /**
     * 跳转到CommonShowImageListActivity的统一方法
     */
    public static void gotoCommonGridShowImageActivity(Context context, ArrayList<CommonImageBean> commonImageBeanList) {
        Bundle bundle = new Bundle();

        bundle.putParcelableArrayList("parcelable_bean_array_list", commonImageBeanList);

        Intent intent = new Intent(context, CommonShowImageListActivity.class);
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as the application
        // context, start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到CommonShowImageListActivity的统一方法
     */
    public static void gotoCommonGridShowImageActivity(Context context, ArrayList<CommonImageBean> commonImageBeanList, int id, String del_url) {
        // Also stores the delete URL and bill id, which turns on the long-press delete in
        // initView.
        Bundle bundle = new Bundle();

        bundle.putParcelableArrayList("parcelable_bean_array_list", commonImageBeanList);
        bundle.putString("delete_url", del_url);
        bundle.putInt("id", id);

        Intent intent = new Intent(context, CommonShowImageListActivity.class);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Time in milliseconds of the last accepted delImageList call; it starts at 0, so the first
     * call always passes the check.
     */
    long time = 0;

    private void delImageList(int id, String fileName) {
        // Ignores a call made within 1000 ms of the last accepted one. A second tap 400 ms later
        // does nothing, while one at 1200 ms goes ahead.
        if (System.currentTimeMillis() - time > 1000) {
            time = System.currentTimeMillis();
            ArrayList<String> filePaths = new ArrayList<>();
            // Writes the add_number drawable as a PNG into the app's files directory, so the
            // request has one file to send alongside the delete parameter. A failed write is only
            // logged, and the request is still sent.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) this.getResources().getDrawable(R.drawable.add_number);
            Bitmap bitmap = bitmapDrawable.getBitmap();
            String targetPath = getFilesDir() + File.separator + "image_test.png";
            filePaths.add(targetPath);

            try {
                OutputStream outputStream = new FileOutputStream(targetPath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();
            } catch (Exception e) {
                Log.e("TAG", "", e);
            }

            // loseItemId names the item and delFiles names the file to delete; the file list goes
            // under the form field "files".
            Parameter parameter = new Parameter();
            parameter.addParams("loseItemId", id);
            parameter.addParams("delFiles", fileName);

            List<Uploadable> uploadables = new ArrayList<>();

            for (String filePath : filePaths) {
                File file = new File(filePath);
                uploadables.add(new Uploadable(file, "files", file.getName()));
            }
            showProgressDialog("正在删除...", "请稍后");





            Api.uploadFiles("api/Operation/LoseProduct/UploadOrDelete",
                    parameter, uploadables, new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult baseSuccessResult) {

                            ToastUtils.showShort("照片删除成功!");
                            // Success and failure both finish the activity, and unlike the
                            // plain-post path no RxBus update is posted here.
                            finish();//删除成功 返回父界面

                            dismissProgressDialog();
                        }

                        @Override
                        public void onFail(ErrorResult errorResult) {
                            ToastUtils.showShort( errorResult.getErrorMsg());
                            finish();
                            dismissProgressDialog();
                        }
                    }, BaseSuccessResult.class);











        }

    }
}
