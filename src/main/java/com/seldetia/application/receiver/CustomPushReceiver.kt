/*
 * Receives JPush callbacks: it stores the registration id and any alias JPush confirms in
 * Preferences, logs custom messages and arrived notifications, and opens MainActivity when a
 * notification is tapped. Alias results with error code 6002 or 6014 are not retried here; a
 * JPushRetryAction carrying CommonConstant.JPush.RETRY_CODE and the alias is posted on RxBus
 * instead. Every callback does nothing when its payload is null.
 */
package com.seldetia.application.receiver

import android.content.Context
import android.content.Intent

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.seldetia.application.MainActivity
import com.seldetia.application.common.CommonConstant
import com.seldetia.application.util.common.Preferences
import com.seldetia.application.util.rxbus.RxBus
import com.seldetia.application.util.rxbus.action.JPushRetryAction

import org.xutils.common.util.LogUtil

/**
 * 描述: 极光推送 广播接收类
 **/
class CustomPushReceiver : JPushMessageReceiver() {
    /**
     * 在这里处理注册结果逻辑
     *
     * @param context              上下文
     * @param registrationId 当前设备对应的registration id。
     */
    override fun onRegister(context: Context?, registrationId: String?) {
        // A null id is ignored, so any J_PUSH_REGISTER_ID stored earlier stays unchanged.
        if (registrationId!=null){
            Preferences.put("J_PUSH_REGISTER_ID",registrationId)
            LogUtil.i("${this::class.java.simpleName} 极光推送注册成功，注册ID：$registrationId")
        }
    }

    /**
     * 在这里处理自定义消息的回调
     *
     * @param context       上下文
     * @param customMessage 自定义消息实体
     */
    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        // Custom messages are only logged; nothing else reacts to them.
        if (customMessage != null) {
            LogUtil.i("${this::class.java.simpleName} 极光推送 收到自定义消息的回调 \r\n $customMessage")
        }
    }

    /**
     * 在这里处理通知被点击的回调
     *
     * @param context             上下文
     * @param notificationMessage 通知消息实体
     */
    override fun onNotifyMessageOpened(context: Context?, notificationMessage: NotificationMessage?) {
        if (notificationMessage != null) {
            LogUtil.i("${this::class.java.simpleName} 极光推送 通知被点击的回调 \r\n $notificationMessage")
            // Without a context no activity can start, so a tap with a null context is only
            // logged.
            if (context != null) {
                val intent =
                    Intent(context, MainActivity::class.java)
                // A receiver context has no task of its own, so NEW_TASK is required, and
                // CLEAR_TOP removes any activities above an existing MainActivity; IS_PUSH_JUMP
                // marks that this launch came from a tapped notification.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("IS_PUSH_JUMP", true)
                context.startActivity(intent)
            }

        }
    }

    /**
     * 在这里处理通知到达的回调
     *
     * @param context             上下文
     * @param notificationMessage 通知消息实体
     */
    override fun onNotifyMessageArrived(context: Context?, notificationMessage: NotificationMessage?) {
        if (notificationMessage != null) {
            LogUtil.i("${this::class.java.simpleName} 极光推送 收到通知的回调 \r\n $notificationMessage")

        }
    }

    /**
     * 在这里处理设置别名回调
     *
     * @param context    上下文
     * @param jPushMessage   别名操作结果实体
     */
    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        if (jPushMessage!=null){
            LogUtil.i("${this::class.java.simpleName} 极光推送 操作别名回调 \r\n $jPushMessage")
            // Only codes 6002 and 6014 post a retry event, code 0 saves the alias, and any other
            // code is only logged.
            when(jPushMessage.errorCode){
                6002,6014->{
                    RxBus.getInstance().post(JPushRetryAction(CommonConstant.JPush.RETRY_CODE,jPushMessage.alias))
                }
                0->{
                    // Saved only on success, so J_PUSH_ALIAS holds the last alias that JPush
                    // confirmed.
                    Preferences.put("J_PUSH_ALIAS",jPushMessage.alias)
                }
            }
        }
    }
}
