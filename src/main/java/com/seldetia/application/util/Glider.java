/*
 * Loads images into views or Glide targets with Glide. Private images are fetched from the app's
 * image endpoint with a bearer token header, public images load from a plain URL, and local images
 * load from a Uri or a resource id. Every request shows a transparent color on error; only private
 * image requests also set it as a placeholder.
 */
package com.seldetia.application.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.Token;

import org.xutils.common.util.LogUtil;

public class Glider {

    /**
     * The header is built on each call, so it carries the token current when the load starts.
     */
    private static GlideUrl getGlideUrl(String url) {
        return new GlideUrl(url, new LazyHeaders
                .Builder()
                .addHeader("Authorization", "bearer " + Token.getNowUsingToken())
                .build());
    }

    /**
     * 加载私密图片 （需服务器权限）
     * @param context
     * @param filename
     * @param imageView
     */
    public static void showPrivateImage(Context context, String filename, ImageView imageView) {
        // The file name is appended to the query as given, and trim strips whitespace only from
        // the ends of the whole URL.
        String url = Api.BASEPATH + "api/CommAPI/ShowImgae?fileName=" + filename;
        LogUtil.i("图片url:" + url);
        Glide.with(context)
                .load(getGlideUrl(url.trim()))
                .error(R.color.transparent2)
                .placeholder(R.color.transparent2)
                .crossFade()
                .centerCrop()
                .into(imageView);
    }

    /**
     * 加载私密图片 （需服务器权限）
     * @param context
     * @param filename
     * @param dr
     */
    public static void showPrivateImage(Context context, String filename, GlideDrawableImageViewTarget dr) {
        // Same request as the ImageView variant, delivered into a GlideDrawableImageViewTarget.
        String url = Api.BASEPATH + "api/CommAPI/ShowImgae?fileName=" + filename;
        LogUtil.i("图片url:" + url);
        Glide.with(context)
                .load(getGlideUrl(url.trim()))
                .error(R.color.transparent2)
                .placeholder(R.color.transparent2)
                .crossFade()
                .centerCrop()
                .into(dr);
    }

    /**
     * 加载公共图片 根据图片url
     * @param context
     * @param url
     * @param imageView
     */
    public static void showPublicImage(Context context, String url, ImageView imageView) {
        // Sends no Authorization header and sets no placeholder.
        Glide.with(context)
                .load(url)
                .error(R.color.transparent2)
                .crossFade()
                .centerCrop()
                .into(imageView);
    }

    /**
     * 加载公共图片 根据图片url
     * @param context
     * @param url
     * @param dr
     */
    public static void showPublicImage(Context context, String url, GlideDrawableImageViewTarget dr) {
        Glide.with(context)
                .load(url)
                .error(R.color.transparent2)
                .crossFade()
                .centerCrop()
                .into(dr);
    }

    /**
     * 本地资源加载 根据资源路径uri
     * @param context
     * @param uri
     * @param dr
     */
    public static void showLocalResource(Context context, Uri uri, GlideDrawableImageViewTarget dr) {
        // Applies no cross-fade or center crop, unlike the other loaders.
        Glide.with(context).load(uri).error(R.color.transparent2).into(dr);
    }

    /**
     * 本地资源加载 根据资源id
     * @param resId 资源R.drawable.id
     * @param imageView
     */
    public static void showLocalResource(int resId, ImageView imageView) {
        // The Context for Glide is taken from the ImageView itself.
        Glide.with(imageView.getContext())
                .load(resId)
                .error(R.color.transparent2)
                .crossFade()
                .into(imageView);
    }
}
