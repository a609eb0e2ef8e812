/*
 * A started service that, once a minute on a single background thread, finds the entries due for a
 * GPS upload and sends the current location with their ids to the server. PollingUploadGPSEntity
 * groups entries by their interval in minutes, and the tick counter nowPollingPosition decides
 * which groups are due. On each tick that has due entries, a location is requested through
 * LocationUtil from the UI thread, and a valid fix is posted to api/CommAPI/Increase/GPS. The
 * companion starts the service, using startForegroundService on Android O and later, and stops it
 * after cancelling the scheduled task.
 */
package com.seldetia.application.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.IBinder
import android.view.ContextThemeWrapper

import com.alibaba.fastjson.JSONObject
import com.baidu.location.BDLocation
import com.seldetia.application.R
import com.seldetia.application.api.Api
import com.seldetia.application.api.BaseSuccessResult
import com.seldetia.application.api.ErrorResult
import com.seldetia.application.api.apilisteners.MVPApiListener
import com.seldetia.application.base.App
import com.seldetia.application.util.baidu.LocationUtil
import com.seldetia.application.util.baidu.ReceiveBDLocationListener
import com.seldetia.application.util.crash.ExceptionUpload
import com.seldetia.application.util.okhttp.Parameter
import com.seldetia.application.util.rxjava.RxJavaUtil
import com.seldetia.application.util.rxjava.bean.UITask

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

import org.xutils.common.util.LogUtil

/**
 * 描述: 定时轮询上传GPS
 **/
@Suppress("DEPRECATED_HIDES_MEMBERS_WARNING")
class PollingUploadGpsService : Service() {

    override fun onCreate() {
        super.onCreate()
        // Must run early in onCreate, because a service started with startForegroundService has to
        // call startForeground promptly or the system stops it.
        checkIsAndroidO()
        // The entries are built before scheduling, and the first tick only runs 60 seconds later.
        PollingUploadGPSEntity.initPollingEntity()
        val executor = Executors.newSingleThreadScheduledExecutor()
        mExecutor = executor
        // The first run comes 60 seconds after creation and then every 60 seconds, so the counter
        // reads 1 at the first tick and counts minutes.
        mScheduledFuture = executor
            .scheduleAtFixedRate({
                //一分钟轮询一次
                nowPollingPosition++
                // key: 分钟间隔 value: 对应的单据列表
                val groupedMap = PollingUploadGPSEntity.getGroupedMap()
                val keys = groupedMap.keys
                val suitableIDS = ArrayList<PollingUploadGPSEntity>()
                // A group is due when the tick count is a multiple of its interval; for example,
                // at tick 6 the keys 1, 2, 3 and 6 are due and key 4 is not. Key 0 is skipped to
                // avoid dividing by zero, and a key with a null group moves on to the next key.
                keys.forEach { key ->
                    //遍历所有key
                    if (key != 0) {
                        //只有当 key !=0 时才参与和 nowPollingPosition 的取模运算
                        if (nowPollingPosition % key == 0) {
                            //如果 nowPollingPosition 能整除 key，筛选出 key 对应的 value，存入 suitableIDS 合集中
                            suitableIDS.addAll(groupedMap[key] ?: return@forEach)
                        }
                    }
                }
                // When nothing is due, no location request is made on this tick.
                if (suitableIDS.isEmpty()) {
                    LogUtil.i("没有需要上传的id! 当前nowPollingPosition:$nowPollingPosition")
                    return@scheduleAtFixedRate
                }
                //将find出来的合适的ids拼接成字符串 上传位置信息
                val stringBuilder = StringBuilder()
                suitableIDS.forEach {
                    stringBuilder.append(it.id)
                    stringBuilder.append(",")
                }
                var ids = stringBuilder.toString()
                // Drops the trailing comma, so ids 12 and 15 give "12,15".
                ids = if (ids.endsWith(",")) ids.substring(0, ids.length - 1) else ids
                // The locationer is started from the main thread; ids is captured for this tick's
                // upload.
                RxJavaUtil.doInUIThread(object : UITask<BDLocation>() {
                    override fun doInUIThread() {
                        LocationUtil.getLocationer(App.getApplication()).startLocation(object :
                            ReceiveBDLocationListener {
                            override fun onReceiveBDLocationSuccess(locationStr: String?, location: BDLocation?) {
                                // Only fixes that pass checkLocationValide are uploaded. A failed
                                // or invalid fix is dropped, so those ids wait for their next due
                                // tick.
                                if (LocationUtil.checkLocationValide(location)) {
                                    uploadLocationAndIds(location, ids)
                                }
                            }

                            override fun onReceiveBDLocationFailed(errorMsg: String?) {

                            }
                        })
                    }
                })
            }, 60, 60, TimeUnit.SECONDS)
    }

    /**
     * On O and later, creates a low-importance channel "location" with no sound, vibration, lights
     * or badge, then makes the service a foreground service with notification id 2. Below O
     * nothing happens and it stays a plain started service.
     */
    private fun checkIsAndroidO() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //android 8.0 应用进入后台后会被系统杀掉
            //android 8.0 必须调用此方法
            val CHANNEL_ID = "location"
            val notificationChannel = NotificationChannel(CHANNEL_ID, "位置上传", NotificationManager.IMPORTANCE_LOW)
            notificationChannel.setSound(null, null)
            notificationChannel.enableVibration(false)
            notificationChannel.enableLights(false)
            // 不显示Badge
            notificationChannel.setShowBadge(false)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
            //适配android O新增开启前台服务的方法，避免service闪退，android O调用startForegroundService方法开启service后，在onCreate方法需调用此方法
            val notification = Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.push)
                .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.drawable.push))
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .setContentText("服务正在运行").build()
            startForeground(2, notification)
        }
    }

    /**
     * Written only by the single scheduler thread, once per tick.
     */
    private var nowPollingPosition = 0

    /**
     * Kept so that onDestroy can shut the scheduler down.
     */
    private var mExecutor: ScheduledExecutorService? = null

    /**
     * Sends gps as a JSON string with lng and lat, plus the comma-separated ids; both success and
     * failure are only logged. A null location sends nothing.
     */
    internal fun uploadLocationAndIds(location: BDLocation?, ids: String) {
        if (location != null) {
            val jsonObject = JSONObject()
                .apply {
                    set("lng", location.longitude)
                    set("lat", location.latitude)
                }
            val gpsStr = jsonObject.toJSONString()
            val parameter = Parameter()
                .addParams("gps", gpsStr)
                .addParams("ids", ids)
            Api.post(
                "api/CommAPI/Increase/GPS",
                parameter,
                object : MVPApiListener<BaseSuccessResult>() {
                    override fun onSuccess(baseSuccessResult: BaseSuccessResult) {
                        LogUtil.i(baseSuccessResult.okMsg)
                    }

                    override fun onFail(errorResult: ErrorResult) {
                        LogUtil.i(errorResult.errorMsg)
                    }
                }, BaseSuccessResult::class.java
            )
        }
    }

    override fun onDestroy() {
        // shutdownNow interrupts a running tick and drops any later ones.
        mExecutor?.shutdownNow()
        mExecutor = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {
        @JvmStatic
        fun startPollingUploadGPSService(contextThemeWrapper: ContextThemeWrapper) {
            // On O and later, startForegroundService pairs with the startForeground call in
            // checkIsAndroidO.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                contextThemeWrapper.startForegroundService(Intent(contextThemeWrapper, PollingUploadGpsService::class.java))
            } else {
                contextThemeWrapper.startService(Intent(contextThemeWrapper, PollingUploadGpsService::class.java))
            }
        }

        /**
         * Kept in the companion so the static stop method can cancel the task without holding a
         * service instance.
         */
        private var mScheduledFuture: ScheduledFuture<*>? = null

        @JvmStatic
        fun stopPollingUploadGPSService(contextThemeWrapper: ContextThemeWrapper) {
            LogUtil.d("关闭服务 PollingUploadGpsService")
            try {
                // The task is cancelled with interruption before stopService, so no further tick
                // starts while the service shuts down. Any exception is reported through
                // ExceptionUpload instead of being thrown.
                mScheduledFuture?.cancel(true)
                mScheduledFuture = null
                contextThemeWrapper.stopService(Intent(contextThemeWrapper, PollingUploadGpsService::class.java))
            } catch (e: Exception) {
                ExceptionUpload.uploadException(e)
            }
        }
    }
}
