package com.seldetia.application.util.baidu;

import com.baidu.location.BDLocation;

/**
 * 描述: 单次百度定位结果回调
 **/
public interface ReceiveBDLocationListener {

    /**
     * @param locType  定位结果类型码
     * @param location 定位结果
     */
    void onReceiveBDLocationSuccess(String locType, BDLocation location);

    /**
     * @param locType 定位失败的类型码
     */
    void onReceiveBDLocationFailed(String locType);
}
