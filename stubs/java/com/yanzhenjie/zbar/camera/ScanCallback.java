// Stand-in for the scan callback of the app's fork of com.yanzhenjie.zbar:camera (not served here).
package com.yanzhenjie.zbar.camera;

/**
 * 扫码结果回调
 */
public interface ScanCallback {

    void onScanResult(String result);
}
