/*
 * Plain public-field task record. isOpen is a local card-state flag that starts false and has no
 * matching sample key.
 */
package com.seldetia.application.bean;

public class MyTask {

	public int Id;                      //:191635,
	public String BillName;             //":"服务器经营业务许可证",
	public String SubmitTime;           //":"2015-06-04 10:42:14",
	public String Submitter;            //":"系统管理员",
	public String BillCode;             //":"XK11000171",
	public String TargetVc;             //":"Company",
	public String TargetUrl;            //":"",
	public String Opinion;              //":""
	public boolean isOpen = false;    //默认任务卡片
}
