/*
 * Shows one image that can be zoomed. newInstance puts the bean into the fragment's arguments,
 * onCreate reads it back, and onCreateView loads the image through Glider into a Glide target.
 * That target refreshes a PhotoViewAttacher wrapped around the image view. The image source is
 * chosen in a fixed order of priority.
 */
package com.sellavio;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.seldetia.application.R;
import com.seldetia.application.function.other.showimage.CommonImageBean;
import com.seldetia.application.util.Glider;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 单张图片fragment
 */
public class PictureSlideFragment extends Fragment {

    private CommonImageBean commonImageBean;
    private PhotoViewAttacher mAttach;

    public static PictureSlideFragment newInstance(CommonImageBean commonImageBean) {

        PictureSlideFragment pictureSlideFragment = new PictureSlideFragment();
        final Bundle bundle = new Bundle();
        // Keeping the bean in the arguments means it comes back when the framework re-creates the
        // fragment, which FragmentStatePagerAdapter can do.
        bundle.putParcelable("parcelable_bean", commonImageBean);
        pictureSlideFragment.setArguments(bundle);
        return pictureSlideFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View root = inflater.inflate(R.layout.fragment_picture_slide, container, false);
        AppCompatImageView mImageView = (AppCompatImageView) root.findViewById(R.id.iv_main_pic);

        mAttach = new PhotoViewAttacher(mImageView);
        mAttach.setScaleType(ImageView.ScaleType.CENTER);

        GlideDrawableImageViewTarget gLideTarget = new GlideDrawableImageViewTarget(mImageView) {
            @Override
            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> anim) {
                super.onResourceReady(drawable, anim);
                // The attacher is refreshed after the drawable is set, so its zoom bounds match
                // the size of the newly loaded image.
                mAttach.update();
            }
        };


        File file = null;
        if (commonImageBean.LocalPath != null) {
            file = new File(commonImageBean.LocalPath);
        }

        // Priority order: urlNotFile is used if set. Otherwise LocalPath is used if that file
        // exists, and failing that, FileName is loaded as a private image. For example, a bean
        // whose LocalPath points to a deleted file but has a FileName falls through to the last
        // branch.
        if (commonImageBean.urlNotFile != null) {
            Uri uri = Uri.parse(commonImageBean.urlNotFile);
            Glider.showLocalResource(getContext(), uri, gLideTarget);
        } else if (file != null && file.exists()) {
            Glider.showPublicImage(getContext(), commonImageBean.LocalPath, gLideTarget);
        } else {
            Glider.showPrivateImage(getContext(), commonImageBean.FileName, gLideTarget);
        }

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the bean is already set when the view code reads
        // its fields.
        commonImageBean = getArguments().getParcelable("parcelable_bean");
    }
}
