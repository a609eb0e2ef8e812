/*
 * Public-field invoice payment record holding ids, amounts as strings, text fields and an
 * isChecked flag.
 */
package com.seldetia.application.bean;

public class Invoice {

    public String All_Payment;
    public int Id;
    public int InvoiceId;
    public int ReceiveId;
    public int isResiliency;
    public boolean isChecked;

    public String Value;
    public String InvoiceValue;
    public String InvoiceLeftValue;
    public String Operator;
    public String Note;
    public String InvoiceNo;
    public String IsResiliencyText;


    private String PayerName;

    public String getAll_Payment() {
        return All_Payment;
    }

    /**
     * The argument is not used: the field is set to the same fixed text whatever is passed in.
     */
    public void setAll_Payment(String All_Payment) {
        this.All_Payment = "全部收款";
    }
}
