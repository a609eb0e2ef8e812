/*
 * Process-wide flag for whether the upgrade dialog shows, default false.
 */
package com.seldetia.application.base.manager

object AppStatus {

    //是否展示升级弹窗
    @JvmStatic
    var isShowUpgradeDialog: Boolean = false
}
