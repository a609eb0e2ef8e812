/*
 * Names the keys under which login data, server addresses, push registration details and a few
 * flags are saved, reached as SPConstant.NAME. Each constant's value is the key itself, so
 * changing a value, rather than the constant's name, points reads at a different entry.
 */
package com.seldetia.application.common

interface SPConstant {
    companion object {

        //登录,退出登录/////////////////////////////////////
        const val PASSWORD="PREFERENCES_PASSWORD"
        const val USER_NAME = "PREFERENCES_USERNAME"//登录的账号
        /**
         * The value "Token" is a different key from JWT_TOKEN ("jwtToken") below, so the two are
         * stored apart.
         */
        const val TOKEN = "Token"
        const val REAL_NAME = "PREFERENCES_REALNAME"

        const val IS_REMEMBER_PASSWORD = "is_remember_password"

        // 登录身份验证 谷歌账户
        const val OPEN_AUTHENTICATOR_USER_NAME = "PREFERENCES_OPENAUTHENTICATOR_USERNAME"
        // 登录身份验证
        const val OPEN_AUTHENTICATOR = "PREFERENCES_OPENTAUTHENTICATOR"
        // 登录身份验证密钥
        const val OPEN_AUTHENTICATOR_GOOGLE_KEY = "PREFERENCES_OPENAUTHENTICATOR_GOOGLEKEY"
        //end,退出登录/////////////////////////////////////


        //服务器IP地址////////////////////////////////////
        //当前IP地址
        const val CURRENT_IP = "NOWIP"
        //当前查询IP地址
        const val CURRENT_QUERY_IP = "NOWQUERYIP"
        /**保存的IP地址列表--json字符串*/
        const val SAVED_IP_LIST_JSON_STR = "SAVED_IP_LIST_JSONSTR"
        //end,服务器IP地址/////////////////////////////////


        const val JWT_TOKEN = "jwtToken"

        const val IS_SHOW_HINT_INFO_STR = "is_show_hint_info_str"

        const val J_PUSH_REGISTER_ID = "J_PUSH_REGISTER_ID"

        const val J_PUSH_ALIAS = "J_PUSH_ALIAS"

        const val INIT_DB = "INITDB"   //是否初始化数据库

        const val PR_TEMP_FILEPATH = "PR_TEMPFILEPATH"   //临时文件地址

        const val LOGIN_USER_BEAN_LIST_JSON = "LOGIN_USER_BEAN_LIST_JSON"   //登录用户json字符串
        /**
         * This has the same name as IntentConstant.SCAN_TYPE but a different value, "SCAN_TYPE"
         * versus "scan_type".
         */
        const val SCAN_TYPE = "SCAN_TYPE"   //扫码类型
        const val IS_CAN_MANUAL_IN_TEMP_STORE_RECALL = "IS_CAN_MANUAL_IN_TEMP_STORE_RECALL" // 是否允许在召回临时库存页面手工入库

    }
}
