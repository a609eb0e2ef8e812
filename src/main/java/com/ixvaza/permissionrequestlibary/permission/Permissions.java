/*
 * Maps the library's integer permission-group constants to PermissionEntity objects, each holding
 * the constant, one manifest permission and a display label. getPermissionMap builds the map on
 * its first call and returns that same instance on every later call.
 */
package com.ixvaza.permissionrequestlibary.permission;

import android.Manifest;
import android.os.Build;
import android.util.SparseArray;

import com.ixvaza.permissionrequestlibary.permission.bean.PermissionEntity;

public class Permissions {

    private static SparseArray<PermissionEntity> permissionMap;

    /**
     * Values 1 to 9 serve both as SparseArray keys and as the ids stored in each entity.
     */
    public static final int CALENDAR = 1;
    public static final int CAMERA = 2;
    public static final int CONTACTS = 3;
    public static final int LOCATION = 4;
    public static final int MICROPHONE = 5;
    public static final int PHONE = 6;
    public static final int SENSORS = 7;
    public static final int SMS = 8;
    public static final int STORAGE = 9;

    public static SparseArray<PermissionEntity> getPermissionMap() {
        if (permissionMap == null) {
            permissionMap = new SparseArray<>();
            // Each group is represented by a single permission, for example CALENDAR by
            // READ_CALENDAR only. The insertion order does not matter, because SparseArray keeps
            // its keys sorted.
            permissionMap.put(CALENDAR, new PermissionEntity(CALENDAR, Manifest.permission.READ_CALENDAR, "日历"));
            permissionMap.put(CAMERA, new PermissionEntity(CAMERA, Manifest.permission.CAMERA, "照相机"));
            permissionMap.put(CONTACTS, new PermissionEntity(CONTACTS, Manifest.permission.READ_CONTACTS, "联系人"));
            permissionMap.put(LOCATION, new PermissionEntity(LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, "定位"));
            permissionMap.put(PHONE, new PermissionEntity(PHONE, Manifest.permission.CALL_PHONE, "拨号"));
            permissionMap.put(MICROPHONE, new PermissionEntity(MICROPHONE, Manifest.permission.RECORD_AUDIO, "麦克风"));
            // BODY_SENSORS exists only from API 20 (KITKAT_WATCH). On older devices the SENSORS
            // key is absent, and get(SENSORS) returns null.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH)
                permissionMap.put(SENSORS, new PermissionEntity(SENSORS, Manifest.permission.BODY_SENSORS, "传感器"));
            permissionMap.put(SMS, new PermissionEntity(SMS, Manifest.permission.READ_SMS, "短信"));
            permissionMap.put(STORAGE, new PermissionEntity(STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, "SD卡"));
        }
        return permissionMap;
    }

}
