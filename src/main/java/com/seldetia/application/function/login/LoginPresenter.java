/*
 * Checks the three login fields in order, reports the first blank one to the view, and otherwise
 * asks the model to log in. On success it stores the token and credentials, prepares the local
 * database the first time only, and then tells the view. On failure it shows the server's error
 * message.
 */
package com.seldetia.application.function.login;

import android.text.TextUtils;

import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Token;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.User;
import com.seldetia.application.bean.local.TempStoreInitRecord;
import com.seldetia.application.bean.local.TempStoreStocktakeChild;
import com.seldetia.application.bean.local.TempStoreStocktakeParent;
import com.seldetia.application.util.ACacheUtil;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.common.Preferences;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class LoginPresenter extends LoginContract.Presenter {

    @Override
    public void login(String username, String password, String passcode) {
        // Returns silently while the view or model is not attached, so nothing is shown and no
        // request is sent.
        if (mView == null) return;
        if (mModel == null) return;
        // Username, then password, then passcode are checked. Only the first one that is null or
        // zero length is reported.
        if (TextUtils.isEmpty(username)) {
            mView.showMsg("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            mView.showMsg("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(passcode)) {
            mView.showMsg("请输入验证码");
            return;
        }

        mModel.login(username, password, passcode, new MVPApiListener<Token>() {
            @Override public void onSuccess(Token data) {//如果登录成功
                //保存一些关键数据
                Preferences.setToken(data.getAccess_token());
                ACacheUtil.setUser(new User(username, password));
                Preferences.setUserName(username);
                Preferences.setPassword(password);
                // The init flag is set below even when a DbException was caught, so after the
                // first successful login this block is skipped whether or not the database work
                // succeeded.
                if (!Preferences.haveInitDb()) {
                    DbManager db = ZDB.getDbManager();
                    try {
                        // Saving and then deleting an empty record of each stocktake and
                        // init-record type makes the xUtils database create those tables while
                        // leaving them empty.
                        TempStoreStocktakeParent t = new TempStoreStocktakeParent();
                        TempStoreStocktakeChild t1 = new TempStoreStocktakeChild();
                        db.saveOrUpdate(t);
                        db.saveOrUpdate(t1);

                        db.delete(t);
                        db.delete(t1);
                        TempStoreInitRecord tempStoreInitRecord = new TempStoreInitRecord();
                        db.saveOrUpdate(tempStoreInitRecord);
                        db.delete(tempStoreInitRecord);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    Preferences.setInitDb();
                }
                // Called only after the token and user data are stored, so the view can rely on
                // them.
                mView.loginSuccess();
            }

            @Override public void onFail(ErrorResult error) {
                //提示错误
                mView.showMsg(error.getErrorMsg());
            }


        });
    }
}
