/*
 * Declares empty view and model types for the invoice screen and a presenter whose onStart does
 * nothing.
 */
package com.seldetia.application.function.index.invoice;

import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;

public class InvoiceContract {

    interface View extends BaseView {

    }

    interface Model extends BaseModel {


    }

    static abstract class Presenter extends BasePresenter<Model, View> {


        @Override
        public void onStart() {

        }


    }
}
