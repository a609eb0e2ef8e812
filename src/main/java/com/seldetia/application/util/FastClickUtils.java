/*
 * Flags a call as a fast click when it comes within 800 ms of the last accepted click.
 * lastClickTime moves only on accepted clicks. Example: clicks at 1000 and 1700 ms give a fast
 * click for the second, but a third at 1900 ms passes, since 900 > 800.
 */
package com.seldetia.application.util;

public class FastClickUtils {

    private FastClickUtils(){}

    private static final long FAST_CLICK_DELAY_TIME = 800;// 快速点击的间隔0.8S
    private static volatile  long lastClickTime = 0;

    public static boolean checkFastClick() {
        final  long currentClickTime = System.currentTimeMillis();

        if (currentClickTime - lastClickTime <= FAST_CLICK_DELAY_TIME) {
            return true;
        }

        lastClickTime = currentClickTime;
        return false;
    }

}
