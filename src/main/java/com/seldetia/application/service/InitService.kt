/*
 * Sets up the third-party SDKs and app utilities on the IntentService worker thread, in a fixed
 * order: Bugly, JPush, JumpUtil, CacheUtil, Preferences, the API base path, the Baidu map SDK and
 * the crash handler. Preferences must be initialised before getNowIP is read, so moving those
 * steps would read settings too early.
 */
package com.seldetia.application.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import cn.jpush.android.api.JPushInterface

import com.baidu.mapapi.SDKInitializer
import com.seldetia.application.api.Api
import com.seldetia.application.util.JumpUtil
import com.seldetia.application.util.common.CacheUtil
import com.seldetia.application.util.common.Preferences
import com.seldetia.application.util.crash.CustomCrashHandler
import com.tencent.bugly.crashreport.CrashReport

/**
 * 描述: 初始化第三方 SDK
 **/
class InitService : IntentService("init sdk") {
    /**
     * The Bugly debug flag is the result of checking the literal for "测试", which is false.
     */
    override fun onHandleIntent(intent: Intent?) {
        // 初始化Bugly
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", "运营端管理系统".contains("测试"))
        // 初始化极光推送
        JPushInterface.setDebugMode(false)
        JPushInterface.init(this)
        // 初始化页面跳转
        JumpUtil.init(applicationContext)
        // 初始化缓存工具
        CacheUtil.init(applicationContext)
        // 初始化配置
        Preferences.init(applicationContext)
        // 初始化 IP 地址
        var nowIP = Preferences.getNowIP()
        // When no IP has been saved (null or empty), Api.BASEPATH is used and is also written back
        // into nowIP; otherwise the saved IP becomes the base path.
        Api.changeBasePath(
                if (TextUtils.isEmpty(nowIP)) {
                    nowIP = Api.BASEPATH
                    nowIP
                } else {
                    nowIP
                }
        )
        // 百度地图初始化
        SDKInitializer.initialize(applicationContext)

        // 初始化错误异常收集捕获
        CustomCrashHandler.getInstance().init(applicationContext)
    }

    companion object {
        @JvmStatic
        fun startInitService(context: Context) {
            // An IntentService handles this intent on its worker thread and stops itself once
            // onHandleIntent returns.
            context.startService(Intent(context, InitService::class.java))
        }
    }
}
