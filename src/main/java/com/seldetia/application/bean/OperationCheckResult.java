/*
 * Typed V2 reply whose Data holds an item id, a status code and a create flag.
 */
package com.seldetia.application.bean;

import com.seldetia.application.bean.base.BaseDataBeanV2;

/**
 * 检查手术跟台单的返回 {"Data":{"OperationtempItemId":..,"Status":..,"CanCreate":..}}
 */
public class OperationCheckResult extends BaseDataBeanV2<OperationCheckResult.DataBean> {

    public static class DataBean {
        /**
         * Stays 0 when the server omits it.
         */
        private int OperationtempItemId;
        private int Status;
        /**
         * A missing key leaves this false, the same as a refusal.
         */
        private boolean CanCreate;

        public int getOperationtempItemId() {
            return OperationtempItemId;
        }

        public void setOperationtempItemId(int operationtempItemId) {
            OperationtempItemId = operationtempItemId;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public boolean isCanCreate() {
            return CanCreate;
        }

        public void setCanCreate(boolean canCreate) {
            CanCreate = canCreate;
        }
    }
}
