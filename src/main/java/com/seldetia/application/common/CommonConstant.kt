/*
 * Holds compile-time constants grouped into nested interfaces, each reached through a companion
 * object, for example CommonConstant.File.UPLOAD_IMAGE_MAX_SIZE; nothing here keeps state.
 */
package com.seldetia.application.common

interface CommonConstant {
    interface File {
        companion object {
            /**
             * 10 * 1024 * 1024 works out to 10,485,760 bytes.
             */
            const val UPLOAD_IMAGE_MAX_SIZE: Long = 10 * 1024 * 1024 //上传图片的最大size
        }
    }

    companion object {
        const val MODULE_LIST_ROWS = 20000 //传给后台的rows字段
        const val NEW_MODULE_LIST_ROWS = 20 //新的分页样式传给后台的rows字段
    }

    interface JPush {
        companion object {
            const val RETRY_CODE = 6002L
        }
    }

    interface Notification {
        companion object {
            const val CHANNEL_ID_LOCATION = "location"
            const val CHANNEL_NAME_LOCATION = "位置上传"
        }
    }
}
