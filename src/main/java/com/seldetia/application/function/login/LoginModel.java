/*
 * Posts the username, password and passcode to the token endpoint and converts the raw reply
 * itself. The caller's listener then receives either a parsed Token or an ErrorResult.
 */
package com.seldetia.application.function.login;

import com.alibaba.fastjson.JSON;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Token;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.util.okhttp.Parameter;

public class LoginModel implements LoginContract.Model {
    @Override
    public void login(String userName, String password, String passcode, MVPApiListener<Token> mvpApiListenr) {
        Api.post("token", new Parameter().addParams("username", userName)
                .addParams("password", password).addParams("passcode", passcode), new MVPApiListener<Token>() {
            // Left empty because the reply is turned into a Token in parseResponseString, which
            // calls the outer listener instead.
            @Override public void onSuccess(Token data) {}

            @Override public void parseResponseString(String responseString) {
                // Any body containing the text errorMsg is read as an error. For example, a JSON
                // object with an errorMsg field goes to onFail, and anything else is parsed as a
                // Token.
                if (responseString.contains("errorMsg")) {
                    ErrorResult errorResult = JSON.parseObject(responseString, ErrorResult.class);
                    mvpApiListenr.onFail(errorResult);
                } else {
                    Token token = JSON.parseObject(responseString, Token.class);
                    mvpApiListenr.onSuccess(token);
                }
            }

            @Override public void onFail(ErrorResult error) {
                mvpApiListenr.onFail(error);
            }
        }, Token.class, true);
    }
}
