package com.ixvaza.permissionrequestlibary.permission.bean;

/**
 * One permission group of Permissions: its id there, the Manifest permission asked for and the
 * label shown to the user.
 */
public class PermissionEntity {
    public int id;
    public String permission;
    public String label;

    /**
     * All fields are public and mutable; requests read permission, and lists print label through
     * toString.
     */
    public PermissionEntity(int id, String permission, String label) {
        this.id = id;
        this.permission = permission;
        this.label = label;
    }

    /**
     * The screens put the whole list into their toasts, e.g. "请求[照相机, SD卡]权限失败", so the
     * label is what a list prints.
     */
    @Override
    public String toString() {
        return label;
    }
}
