/*
 * Plain public-field record of one early-warning detail row, with no behavior; the trailing
 * samples show Value and AllValue as currency text, not numbers.
 */
package com.seldetia.application.bean;

public class InvoiceEarlyWarningDetail {
	public int Id;                      //":1,
	public String PayerName;            //":"XX医院",
	public String ServiceName;          //":"设备",
	public String CompanyName;          //":"XX公司",
	public String CreditType;           //":"现金",
	public String Code;                 //":"XJ0001",
	public String Value;                //":"￥100000",
	public String AllValue;             //":"￥100000"
}
