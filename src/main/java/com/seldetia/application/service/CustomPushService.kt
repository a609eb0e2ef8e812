package com.seldetia.application.service

import cn.jpush.android.service.JCommonService

/**
 * 描述: 极光推送服务
 **/
class CustomPushService :JCommonService()
