/*
 * Declares the view, model and presenter roles of an MVP screen: a presenter's getData has the
 * Model fetch with a string parameter map and a listener, and the results reach the View through
 * getDataSuccess or, for messages, showMsg.
 */
package com.seldetia.application.function.enterprisemanagement.salesoverview;

import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;

import java.util.HashMap;

public class SalesOverviewContract {

    public interface View<T> extends BaseView {
        void getDataSuccess(T t);
        void showMsg(String msg);
    }

    public interface Model<T> extends BaseModel {
        void getData(HashMap<String, String> map, MVPApiListener<T> apiListener);
    }

    public static abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }

        protected abstract void getData();

    }
}
