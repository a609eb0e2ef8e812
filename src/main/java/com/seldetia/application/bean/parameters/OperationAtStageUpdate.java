/*
 * Request body for updating staged operation items. It wraps a list of DetailsBean rows, each of
 * which exposes Id, Quantity, ServiceId and Mark through getter and setter pairs.
 */
package com.seldetia.application.bean.parameters;

import java.util.List;

public class OperationAtStageUpdate {

    /**
     * Null until setDetails is called. getDetails returns the stored list reference itself, so
     * callers can change the list in place.
     */
    private List<DetailsBean> Details;


    public List<DetailsBean> getDetails() {
        return Details;
    }

    public void setDetails(List<DetailsBean> Details) {
        this.Details = Details;
    }

    /**
     * Declared static so rows can be created without an instance of the outer class.
     */
    public static class DetailsBean {

        private int Id;
        private int Quantity;
        private int ServiceId;
        private int Mark;

        public int getMark() {
            return Mark;
        }

        public void setMark(int Mark) {
            this.Mark = Mark;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int Quantity) {
            this.Quantity = Quantity;
        }

        public int getServiceId() {
            return ServiceId;
        }

        public void setServiceId(int ServiceId) {
            this.ServiceId = ServiceId;
        }
    }
}
