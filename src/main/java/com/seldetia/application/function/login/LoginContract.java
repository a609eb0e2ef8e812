/*
 * Declares the login screen's MVP contract: a view that reports success or shows a message, a
 * model that sends credentials and a passcode and answers through a Token listener, and a
 * presenter base.
 */
package com.seldetia.application.function.login;

import com.seldetia.application.api.Token;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;

public class LoginContract {
    interface View extends BaseView {
        void loginSuccess();
        void showMsg(String msg);
    }

    interface Model extends BaseModel {
        void login(String username, String password, String passcode, MVPApiListener<Token> mvpApiListenr);
    }

    abstract static class Presenter extends BasePresenter<Model, View> {
        public abstract void login(String username, String Password, String passcode);

        /**
         * Login needs no setup when the presenter starts, so this hook does nothing.
         */
        @Override
        public void onStart() {

        }
    }
}
