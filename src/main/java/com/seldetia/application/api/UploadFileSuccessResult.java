/*
 * Success result that also carries the returned photo string.
 */
package com.seldetia.application.api;

public class UploadFileSuccessResult extends BaseSuccessResult {
    /**
     * 返回的图片
     */
    public String photo;
}
