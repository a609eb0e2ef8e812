/*
 * Bus event carrying one file path string, ScrawlSavePath, set by the constructor.
 */
package com.seldetia.application.util.rxbus.action;

public class SaveNewScrawlAction {
    public SaveNewScrawlAction(String ScrawlSavePath){
        this.ScrawlSavePath=ScrawlSavePath;
    }
    public String ScrawlSavePath;
}
