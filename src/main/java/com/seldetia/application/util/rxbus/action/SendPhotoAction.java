/*
 * Bus event with a list of image strings and a lat/lng pair; these stay null and 0.0 until
 * assigned.
 */
package com.seldetia.application.util.rxbus.action;

import java.util.ArrayList;

public class SendPhotoAction {
    public ArrayList<String> imageItemList;
    public double lat;
    public double lng;
}
