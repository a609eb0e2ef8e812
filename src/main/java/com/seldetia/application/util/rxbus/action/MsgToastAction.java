/*
 * Bus event carrying a single message string, stored exactly as given.
 */
package com.seldetia.application.util.rxbus.action;

public class MsgToastAction
{
   public MsgToastAction(String msg){
       this.msg=msg;
   }
   public String msg;
}
