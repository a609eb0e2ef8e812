/*
 * Declares the MVP contract for the outbound-bill screens. The model keeps one cached list per
 * level (bills, product groups, details), refreshes each from the server and reports through an
 * MVPApiListener.
 */
package com.seldetia.application.function.out.tempstore.outbill;

import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.OutDetail;
import com.seldetia.application.bean.OutItem;
import com.seldetia.application.bean.OutPandect;

import java.util.List;

public class TempstoreOutBillContract {
    /**
     * Each getter returns a cached list, and the matching FromServer call replaces that list's
     * contents before calling back.
     */
    interface Model extends BaseModel {
        List<OutItem> getOutItemList();

        List<OutDetail> getOutDetailList();

        List<OutPandect> getOutPandectList();

        void getOutItemLsitFromServer(MVPApiListener<List<OutItem>> mvpApiListener);

        void getOutPandectListFromServer(int outId, MVPApiListener<List<OutPandect>> mvpApiListener);

        void getOutDetailListFromServer(int id, int productId, MVPApiListener<List<OutDetail>> mvpApiListener);
    }

    /**
     * An empty marker type that the screens implement without adding methods.
     */
    interface View extends BaseView {
    }

    static abstract class Presenter extends BasePresenter<Model, View> {
        /**
         * Left empty, because the screens start their loads from their bind hooks.
         */
        @Override
        public void onStart() {

        }
    }
}
