/*
 * Typed V2 reply whose Data holds one int flag; status and message come from the base class.
 */
package com.seldetia.application.bean;

import com.seldetia.application.bean.base.BaseDataBeanV2;

/**
 * 取货回传gps的返回 {"Data":{"UpdateGps":1}}，UpdateGps为1时已更新
 */
public class InvoiceGpsBean extends BaseDataBeanV2<InvoiceGpsBean.DataBean> {

    public static class DataBean {
        /**
         * Stays 0 when the key is missing.
         */
        private int UpdateGps;

        public int getUpdateGps() {
            return UpdateGps;
        }

        public void setUpdateGps(int updateGps) {
            UpdateGps = updateGps;
        }
    }
}
