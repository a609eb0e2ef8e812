/*
 * Sends two kinds of POST requests through Api.post, with form parameters built by Parameter.
 * sendMsg serializes a fixed Test message to JSON and posts it to the send endpoint for the page
 * rather than the app, while onLine posts a user name to the online endpoint. Both listeners have
 * empty bodies, so callers learn nothing of success or failure.
 */
package com.seldetia.application.util;

import com.alibaba.fastjson.JSON;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.ArrayList;

public class SignlarUtil {

    public static final String onLineUrl = "api/Infomation/CallOnLine";
    public static final String sendMessageUrl = "api/Infomation/Send";

    public static void sendMsg() {
        Test test = new Test();
        test.Content = "一条新的跟台申请单被创建，单号为<a newoperation='newoperation' href=' '>HQ-OPA-1702-0004</a >";
        test.InfomationId = "298";
        test.ReceiveUsers = new ArrayList<>();
        test.ReceiveUsers.add("sample_user");
        test.Type = "0";
        Parameter parameter = new Parameter();
        // The same JSON string goes out as both msg and msgInfo, and sendToApp and sendToPage are
        // sent as the strings false and true.
        parameter.addParams("msg", JSON.toJSONString(test)).addParams("msgInfo", JSON.toJSONString(test)).addParams("sendToApp", "false").addParams("sendToPage", "true");
        Api.post(sendMessageUrl, parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onFail(ErrorResult errorResult) {

            }

            @Override
            public void onSuccess(BaseSuccessResult data) {

            }
        }, BaseSuccessResult.class);
    }

    public static void onLine(String username) {
        Parameter parameter = new Parameter();
        parameter.addParams("userName", username);
        Api.post(onLineUrl, parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onFail(ErrorResult errorResult) {

            }

            @Override
            public void onSuccess(BaseSuccessResult data) {

            }
        }, BaseSuccessResult.class);
    }

    /**
     * Payload whose public fields JSON.toJSONString writes out as the message body.
     */
    public static class Test {

        public String Type;
        public String InfomationId;
        public String Content;
        public ArrayList<String> ReceiveUsers;
    }

}
