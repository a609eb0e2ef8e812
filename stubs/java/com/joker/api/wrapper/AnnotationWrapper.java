// Stand-in for com.joker.api.wrapper.AnnotationWrapper of permissions4m (not served here): the proxy
// that the app's <Activity>$$PermissionsProxy classes implement.
package com.joker.api.wrapper;

import android.content.Intent;

public interface AnnotationWrapper {

    interface PermissionsProxy<T> {

        /**
         * 按顺序申请权限的第一步
         */
        void startSyncRequestPermissionsMethod(T object);

        void granted(T object, int requestCode);

        void denied(T object, int requestCode);

        /**
         * @return true 时由页面自己说明理由，不再继续申请
         */
        boolean customRationale(T object, int requestCode);

        void rationale(T object, int requestCode);

        /**
         * 权限被拒且不再询问，intent 打开本应用的设置页
         */
        void intent(T object, int requestCode, Intent intent);
    }
}
