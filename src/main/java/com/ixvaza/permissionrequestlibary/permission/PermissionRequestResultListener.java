/*
 * A callback interface for permission request results: granted, denied and rationale-needed lists
 * of PermissionEntity, each tagged with the request code.
 */
package com.ixvaza.permissionrequestlibary.permission;

import com.ixvaza.permissionrequestlibary.permission.bean.PermissionEntity;

import java.util.ArrayList;

public interface PermissionRequestResultListener {
    void onGetGrantedPermission(int requestCode, ArrayList<PermissionEntity> grantedPermissionList, boolean isAllRequestedPermissionGranted);

    void onGetDeniedPermission(int requestCode, ArrayList<PermissionEntity> deniedPermissionList);

    void onShouldShowRequestPermissionRationale(int requestCode, ArrayList<PermissionEntity> deniedPermissionList);
}
