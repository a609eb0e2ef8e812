/*
 * Public-field holder for an id, a service id, a mark flag and a quantity.
 */
package com.seldetia.application.bean;

public class CommonQuantityChangeParameter {

    public int Id;
    public int ServiceId;
    public int Mark;//0不带出可采集条码面板，1带出可采集条码面板
    public int Quantity;
}
