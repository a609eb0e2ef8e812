// Stand-in for cn.jpush.android.api.JPushInterface (JPush push SDK, not served here): makes no
// connection. An alias request is answered only when a test calls answerAlias, through the app's
// JPushMessageReceiver declared in the manifest.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {

    private static Context sPendingAliasContext;
    private static int sPendingAliasSequence;
    private static String sPendingAlias;

    public static void setDebugMode(boolean debugMode) {
    }

    /**
     * Does nothing here, unlike JPush, where it starts the push service.
     */
    public static void init(Context context) {
    }

    /**
     * 设置别名，结果由 JPushMessageReceiver.onAliasOperatorResult 回调
     */
    public static void setAlias(Context context, int sequence, String alias) {
        sPendingAliasContext = context.getApplicationContext();
        sPendingAliasSequence = sequence;
        sPendingAlias = alias;
    }

    /**
     * Test hook in place of the push server: answers the last alias request with this error code (0 is
     * success) by a broadcast to the app's receiver. Returns whether a request was waiting.
     */
    public static boolean answerAlias(int errorCode) {
        Context context = sPendingAliasContext;
        if (context == null) {
            return false;
        }
        sPendingAliasContext = null;
        Intent intent = new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sPendingAliasSequence);
        intent.putExtra(JPushMessageReceiver.EXTRA_ALIAS, sPendingAlias);
        intent.putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, errorCode);
        context.sendBroadcast(intent);
        return true;
    }
}
