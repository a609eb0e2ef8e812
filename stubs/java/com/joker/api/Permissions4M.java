// Stand-in for com.joker.api.Permissions4M (permissions4m, not served here): asks for runtime
// permissions through ActivityCompat and routes the answers to the activity's
// <Activity>$$PermissionsProxy.
package com.joker.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.joker.api.wrapper.AnnotationWrapper;

public class Permissions4M {

    /**
     * 每个请求码正在申请的权限
     */
    private static final SparseArray<String> sRequested = new SparseArray<>();

    private final Activity activity;

    private Permissions4M(Activity activity) {
        this.activity = activity;
    }

    public static Permissions4M get(Activity activity) {
        return new Permissions4M(activity);
    }

    /**
     * 从代理的第一个权限开始，依次申请
     */
    public void requestSync() {
        AnnotationWrapper.PermissionsProxy<Activity> proxy = proxyOf(activity);
        if (proxy != null) {
            proxy.startSyncRequestPermissionsMethod(activity);
        }
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        AnnotationWrapper.PermissionsProxy<Activity> proxy = proxyOf(activity);
        if (proxy == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            proxy.granted(activity, requestCode);
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            if (proxy.customRationale(activity, requestCode)) {
                return;
            }
            proxy.rationale(activity, requestCode);
        }
        sRequested.put(requestCode, permission);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        String permission = sRequested.get(requestCode);
        if (permission == null) {
            return;
        }
        sRequested.remove(requestCode);
        AnnotationWrapper.PermissionsProxy<Activity> proxy = proxyOf(activity);
        if (proxy == null) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            proxy.granted(activity, requestCode);
            return;
        }
        proxy.denied(activity, requestCode);
        // 拒绝且不再询问：只能到设置页打开
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            proxy.intent(activity, requestCode, intent);
        }
    }

    @SuppressWarnings("unchecked")
    private static AnnotationWrapper.PermissionsProxy<Activity> proxyOf(Activity activity) {
        try {
            Class<?> proxyClass = Class.forName(activity.getClass().getName() + "$$PermissionsProxy");
            return (AnnotationWrapper.PermissionsProxy<Activity>) proxyClass.newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
