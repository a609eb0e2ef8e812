/*
 * Wraps the OkHttpUtils request builders for GET, form POST, raw-body POST, multipart upload and
 * download. Each call substitutes a fixed base address for an empty URL, copies any Headers
 * entries onto the builder, sets the shared connect timeout and executes with the caller's
 * callback. Parameters are sent twice, under their key and under StringUtil.getOppositeString of
 * the key, except in post without headers. postFiles first shrinks oversized images in
 * doInIOThread, then executes the request from doInUIThread.
 */
package com.seldetia.application.util.okhttp;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.StringUtil;
import com.seldetia.application.util.rxjava.RxJavaUtil;
import com.seldetia.application.util.rxjava.bean.CommonRxTask;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;

public class OkHttpUtil {
    /**
     * Applied with connTimeOut to every call except downLoadFile, which keeps the library default.
     */
    private static final long CONNECT_TIMEOUT = 60000L;

    public static void get(String url, StringCallback callback) {
        get(url, null, callback);
    }

    public static void get(String url, Headers headers, StringCallback callback) {
        get(url, null, headers, callback);
    }

    /**
     * Null values are skipped; every other entry is URL-encoded and added as two pairs by
     * appendQueryParam.
     */
    public static void get(String url, Parameter parameter, Headers headers, StringCallback callback) {
        if (TextUtils.isEmpty(url)) {
            url = "https://platform.example/";
        }
        //get请求携带参数
        if (parameter != null) {
            // Parameters are appended after a "?", or after the query that url already carries.
            StringBuilder temp = new StringBuilder(url);
            temp.append(url.contains("?") ? "&" : "?");
            Set<Map.Entry<String, String>> set = parameter.getParams().entrySet();
            for (Map.Entry<String, String> entry : set) {
                if (entry.getValue() == null) {
                    continue;
                }
                appendQueryParam(entry, temp);
            }
            url = temp.toString();
        }
        // Headers are added only after the URL is final; GET has no body, so parameters live only
        // in the query string.
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if (headers != null) {
            Set<Map.Entry<String, String>> header = headers.getHeaders().entrySet();
            for (Map.Entry<String, String> entry : header) {
                getBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        RequestCall call = getBuilder.build();
        call.connTimeOut(CONNECT_TIMEOUT);
        call.execute(callback);
    }

    /**
     * Form POST without headers, so no mirrored parameter keys are sent.
     */
    public static void post(String url, Parameter parameter, StringCallback callback) {
        post(url, null, parameter, callback);
    }

    /**
     * Form POST: empty or null values are dropped, and the mirrored key is added only when headers
     * were given.
     */
    public static void post(String url, Headers headers, Parameter parameter, StringCallback callback) {
        String path = url;
        if (TextUtils.isEmpty(path)) {
            path = "https://platform.example/";
        }

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(path);

        if (headers != null) {
            Set<Map.Entry<String, String>> header = headers.getHeaders().entrySet();
            for (Map.Entry<String, String> entry : header) {
                postFormBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        if (parameter != null) {
            Set<Map.Entry<String, String>> param = parameter.getParams().entrySet();
            for (Map.Entry<String, String> entry : param) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                postFormBuilder.addParams(key, value);
                if (headers != null) {
                    // Only here does the mirrored pair depend on headers; get and postFiles always
                    // add it.
                    postFormBuilder.addParams(StringUtil.getOppositeString(key), value);
                }
            }
        }
        RequestCall call = postFormBuilder.build();
        call.connTimeOut(CONNECT_TIMEOUT);
        call.execute(callback);
    }

    /**
     * mediaString is parsed into the body's MediaType and postString is sent as the body
     * unchanged; no parameters are used here.
     */
    public static void postString(String urlPath, Headers headers, String mediaString, String postString, StringCallback callback) {
        String path = urlPath;

        if (TextUtils.isEmpty(path)) {
            path = "https://platform.example/";
        }
        PostStringBuilder postStringBuilder = OkHttpUtils.postString();

        if (headers != null) {
            Set<Map.Entry<String, String>> header = headers.getHeaders().entrySet();
            for (Map.Entry<String, String> entry : header) {
                postStringBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // okhttp3's MediaType.parse returns null for a malformed mediaString.
        RequestCall call = postStringBuilder
                .url(path)
                .mediaType(MediaType.parse(mediaString))
                .content(postString)
                .build();
        call.connTimeOut(CONNECT_TIMEOUT);
        call.execute(callback);
    }

    /**
     * @param headers       请求信息
     * @param parameter     参数
     * @param stringCallback 回調
     */
    public static void postFiles(String url, List<Uploadable> uploadAbleList, Headers headers, Parameter parameter, StringCallback stringCallback) {
        // Compression and file reads run in doInIOThread; the built PostFormBuilder is stored with
        // setT and read back with getT in doInUIThread, where the request is executed.
        RxJavaUtil.executeRxTask(new CommonRxTask<PostFormBuilder>() {
            @Override
            public void doInIOThread() {
                StringBuilder builder = new StringBuilder();
                PostFormBuilder post = OkHttpUtils.post();
                for (Uploadable uploadable : uploadAbleList){
                    File file = uploadable.getFile();
                    //去判断文件是否存在，如果不是图片就不用压缩
                    if (file.exists() && ImageUtils.isImage(file)){
                        // Only images above the size limit are replaced; compressImage may swap
                        // the Uploadable's file and name, so both are read again below.
                        compressImage(uploadable);
                    }
                    post.addFile(uploadable.getFormName(), uploadable.getFileName(), uploadable.getFile());
                    // Logs the path and size actually sent, that is, after any compression.
                    builder.append(uploadable.getFile().getAbsolutePath()).append(" Size:")
                            .append(uploadable.getFile().length()).append("\n");
                }
                LogUtils.d("文件上传各文件大小：\n" + builder.toString());
                if (headers != null) {
                    Set<Map.Entry<String, String>> header = headers.getHeaders().entrySet();
                    for (Map.Entry<String, String> entry : header) {
                        post.addHeader(entry.getKey(), entry.getValue());
                    }
                }
                // The URL is set after the headers; an empty url falls back to the base address,
                // as in the other methods.
                post.url(TextUtils.isEmpty(url) ? "https://platform.example/" : url);

                if (parameter != null) {
                    Set<Map.Entry<String, String>> param = parameter.getParams().entrySet();
                    for (Map.Entry<String, String> entry : param) {
                        // Unlike post, empty strings are still sent; only null values are skipped,
                        // and the mirrored key is always added.
                        if (entry.getValue() == null) {
                            continue;
                        }
                        post.addParams(entry.getKey(), entry.getValue());
                        post.addParams(StringUtil.getOppositeString(entry.getKey()), entry.getValue());
                    }
                }
                // Fixed marker field added to every multipart upload.
                post.addParams("IsFile", "IsFile");
                setT(post);
            }

            @Override
            public void doInUIThread() {
                // getT returns the builder stored by setT above; only building and execution
                // happen here.
                RequestCall requestCall = getT().build();
                requestCall.connTimeOut(CONNECT_TIMEOUT);
                requestCall.execute(stringCallback);
            }
        });
    }

    /**
     * @param uploadable 需要进行压缩的文件（超过10M时压缩）
     */
    private static void compressImage(Uploadable uploadable) {
        File file = uploadable.getFile();
        // At or under the limit the file is left untouched and uploaded as is.
        if (file.length() <= CommonConstant.File.UPLOAD_IMAGE_MAX_SIZE) {
            return;
        }
        LogUtils.d("需要压缩的图片开始压缩：FileName->" + file.getAbsolutePath()
                + "\tFileSize->" + file.length());
        Bitmap bitmap = ImageUtils.getBitmap(file);
        // 采样率按2的倍数增大，直到文件大小除以采样率不超过10M
        int compress = 2;
        // Example: a file five times the limit tries 2 (2.5 times the limit), then 4 (1.25 times),
        // then settles on 8 (0.625 times).
        while (file.length() / compress > CommonConstant.File.UPLOAD_IMAGE_MAX_SIZE) {
            compress *= 2;
        }
        Bitmap bitmap1 = ImageUtils.compressBySampleSize(bitmap, compress, true);
        String filePath = CacheUtil.getFilePath();
        String fileName = file.getName();
        // Keeps only the text before the first dot, so "a.b.png" is uploaded as "a.jpg"; the
        // cache file name also carries a hash of the source path to keep sources apart.
        if (fileName.contains(".")){
            String[] array = fileName.split("\\.");
            fileName = array[0];
        }
        File file1 = new File(filePath, fileName + "_"
                + Integer.toHexString(file.getAbsolutePath().hashCode()) + ".jpg");
        // If saving fails, the Uploadable keeps its original file and name, and the uncompressed
        // image is uploaded.
        if (ImageUtils.save(bitmap1, file1, Bitmap.CompressFormat.JPEG, true)) {
            // The new name always ends in .jpg because the image was re-encoded as JPEG.
            uploadable.setFile(file1);
            uploadable.setFileName(fileName + ".jpg");
        }
    }

    public static void downLoadFile(String url, FileCallBack fileCallBack) {
        url = TextUtils.isEmpty(url) ? "https://platform.example/" : url;
        // No headers, parameters or custom timeout are applied to downloads.
        OkHttpUtils.get().url(url).build().execute(fileCallBack);
    }

    /**
     * Each entry adds two pairs, key=value and mirroredKey=value, each preceded by '&' and
     * URL-encoded with the platform default charset.
     */
    private static void appendQueryParam(Map.Entry<String, String> entry, StringBuilder temp) {
        temp.append("&");
        temp.append(URLEncoder.encode(entry.getKey()));
        temp.append("=");
        temp.append(URLEncoder.encode(entry.getValue()));

        temp.append("&");
        temp.append(URLEncoder.encode(StringUtil.getOppositeString(entry.getKey())));
        temp.append("=");
        temp.append(URLEncoder.encode(entry.getValue()));
    }
}
