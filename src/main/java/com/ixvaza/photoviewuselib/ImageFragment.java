/*
 * Shows one image in a zoomable PhotoView. The name is kept in the fragment arguments; when the
 * view is built, it is loaded as a local file if one exists at that path, otherwise as a private
 * server image through Glider.
 */
package com.ixvaza.photoviewuselib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldetia.application.R;
import com.seldetia.application.util.Glider;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

/**
 * 单张图片, 可缩放 (PhotoView 换图时自己重算缩放)
 */
public class ImageFragment extends Fragment {

    private static final String IMAGE_NAME_BUNDLE_KEY = "IMAGE_NAME_BUNDLE_KEY";

    /**
     * @param name 本地文件路径, 或服务器上的图片文件名
     */
    public static ImageFragment newInstance(String name) {
        ImageFragment fragment = new ImageFragment();
        Bundle bundle = new Bundle();
        // Arguments, unlike fields, are restored when the system recreates the fragment, so the
        // name survives that.
        bundle.putString(IMAGE_NAME_BUNDLE_KEY, name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_image, container, false);
        PhotoView photoView = root.findViewById(R.id.photo_view);
        // Assumes newInstance was used; without arguments getArguments returns null here.
        String name = getArguments().getString(IMAGE_NAME_BUNDLE_KEY);
        // 本地有这个文件就显示文件, 否则按文件名向服务器取
        if (new File(name).exists()) {
            Glider.showPublicImage(getContext(), name, photoView);
        } else {
            Glider.showPrivateImage(getContext(), name, photoView);
        }
        return root;
    }
}
