/*
 * Plain public-field record of one message; Read is an int flag sampled as 0 rather than a
 * boolean, and CreatedTime stays a String.
 */
package com.seldetia.application.bean;

public class MessageEntity {
	public int Id;                  //":10,
	public int Type;                //":1,
	public String CreatedTime;      //":"2016-03-21 09:07:27",
	public String Operator;         //":null,
	public int Read;                //":0,
	public String Title;            //":"测试标题",
	public String Content;          //":"测试内容"
}
