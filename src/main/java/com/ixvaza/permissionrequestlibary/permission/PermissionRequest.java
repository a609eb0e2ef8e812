/*
 * Splits the requested Permissions ids into ones already held and ones to ask. When nothing needs
 * asking, or below Android 6.0, the result is sent at once; otherwise a headless RequestFragment
 * asks and sends it. Results travel as a local broadcast stamped with the asking activity's
 * identity hash. Each ResultReceiver, registered under a tag in sReceivers, passes on only results
 * whose stamp matches the context it was registered with. The receiver turns ids back into
 * PermissionEntity lists and calls the listener once per non-empty list.
 */
package com.ixvaza.permissionrequestlibary.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.ixvaza.permissionrequestlibary.permission.bean.PermissionEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 动态权限申请
 * requestPermission 用 Permissions 里的 id 申请权限, 结果以本地广播发回给用 registerBroadCast
 * 注册了的同一个界面的 PermissionRequestResultListener.
 */
public class PermissionRequest {

    private static final String ACTION_PERMISSION_RESULT = "com.ixvaza.permissionrequestlibary.PERMISSION_RESULT";
    private static final String REQUESTER_KEY = "REQUESTER_KEY";
    private static final String REQUEST_CODE_KEY = "REQUEST_CODE_KEY";
    private static final String GRANTED_KEY = "GRANTED_KEY";
    private static final String DENIED_KEY = "DENIED_KEY";
    private static final String RATIONALE_KEY = "RATIONALE_KEY";
    private static final String FRAGMENT_TAG = "PermissionRequest";

    // 注册时的 tag -> 接收器
    private static final Map<Object, ResultReceiver> sReceivers = new HashMap<>();

    /**
     * @param permissions Permissions 里的 id, 如 Permissions.CAMERA, Permissions.STORAGE
     */
    public static void requestPermission(Activity activity, int requestCode, int... permissions) {
        ArrayList<Integer> granted = new ArrayList<>();
        ArrayList<Integer> asked = new ArrayList<>();
        for (int id : permissions) {
            PermissionEntity entity = Permissions.getPermissionMap().get(id);
            // Ids missing from the Permissions map are dropped and appear in none of the result
            // lists.
            if (entity == null) continue;
            if (ContextCompat.checkSelfPermission(activity, entity.permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(id);
            } else {
                asked.add(id);
            }
        }
        // Also taken when no known id was given; then every list is empty and the receiver calls
        // no listener method.
        if (asked.isEmpty()) {
            sendResult(activity, requestCode, granted, new ArrayList<>(), new ArrayList<>());
            return;
        }
        // 6.0 以下安装时就定了, 没有的就是被拒绝
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below 6.0 the missing ones are reported as denied, never as rationale.
            sendResult(activity, requestCode, granted, asked, new ArrayList<>());
            return;
        }
        // 界面本身不接 onRequestPermissionsResult, 由一个无界面的 Fragment 去申请并接结果
        Bundle args = new Bundle();
        args.putInt(REQUEST_CODE_KEY, requestCode);
        args.putIntegerArrayList(GRANTED_KEY, granted);
        // The ids still to ask travel under DENIED_KEY, and the held ones under GRANTED_KEY so the
        // final result can report them too.
        args.putIntegerArrayList(DENIED_KEY, asked);
        RequestFragment fragment = new RequestFragment();
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the request start even after the activity has saved its
        // state, where commit would throw.
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * @param tag 解注册时用同一个 tag
     */
    public static void registerBroadCast(Context context, PermissionRequestResultListener listener, Object tag) {
        // Dropping any receiver under the same tag first keeps one registration per tag.
        unRegisterBroadCast(tag);
        ResultReceiver receiver = new ResultReceiver(context, listener);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_PERMISSION_RESULT));
        sReceivers.put(tag, receiver);
    }

    public static void unRegisterBroadCast(Object tag) {
        // An unknown tag removes nothing, and nothing is unregistered.
        ResultReceiver receiver = sReceivers.remove(tag);
        if (receiver != null) {
            LocalBroadcastManager.getInstance(receiver.appContext).unregisterReceiver(receiver);
        }
    }

    /**
     * The broadcast is posted: a screen may ask before it registers (ShowCodeActivity asks in
     * initData, before BaseActivity.onCreate registers), and LocalBroadcastManager picks its
     * receivers when it is sent.
     */
    private static void sendResult(Activity activity, int requestCode, ArrayList<Integer> granted,
                                   ArrayList<Integer> denied, ArrayList<Integer> rationale) {
        Intent intent = new Intent(ACTION_PERMISSION_RESULT);
        // The receiver compares this with the identity hash of the context it was registered with,
        // so registering with the same activity instance is what routes the result back.
        intent.putExtra(REQUESTER_KEY, System.identityHashCode(activity));
        intent.putExtra(REQUEST_CODE_KEY, requestCode);
        intent.putIntegerArrayListExtra(GRANTED_KEY, granted);
        intent.putIntegerArrayListExtra(DENIED_KEY, denied);
        intent.putIntegerArrayListExtra(RATIONALE_KEY, rationale);
        Context appContext = activity.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent));
    }

    private static ArrayList<PermissionEntity> toEntities(ArrayList<Integer> ids) {
        ArrayList<PermissionEntity> list = new ArrayList<>();
        for (int id : ids) {
            // The ids come from lists requestPermission built from ids the map knew, so each
            // lookup finds its entity.
            list.add(Permissions.getPermissionMap().get(id));
        }
        return list;
    }

    /**
     * 只把结果交给申请权限的那个界面
     */
    private static class ResultReceiver extends BroadcastReceiver {
        private final Context appContext;
        private final int requester;
        private final PermissionRequestResultListener listener;

        ResultReceiver(Context context, PermissionRequestResultListener listener) {
            this.appContext = context.getApplicationContext();
            // Identity of the registering context, matched against REQUESTER_KEY in onReceive.
            this.requester = System.identityHashCode(context);
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Results stamped for another context are ignored.
            if (intent.getIntExtra(REQUESTER_KEY, 0) != requester) return;
            int requestCode = intent.getIntExtra(REQUEST_CODE_KEY, 0);
            ArrayList<PermissionEntity> granted = toEntities(intent.getIntegerArrayListExtra(GRANTED_KEY));
            ArrayList<PermissionEntity> denied = toEntities(intent.getIntegerArrayListExtra(DENIED_KEY));
            ArrayList<PermissionEntity> rationale = toEntities(intent.getIntegerArrayListExtra(RATIONALE_KEY));
            if (!granted.isEmpty()) {
                // The flag is true only when nothing was denied or left for a rationale; e.g. a
                // granted CAMERA with STORAGE in rationale gives false, followed by the rationale
                // callback.
                listener.onGetGrantedPermission(requestCode, granted, denied.isEmpty() && rationale.isEmpty());
            }
            if (!denied.isEmpty()) {
                listener.onGetDeniedPermission(requestCode, denied);
            }
            if (!rationale.isEmpty()) {
                listener.onShouldShowRequestPermissionRationale(requestCode, rationale);
            }
        }
    }

    /**
     * 无界面的 Fragment: 申请 DENIED_KEY 里的权限, 拿到结果后发广播并移除自己
     */
    public static class RequestFragment extends Fragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // 重建时申请已经发出, 只等结果
            if (savedInstanceState == null) {
                // asked arrives under DENIED_KEY from requestPermission; the String array keeps
                // its order, which onRequestPermissionsResult relies on to pair each id with
                // grantResults[i].
                ArrayList<Integer> asked = getArguments().getIntegerArrayList(DENIED_KEY);
                String[] permissions = new String[asked.size()];
                for (int i = 0; i < permissions.length; i++) {
                    permissions[i] = Permissions.getPermissionMap().get(asked.get(i)).permission;
                }
                // The platform delivers the answer to this fragment's onRequestPermissionsResult
                // with the same request code.
                requestPermissions(permissions, getArguments().getInt(REQUEST_CODE_KEY));
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Activity activity = getActivity();
            ArrayList<Integer> asked = getArguments().getIntegerArrayList(DENIED_KEY);
            // Copied so that adding to it does not change the list stored in the arguments.
            ArrayList<Integer> granted = new ArrayList<>(getArguments().getIntegerArrayList(GRANTED_KEY));
            ArrayList<Integer> denied = new ArrayList<>();
            ArrayList<Integer> rationale = new ArrayList<>();
            for (int i = 0; i < asked.size(); i++) {
                int id = asked.get(i);
                // 用户取消了对话框时 grantResults 为空, 按拒绝算
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(id);
                } else if (shouldShowRequestPermissionRationale(Permissions.getPermissionMap().get(id).permission)) {
                    // 拒绝过但还能再问
                    rationale.add(id);
                } else {
                    // 选了不再询问, 只能到设置里打开
                    denied.add(id);
                }
            }
            // Uses the activity fetched before the loop; sendResult posts the broadcast, so it
            // reaches receivers after this callback returns.
            sendResult(activity, requestCode, granted, denied, rationale);
            // Removing the fragment ends the request; a later requestPermission adds a new one.
            activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
