/*
 * Shows a web page whose address comes from the launching intent and, when that page starts a file
 * download, turns it into an in-app package update. The companion launcher writes the address and
 * a force-update flag into the intent, and initView reads them through initData before anything
 * else runs. The download listener checks free disk space and the network type, then startDownload
 * streams the file into the external cache directory while a progress dialog fills. It then hands
 * the file to the system package installer. The volatile isDownloading flag is set in onBefore and
 * cleared in onAfter; while it is set, new downloads and back navigation are refused. On Android 8
 * and later, installApk may first send the user to the unknown-sources settings screen with
 * request code 1, and onActivityResult retries the install after that.
 */
package com.seldetia.application.function.updateversion

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.support.v4.content.FileProvider
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.NetworkUtils
import com.seldetia.application.R
import com.seldetia.application.base.activity.BaseActivity
import com.seldetia.application.base.mvp.BaseModel
import com.seldetia.application.base.mvp.BasePresenter
import com.seldetia.application.base.mvp.BaseView
import com.seldetia.application.util.FileUtils
import com.seldetia.application.util.common.WebViewUtil
import com.seldetia.application.util.crash.ExceptionUpload
import com.seldetia.application.util.okhttp.OkHttpUtil
import com.seldetia.application.util.rxjava.RxJavaUtil
import com.seldetia.application.util.rxjava.bean.UITask
import com.jakewharton.rxbinding2.view.RxView
import com.zhy.http.okhttp.callback.FileCallBack

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.NumberFormat
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Request
import okhttp3.Response

import org.xutils.common.util.FileUtil
import org.xutils.common.util.LogUtil

/**
 * 更新日志页面
 *
 */
class VersionWebViewActivity : BaseActivity<BasePresenter<BaseModel, BaseView>, BaseModel>() {

    /**
     * Percent formatter for the download dialog's progress text; being lazy, it is built only when
     * the first progress dialog is created.
     */
    private val mNumberFormat: NumberFormat by lazy { NumberFormat.getPercentInstance() }

    /**
     * 下载新版本APK的进度条
     */
    var mDownLoadProgressDialog: MaterialDialog? = null

    /**
     * Page address from the "url" extra; initView finishes the activity when it is null or empty.
     */
    private var mUrl: String? = null

    /**
     * 是否需要强制更新
     */
    private var mForceUpdate = false

    /**
     * Subscription to throttled back-arrow clicks; it exists only when the update is not forced,
     * and onDestroy disposes it.
     */
    private var mClickBackDisposable: Disposable? = null

    /**
     * These getters run findViewById on every access; no view reference is cached.
     */
    private val webView: WebView get() = findViewById(R.id.webView)
    private val ivBack: View get() = findViewById(R.id.ivBack)

    override fun getLayoutResID(): Int {
        return R.layout.activity_webview
    }

    /**
     * initData has to come first, because the empty-address check and the forced-mode branch read
     * the fields it fills.
     */
    override fun initView() {

        initData()

        if (mUrl.isNullOrEmpty()) {
            msgToast("URL地址为空")
            finish()
            return
        }

        // In forced mode the back arrow is hidden; the hardware back key still reaches
        // onBackPressed, which then refuses to leave.
        if (mForceUpdate) {
            ivBack.visibility = View.GONE
        } else {
            //标题栏返回按钮，添加2秒钟防抖动处理
            mClickBackDisposable = RxView.clicks(ivBack)
                // 2秒钟内被点击一次有效,后面忽略
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Routing the arrow through onBackPressed applies the same download guard and
                    // web-history handling as the hardware back key.
                    onBackPressed()
                })
        }

        WebViewUtil.initWebViewSetting(webView, true)

        // Called when the page requests a file; only the URL and the reported content length are
        // used.
        webView.setDownloadListener { url, _, _, _, contentLength ->

            if (isDownloading) {
                // A second download is refused while one is in progress; onBefore sets the flag
                // once the first download starts.
                msgToast("正在下载中，请稍后")
                return@setDownloadListener
            }

            val size = FileUtils.formatByteSize(contentLength)

            //设备可用存储信息
            val availableSize = FileUtil.getDiskAvailableSize()
            val availableStr = FileUtils.formatByteSize(availableSize)

            // Example: a 50 MB package with 30 MB free shows the low-storage dialog and reloads
            // the page instead of downloading.
            if (availableSize < contentLength) {
                webView?.reload()
                showSingleBtnDialog(
                    "设备内存不足",
                    "下载新版本需要约 $size 空间，当前设备剩余磁盘空间为 $availableStr ，无法进行下载，建议清理您的磁盘空间。",
                    "知道了"
                )
            } else {
                // Off Wi-Fi the user must confirm the data cost first; confirming runs the same
                // startDownload as the Wi-Fi path, and cancelling reloads the page.
                if (!NetworkUtils.isWifiConnected()) {
                    showConfirmDialog(
                        "提示",
                        "当前是移动网络，需消耗约 $size 流量，是否继续下载？",
                        "继续下载",
                        MaterialDialog.SingleButtonCallback { _, _ ->
                            startDownload(url, contentLength)
                        },
                        "取消",
                        MaterialDialog.SingleButtonCallback { _, _ ->
                            webView?.reload()
                        }
                    )
                } else {
                    startDownload(url, contentLength)
                }
            }
        }

        // Returning true consumes every long press, so the WebView's default long-press handling
        // never runs.
        webView.setOnLongClickListener(View.OnLongClickListener { return@OnLongClickListener true })

        webView.isVerticalScrollBarEnabled = false

        // The chrome client below closes this dialog once loading reports 100.
        showProgressDialog("提示", "页面加载中")

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Only the exact value 100 closes the loading dialog; intermediate progress values
                // leave it open.
                if (newProgress == 100) {
                    dismissProgressDialog()
                }
                super.onProgressChanged(view, newProgress)
            }
        }

        webView.loadUrl(mUrl)
    }

    /**
     * Marked volatile because it is read and written from download callbacks as well as UI
     * handlers, which may run on different threads.
     */
    @Volatile
    private var isDownloading = false

    /**
     * When externalCacheDir is null, nothing happens: no dialog, no message and no download.
     */
    private fun startDownload(url: String, contentLength: Long) {

        val downloadDirDestination = externalCacheDir

        if (downloadDirDestination != null) {

            // The fixed file name means each download replaces the previous package, and any old
            // copy is deleted first.
            val destFile = File(downloadDirDestination.absolutePath + "/new_version_apk_name.apk")
            if (destFile.exists())
                destFile.delete()

            val mFileDirPath = downloadDirDestination.absolutePath
            val mFileName = "new_version_apk_name.apk"
            // Callback order: onBefore opens the dialog and sets the flag, saveFile writes the
            // body to disk, onResponse installs the result, and onAfter closes the dialog and
            // clears the flag. onError only shows a toast.
            OkHttpUtil.downLoadFile(
                url,
                object : FileCallBack(mFileDirPath, mFileName) {
                            override fun onBefore(request: Request?, id: Int) {

                                // Any dialog left from an earlier attempt is reset and closed, so
                                // at most one progress dialog exists.
                                mDownLoadProgressDialog?.apply {
                                    setProgress(0)
                                    dismiss()
                                }
                                mDownLoadProgressDialog = null

                                // No dialog is built while the activity is finishing; later
                                // progress updates then do nothing because the field is null.
                                if (!isFinishing)
                                    // The bar's maximum is the content length in bytes, and
                                    // saveFile adds each chunk's byte count, so a complete file
                                    // fills the bar exactly.
                                    mDownLoadProgressDialog =
                                        MaterialDialog.Builder(this@VersionWebViewActivity).title("下载进度")
                                            .titleColorRes(R.color.font_202020)
                                            .titleGravity(GravityEnum.START)
                                            .progress(false, contentLength.toInt(), true)
                                            .progressPercentFormat(mNumberFormat)
                                            .widgetColorRes(R.color.toolbar_bg)
                                            .canceledOnTouchOutside(false)
                                            .cancelable(false)
                                            .show()

                                isDownloading = true
                            }

                            override fun onAfter(id: Int) {

                                // The dialog is only dismissed here; the field keeps the instance
                                // until the next onBefore resets and clears it.
                                mDownLoadProgressDialog?.apply {
                                    if (isShowing && !isFinishing) {
                                        dismiss()
                                    }
                                }

                                isDownloading = false
                            }

                            // Replaces the library's file writing so progress can be reported
                            // chunk by chunk. It returns the written file on success; after an
                            // exception it closes the streams and falls back to super.saveFile.
                            @Throws(IOException::class)
                            override fun saveFile(response: Response, id: Int): File {

                                var inputStream: InputStream? = null
                                var fileOut: FileOutputStream? = null
                                try {
                                    inputStream = response.body()?.byteStream()
                                    // Each read fills at most this 2048-byte buffer, and the bar
                                    // advances by the number of bytes actually read.
                                    val buffSize = 1024 * 2
                                    val buf = ByteArray(buffSize)
                                    val dir = File(destFileDir)
                                    if (!dir.exists()) {
                                        dir.mkdirs()
                                    }
                                    val file = File(dir, destFileName)
                                    fileOut = FileOutputStream(file)

                                    // len holds the byte count of the last read; -1 marks end of
                                    // stream and ends the loop.
                                    var len = 0
                                    inputStream?.read(buf)?.let {
                                        len = it
                                    }
                                    while (len != -1) {
                                        fileOut.write(buf, 0, len)

                                        // 已在主线程时直接更新进度，否则切换到主线程
                                        if (Looper.myLooper() == Looper.getMainLooper()) {
                                            mDownLoadProgressDialog?.apply {
                                                if (!isFinishing && isShowing) {
                                                    incrementProgress(len)
                                                }
                                            }
                                        } else {
                                            // len is copied because the loop overwrites it before
                                            // the posted UI task runs; the copy keeps each
                                            // increment matched to its own chunk.
                                            val readLen = len
                                            RxJavaUtil.doInUIThread(object : UITask<Any>() {
                                                override fun doInUIThread() {
                                                    mDownLoadProgressDialog?.apply {
                                                        if (!isFinishing && isShowing) {
                                                            incrementProgress(readLen)
                                                        }
                                                    }
                                                }
                                            })
                                        }
                                        // len is reset before the next read so that its result, or
                                        // -1 at end of stream, replaces the old count.
                                        len = 0
                                        inputStream?.read(buf)?.let {
                                            len = it
                                        }
                                    }
                                    fileOut.flush()
                                    return file
                                } catch (e: Exception) {
                                    // The exception is logged and uploaded but not rethrown, so
                                    // control passes through finally and on to the super call
                                    // below.
                                    LogUtil.e("下载新版本APK包异常", e)
                                    ExceptionUpload.uploadException(e.localizedMessage)
                                } finally {
                                    try {
                                        inputStream?.close()
                                        response.body()?.close()
                                        fileOut?.close()
                                    } catch (e: Exception) {
                                        LogUtil.e("下载新版本APK包异常", e)
                                    }

                                }
                                // Reached only when the try block threw; a successful write
                                // returns earlier.
                                return super.saveFile(response, id)
                            }

                            override fun onResponse(response: File?, id: Int) {

                                mDownLoadProgressDialog?.apply {

                                    if (isShowing && !isFinishing) {
                                        dismiss()
                                    }
                                }

                                // The file returned by saveFile is stored so that installApk, and
                                // a later retry from onActivityResult, can find it.
                                mApkFile = response!!
                                installApk()
                            }

                            override fun onError(call: Call?, e: Exception?, id: Int) {
                                msgToast("安装失败，请重试")
                            }
                        }
            )
        }
    }

    /**
     * 待安装的APK文件
     */
    @Volatile
    private var mApkFile: File? = null

    /**
     * Stops with a toast and an error report when there is no file. Otherwise it checks the
     * install permission where required and starts the system installer with a URI that suits the
     * Android version.
     */
    private fun installApk() {

        if (this.mApkFile == null || !this.mApkFile?.exists()!!) {
            msgToast("安装出错")

            LogUtil.e("安装包文件为空，file:" + mApkFile?.absolutePath)
            ExceptionUpload.uploadException("安装包文件为空，file:" + mApkFile?.absolutePath)
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // From Android 8 this app needs the user's permission to install packages; without it,
            // the settings screen for this package opens with request code 1 and the install stops
            // until onActivityResult.
            if (!packageManager.canRequestPackageInstalls()
            ) {
                val uri = Uri.parse("package:$packageName")//注意就是"package"
                startActivityForResult(
                    Intent(
                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        uri
                    ), 1
                )
                return
            }
        }
        val intent = Intent(Intent.ACTION_VIEW)
        // Below Android 7 a plain file URI works. From Android 7 on, exposing a file URI throws,
        // so a FileProvider content URI with a read grant is used. Its authority must match a
        // provider declared for the app.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(
                Uri.fromFile(this.mApkFile),
                "application/vnd.android.package-archive"
            )
        } else {
            val uri = FileProvider.getUriForFile(
                this,
                "com.seldetia.application.yunying.fileProvider",
                this.mApkFile!!
            )
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // NEW_TASK starts the installer in its own task, separate from this activity's back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 1 matches the settings request in installApk. resultCode is ignored, and
        // the permission is checked again directly.
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !packageManager.canRequestPackageInstalls()) {
                msgToast("未授予安装权限，无法安装")
                return
            }
            installApk()
        }
    }

    /**
     * Checks run in order: an active download blocks everything, then web history is walked back,
     * and only after that does forced mode decide whether the activity may close.
     */
    override fun onBackPressed() {

        if (isDownloading) {
            msgToast("正在下载当中，请稍后")
            return
        }
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            if (!mForceUpdate) {
                super.onBackPressed()
            } else {
                msgToast("当前新版本为强制更新，请点击下载新版本升级")
            }
        }
    }

    /**
     * Reloads the page whenever the user comes back, for example from the installer or the
     * settings screen.
     */
    override fun onRestart() {
        super.onRestart()

        webView?.reload()
    }

    /**
     * Before destroying the WebView, this loads a blank page, clears the history and detaches the
     * view from its parent. Errors from destroy are only printed, so onDestroy still finishes.
     */
    override fun onDestroy() {
        webView?.apply {
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            clearHistory()

            if (parent is ViewGroup) {
                (parent as ViewGroup).removeView(this)
            }
            try {
                destroy()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mClickBackDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * The extra keys must match the ones written by gotoVersionWebViewPage in the companion
     * object.
     */
    private fun initData() {
        intent.apply {
            mUrl = getStringExtra("url")
            mForceUpdate = getBooleanExtra("is_force_update", false)
        }
    }

    companion object {
        /**
         *
         * @param url String URL地址
         * @param forceUpdate Boolean true:不能返回，false:可以返回
         */
        @JvmStatic
        fun gotoVersionWebViewPage(context: Context?, url: String, forceUpdate: Boolean) {
            // A null context makes the call do nothing; otherwise the address and the force flag
            // travel as intent extras and initData reads them back.
            context?.apply {

                val intent = Intent(this, VersionWebViewActivity::class.java)
                intent.apply {

                    putExtra("url", url)
                    putExtra("is_force_update", forceUpdate)
                }
                startActivity(intent)
            }
        }
    }
}
